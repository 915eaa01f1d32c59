/*
 * Runs the inbox screen: a tab layout tied to a view pager whose tab titles come from a string
 * array, plus two badge counters. On each resume and on each onRefreshOrders call, it shows a
 * progress dialog and asks the presenter for decline reasons and table requests. The presenter
 * answers through onBasicRequestCompleted, which hides the dialog and updates both badges on the
 * UI thread. The inflated layout is kept in rootView, so the pager is set up only once.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.selvidor.mooveetapi.custom_view.ViewPagerCustomView
import com.selvidor.mooveetapi.extension.showNumOnViewIfNeeded
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.InboxViewPagerAdapter

class InboxFragment : BaseFragment<InboxPresenter>(), InboxView {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflation and initViewAndData run only while rootView is null, so later calls return the
        // same view and skip the pager setup.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_inbox, container, false)
            initViewAndData()
        }

        return rootView
    }

    override fun onResume() {
        // The requests are sent on every resume, so the badge counts reload each time the fragment
        // comes back to the foreground.
        executeBasicRequests()
        presenter.onResume()
        super.onResume()
    }

    private fun initViewAndData() {
        activity?.runOnUiThread {
            initViewPager()
        }
    }

    private fun executeBasicRequests() {
        showProgressDialog()
        presenter.requestDeclineReasons()
        presenter.executeTableRequest()
    }

    /**
     * Sends the same pair of requests as on resume, on demand through InboxView.
     */
    override fun onRefreshOrders() {
        showProgressDialog()
        presenter.requestDeclineReasons()
        presenter.executeTableRequest()
    }

    private fun initViewPager() {
        rootView?.findViewById<TabLayout>(R.id.inboxTabLayout)?.setupWithViewPager(
            rootView?.findViewById<ViewPagerCustomView>(R.id.inboxViewPager)
        )

        // The adapter gets one page title for each entry of inbox_tabs_name. The !! throws if the
        // fragment has no activity at this point.
        rootView?.findViewById<ViewPagerCustomView>(R.id.inboxViewPager)?.adapter =
            InboxViewPagerAdapter(childFragmentManager, activity?.resources?.getStringArray(R.array.inbox_tabs_name)?.toMutableList()!!)

    }

    override fun onBasicRequestCompleted(
        numOfRequestedTables: Int,
        numOfOrdersToBeApproved: Int
    ) {
        activity?.runOnUiThread {
            hideProgressDialog()

            // shouldShowNumberView is true only for positive counts: 3 requested tables passes
            // true with 3, while 0 passes false.
            rootView?.findViewById<TextView>(R.id.tableRequestNum)?.showNumOnViewIfNeeded(
                shouldShowNumberView = numOfRequestedTables > 0,
                num = numOfRequestedTables,
                backgroundView = rootView?.findViewById<TextView>(R.id.tableRequestNum)
            )

            rootView?.findViewById<TextView>(R.id.orderToApproveRequestNum)?.showNumOnViewIfNeeded(
                shouldShowNumberView = numOfOrdersToBeApproved > 0,
                num = numOfOrdersToBeApproved,
                backgroundView = rootView?.findViewById<TextView>(R.id.orderToApproveRequestNum)
            )
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    /**
     * The presenter receives this fragment as its InboxView, together with the class's simple
     * name.
     */
    override fun initPresenter(): InboxPresenter = InboxPresenter(this, this::class.java.simpleName)


}
