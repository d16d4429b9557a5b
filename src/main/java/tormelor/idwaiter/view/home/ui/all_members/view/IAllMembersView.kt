/*
 * Declares the screen operations that a caller drives for the members view. They switch between
 * scan-only and full access, and step the push or SMS message flow through entry, type choice,
 * progress and result. They also report empty-message and low-funds errors, and refresh the title,
 * group list and member list.
 */
package tormelor.idwaiter.view.home.ui.all_members.view

import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel

interface IAllMembersView {
    fun onlyScanEnabled()
    fun fullPermission()
    fun showMessageSuccessSentView(isVisible: Boolean)
    fun hideSendPushOrSmsView()
    fun showEnterMessageView(isVisible: Boolean)
    fun showNotificationTypeView(isVisible: Boolean)
    fun showMessageShadow(isVisible: Boolean)
    fun showMessageProgressBar()
    fun hideMessageProgressBar()
    fun resetAdapter()
    fun showErrorNotEnoughFundsInTheAccount()
    fun showErrorEmptyMessage()
    fun setupMessageLatterLimit(latterLimit: Int)
    fun beginDelayedTransition()
    fun updateGroups(groupList:List<IGroupDisplayModel>)
    fun updateMembers(membersList:List<IClubMemberDisplayModel>)
    fun updateTitle(clubName: String)
    fun showProgressBar()
    fun hideProgressBar()
}
