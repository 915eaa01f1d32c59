/*
 * Supplies the inbox tab pager with one page per tab name, creating each page fragment once and
 * reusing it afterwards; both the page count and the titles come from that same list.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.orders_to_approve_fragment.OrdersToApproveFragment
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.fragments.table_request_fragment.TableRequestFragment

class InboxViewPagerAdapter(fm: FragmentManager, private val tabName: List<String>) : FragmentStatePagerAdapter(fm) {
    /**
     * Holds page fragments by position and is filled lazily in getItem, so repeat calls for one
     * position return the same instance.
     */
    private val sparseArray = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        if (sparseArray.get(position) == null){
            // Position 0 gives the table request page and position 1 the orders-to-approve page;
            // with three tab names, position 2 gets a plain empty Fragment.
            val newFragment: Fragment = when (position) {
                0 -> {
                    TableRequestFragment()
                }
                1 -> {
                    OrdersToApproveFragment()
                }
                else -> {
                    Fragment()
                }
            }
            val bundle = Bundle()
            sparseArray.append(position, newFragment)
        }

        return sparseArray.get(position)
    }
    override fun getCount(): Int {
        return tabName.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabName[position]
    }
}
