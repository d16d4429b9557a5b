/*
 * Presents a ClubMember's loosely typed field list as named display properties, each recomputed on
 * every read by finding the first field whose name matches.
 */
package tormelor.idwaiter.view.home.ui.all_members.view.dm

import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.dto.user.member.Field

class ClubMemberDisplayModel(
    override val origin: ClubMember? = null,
    override val isAlphabetVisible: Boolean
) : IClubMemberDisplayModel {

    override val imageURL: String
        get() = getFieldValue("Photo url")

    override val fullName: String
        get() = getFieldValue("Full name")

    override val firstName: String
        get() = getFieldValue("First name")

    override val lastName: String
        get() = getFieldValue("Last name")

    override val status: String
        get() = getFieldValue("Status")

    override val groups: List<String>
        get() = getFieldArrayValue("Groups")

    /**
     * Requires origin to be non-null or the !! throws; no match gives an empty string, and a null
     * value on the first match becomes the text null through the string template.
     */
    private fun getFieldValue(field: String): String {
        val allFields : List<Field> = origin!!.fields
        val validFields = allFields.filter { it.name == field }
        return if (validFields.isEmpty()) "" else "${validFields.first().value}"
    }

    @Suppress("UNCHECKED_CAST")
    private fun getFieldArrayValue(field: String): List<String> {
        val allFields : List<Field> = origin!!.fields
        val validFields = allFields.filter { it.name == field }
        // Only a first match typed "array" is cast; the cast is unchecked, so element types are
        // not verified at this point.
        return if (validFields.isEmpty()) emptyList() else {
            when (validFields.first().type) {
                "array" -> validFields.first().value as List<String>
                else -> emptyList()
            }
        }
    }
}
