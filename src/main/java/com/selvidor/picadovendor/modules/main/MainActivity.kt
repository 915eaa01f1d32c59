/*
 * Main vendor screen: it hosts fragments behind a bottom tab bar whose tabs depend on
 * SData.isAdmin. It also drives a bottom approve/decline dialog with the presenter. On decline,
 * the dialog hides and the presenter loads reasons from the local database. The reasons come back
 * to onShowBottomWheelSpinner, and the picked reason goes back to the presenter. On approve, a
 * progress dialog stays up until onRejectOrApprovedTableSuccessfully. The presenter also follows
 * onResume and onPause and pushes inbox and order badge counts.
 */
package com.selvidor.picadovendor.modules.main

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import com.galnolix.cocoontemplate.base_mvp.BaseActivityBottomNavigationView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.custom_view.BottomDialogWithTwoButtons
import com.selvidor.mooveetapi.custom_view.BottomWheelSpinner
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.AvailabilityFragment
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.InboxFragment
import com.selvidor.picadovendor.modules.main.fragments.menu_fragment.MenuFragment
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.OrdersFragment
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.RestaurantFragment
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity: BaseActivityBottomNavigationView<MainPresenter>(), MainView, BottomWheelSpinner.OnSelectedReasonToDecline, BottomDialogWithTwoButtons.OnBottomDialogWithTwoButtonsListener {

    // Created in onCreate. It stays null before that, which is why onShowBottomWheelSpinner checks
    // it.
    private var bottomWheelSpinner: BottomWheelSpinner? = null

    // Icons shared by both tab bars. The non-admin bar uses only the inbox, menu and restaurant
    // icons.
    private val inboxIcon = R.drawable.ic_inbox_unselect_icon
    private val ordersIcon = R.drawable.ic_orders_in_active_icon
    private val availabilityIcon = R.drawable.ic_availability_in_active_icon
    private val menuIcon = R.drawable.ic_menu_in_active_icon
    private val restaurantIcon = R.drawable.ic_restaurant_in_active_icon

    // Reasons last shown in the spinner. onReasonToDeclineSelected indexes into this list, so it
    // must hold the same entries the spinner shows. It stays empty until a non-empty list arrives.
    private var globalDeclineReasonsList: List<DeclineReasonsModel> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initViewAndData(savedInstanceState)
        initBottomWheelSpinner()
        initBottomDialogWithTwoButtons()
    }

    override fun onTabSelected(tab: Int) {
    }

    override fun initPresenter(): MainPresenter {
        return MainPresenter(this, this::class.java.simpleName)
    }

    private fun initBottomDialogWithTwoButtons() {
        // The left button reads decline and the right reads approve, which matches
        // onLeftTextViewClick and onRightTextViewClick below.
        bottomButtonsDialog.initViewWithCustomText(getString(R.string.decline_all_cap), getString(R.string.approve_all_caps))
        bottomButtonsDialog.initOnBottomDialogWithTwoButtonsListener(this)
    }

    private fun initBottomWheelSpinner() {
        bottomWheelSpinner = BottomWheelSpinner()
        bottomWheelSpinner?.initListenerCustom(this)
    }

    private fun initViewAndData(savedInstanceState: Bundle?) {
        setCustomStatusBarColor(this)
        presenter.makeRequestForPushNotificationToken()

        // A missing extra defaults to false. The value is passed to initBottomNavigation in both
        // branches.
        val shouldGoAvailability = intent.getBooleanExtra("go to availability", false)

        // Only the exact value "ADMIN" gets the five-tab bar. Any other value gets three tabs:
        // inbox, menu and restaurant.
        if (SData.isAdmin == "ADMIN") {
            bottomTabs.showAndHideViews(false)
            bottomTabs.initCustomBottomTabBar(inboxIcon, getString(R.string.inbox), ordersIcon, getString(R.string.orders), availabilityIcon, getString(R.string.availability), menuIcon, getString(R.string.menu), restaurantIcon, getString(R.string.restaurant))
            // Fragment classes are listed in the same order as the tab ids passed to
            // initBottomNavigation below.
            setFragmentClasses(InboxFragment::class.java, OrdersFragment::class.java, AvailabilityFragment::class.java, MenuFragment::class.java, RestaurantFragment::class.java)
            initBottomNavigation(bottomTabs, savedInstanceState, R.id.vendor_main_view, shouldGoAvailability, R.id.inbox, R.id.orders, R.id.availability, R.id.menu, R.id.restaurant)
        } else {
            bottomTabsNotAdmin.showAndHideViews(false)
            bottomTabsNotAdmin.initCustomBottomTabBar(inboxIcon, getString(R.string.inbox), menuIcon, getString(R.string.menu), restaurantIcon, getString(R.string.restaurant))
            setFragmentClasses(InboxFragment::class.java, MenuFragment::class.java, RestaurantFragment::class.java)
            initBottomNavigation(bottomTabsNotAdmin, savedInstanceState, R.id.vendor_main_view, shouldGoAvailability, R.id.inboxNotAdmin, R.id.menuNotAdmin, R.id.restaurantNotAdmin)
        }
    }

    override fun onShowTotalInboxNumber(totalInboxNumber: Int) {
        // Both bars are updated because inbox appears in both, and only one bar is set up for the
        // current role.
        bottomTabs.setNumberOfInbox(totalInboxNumber)
        bottomTabsNotAdmin.setNumberOfInbox(totalInboxNumber)
    }

    override fun onShowTotalOrdersNumber(totalOrdersNumber: Int) {
        // Only the admin bar has an orders tab, so the non-admin bar is not updated.
        bottomTabs.setNumberOfOrders(totalOrdersNumber)
    }

    override fun onReasonToDeclineSelected(selected: String, position: Int) {
        // Position is read as one-based. For example, position 3 selects index 2 of the stored
        // list, and that entry's reason_text is sent to the presenter.
        presenter.executeDeclineTableRequest(globalDeclineReasonsList[position - 1].reason_text)
    }

    override fun onClose() {
        // The close callback brings the approve/decline dialog back into view, so a choice can
        // still be made.
        slideInOrSlideOutBottomDialogWithTwoButtons(true)
    }

    override fun onLeftTextViewClick() {
        // The dialog slides away first. The loaded reasons return through
        // onShowBottomWheelSpinner.
        slideInOrSlideOutBottomDialogWithTwoButtons(false)
        presenter.getDeclineReasonsFromLocalDataBase()
    }

    override fun onRightTextViewClick() {
        // The progress dialog stays up until onRejectOrApprovedTableSuccessfully hides it.
        showProgressDialog()
        presenter.executeApproveRequest()
    }

    // True makes the dialog visible and then attaches the slide-in animation. False attaches the
    // slide-out animation and then sets the view to GONE.
    private fun slideInOrSlideOutBottomDialogWithTwoButtons(shouldSlideIn: Boolean) {
        if (shouldSlideIn) {
            bottomButtonsDialog.visibility = View.VISIBLE
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom)
            bottomButtonsDialog.animation = animation
        }
        else {
            val animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_from_bottom)
            bottomButtonsDialog.animation = animation
            bottomButtonsDialog.visibility = View.GONE
        }
    }

    override fun onShowBottomWheelSpinner(declineReasonsList: List<DeclineReasonsModel>) {
        // If the spinner was never created or the list is empty, only a toast is shown and the
        // stored list keeps its old contents.
        if (bottomWheelSpinner != null && declineReasonsList.isNotEmpty()) {
            globalDeclineReasonsList = declineReasonsList
            bottomWheelSpinner?.initBottomWheelSpinner(declineReasonsList)
            // The tag names this spinner in the fragment manager.
            bottomWheelSpinner?.show(supportFragmentManager, REASON_TO_DECLINE_TAG)
        }
        else {
            showToast(getString(R.string.something_went_wrong_try_again))
        }
    }

    override fun onShowAndHideBottomDialogWithTwoButtons(shouldShowBottomDialogWithTwoButton: Boolean) {
        slideInOrSlideOutBottomDialogWithTwoButtons(shouldShowBottomDialogWithTwoButton)
    }

    override fun onRejectOrApprovedTableSuccessfully() {
        // Ends both the approve and the decline flows by clearing the progress dialog and sliding
        // the dialog out.
        hideProgressDialog()
        slideInOrSlideOutBottomDialogWithTwoButtons(false)
    }

    override fun onResume() {
        super.onResume()
        // The presenter follows the activity lifecycle, and it is paused again in onPause.
        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    companion object {
        const val REASON_TO_DECLINE_TAG = "reason_to_decline_tag"
    }
}
