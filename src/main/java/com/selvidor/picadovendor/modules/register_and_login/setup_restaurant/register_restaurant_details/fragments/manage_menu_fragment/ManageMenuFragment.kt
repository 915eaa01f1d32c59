/*
 * Shows the menu as tabs. Each time the fragment resumes, it asks its presenter to load the stored
 * restaurant. The presenter answers through onRestaurantModelReceived, which builds the tab layout
 * and view pager from the restaurant's dine-in and take-away flags. The fragment creates its
 * presenter in initPresenter, and the presenter reports back only through the ManageMenuView
 * interface.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.google.android.material.tabs.TabLayout
import com.selvidor.mooveetapi.custom_view.ViewPagerCustomView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.ManageMenuViewPagerAdapter

class ManageMenuFragment : BaseFragment<ManageMenuPresenter>(), ManageMenuView {
    override fun initPresenter(): ManageMenuPresenter {
        return ManageMenuPresenter(this)
    }

    override fun onError(message: String?, statusCode: Int?, errorMessageBehavior: BaseView.ErrorMessageBehavior) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated only once; later calls reuse the held rootView, so the tab layout
        // and pager stay the same view instances.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.fragment_preview, container, false)

        return rootView
    }

    private fun initViewAndData(){
        presenter!!.requestRestaurantFromLocalDatabase()
    }

    /**
     * Runs on every restaurant result, so each resume puts a new adapter on the same pager, with
     * tab titles taken from the menu_types_tab_names string array.
     */
    private fun initViewPager(hasDineIn: Boolean, hasTakeAway: Boolean){
        rootView?.findViewById<TabLayout>(R.id.menuTabLayout)?.setupWithViewPager(rootView?.findViewById(R.id.menuViewPager))
        // Keeps the pager out of the view state that its parent saves and restores.
        rootView?.findViewById<ViewPagerCustomView>(R.id.menuViewPager)?.setSaveFromParentEnabled(false)
        rootView?.findViewById<ViewPagerCustomView>(R.id.menuViewPager)?.adapter = ManageMenuViewPagerAdapter(childFragmentManager, activity?.resources?.getStringArray(R.array.menu_types_tab_names)?.toMutableList()!!,
            isTheMenuTabMainApp = false, hasDineIn = hasDineIn, hasTakeAway = hasTakeAway)
    }

    override fun onRestaurantModelReceived(restaurantModel: RestaurantModel) {
        initViewPager(restaurantModel.hasDineIn, restaurantModel.hasTakeAway)
    }

    /**
     * Loading starts here rather than in onCreateView, so the tabs are rebuilt from the current
     * restaurant data each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()

        initViewAndData()
    }
}
