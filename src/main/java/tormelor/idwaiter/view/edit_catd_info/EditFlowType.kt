package tormelor.idwaiter.view.edit_catd_info

/**
 * Class contains the flow types of editing card info
 */
class EditFlowType {
    /**
     * Values are compared as plain strings against the flow type passed to the presenter, so they
     * must stay unique.
     */
    companion object {
        const val TAB_ON_MEMBER = "tab_on_member"
        const val REGISTER_NEW_MEMBER = "register_new_member"
        const val ADD_NEW_MEMBER = "add_new_member"
        const val ADD_NEW_CARD = "add_new_card"
    }
}
