/*
 * Stores one date string under a fixed preferences key and reads it back, treating the stored
 * sentinel text as absent.
 */
package tormelor.idwaiter.persistant.message

import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.data.repository.message.ILastViewedMessageDateRepository
import tormelor.idwaiter.persistant.IPreferencesStore

class PreferencesLastViewedMessageDateRepository(private val store: IPreferencesStore) :
    ILastViewedMessageDateRepository {

    companion object {
        private const val KEY = "last_viewed_message_date"
        private const val DEF_VALUE = "defValue"
    }

    override fun save(date: String): String {
        store.save(KEY, date)
        return date
    }

    override fun load(): String {
        val strValue: String = store.load(KEY, DEF_VALUE)
        // When load hands back the fallback sentinel, nothing counts as saved and
        // NotFoundException is thrown; a saved date equal to that text is reported the same way.
        if (strValue == DEF_VALUE) throw NotFoundException()
        return strValue
    }

    override fun clear() {
        store.remove(KEY)
    }

}
