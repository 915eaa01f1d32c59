/*
 * Checks that after BottomNavigationViewHelper.disableShiftMode is applied to a five-tab bar and
 * another tab is selected, every tab still shows its label. The hasShownLabel extension walks the
 * view tree and counts a label only if it and every view above it are visible.
 */
package com.galnolix.cocoontemplate.tabs_utils

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomNavigationViewHelperTest {

    /**
     * Recursive search: a hidden view hides its whole subtree, so the check stops there; a visible
     * TextView matches on its text.
     */
    private fun View.hasShownLabel(label: String): Boolean = when {
        visibility != View.VISIBLE -> false
        this is TextView -> text == label
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).hasShownLabel(label) }
        else -> false
    }

    @Test
    fun everyTabOfAFiveTabBarKeepsItsLabelAfterAnotherTabIsSelected() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = BottomNavigationView(activity)
        val labels = listOf("Inbox", "Orders", "Availability", "Menu", "Restaurant")
        labels.forEachIndexed { i, label -> bar.menu.add(0, i + 1, i, label) }
        activity.setContentView(bar)

        BottomNavigationViewHelper.disableShiftMode(bar)
        // Ids are index plus one, so 3 selects "Availability", a tab other than the first.
        bar.selectedItemId = 3

        // The test takes the bar's first child to be the group that holds one view per tab, in
        // menu order.
        val items = bar.getChildAt(0) as ViewGroup
        labels.forEachIndexed { i, label -> assertTrue(label, items.getChildAt(i).hasShownLabel(label)) }
    }
}
