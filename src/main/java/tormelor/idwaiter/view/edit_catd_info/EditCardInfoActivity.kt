package tormelor.idwaiter.view.edit_catd_info

/**
 * Key of the edit flow type argument
 */
const val EDIT_FLOW_TYPE = "edit_flow_type"
