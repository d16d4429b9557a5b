/*
 * Saves and loads one notes string under a fixed preferences key, and clear removes it.
 */
package tormelor.idwaiter.persistant.notes

import tormelor.idwaiter.commonutils.exceptions.NotFoundException
import tormelor.idwaiter.data.repository.notes.INotesRepository
import tormelor.idwaiter.persistant.IPreferencesStore

class PreferencesNotesRepository(private val store: IPreferencesStore) : INotesRepository {

    companion object {
        private const val KEY = "notes_key"
        private const val DEF_VALUE = "defValue"
    }

    override fun save(notes: String): String {
        store.save(KEY, notes)
        return notes
    }

    override fun load(): String {
        val notes: String = store.load(KEY, DEF_VALUE)
        // Getting the sentinel back is read as nothing saved, so load throws NotFoundException
        // instead of returning it, and callers must catch it.
        if (notes == DEF_VALUE) throw NotFoundException()
        return notes
    }

    override fun clear() {
        store.remove(KEY)
    }
}
