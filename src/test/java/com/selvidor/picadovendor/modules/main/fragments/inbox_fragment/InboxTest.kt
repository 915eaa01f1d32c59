/*
 * Hosts InboxFragment in a plain AppCompatActivity and checks its table-request and
 * orders-to-approve lists against the test backend's seeded data, signed in as admin. openInbox
 * adds the fragment, waits until the orders badge and list have filled, and records its controller
 * so tearDown can end every screen a test opened. Actions are clicks on views inside laid-out
 * rows, each followed by a wait on a badge, the adapter's list or the latest dialog. Some tests
 * first change the backend's live data or the local database, so the screens reload through the
 * launcher or a broadcast.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.database.OrdersModel
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.launcher_activity.LauncherActivity
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity.ReasonsToDeclineOrderActivity
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.TableRequestRecyclerViewAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class InboxTest {

    /**
     * Holds every controller a test builds (inbox hosts, the launcher, the reasons screen), since
     * one test may open several.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestBackend.start()
        // Every test starts as admin; approvesAtANewTimeAfterTheStart clears local data and signs
        // in again with its own role.
        TestBackend.signIn()
    }

    /** Leaving the screens cancels their requests, so none of them answers into the next test. */
    @After
    fun tearDown() {
        controllers.forEach { it.pause().stop().destroy() }
    }

    private fun openInbox(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { controllers.add(it) }.get()
        // commitNow attaches the fragment at once, so its views exist when the wait below looks
        // them up.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, InboxFragment()).commitNow()
        // Waits on the orders badge and list, which fill only once network answers arrive; until
        // then the badge text is empty.
        TestBackend.waitFor { activity.text(R.id.orderToApproveRequestNum).isNotEmpty() && activity.rows(R.id.ordersToApprovedRecyclerView).itemCount > 0 }
        return activity
    }

    private fun AppCompatActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun AppCompatActivity.rows(id: Int) = findViewById<RecyclerView>(id).adapter as TableRequestRecyclerViewAdapter

    /** Lays the list out and gives the row of the order [orderId]. */
    private fun AppCompatActivity.row(listId: Int, orderId: Long): View {
        val list = findViewById<RecyclerView>(listId)
        // A 1080x4000 measure and layout is needed before any view holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // An order not listed gives -1, so the holder lookup gives null and the !! fails the test
        // here.
        val position = rows(listId).adapterList.indexOfFirst { it.id == orderId }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun AppCompatActivity.clickInRow(listId: Int, orderId: Long, viewId: Int) = row(listId, orderId).findViewById<View>(viewId).performClick()

    /**
     * Gives null unless the latest dialog is an AlertDialog with a message view, so a wait on it
     * keeps polling instead of throwing.
     */
    private fun latestDialogMessage() =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    private fun AppCompatActivity.statusOf(listId: Int, orderId: Long) = rows(listId).adapterList.first { it.id == orderId }.status

    @Test
    fun inboxListsTableRequestsWithPendingBadge() {
        val activity = openInbox()

        assertEquals(4, activity.rows(R.id.tableRequestRecyclerView).itemCount)
        // Four rows but a badge of 3: the badge does not count every row.
        assertEquals("3", activity.text(R.id.tableRequestNum))
    }

    @Test
    fun swipeApproveApprovesTheTableRequest() {
        val activity = openInbox()
        // leftSideView approves at once, with no dialog; the badge falling from 3 to 2 shows the
        // answer has arrived.
        activity.clickInRow(R.id.tableRequestRecyclerView, 1, R.id.leftSideView)

        TestBackend.waitFor { activity.text(R.id.tableRequestNum) == "2" }
        assertEquals("TA", activity.statusOf(R.id.tableRequestRecyclerView, 1))
    }

    @Test
    fun ordersToApproveAreListedWithBadge() {
        val activity = openInbox()

        // The ids are sorted first, so which orders are listed is checked, not their order on
        // screen.
        assertEquals(listOf(101L, 102L, 201L, 202L), activity.rows(R.id.ordersToApprovedRecyclerView).adapterList.map { it.id }.sorted())
        assertEquals("4", activity.text(R.id.orderToApproveRequestNum))
    }

    @Test
    fun takeAwayOrderIsApprovedKeepingTheRequestedPickupTime() {
        val activity = openInbox()
        // For order 201 the approve action asks in a dialog; its negative button is the choice
        // that keeps the requested pickup time.
        activity.clickInRow(R.id.ordersToApprovedRecyclerView, 201, R.id.orderToApproveLeftSideViewImageView)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // The badge falls from 4 to 3 and order 201 leaves the list once the approval is answered.
        TestBackend.waitFor { activity.text(R.id.orderToApproveRequestNum) == "3" }
        assertTrue(activity.rows(R.id.ordersToApprovedRecyclerView).adapterList.none { it.id == 201L })
    }

    /** Signs in through the launcher, then approves take-away order [orderId] at 13:00, inside today's hours. */
    @Suppress("UNCHECKED_CAST")
    private fun approvesAtANewTimeAfterTheStart(token: String, role: String, orderId: Long) {
        // Changes the backend's live data before anything loads: take-away hours 12:00 to 22:00 on
        // today's weekday, so 13:00 falls inside them, and no requested pickup time for order 202.
        val server = TestBackend.serverData()
        (((server["opening_hours"] as Map<String, Any>)["opening_hours"]) as MutableList<Any>).add(mutableMapOf("id" to 99L,
            "week_day" to LocalDate.now().dayOfWeek.value.toLong(), "start_time" to "12:00:00", "end_time" to "22:00:00", "type" to "T"))
        (server["orders"] as List<MutableMap<String, Any?>>).first { it["id"] == 202L }["requested_pickup_datetime"] = null
        // Clearing local data and signing in again makes the launcher load the changed hours and
        // orders afresh, under the role being tested.
        CocoonApplication.getInstance().deleteAllData()
        TestBackend.signIn(token, role)
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().also { controllers.add(it) }.get()
        // A started intent marks that the launcher has finished its loads; the intent itself is
        // not followed.
        TestBackend.waitFor { shadowOf(launcher).peekNextStartedActivity() != null }

        val activity = openInbox()
        activity.clickInRow(R.id.ordersToApprovedRecyclerView, orderId, R.id.orderToApproveLeftSideViewImageView)
        // Order 202 has no requested time, so no choice dialog shows for it; for the other order
        // the positive button is the path to the time picker.
        if (orderId != 202L) (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The picker may sit in the activity's manager or in a child manager at any depth, so the
        // search recurses into each fragment's children.
        fun FragmentManager.picker(): TimePickerFragment? = fragments.firstNotNullOfOrNull { it as? TimePickerFragment ?: it.childFragmentManager.picker() }
        TestBackend.waitFor { activity.supportFragmentManager.picker() != null }
        // Calls onTimeSet directly, with no TimePicker view, as if 13:00 had been picked.
        activity.supportFragmentManager.picker()!!.onTimeSet(null, 13, 0)

        // Ends on either outcome, an error toast or the order leaving the list, so a failure shows
        // as the assertion below rather than a timeout.
        TestBackend.waitFor { ShadowToast.getLatestToast() != null || activity.rows(R.id.ordersToApprovedRecyclerView).adapterList.none { it.id == orderId } }
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adminApprovesATakeAwayOrderAtANewPickupTime() = approvesAtANewTimeAfterTheStart(TestBackend.ADMIN_TOKEN, "ADMIN", 201)

    @Test
    fun orderManagerSetsThePickupTimeOfATakeAwayOrderWithoutOne() =
        approvesAtANewTimeAfterTheStart(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER", 202)

    @Test
    fun orderIsDeclinedWithTheChosenReason() {
        openInbox()
        // Opens the reasons screen directly for dine-in order 101, passing the order type as its
        // enum ordinal.
        val controller = Robolectric.buildActivity(ReasonsToDeclineOrderActivity::class.java, Intent()
            .putExtra("id_order_key", 101L).putExtra("order_type_key", OrdersModel.OrdersType.DINE_IN_ORDER.ordinal)).setup().also { controllers.add(it) }
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.reasonsOfDeclineForOrdersRecyclerView)
        // The reasons load asynchronously; 5 rows are awaited, and position 4 is the one holding
        // the send button.
        TestBackend.waitFor { (list.adapter?.itemCount ?: 0) == 5 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.declineReasonRadioButton).performClick()
        list.findViewHolderForAdapterPosition(4)!!.itemView.findViewById<View>(R.id.sendDecline).performClick()

        // The screen finishes with RESULT_OK after the decline is answered; a fresh inbox then
        // loads without order 101.
        TestBackend.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val inbox = openInbox()
        assertTrue(inbox.rows(R.id.ordersToApprovedRecyclerView).adapterList.none { it.id == 101L })
    }

    @Test
    fun answeringATableRequestNoLongerPendingShowsTheServerMessage() {
        val activity = openInbox()
        // The server refuses to answer request 4 and its message is shown in a dialog; the row
        // keeps status "C" instead of turning approved.
        activity.clickInRow(R.id.tableRequestRecyclerView, 4, R.id.leftSideView)

        TestBackend.waitFor { latestDialogMessage() == "This table request is no longer pending." }
        assertEquals("C", activity.statusOf(R.id.tableRequestRecyclerView, 4))
    }

    @Test
    fun onlyTableRequestsOfTodaysAndTomorrowsDateAreLabelledSo() {
        val activity = openInbox()
        // Four dates: today, tomorrow, and the same two a year earlier, which share day and month
        // but must not be labelled today or tomorrow.
        val days = listOf(0 to 0, 0 to 1, -1 to 0, -1 to 1).map { (years, days) ->
            Calendar.getInstance().apply { add(Calendar.YEAR, years); add(Calendar.DAY_OF_MONTH, days) }.time }
        // Builds request rows with ids 11 to 14, each at noon of one of the dates and with status
        // N.
        val json = days.mapIndexed { i, day -> """{"id": ${i + 11}, "status": "N", "availability_status": "A", "profile": {"id": 8}, "datetime": "${SimpleDateFormat("yyyy-MM-dd'T'12:00:00", Locale.US).format(day)}"}""" }
        // Saves the rows straight into the local database; the broadcast then tells the inbox to
        // reload, as a finished inbox request would.
        OrdersModel().parseAndSave(JSONArray(json.toString()), null)
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent(InboxPresenter.NOTIFY_INBOX_REQUESTS_COMPLETED))
        // Waits for exactly four rows, every id above 10, so none of the seeded requests is still
        // shown.
        TestBackend.waitFor { activity.rows(R.id.tableRequestRecyclerView).adapterList.let { it.size == 4 && it.all { row -> row.id > 10 } } }

        val dates = days.map { SimpleDateFormat("MMMM dd, yyyy", Locale.US).format(it) }
        // The first two labels put the today and tomorrow strings before the long date; the
        // year-old ones show only the date, formatted as "MMMM dd, yyyy" in the US locale.
        assertEquals(listOf("${activity.getString(R.string.today)} - ${dates[0]}", "${activity.getString(R.string.tomorrow)} - ${dates[1]}", dates[2], dates[3]),
            (11L..14L).map { activity.row(R.id.tableRequestRecyclerView, it).findViewById<TextView>(R.id.dateTextView).text.toString() })
    }
}
