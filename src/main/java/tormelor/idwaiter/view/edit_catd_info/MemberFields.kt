/*
 * Holds the field names and JSON keys used when building and checking member data. The capitalised
 * names are compared with Field.name, and the lowercase keys name the parts of the update JSON.
 */
package tormelor.idwaiter.view.edit_catd_info

/**
 * Class contains member field name constants
 */
class MemberFields {
    companion object {
        const val CLUB_ID = "club_id"
        const val ID_FIELD = "id"
        const val MEMBER_FIELD = "member"
        const val PHOTO_URL_FIELD = "Photo url"
        const val STATUS_FIELD = "Status"
        const val CREATED_FIELD = "Created"
        const val FULL_NAME_FIELD = "Full name"
        const val FIRST_NAME_FIELD = "First name"
        const val LAST_NAME_FIELD = "Last name"
        const val EMAIL_FIELD = "Email"
        const val PHONE_FIELD = "Phone"
        const val OPT_OUT_FIELD = "Opt-out"
        const val ACTIVATE_FIELD = "Activate"
        const val GROUPS_FIELD = "Groups"
        const val MEMBER_ID_FIELD = "Member ID"
        const val EXPIRY_FIELD = "Expiry"
        const val CARD_TYPE_FIELD = "Card type"

        /**
         * Marks a field type whose value is a list.
         */
        const val FIELD_TYPE_ARRAY = "array"
    }
}
