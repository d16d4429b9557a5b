/*
 * Persists the club list as one Gson JSON string under a single preferences key. save serializes
 * the list and returns its input unchanged, and load parses the string back with a TypeToken for
 * the generic list type. clear deletes the key, so later loads return an empty list.
 */
package tormelor.idwaiter.persistant.clubs

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import tormelor.idwaiter.data.repository.club.IMyClubsRepository
import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.persistant.IPreferencesStore

class PreferencesMyClubsRepository(private val store: IPreferencesStore) : IMyClubsRepository {

    companion object {
        private const val KEY = "my_club_key"
        /**
         * Sentinel for an absent key. A stored value exactly equal to it would also read back as
         * an empty list.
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
