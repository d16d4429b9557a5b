/*
 * Settings for an admin message, plus a validity check.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

interface IMessageFromAdminConfigs {
    var clubId: String
    var text: String
    var type: String
    var group: String
    val isValid: Boolean
}
