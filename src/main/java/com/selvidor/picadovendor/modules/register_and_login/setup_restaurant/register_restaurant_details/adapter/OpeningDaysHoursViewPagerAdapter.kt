/*
 * Pager adapter for the opening days and hours tabs, whose page order depends on which services
 * are on. getItem maps a position to DineInFragment, TakeAwayFragment or SpecialDatesFragment
 * through the hasDineIn and hasTakeAway flags and caches the result in sparseArray. destroyItem
 * clears that entry. The page count comes from tabName, so the titles have to line up with the
 * layout the flags pick.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.dine_in_fragment.DineInFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.SpecialDatesFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.take_away_fragment.TakeAwayFragment

class OpeningDaysHoursViewPagerAdapter(
    fm: FragmentManager,
    private val tabName: List<String>,
    var hasDineIn: Boolean,
    var hasTakeAway: Boolean
) :
    FragmentStatePagerAdapter(fm) {
    private val sparseArray = SparseArray<Fragment>()
    override fun getPageTitle(position: Int): CharSequence {
        return tabName[position]
    }

    override fun getItem(position: Int): Fragment {
        if (sparseArray[position] == null) {
            // Any position that its branch's when does not match keeps this plain Fragment, for
            // example position 2 when only one service is on.
            var fragment: Fragment = Fragment()
            if (hasDineIn && hasTakeAway) {
                when (position) {
                    0 -> {
                        fragment = DineInFragment()
                    }
                    1 -> {
                        fragment = TakeAwayFragment()
                    }
                    2 -> {
                        fragment = SpecialDatesFragment()
                    }
                }
            } else if (hasDineIn && !hasTakeAway) {
                when (position) {
                    0 -> {
                        fragment = DineInFragment()
                    }
                    1 -> {
                        fragment = SpecialDatesFragment()
                    }
                }
            } else if (!hasDineIn && hasTakeAway) {
                when (position) {
                    0 -> {
                        fragment = TakeAwayFragment()
                    }
                    1 -> {
                        fragment = SpecialDatesFragment()
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        fragment = DineInFragment()
                    }
                    1 -> {
                        fragment = TakeAwayFragment()
                    }
                    2 -> {
                        fragment = SpecialDatesFragment()
                    }
                }
            }

            // Entries are removed in destroyItem, so a page the pager has destroyed is built
            // again from the current flags.
            sparseArray.append(position, fragment)
        }
        return sparseArray[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cache entry is cleared before the base class handles the destroyed page.
        sparseArray.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getCount(): Int {
        // The page count is the number of titles, not derived from the flags: take-away only with
        // three titles makes position 2 a plain Fragment.
        return tabName.size
    }
}
