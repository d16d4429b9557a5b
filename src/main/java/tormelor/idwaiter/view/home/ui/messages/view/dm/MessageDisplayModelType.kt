package tormelor.idwaiter.view.home.ui.messages.view.dm

/**
 * DEFAULT_DM is the loading row that MessagesRecyclerAdapter.addLoading appends.
 */
enum class MessageDisplayModelType { MESSAGE_DM, DATE_DM, DEFAULT_DM }
