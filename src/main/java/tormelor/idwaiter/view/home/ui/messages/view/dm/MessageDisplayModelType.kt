package tormelor.idwaiter.view.home.ui.messages.view.dm

/**
 * DEFAULT_DM is not produced by any code here.
 */
enum class MessageDisplayModelType { MESSAGE_DM, DATE_DM, DEFAULT_DM }
