/*
 * Contract for loading, saving and clearing a stored Boolean flag.
 */
package tormelor.idwaiter.data.repository.non_editable_field_message

interface NeedToShowNonEditableFieldMessageStateRepository {
    fun load(): Boolean
    fun save(isNeedToShow: Boolean): Boolean
    fun clear()
}
