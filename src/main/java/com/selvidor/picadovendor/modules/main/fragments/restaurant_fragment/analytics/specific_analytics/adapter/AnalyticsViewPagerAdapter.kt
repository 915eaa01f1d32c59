/*
 * Supplies the analytics pager with one page per title: a daily fragment at position 0, a monthly
 * fragment at 1 and a plain empty Fragment at any later position. Each page is built once and
 * given the analytics type and order decision as serializable arguments. It is then cached by
 * position, so repeated requests return the same instance.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.adapter

import android.os.Bundle
import android.util.SparseArray

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.galnolix.cocoontemplate.database.AnalyticsModel.AnalyticsType
import com.galnolix.cocoontemplate.database.AnalyticsModel.OrderDecision
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.daily_fragment.DailyFragment
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.monthly_fragment.MonthlyFragment

class AnalyticsViewPagerAdapter(
    fm: FragmentManager,
    private val stringNameList: MutableList<String>,
    private val analyticsType: AnalyticsType?,
    private val orderDecision: OrderDecision?
): FragmentPagerAdapter(fm) {

    companion object {
        const val ANALYTICS_TYPE_TO_FRAGMENT_KEY = "analytics_type_to_fragment_key"
        const val ORDER_DECISION_TO_FRAGMENT_KEY = "order_decision_to_fragment_key"
    }

    private val fragmentSparseArray = SparseArray<Fragment>()

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // Fragments are created once per position and cached
        if ( fragmentSparseArray.get(position) == null ) {
            val fragment: Fragment = when(position) {
                0 -> DailyFragment()
                1 -> MonthlyFragment()
                else -> Fragment()
            }

            bundle.putSerializable(ANALYTICS_TYPE_TO_FRAGMENT_KEY, analyticsType)
            bundle.putSerializable(ORDER_DECISION_TO_FRAGMENT_KEY, orderDecision)
            fragment.arguments = bundle
            fragmentSparseArray.append(position, fragment)
        }
        return fragmentSparseArray.get(position) as Fragment
    }

    override fun getPageTitle(position: Int): CharSequence {
        return stringNameList[position]
    }

    /**
     * The page count follows the title list. For example, a third title would yield a page holding
     * an empty Fragment.
     */
    override fun getCount(): Int {
        return stringNameList.size
    }
}
