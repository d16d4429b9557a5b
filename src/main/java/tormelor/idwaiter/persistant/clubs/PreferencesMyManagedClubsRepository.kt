/*
 * Uses the same JSON-in-preferences scheme for managed clubs under its own key, so this list is
 * stored and cleared independently of the club list. save writes its input and returns it, and
 * load parses with a TypeToken because the list type is generic. clear removes the key, and loads
 * then return an empty list.
 */
package tormelor.idwaiter.persistant.clubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tormelor.idwaiter.data.repository.club.IMyManagedClubsRepository
import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.persistant.IPreferencesStore

class PreferencesMyManagedClubsRepository(private val store: IPreferencesStore) : IMyManagedClubsRepository {

    companion object {
        private const val KEY = "my_managed_club_key"
        /**
         * Marks a missing key, so load returns an empty list instead of parsing.
         */
        private const val DEF_VALUE = "defValue"
    }

    override fun save(myClubs: List<MyClub>): List<MyClub> {
        setList(myClubs)
        return myClubs
    }

    override fun load(): List<MyClub> {
        return getList()
    }

    override fun clear() {
        store.remove(KEY)
    }


    private fun setList(list: List<MyClub>) {
        val json = Gson().toJson(list)
        store.save(KEY, json)
    }

    private fun getList(): List<MyClub> {
        val json = store.load(KEY, DEF_VALUE)
        if (json != DEF_VALUE) {
            val gson = Gson()
            val type = object : TypeToken<List<MyClub>>() {}.type
            return gson.fromJson<List<MyClub>>(json, type)
        }
        return listOf()
    }
}
