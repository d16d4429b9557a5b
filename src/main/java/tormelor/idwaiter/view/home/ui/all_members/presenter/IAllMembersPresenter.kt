/*
 * Lists the actions the members screen forwards to its presenter: the first load, paged and full
 * member loading, member and group selection, and the group message steps that end with sending
 * the entered text.
 */
package tormelor.idwaiter.view.home.ui.all_members.presenter

import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel

interface IAllMembersPresenter {
    fun onCreate()
    fun loadMoreMembers(currentPage: Int)
    fun loadAllMembers(currentPage: Int)
    fun onMemberSelected(dm: IClubMemberDisplayModel)
    fun addNewMember()
    fun onLoadGroups(currentPage: Int, lastPage: Boolean)
    fun onGroupSelected(dm: IGroupDisplayModel)
    fun onNotificationTypeNext(pushNotification: Boolean)
    fun onMessageEnteredSend(message: String)
}
