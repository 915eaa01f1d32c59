/*
 * Shows a tabbed pager of menu pages whose setup depends on the stored restaurant's dine-in and
 * take-away flags. On each onCreateView the fragment asks its presenter for the restaurant from
 * the local database. The presenter answers through onRestaurantModelReceived, which builds the
 * adapter and picks the opening page. Nothing is built until that callback arrives, and it arrives
 * only for a non-null restaurant.
 */
package com.selvidor.picadovendor.modules.main.fragments.menu_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.google.android.material.tabs.TabLayout
import com.selvidor.mooveetapi.custom_view.ViewPagerCustomView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.ManageMenuViewPagerAdapter

class MenuFragment : BaseFragment<MenuPresenter>(), MenuView {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflated layout is kept in rootView and reused when the view is recreated, but the
        // restaurant is requested again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_menu, container, false)
        }
        initViewAndData()
        return rootView
    }

    private fun initViewAndData() {
        presenter.requestRestaurantFromLocalDatabase()
    }

    override fun onRestaurantModelReceived(restaurantModel: RestaurantModel) {
        initViewPagerAndTabLayout(restaurantModel.hasDineIn, restaurantModel.hasTakeAway)
    }

    private fun initViewPagerAndTabLayout(hasDineIn: Boolean, hasTakeAway: Boolean) {
        val tabLayout = rootView?.findViewById<TabLayout>(R.id.menuTabLayout)
        // The tab layout is linked before the pager has an adapter; TabLayout listens for the
        // pager's adapter change and fills its tabs once the adapter below is set.
        tabLayout?.setupWithViewPager(rootView?.findViewById(R.id.menuViewPager))
        val viewPager = rootView?.findViewById<ViewPagerCustomView>(R.id.menuViewPager)
        val viewPagerListOfTitles = activity?.resources?.getStringArray(R.array.menu_types_tab_names)?.toMutableList()
        viewPager?.adapter = ManageMenuViewPagerAdapter(childFragmentManager,
            viewPagerListOfTitles!!,
            true,
            hasDineIn,
            hasTakeAway)
        // Dine-in only opens page 1, and every other flag pair opens page 0, including both false:
        // dine-in true with take-away false gives 1, and both true gives 0.
        if (hasDineIn && !hasTakeAway) {
            rootView?.findViewById<ViewPagerCustomView>(R.id.menuViewPager)?.currentItem = 1
        }  else {
            rootView?.findViewById<ViewPagerCustomView>(R.id.menuViewPager)?.currentItem = 0
        }
    }

    override fun initPresenter(): MenuPresenter {
        return MenuPresenter(this, this::class.java.simpleName)
    }

}
