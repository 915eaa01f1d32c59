/*
 * Drives MainActivity under Robolectric against the test backend, signing in as ADMIN or
 * ORDER_MANAGER before the screen is built. openMain builds the activity through a kept controller
 * and turns the main looper until the inbox badge and the table-request list have loaded, so
 * assertions run on settled data; tearDown then ends that controller. Row helpers lay the list out
 * by hand before looking up view holders, and taps go in as raw down/up events so the view that
 * really receives them is the one tested. Each action is followed by a wait on the badge or the
 * bottom dialog.
 */
package com.selvidor.picadovendor.modules.main

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.TableRequestRecyclerViewAdapter
import com.shawnlin.numberpicker.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Set by openMain so tearDown can end the activity; it stays null when a test never opened
     * Main, which the ?. calls in tearDown allow.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        // Resets the backend's data for each test so the seeded counts awaited below hold; signing
        // in is left to each test because the role decides the tabs.
        TestBackend.start()
    }

    /** Leaving the screen cancels its requests, so none of them answers into the next test. */
    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * counterId is the badge of the bar the role sees: firstTabCounter for the admin by default,
     * firstTabCounterNotAdmin for an order manager.
     */
    private fun openMain(counterId: Int = R.id.firstTabCounter): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        // Waits for a badge of "7" and 4 adapter rows, both filled from network answers; asserting
        // earlier would see the empty first state.
        TestBackend.waitFor { activity.text(counterId) == "7" && activity.tableRequests().itemCount == 4 }
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun MainActivity.tableRequests() = findViewById<RecyclerView>(R.id.tableRequestRecyclerView).adapter as TableRequestRecyclerViewAdapter

    /** Lays the list out and answers the row of the table request [orderId]. */
    private fun MainActivity.tableRequestRow(orderId: Long): View {
        val list = findViewById<RecyclerView>(R.id.tableRequestRecyclerView)
        // An exact 1080x4000 measure and layout binds view holders for the rows; without it
        // findViewHolderForAdapterPosition gives null and the !! throws, as it also does when
        // orderId is missing and indexOfFirst gives -1.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(tableRequests().adapterList.indexOfFirst { it.id == orderId })!!.itemView
    }

    /** Touches [view] as a finger would: down and up in place, at (10, 10). */
    private fun touch(view: View) {
        val time = SystemClock.uptimeMillis()
        // Both events carry one timestamp, so the pair reads as a quick tap at (10, 10) inside the
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    /** Taps the card of the table request [orderId], which selects it. */
    private fun MainActivity.tapTableRequest(orderId: Long) {
        touch(tableRequestRow(orderId).findViewById<View>(R.id.card_view))
        // A selection shows as the bottom dialog turning visible; waiting on it also runs whatever
        // the tap posted to the main looper.
        TestBackend.waitFor { findViewById<View>(R.id.bottomButtonsDialog).visibility == View.VISIBLE }
    }

    private fun MainActivity.statusOf(orderId: Long) = tableRequests().adapterList.first { it.id == orderId }.status

    @Test
    fun adminGetsFiveTabsWithInboxAndOrdersBadges() {
        TestBackend.signIn()
        val activity = openMain()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomTabs).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomTabsNotAdmin).visibility)
        // The second tab's badge is checked for 4, separately from the first tab's 7 awaited in
        // openMain.
        assertEquals("4", activity.text(R.id.secondTabCounter))
    }

    @Test
    fun orderManagerGetsThreeTabs() {
        TestBackend.signIn(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER")
        // Waits on the counter in the not-admin bar, the bar this role sees.
        val activity = openMain(R.id.firstTabCounterNotAdmin)

        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomTabs).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.bottomTabsNotAdmin).visibility)
    }

    @Test
    fun approveFromTheBottomDialog() {
        TestBackend.signIn()
        val activity = openMain()
        activity.tapTableRequest(2)
        // rightTextView approves the request the tap above selected.
        activity.findViewById<View>(R.id.rightTextView).performClick()

        // The pending badge falls from 7 to 6, the request's status becomes "TA" and the dialog
        // hides once nothing is selected.
        TestBackend.waitFor { activity.text(R.id.firstTabCounter) == "6" }
        assertEquals("TA", activity.statusOf(2))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomButtonsDialog).visibility)
    }

    /** Declines the table request [orderId] from the bottom dialog, turning the wheel [turns] steps before Send. */
    private fun MainActivity.declineWithTheWheel(orderId: Long, turns: Int) {
        tapTableRequest(orderId)
        findViewById<View>(R.id.leftTextView).performClick()
        var wheel: View? = null
        // The reason fragment found by REASON_TO_DECLINE_TAG is ready only once its picker holds 3
        // displayed values, which arrive after a load.
        TestBackend.waitFor {
            wheel = supportFragmentManager.findFragmentByTag(MainActivity.REASON_TO_DECLINE_TAG)?.view
            wheel?.findViewById<NumberPicker>(R.id.picker)?.displayedValues?.size == 3
        }
        val picker = wheel!!.findViewById<NumberPicker>(R.id.picker)
        // The picker needs a real size before it can scroll; at 540 pixels tall, a third of its
        // height is 180 pixels.
        picker.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY))
        picker.layout(0, 0, 1080, 540)
        // Each upward scroll of a third of the height is one step of the wheel; with turns 0 it
        // stays on its first reason.
        repeat(turns) { picker.scrollBy(0, -picker.height / 3) }
        wheel!!.findViewById<View>(R.id.sendButton).performClick()
    }

    @Test
    fun tappingAnotherDimmedRequestLeavesSelectMode() {
        TestBackend.signIn()
        val activity = openMain()
        activity.tapTableRequest(2)

        // The whole row gets the touch, so the view drawn on top (the dimming layer, not the card) takes it.
        val other = activity.tableRequestRow(3)
        assertEquals(View.VISIBLE, other.findViewById<View>(R.id.viewT).visibility)
        touch(other)
        TestBackend.waitFor { activity.findViewById<View>(R.id.bottomButtonsDialog).visibility == View.GONE }
        assertTrue(activity.tableRequests().adapterList.none { it.isSelected })
    }

    @Test
    fun declineFromTheBottomDialogWithAReasonFromTheWheel() {
        TestBackend.signIn()
        val activity = openMain()
        // Declines order 3 with the wheel one step on, then order 2 with it left in place; each
        // wait sees the badge drop by one, 7 to 6 to 5, so the second selection starts on a
        // settled list.
        activity.declineWithTheWheel(3, 1)
        TestBackend.waitFor { activity.text(R.id.firstTabCounter) == "6" }
        activity.declineWithTheWheel(2, 0)
        TestBackend.waitFor { activity.text(R.id.firstTabCounter) == "5" }

        // Each order's rejection_reason is the wheel entry it was sent with: the next entry for
        // order 3 and the first entry for order 2.
        assertEquals("TD", activity.statusOf(3))
        assertEquals(listOf("No table for that number of guests", "We are fully booked"),
            listOf(3L, 2L).map { id -> activity.tableRequests().adapterList.first { it.id == id }.rejection_reason })
    }
}
