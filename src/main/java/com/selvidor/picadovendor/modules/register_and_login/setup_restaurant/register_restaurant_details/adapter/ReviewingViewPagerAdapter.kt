/*
 * Pager adapter for a fixed sequence of four registration pages. Position 0 is restaurant details,
 * 1 opening days and hours, 2 photo and logo upload, and 3 menu management. getItem builds the
 * page fragment for a position and records it in sparseArray, and destroyItem removes that record
 * when the pager destroys the page.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.manage_menu_fragment.ManageMenuFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.OpeningDaysHoursFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.RestaurantDetailsFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.upload_photo_and_logo_fragment.UploadPhotoAndLogoFragment

class ReviewingViewPagerAdapter(fm: FragmentManager, var position: Int) :
    FragmentStatePagerAdapter(fm) {
    private val sparseArray = SparseArray<Fragment>()
    /**
     * Page count; it matches the four positions handled in getItem, so no other position is
     * requested.
     */
    private val SIZE = 4

    override fun getItem(position: Int): Fragment {
        var fragment: Fragment = Fragment()
        if (sparseArray[position] == null) {

            when (position) {
                0 -> {
                    fragment = RestaurantDetailsFragment()
                }
                1 -> {
                    fragment = OpeningDaysHoursFragment()
                }
                2 -> {
                    fragment = UploadPhotoAndLogoFragment()
                }
                3 -> {
                    fragment = ManageMenuFragment()
                }
            }
        }

        sparseArray.append(position, fragment)
        return fragment
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        super.destroyItem(container, position, `object`)
        // Clears the record for a destroyed page after the base class has handled it.
        sparseArray.remove(position)
    }

    override fun getCount(): Int {
        return SIZE
    }
}
