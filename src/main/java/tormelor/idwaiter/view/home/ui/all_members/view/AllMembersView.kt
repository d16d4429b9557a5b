/*
 * Runs the all-members screen: a paged member list with search and a fast scroller, a button that
 * swaps the list for a group list to send notifications, and overlays for choosing push or SMS,
 * typing the message and confirming it was sent. User actions leave through the constructor
 * callbacks, and data and visibility changes come back through the IAllMembersView overrides. The
 * paging fields currentPage, _isLoading, _isLastPage and _isLoadAll are shared by the scroll
 * listener, the search watcher, the notification button, updateMembers and resetAdapter. A global
 * layout listener sizes the member list to fit above the soft keyboard and restores it when the
 * keyboard closes.
 */
package tormelor.idwaiter.view.home.ui.all_members.view

import android.graphics.Rect
import android.text.InputFilter
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView

import tormelor.idwaiter.R
import tormelor.idwaiter.androidcommonutils.view.EmptyTextWatcher
import tormelor.idwaiter.common.gone
import tormelor.idwaiter.common.hideKeyboard
import tormelor.idwaiter.common.visible
import tormelor.idwaiter.domain.viewUtils.SafeOnClickListener
import tormelor.idwaiter.domain.viewUtils.dialog.IdWaiterDialogViewBuilder
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IClubMemberDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.dm.IGroupDisplayModel
import tormelor.idwaiter.view.home.ui.all_members.view.fast_scroller.FastScroller
import tormelor.idwaiter.view.home.ui.all_members.view.fast_scroller.ScrollingLinearLayoutManager
import tormelor.idwaiter.view.home.ui.messages.view.PaginationListener

/**
 * Every view is looked up from rootView while the object is built, so the layout must already be
 * inflated. Callbacks without val are used only inside init, where their listeners are attached
 * once.
 */
class AllMembersView(
    private val rootView: View,
    private val loadMore: (Int) -> Unit,
    private val loadAll: (Int) -> Unit,
    private val launchToScanPage: () -> Unit,
    private val onBackPressed: () -> Unit,
    onAddNewMember: () -> Unit,
    onMessageEnteredSend: (String) -> Unit,
    private val loadGroups: (Int, Boolean) -> Unit,
    private val onNotificationTypeNext: (isPushNotification: Boolean) -> Unit,
    onMemberSelected: (member: IClubMemberDisplayModel) -> Unit,
    onGroupSelected: (group: IGroupDisplayModel) -> Unit,
    private val window: Window
) : IAllMembersView {

    private companion object {
        /**
         * Pixel height hidden below the visible frame above which the keyboard counts as open; at
         * or below it the list goes back to full-screen layout.
         */
        const val WINDOW_DIFF = 200
        const val ZERO_HEIGHT = 0
        /**
         * Shown as the typed-letter count when the message is empty after trimming.
         */
        const val ZERO_LATER = "0"
    }

    private val clAllMembersRoot: ConstraintLayout = rootView.findViewById(R.id.cl_all_members_root)
    private val allMemberToolbar: View = rootView.findViewById(R.id.inc_all_member_toolbar)
    private val vSearchMemberBackground: View =
        rootView.findViewById(R.id.v_search_member_background)
    private val rvMembers: RecyclerView = rootView.findViewById(R.id.rv_members)
    private val fastScroller: FastScroller = rootView.findViewById(R.id.fast_scroller)
    private val tvToolbarTitle: TextView = rootView.findViewById(R.id.tv_toolbar_title)
    private val btnAddNewMember: Button =
        rootView.findViewById(R.id.btn_members_add_new_member)
    private val ivMembersAddNewMemberLeft: ImageView =
        rootView.rootView.findViewById(R.id.iv_members_add_new_member_left)
    private val ivMembersAddNewMemberRight: ImageView =
        rootView.findViewById(R.id.iv_members_add_new_member_right)
    private val etSearchMember: EditText = rootView.findViewById(R.id.et_search_member)
    private val clProgressBar: ConstraintLayout = rootView.findViewById(R.id.cl_progress_bar)
    private val btnAllMembersNotification: Button =
        rootView.findViewById(R.id.btn_all_members_notification)

    private val vMessageLayoutShadow: View =
        rootView.findViewById(R.id.v_message_layout_shadow)
    private val incNotificationTypeLayout: View =
        rootView.findViewById(R.id.inc_notification_type_layout)
    private val cbNotificationTypePushNotification: CheckBox =
        rootView.findViewById(R.id.cb_notification_type_push_notification)
    private val tvNotificationTypePushNotification: TextView =
        rootView.findViewById(R.id.tv_notification_type_push_notification)
    private val cbNotificationTypeSms: CheckBox =
        rootView.findViewById(R.id.cb_notification_type_sms)
    private val tvNotificationTypeSms: TextView = rootView.findViewById(R.id.tv_notification_type_sms)
    private val btnNotificationTypeCancel: Button =
        rootView.findViewById(R.id.btn_notification_type_cancel)
    private val btnNotificationTypeNext: Button =
        rootView.findViewById(R.id.btn_notification_type_next)
    private val vNotificationTypePushNotificationClickPlace: View =
        rootView.findViewById(R.id.v_notification_type_push_notification)
    private val vNotificationTypeSmsClickPlace: View =
        rootView.findViewById(R.id.v_notification_type_sms)
    private val incEnterMessageLayout: View = rootView.findViewById(R.id.inc_enter_message_layout)
    private val etEnterMessage: EditText = rootView.findViewById(R.id.et_enter_message)
    private val tvEnterMessageTotalLetter: TextView =
        rootView.findViewById(R.id.tv_enter_message_total_letter)
    private val tvEnterMessageEnteredLetter: TextView =
        rootView.findViewById(R.id.tv_enter_message_entered_letter)
    private val btnEnterMessageCancel: Button =
        rootView.findViewById(R.id.btn_enter_message_cancel)
    private val btnEnterMessageSend: Button = rootView.findViewById(R.id.btn_enter_message_send)
    private val clMessageProgressBar: ConstraintLayout =
        rootView.findViewById(R.id.cl_message_progress_bar)
    private val incSuccessMessageLayout: View =
        rootView.findViewById(R.id.inc_success_message_layout)
    private val btnSuccessMessageSent: Button =
        rootView.findViewById(R.id.btn_success_message_sent)
    private val rvGroups: RecyclerView = rootView.findViewById(R.id.rv_groups)
    private val tvGroupsTitle: TextView = rootView.findViewById(R.id.tv_groups_title)

    /**
     * Both adapters start empty in init and are filled only through updateMembers and
     * updateGroups.
     */
    private val memberAdapter: MembersRecyclerAdapter
    private val groupAdapter: GroupsRVAdapter

    /**
     * True while a page or a load-all request is pending; the pagination listener reads it so it
     * does not ask twice, and updateMembers clears it.
     */
    private var _isLoading = false
    /**
     * Set once a full load has been asked for by the search field or the notification button, so
     * the search field asks at most once until resetAdapter.
     */
    private var _isLoadAll = false
    /**
     * Starts at -1, which no computed height equals, so the first layout pass always sizes the
     * list.
     */
    private var lastKeypadHeight = -1
    /**
     * Set when a page with fewer than 50 members arrives; after that, search filters the adapter
     * locally instead of asking for more.
     */
    private var _isLastPage = false
    /**
     * Starts at 1 and is raised before or after each request, depending on the caller.
     */
    private var currentPage = 1

    init {
        rootView.findViewById<ImageView>(R.id.iv_toolbar_left)
            .setImageResource(R.drawable.toolbar_arrow)
        rootView.findViewById<ImageView>(R.id.iv_toolbar_right)
            .setImageResource(R.drawable.ic_qr_code)
        rootView.findViewById<ImageView>(R.id.iv_toolbar_right)
            .setOnClickListener {
                launchToScanPage.invoke()
            }
        rootView.findViewById<ImageView>(R.id.iv_toolbar_left).setOnClickListener {
            onBackPressed.invoke()
            etSearchMember.hideKeyboard()
        }

        // Returning true on ACTION_DOWN makes the view receive the matching ACTION_UP. The pushed
        // colours show on down, and the add-member callback runs on up instead of through a click
        // listener. Other actions return false and leave the colours unchanged.
        btnAddNewMember.setOnTouchListener { _, event ->
            when (event!!.action) {
                MotionEvent.ACTION_DOWN -> {
                    btnAddNewMember.setTextColor(
                        rootView.resources.getColor(
                            R.color.yellow_pushed,
                            null
                        )
                    )
                    ivMembersAddNewMemberLeft.setImageResource(R.drawable.ic_profile_pushed)
                    ivMembersAddNewMemberRight.setImageResource(R.drawable.ic_icon_arrows_right_pushed)
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_UP -> {
                    btnAddNewMember.setTextColor(
                        rootView.resources.getColor(
                            android.R.color.white,
                            null
                        )
                    )
                    ivMembersAddNewMemberLeft.setImageResource(R.drawable.ic_profile)
                    ivMembersAddNewMemberRight.setImageResource(R.drawable.ic_icon_arrows_right)
                    onAddNewMember.invoke()
                    return@setOnTouchListener true
                }
                else -> return@setOnTouchListener false
            }
        }
        // Tells the RecyclerView that adapter changes do not change its own size; its size changes
        // only through bindViewToKeyboard and bindViewToFullScreen.
        rvMembers.setHasFixedSize(true)

        val layoutManager = ScrollingLinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false, 1000)
        rvMembers.layoutManager = layoutManager
        memberAdapter =
            MembersRecyclerAdapter(ArrayList(), ArrayList(), onMemberSelected )
        rvMembers.adapter = memberAdapter
        // The listener is guarded by isLastPage and isLoading. loadMoreItems flags a request in
        // flight before raising the page, so with page 1 shown it asks for page 2.
        rvMembers.addOnScrollListener(object : PaginationListener(layoutManager) {
            override fun loadMoreItems() {
                _isLoading = true
                currentPage++
                loadMore.invoke(currentPage)
            }

            override fun isLastPage(): Boolean = _isLastPage

            override fun isLoading(): Boolean = _isLoading
        })

        fastScroller.setRecyclerView(rvMembers)
        fastScroller.setViewsToUse(R.layout.fastscroller, R.id.fastscroller_bubble, R.id.fastscroller_handle)

        // Once the last page is in, each change filters the adapter directly. Before that, the
        // first change asks for all members and passes currentPage before raising it: with
        // currentPage 2, loadAll gets 2 and currentPage becomes 3. The typed text is applied later
        // by checkSearchFilter when updateMembers sees a short page.
        etSearchMember.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                if (_isLastPage) {
                    memberAdapter.filter.filter(text.toString())
                } else if (!_isLoadAll) {
                    _isLoadAll = true
                    // Pagination waits too, since the pages it would ask for are in this request
                    _isLoading = true
                    loadAll.invoke(currentPage++)
                }
            }
        })
        // These calls only attach listeners and do not depend on each other's order.
        setupNotificationButton()
        setupNotificationTypeView()
        setupViewTreeObserver()
        setupSuccessMessageSentView()

        // Cancel closes the message overlay and its shadow.
        btnEnterMessageCancel.setOnClickListener {
            showEnterMessageView(false)
            showMessageShadow(false)
            it.hideKeyboard()
        }
        // The text is passed as typed, with no trimming or checks. The overlay stays open until
        // the caller changes it.
        btnEnterMessageSend.setOnClickListener {
            onMessageEnteredSend.invoke(etEnterMessage.text.toString())
            it.hideKeyboard()
        }
        groupAdapter = GroupsRVAdapter(ArrayList(), onGroupSelected)
        rvGroups.adapter = groupAdapter
    }

    override fun showEnterMessageView(isVisible: Boolean) {
        incEnterMessageLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showNotificationTypeView(isVisible: Boolean) {
        incNotificationTypeLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * Showing the success view also hides the enter-message view. Hiding it leaves the
     * enter-message view as it was.
     */
    override fun showMessageSuccessSentView(isVisible: Boolean) {
        incSuccessMessageLayout.visibility = if (isVisible) View.VISIBLE else View.GONE
        if (isVisible) {
            showEnterMessageView(!isVisible)
        }
    }

    override fun showMessageShadow(isVisible: Boolean) {
        vMessageLayoutShadow.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The length filter limits input from now on. The existing text is trimmed and cut by hand so
     * the counter matches it: with limit 5 and text " hello world ", the field becomes "hello" and
     * the counter shows 5. A whitespace-only text is cleared. The added watcher then keeps the
     * counter equal to the current length.
     */
    override fun setupMessageLatterLimit(latterLimit: Int) {
        etEnterMessage.filters = arrayOf(InputFilter.LengthFilter(latterLimit))
        val text = etEnterMessage.text.toString()
        var currentText = text.trim()
        if (currentText.isNotEmpty()) {
            if (currentText.length > latterLimit) {
                currentText = currentText.substring(0, latterLimit)
            }
            etEnterMessage.setText(currentText)
            tvEnterMessageEnteredLetter.text = currentText.length.toString()
        } else {
            etEnterMessage.setText(currentText)
            tvEnterMessageEnteredLetter.text = ZERO_LATER
        }
        tvEnterMessageTotalLetter.text = latterLimit.toString()
        etEnterMessage.addTextChangedListener(object : EmptyTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                tvEnterMessageEnteredLetter.text = s.length.toString()
            }
        })
    }

    /**
     * The error text comes from resources and is shown in the shared one-button dialog.
     */
    override fun showErrorEmptyMessage() {
        val title = rootView.resources.getString(R.string.error_empty_message)
        showDialog(title)
    }

    /**
     * SMS dependency
     */
    override fun showErrorNotEnoughFundsInTheAccount() {
        val title = rootView.resources.getString(R.string.sms_top_up_balance_error)
        showDialog(title)
    }

    override fun showMessageProgressBar() = clMessageProgressBar.visible()
    override fun hideMessageProgressBar() = clMessageProgressBar.gone()

    /**
     * Builds a new dialog on each call from dialog_layout, puts the message in its body and
     * dismisses it when OK is pressed.
     */
    private fun showDialog(title: String) {
        val dialog = IdWaiterDialogViewBuilder(rootView.context).build()
        dialog.setContentView(R.layout.dialog_layout)
        val infoText = dialog.findViewById<TextView>(R.id.tv_message_body)
        infoText.text = title
        dialog.findViewById<View>(R.id.btn_message_ok).setOnClickListener(SafeOnClickListener {
            dialog.dismiss()
        })
        dialog.show()
    }

    /**
     * Cancel closes the chooser and the shadow, while Next keeps the shadow. Each tap area selects
     * its own option and clears the other, but only when one of the two is already checked. If
     * push is checked, tapping the push area just clears SMS. If neither is checked, a tap changes
     * nothing.
     */
    private fun setupNotificationTypeView() {
        btnNotificationTypeCancel.setOnClickListener {
            showNotificationTypeView(false)
            showMessageShadow(false)
        }
        btnNotificationTypeNext.setOnClickListener {
            // Only the push checkbox is reported, so false covers both SMS and neither being
            // checked.
            onNotificationTypeNext.invoke(cbNotificationTypePushNotification.isChecked)
            showNotificationTypeView(false)
        }
        vNotificationTypePushNotificationClickPlace.setOnClickListener {
            val isChecked = cbNotificationTypePushNotification.isChecked
            if (isChecked) {
                cbNotificationTypeSms.isChecked = !isChecked
            } else if (cbNotificationTypeSms.isChecked) {
                cbNotificationTypeSms.isChecked = isChecked
                cbNotificationTypePushNotification.isChecked = !isChecked
            }
        }
        vNotificationTypeSmsClickPlace.setOnClickListener {
            val isChecked = cbNotificationTypeSms.isChecked
            if (isChecked) {
                cbNotificationTypePushNotification.isChecked = !isChecked
            } else if (cbNotificationTypePushNotification.isChecked) {
                cbNotificationTypePushNotification.isChecked = isChecked
                cbNotificationTypeSms.isChecked = !isChecked
            }
        }
    }

    /**
     * The button's state is read from its current text. In its first state it asks for groups with
     * the page and the last-page flag: if not the last page and currentPage is 3, it calls
     * loadGroups(3, false) and currentPage becomes 4. It then marks a full load so search won't
     * ask again. The second press restores the list and labels but keeps _isLoadAll set.
     */
    private fun setupNotificationButton() {
        btnAllMembersNotification.setOnClickListener {
            val btnText = rootView.resources.getString(R.string.send_push_or_sms)
            if (btnAllMembersNotification.text == btnText) {
                loadGroups.invoke(if (!_isLastPage) currentPage++ else currentPage, _isLastPage)
                _isLoadAll = true
                setGroupsViewVisibility(true)
                btnAllMembersNotification.text = rootView.resources.getString(R.string.cancel)
                btnAddNewMember.text = rootView.resources.getString(R.string.send_notification)
            } else {
                setGroupsViewVisibility(false)
                btnAllMembersNotification.text = btnText
                btnAddNewMember.text = rootView.resources.getString(R.string.add_new_member)
            }
        }
    }

    /**
     * The two modes are exclusive: the group list and its title replace the member list, the add
     * button and both of its icons.
     */
    private fun setGroupsViewVisibility(isVisible: Boolean) {
        rvGroups.visibility = if (isVisible) View.VISIBLE else View.GONE
        tvGroupsTitle.visibility = if (isVisible) View.VISIBLE else View.GONE
        rvMembers.visibility = if (isVisible) View.GONE else View.VISIBLE
        btnAddNewMember.visibility = if (isVisible) View.GONE else View.VISIBLE
        ivMembersAddNewMemberLeft.visibility = if (isVisible) View.GONE else View.VISIBLE
        ivMembersAddNewMemberRight.visibility = if (isVisible) View.GONE else View.VISIBLE
    }

    /**
     * rootView must be a ViewGroup, or the cast throws. The children of each listed view are left
     * out of the automatic transition started before the next layout change.
     */
    override fun beginDelayedTransition() {
        TransitionManager.beginDelayedTransition(
            rootView as ViewGroup,
            AutoTransition()
                .excludeChildren(rootView, true)
                .excludeChildren(clAllMembersRoot, true)
                .excludeChildren(rvMembers, true)
                .excludeChildren(fastScroller, true)
        )
    }

    override fun hideSendPushOrSmsView() = btnAllMembersNotification.gone()

    /**
     * Runs on every global layout pass but resizes the list only when the keyboard height
     * changes, since each resize asks for another layout pass.
     */
    private fun setupViewTreeObserver() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The hidden height is the full view-tree height minus the bottom of the visible
                // frame. For example, 2200 minus 1400 gives 800, which is above 200, so the
                // keyboard counts as open. With a 150 toolbar, 120 search bar, 100 button, 20
                // margin and no soft-button bar, the list gets 2200 - 800 - 150 - 120 - 100 - 20 =
                // 1010.
                val screenHeight = rootView.rootView.height
                val rect = Rect()
                window.decorView.getWindowVisibleDisplayFrame(rect)
                val keypadHeight = screenHeight - rect.bottom
                // Only a change in hidden height resizes the list, because each resize starts
                // another layout pass and fires this listener again.
                if (keypadHeight == lastKeypadHeight) return
                lastKeypadHeight = keypadHeight
                if (keypadHeight > WINDOW_DIFF) {
                    bindViewToKeyboard(
                        screenHeight
                                - keypadHeight
                                - allMemberToolbar.height
                                - vSearchMemberBackground.height
                                - btnAllMembersNotification.height
                                - btnAllMembersNotification.resources.getDimension(R.dimen.all_members_notification_margin_top).toInt()
                                - getSoftButtonsBarHeight()
                    )
                } else {
                    bindViewToFullScreen()
                }
            }
        })
    }

    private fun setupSuccessMessageSentView() {
        btnSuccessMessageSent.setOnClickListener {
            showMessageSuccessSentView(false)
            showMessageShadow(false)
        }
    }

    /**
     * The bar height is the real display height minus the usable height minus the status bar,
     * taken as the top of the visible frame. For example, 2340 - 2200 - 80 = 60. It is zero when
     * the real height is not greater than the usable height.
     */
    private fun getSoftButtonsBarHeight(): Int {
        val usableHeight = Rect()
        window.decorView.getWindowVisibleDisplayFrame(usableHeight)
        val statusBarHeight = usableHeight.top
        val metrics = DisplayMetrics()
        window.windowManager.defaultDisplay.getMetrics(metrics)
        val usableHeightPixels = metrics.heightPixels
        window.windowManager.defaultDisplay.getRealMetrics(metrics)
        val realHeightPixels = metrics.heightPixels

        if (realHeightPixels > usableHeightPixels) {
            return realHeightPixels - usableHeightPixels - statusBarHeight
        }
        return ZERO_HEIGHT
    }

    /**
     * The new LayoutParams carry no constraints, so the cloned set holds only the top link under
     * the notification button. The list keeps the fixed height and has no bottom link.
     */
    private fun bindViewToKeyboard(height: Int) {
        val params =
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height)
        rvMembers.layoutParams = params
        val myCSet = ConstraintSet()
        myCSet.clone(clAllMembersRoot)
        myCSet.connect(
            rvMembers.id,
            ConstraintSet.TOP,
            btnAllMembersNotification.id,
            ConstraintSet.BOTTOM
        )
        myCSet.applyTo(clAllMembersRoot)
    }

    /**
     * MATCH_CONSTRAINT with top and bottom links stretches the list from under the notification
     * button to above the add button. This undoes the fixed height set for the keyboard.
     */
    private fun bindViewToFullScreen() {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
        )
        rvMembers.layoutParams = params
        val myCSet = ConstraintSet()
        myCSet.clone(clAllMembersRoot)
        myCSet.connect(
            rvMembers.id,
            ConstraintSet.TOP,
            btnAllMembersNotification.id,
            ConstraintSet.BOTTOM
        )
        myCSet.connect(
            rvMembers.id,
            ConstraintSet.BOTTOM,
            btnAddNewMember.id,
            ConstraintSet.TOP
        )
        myCSet.applyTo(clAllMembersRoot)
    }

    /**
     * The whole list is replaced and redrawn, since notifyDataSetChanged gives no finer change
     * information.
     */
    override fun updateGroups(groupList: List<IGroupDisplayModel>) {
        groupAdapter.updateGroupList(groupList)
        groupAdapter.notifyDataSetChanged()
    }

    /**
     * Pages after the first drop the loading row added before them. A page of exactly 50 adds a
     * new loading row. A shorter page marks the end and reapplies the search text to the full
     * list: if page 3 brings 12 members, _isLastPage becomes true. Either way the pending-request
     * flag is cleared for the pagination listener.
     */
    override fun updateMembers(membersList: List<IClubMemberDisplayModel>) {
        beginDelayedTransition()
        if (currentPage != 1) {
            memberAdapter.removeLoading()
        }
        memberAdapter.addItems(membersList)
        // A full page of 50 means more members may follow
        if (membersList.size == 50) {
            memberAdapter.addLoading()
        } else {
            _isLastPage = true
            checkSearchFilter()
        }
        _isLoading = false
    }

    override fun updateTitle(clubName: String) {
        tvToolbarTitle.text = clubName
    }

    /**
     * Puts paging back to its starting state so the next updateMembers counts as page 1 and does
     * not remove a loading row.
     */
    override fun resetAdapter() {
        currentPage = 1
        _isLastPage = false
        _isLoadAll = false
        memberAdapter.clear()
    }

    override fun fullPermission() = btnAddNewMember.visible()

    /**
     * Hides adding a member and asks the member adapter to remove its per-item action.
     */
    override fun onlyScanEnabled() {
        btnAddNewMember.gone()
        memberAdapter.removeAction()
    }

    override fun showProgressBar() = clProgressBar.visible()

    override fun hideProgressBar() = clProgressBar.gone()

    /**
     * Filters with whatever is in the search field, including empty text.
     */
    private fun checkSearchFilter() = memberAdapter.filter.filter(etSearchMember.text)
}
