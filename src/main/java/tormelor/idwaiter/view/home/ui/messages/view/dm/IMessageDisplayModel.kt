/*
 * Describes one messages list row: its display texts, the source message, and two flags that
 * record whether the row may be selected and whether it is selected.
 */
package tormelor.idwaiter.view.home.ui.messages.view.dm

import tormelor.idwaiter.dto.message.Messages

interface IMessageDisplayModel {
    var type: MessageDisplayModelType
    fun getImageURL(): String?
    fun getClubName(): String?
    fun getSendingDate(): String
    fun getText(): String?
    fun getDate(): String?
    fun getOrigin(): Messages?

    fun isSelectable(): Boolean
    fun isSelected(): Boolean
    fun allowSelection()
    fun forbidSelection()
    fun unselect()
    fun inverseSelection()
}
