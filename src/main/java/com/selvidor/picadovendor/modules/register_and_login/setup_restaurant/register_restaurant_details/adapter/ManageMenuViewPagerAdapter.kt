/*
 * Pager adapter that builds one menu page per tab title and keeps it by position until the pager
 * destroys it. Positions 0 and 1 both get a TakeAwayAndDineInMenuFragment. The two pages differ
 * only in the SELECTED_TAB argument. Every page also receives the three constructor flags in its
 * arguments bundle, under the companion keys.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter

import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.fragment.TakeAwayAndDineInMenuFragment

class ManageMenuViewPagerAdapter(
    fm: FragmentManager,
    private val tabName: List<String>,
    private val isTheMenuTabMainApp: Boolean,
    private val hasDineIn: Boolean,
    private val hasTakeAway: Boolean
) :
    FragmentStatePagerAdapter(fm) {
    /**
     * Position-to-fragment cache, so that repeated getItem calls for a live page return the same
     * instance.
     */
    private val sparseArray = SparseArray<Fragment>()

    override fun getPageTitle(position: Int): CharSequence {
        return tabName[position]
    }

    override fun getItem(position: Int): Fragment {
        if (sparseArray[position] == null) {
            // Positions other than 0 and 1 keep this plain Fragment, and it still receives the
            // bundle.
            var fragment: Fragment = Fragment()
            val bundle = Bundle()
            var selectedTab = false
            when (position) {
                0 -> {
                    fragment = TakeAwayAndDineInMenuFragment()
                    // SELECTED_TAB is false for page 0 and true for page 1; it is the only
                    // argument that differs between the two pages.
                    selectedTab = false
                }
                1 -> {
                    fragment = TakeAwayAndDineInMenuFragment()
                    selectedTab = true
                }
            }
            bundle.putBoolean(SELECTED_TAB, selectedTab)
            bundle.putBoolean(HAS_DINE_IN, hasDineIn)
            bundle.putBoolean(HAS_TAKE_AWAY, hasTakeAway)
            bundle.putBoolean(IS_THE_MENU_TAB_MAIN_APP, isTheMenuTabMainApp)
            fragment.arguments = bundle
            sparseArray.append(position, fragment)
        }
        return sparseArray[position]
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // Dropping the cache entry means a page the pager needs again later is a fresh fragment,
        // built with the constructor values.
        sparseArray.remove(position)
    }

    override fun getCount(): Int {
        return tabName.size
    }

    companion object {
        const val SELECTED_TAB: String = "selected_tab"
        const val HAS_DINE_IN: String = "has_dine_in"
        const val HAS_TAKE_AWAY: String = "has_take_away"
        const val IS_THE_MENU_TAB_MAIN_APP: String = "is_the_menu_tab_main_app"
    }
}
