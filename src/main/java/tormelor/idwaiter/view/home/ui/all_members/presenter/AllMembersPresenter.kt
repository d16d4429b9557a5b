/*
 * Drives the members screen for one club: it checks the signed-in user's permissions, loads
 * members 50 at a time, and passes mapped display models to the view. Every loaded page is
 * appended to allMembers, and the group list is built from it, so groups only reflect what has
 * been loaded unless onLoadGroups first fetches the remaining pages. A message to a group is built
 * in steps in messageFromAdminConfigs: onGroupSelected sets the club and group,
 * onNotificationTypeNext sets the type, and onMessageEnteredSend sets the text and sends. onCreate
 * must run first, because currentClub is assigned there.
 */
package tormelor.idwaiter.view.home.ui.all_members.presenter

import tormelor.idwaiter.api.exceptions.NotEnoughFundsInTheAccountException
import tormelor.idwaiter.domain.clubs.admin.ILoadMyManagedClubsUseCase
import tormelor.idwaiter.domain.clubs.card.IGetCardByClubIdUseCase
import tormelor.idwaiter.domain.clubs.card.IGetMyCardByMemberIdUseCase
import tormelor.idwaiter.domain.clubs.members.IGetAllMembersUseCase
import tormelor.idwaiter.domain.clubs.members.IGetMemberUseCase
import tormelor.idwaiter.domain.member.ILoadWaiterUserUseCase
import tormelor.idwaiter.domain.notification.ISendMessageFromAdminUseCase
import tormelor.idwaiter.dto.club.MyClub
import tormelor.idwaiter.dto.club.card.MyCard
import tormelor.idwaiter.dto.club.members.Filter
import tormelor.idwaiter.dto.club.members.GetAllMembersRequest
import tormelor.idwaiter.dto.club.members.GetMemberRequest
import tormelor.idwaiter.dto.club.members.Sort
import tormelor.idwaiter.dto.user.member.ClubMember
import tormelor.idwaiter.view.home.ui.all_members.MemberStatus
import tormelor.idwaiter.view.home.ui.all_members.model.IClubMemberDisplayModelMapper
import tormelor.idwaiter.view.home.ui.all_members.model.IGroupDisplayModelMapper
import tormelor.idwaiter.view.home.ui.all_members.model.IMessageFromAdminConfigs
import tormelor.idwaiter.view.home.ui.all_members.model.MessageFromAdminConfigs
import tormelor.idwaiter.view.home.ui.all_members.model.MessageType
import tormelor.idwaiter.view.home.ui.all_members.view.IAllMembersView
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel

/**
 * Navigation goes through the two launch callbacks: the presenter only fetches the card, and for
 * editing the member too, then leaves opening the page to whoever built it.
 */
internal class AllMembersPresenter(
    private val view: IAllMembersView,
    private val getAllMembersUseCase: IGetAllMembersUseCase,
    private val loadMyManagedClubsUseCase: ILoadMyManagedClubsUseCase,
    private val loadWaiterUserUseCase: ILoadWaiterUserUseCase,
    private val getMyCardByMemberIdUseCase: IGetMyCardByMemberIdUseCase,
    private val getMemberUseCase: IGetMemberUseCase,
    private val getCardByClubIdUseCase: IGetCardByClubIdUseCase,
    private val sendMessageFromAdminUseCase: ISendMessageFromAdminUseCase,
    private val clubMemberDisplayModelMapper: IClubMemberDisplayModelMapper,
    private val groupDisplayModelMapper: IGroupDisplayModelMapper,
    private val launchToEditCardInfoPage: (card: MyCard, member: ClubMember) -> Unit,
    private val launchToAddNewMemberPage: (card: MyCard) -> Unit,
    private val clubId: String
) : IAllMembersPresenter {

    /**
     * Assigned in onCreate and read by addNewMember and onGroupSelected, so calling either of
     * those before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var currentClub: MyClub

    /**
     * Grows with every page loaded by onCreate, loadMoreMembers and loadAllMembers and is never
     * cleared here; groupDisplayModelMapper builds the groups from it.
     */
    private val allMembers: MutableList<IClubMemberDisplayModel> = mutableListOf()

    /**
     * One message draft reused for every send; a field keeps its old value until a later step
     * overwrites it.
     */
    private val messageFromAdminConfigs: IMessageFromAdminConfigs = MessageFromAdminConfigs()

    override fun onCreate() {
        view.beginDelayedTransition()
        // first throws NoSuchElementException when no managed club has this clubId.
        currentClub = loadMyManagedClubsUseCase.load().first { it.id == clubId }
        val user = loadWaiterUserUseCase.load()
        // Only the first permission entry whose email matches the user is used, because the return
        // below ends the loop after it.
        currentClub.users_permissions.forEach {
            if (it.user_email == user.email) {
                val permissions = it.permissions
                // Users without the full-administration permission get scan-only mode and no
                // push/SMS panel.
                if (permissions.contains(FULL_ADMINISTRATION)) {
                    view.fullPermission()
                } else {
                    view.onlyScanEnabled()
                    view.hideSendPushOrSmsView()
                }
                view.updateTitle(currentClub.name)
                view.resetAdapter()
                // The first page starts at offset 0 and is mapped with true, while later pages
                // pass false.
                val request = getLoadAllMembersRequest(SORT_TYPE)
                val response = getAllMembersUseCase.get(request)
                val members = clubMemberDisplayModelMapper.map(response.members, true)
                allMembers += members
                view.updateMembers(members)
                // The push/SMS panel is also hidden when the first page comes back empty, even for
                // full administrators.
                if (members.isEmpty()) {
                    view.hideSendPushOrSmsView()
                }
                return
            }
        }
        // Reached only when no permission entry matches the user's email, which leaves the view
        // without a title or members.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    override fun loadMoreMembers(currentPage: Int) {
        // Page numbers are 1-based: currentPage 3 gives pageIndex 2 and offset 100, which is the
        // third block of 50.
        val pageIndex = currentPage - PAGE_DECREMENT_INDEX
        val offset = pageIndex * 50
        val allMembersRequest = GetAllMembersRequest(
            searchRequest = SEARCH_REQUEST_EMPTY,
            clubId = clubId,
            offset = offset,
            sort = Sort(value = SORT_VALUE, type = SORT_TYPE),
            filter = Filter(
                statuses = listOf(
                    MemberStatus.STATUS_NEW.value,
                    MemberStatus.STATUS_REQUEST_SENT.value,
                    MemberStatus.STATUS_VERIFIED.value,
                    MemberStatus.STATUS_NOT_VERIFIED.value
                ),
                statuses_expired = FILTER_ALL,
                statuses_activate = FILTER_ALL,
                groups = emptyList(),
                card_type = FILTER_ALL
            ),
            limit = 50
        )
        // Only the new page is sent to the view, while allMembers keeps the whole accumulated
        // list.
        val list = clubMemberDisplayModelMapper.map(
            getAllMembersUseCase.get(allMembersRequest).members, false)
        allMembers += list
        view.updateMembers(list)
    }

    override fun loadAllMembers(currentPage: Int) {
        view.showProgressBar()
        val members: MutableList<ClubMember> = mutableListOf()
        // page starts at the last page already shown and is bumped before the first request, so
        // currentPage 2 first fetches offset 100.
        var page = currentPage
        // Fetch following pages until one comes back with fewer than a full page of members
        do {
            page = page + 1
            val offset = (page - PAGE_DECREMENT_INDEX) * 50
            val allMembersRequest = GetAllMembersRequest(
                searchRequest = SEARCH_REQUEST_EMPTY,
                clubId = clubId,
                offset = offset,
                sort = Sort(value = SORT_VALUE, type = SORT_TYPE),
                filter = Filter(
                    statuses = listOf(
                        MemberStatus.STATUS_NEW.value,
                        MemberStatus.STATUS_REQUEST_SENT.value,
                        MemberStatus.STATUS_VERIFIED.value,
                        MemberStatus.STATUS_NOT_VERIFIED.value
                    ),
                    statuses_expired = FILTER_ALL,
                    statuses_activate = FILTER_ALL,
                    groups = emptyList(),
                    card_type = FILTER_ALL
                ),
                limit = 50
            )
            val response = getAllMembersUseCase.get(allMembersRequest)
            members.addAll(response.members)
        } while (response.members.size >= 50)
        // Every fetched page is mapped in one batch. A short or empty page ends the loop, so a
        // club whose size is an exact multiple of 50 costs one extra request that returns nothing.
        val list = clubMemberDisplayModelMapper.map(members, false)
        allMembers += list
        view.updateMembers(list)
        view.hideProgressBar()
    }

    override fun onMemberSelected(dm: IClubMemberDisplayModel) {
        // origin must be non-null, or the !! throws NullPointerException. The card and the full
        // member record are both fetched before the edit page opens.
        val card = getMyCardByMemberIdUseCase.execute(dm.origin!!.id)
        val member = getMemberUseCase.get(
            GetMemberRequest(
                clubId = dm.origin!!.club_id,
                memberId = dm.origin!!.id
            )
        ).member
        launchToEditCardInfoPage(card, member)
    }

    override fun addNewMember() {
        // currentClub.id equals clubId once onCreate has run.
        val card = getCardByClubIdUseCase.execute(currentClub.id)
        launchToAddNewMemberPage(card)
    }

    override fun onLoadGroups(currentPage: Int, lastPage: Boolean) {
        // Unless the view is already on the last page, the remaining pages are fetched first, so
        // the groups cover every member. For example, currentPage 2 with lastPage false fetches
        // from offset 100 onward.
        if (!lastPage) {
            loadAllMembers(currentPage)
        }

        val groups = groupDisplayModelMapper.map(allMembers)
        view.updateGroups(groups)
    }

    override fun onGroupSelected(dm: IGroupDisplayModel) {
        // Starts a new draft by fixing the club and group; the type and text are set in the next
        // two steps.
        messageFromAdminConfigs.clubId = currentClub.id
        messageFromAdminConfigs.group = dm.name
        view.showNotificationTypeView(true)
        view.showMessageShadow(true)
    }

    override fun onNotificationTypeNext(pushNotification: Boolean) {
        messageFromAdminConfigs.type = if (pushNotification) {
            MessageType.PUSH_MESSAGE_TYPE.type
        } else {
            MessageType.SMS_MESSAGE_TYPE.type
        }
        view.showEnterMessageView(true)

        // The view's input limit is 107 for push and 480 for SMS.
        val letterLimit = if (pushNotification) {
            PUSH_LATTER_LIMIT
        } else {
            SMS_LATTER_LIMIT
        }
        view.setupMessageLatterLimit(letterLimit)
    }

    override fun onMessageEnteredSend(message: String) {
        // The text is trimmed before validation, so a message of only spaces becomes empty;
        // MessageFromAdminConfigs.isValid decides whether it can be sent.
        messageFromAdminConfigs.text = message.trim()
        if (messageFromAdminConfigs.isValid) {
            // The finally block hides the progress bar on success, on the insufficient-funds
            // error, and on any other exception, which still propagates to the caller.
            try {
                view.showMessageProgressBar()
                sendMessageFromAdminUseCase.send(
                    clubId = messageFromAdminConfigs.clubId,
                    text = messageFromAdminConfigs.text,
                    type = messageFromAdminConfigs.type,
                    group = messageFromAdminConfigs.group
                )
                // Shown only if send returns without throwing.
                view.showMessageSuccessSentView(true)
            } catch (e: NotEnoughFundsInTheAccountException) {
                view.showErrorNotEnoughFundsInTheAccount()
            } finally {
                view.hideMessageProgressBar()
            }
        } else {
            view.showErrorEmptyMessage()
        }
    }


    /**
     * Builds the first-page request: offset 0, limit 50, sorted by first name with the given type,
     * covering the four listed statuses and every expiry, activation and card-type value.
     */
    private fun getLoadAllMembersRequest(sortType: Int): GetAllMembersRequest {
        return GetAllMembersRequest(
            searchRequest = SEARCH_REQUEST_EMPTY,
            clubId = clubId,
            offset = ZERO_OFFSET,
            sort = Sort(value = SORT_VALUE, type = sortType),
            filter = Filter(
                statuses = listOf(
                    MemberStatus.STATUS_NEW.value,
                    MemberStatus.STATUS_REQUEST_SENT.value,
                    MemberStatus.STATUS_VERIFIED.value,
                    MemberStatus.STATUS_NOT_VERIFIED.value
                ),
                statuses_expired = FILTER_ALL,
                statuses_activate = FILTER_ALL,
                groups = emptyList(),
                card_type = FILTER_ALL
            ),
            limit = 50
        )
    }

    private companion object {
        private const val ZERO_OFFSET = 0
        private const val FULL_ADMINISTRATION: String = "Full administration"
        private const val SORT_VALUE = "First name"
        private const val SORT_TYPE = 1
        private const val FILTER_ALL = "all"
        private const val SEARCH_REQUEST_EMPTY = ""
        /**
         * Turns 1-based page numbers into 0-based page indexes for the offset calculation.
         */
        private const val PAGE_DECREMENT_INDEX = 1
        private const val PUSH_LATTER_LIMIT = 107
        private const val SMS_LATTER_LIMIT = 480
    }
}
