/*
 * Persists one show-or-not flag as text in preferences, using true as the fallback.
 */
package tormelor.idwaiter.persistant.non_editable_field_message

import tormelor.idwaiter.data.repository.non_editable_field_message.NeedToShowNonEditableFieldMessageStateRepository
import tormelor.idwaiter.persistant.IPreferencesStore

class PreferencesNeedToShowNonEditableFieldMessageStateRepository(private val store: IPreferencesStore) :
    NeedToShowNonEditableFieldMessageStateRepository {

    companion object {
        private const val KEY = "is_need_to_show_key"
        private const val DEF_VALUE = "true"
    }

    override fun save(isNeedToShow: Boolean): Boolean {
        store.save(KEY, isNeedToShow.toString())
        return isNeedToShow
    }

    override fun load(): Boolean {
        val strValue: String = store.load(KEY, DEF_VALUE)
        // toBoolean gives true only for the text true in any letter case, so any other stored text
        // reads as false while the fallback reads as true.
        return strValue.toBoolean()
    }

    override fun clear() {
        store.remove(KEY)
    }

}
