/*
 * Message kinds, each mapped to the string held in type.
 */
package tormelor.idwaiter.view.home.ui.all_members.model

enum class MessageType(val type: String) {
    PUSH_MESSAGE_TYPE("push"),
    SMS_MESSAGE_TYPE("sms")
}
