/*
 * Robolectric tests of the availability screen against TestBackend: slots are loaded for a day,
 * marked, published and reloaded, and a date the server refuses leaves the shown slots in place.
 * Each load waits until the progress dialog is no longer showing, which is how the tests know a
 * request has finished. Slot rows are found by their text, and each row's view id shows its
 * availability state.
 */
package com.selvidor.picadovendor.modules.main.fragments.availability_fragment

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.database.AvailabilitySlotsModel
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel
import com.selvidor.picadovendor.modules.main.fragments.availability_fragment.models.AvailabilityDataModel.AvailabilityViewType
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AvailabilityFragmentTest {
    /**
     * Created in setUp and attached to a fresh activity before each test.
     */
    private lateinit var fragment: AvailabilityFragment

    @Before
    fun setUp() {
        // The app sends slot times without an offset, which the backend reads as UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        // The backend must be running and signed in before the fragment is attached, because
        // attaching it sends the first request.
        TestBackend.start()
        TestBackend.signIn()
        fragment = AvailabilityFragment()
        // commitNow attaches the fragment synchronously, so its view exists as soon as this line
        // returns.
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitForTheRequest()
    }

    /**
     * The latest dialog is taken to be the progress dialog of the running request.
     */
    private fun waitForTheRequest() = TestBackend.waitFor { !ShadowDialog.getLatestDialog().isShowing }

    // The seed's stored slots are on 2021-03-05: the date is chosen as the date strip hands it over.
    private fun load(date: String) {
        // Called with an empty list as the second argument, the same call the date strip makes.
        fragment.onNotifyTheDatesAdapterAndRequestForAvailabilitySlots(date, ArrayList())
        waitForTheRequest()
    }

    /**
     * Measures and lays out a tall list so that every slot row has a bound view holder; first
     * throws if no row shows the given time.
     */
    private fun slot(time: String): View {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.date_availability_adapter_vertical)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 20000)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { (it as TextView).text == time }
    }

    @Test
    fun aMarkedSlotIsPublishedAndThereOnTheNextLoad() {
        load("2021-03-05")
        val publish = fragment.requireView().findViewById<Button>(R.id.publish_availability)
        // The view ids name the state: 12:00 starts available, 20:00 limited and 21:00 not
        // available.
        assertEquals(R.id.available, slot("12:00").id)
        assertEquals(R.id.limited_available, slot("20:00").id)
        assertEquals(R.id.not_available, slot("21:00").id)
        // Publishing stays disabled until a slot has been changed.
        assertFalse(publish.isEnabled)

        // After the orange control is clicked, tapping 12:00 marks it, and the reload below shows
        // it as limited.
        fragment.requireView().findViewById<View>(R.id.orange_view_click).performClick()
        slot("12:00").performClick()
        TestBackend.waitFor { publish.isEnabled }
        publish.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForTheRequest()
        load("2021-03-05")

        assertEquals(R.id.limited_available, slot("12:00").id)
        // Only the tapped slot changes: 12:30 stays available and 21:00 stays not available.
        assertEquals(R.id.available, slot("12:30").id)
        assertEquals(R.id.not_available, slot("21:00").id)
    }

    @Test
    fun aRefusedDateKeepsTheSlotsAndShowsTheError() {
        load("2021-03-05")
        // A day/month/year date is refused by the server: the error toast shows and the 20:00 slot
        // from the earlier load is still there.
        load("05/03/2021")

        assertEquals(fragment.getString(R.string.an_error_occured), ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.limited_available, slot("20:00").id)
    }

    @Test
    fun leavingTheScreenWhileItLoadsStillShowsTheDatesOnReturn() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val fragment = AvailabilityFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Pausing and resuming while the first request is running must still end with dates shown
        // and no dialog left open.
        controller.pause().resume()

        val dates = fragment.requireView().findViewById<RecyclerView>(R.id.date_adapter_horizontal)
        TestBackend.waitFor { dates.adapter!!.itemCount > 0 && !ShadowDialog.getLatestDialog().isShowing }
    }

    @Test
    fun onlyTheThreeAvailabilityCodesMakeRows() {
        // Five codes go in; "X" and null make no row, so only the three known codes remain, in
        // their input order.
        val rows = AvailabilityDataModel.createTheAvailabilityAdapter(listOf("A", "LA", "NA", "X", null)
            .map { AvailabilitySlotsModel(null, 0, it) })

        assertEquals(listOf(AvailabilityViewType.AVAILABLE, AvailabilityViewType.LIMITED_AVAILABLE,
            AvailabilityViewType.NOT_AVAILABLE), rows.map { it.availabilityViewType })
        // A freshly built row starts unselected.
        assertTrue(rows.none { it.isSelected })
    }
}
