/*
 * Exercises the restaurant tab's editing screens (the profile, the details form, the map picker
 * and the three opening-hours pages) against the test backend, signed in as admin unless a test
 * signs in again. setUp resets the shared opening-hours submission object and fetches the lookup
 * lists and restaurant details into the local database, because these screens read them locally.
 * Editors are built through hosting, which keeps their controllers so tearDown can destroy them
 * and unregister their receivers. Tests call fragment callbacks and picker results directly, then
 * check what the backend holds, either by asking it through the API manager or by reading its live
 * data.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.async_parser.CocoonAsyncParser
import com.galnolix.cocoontemplate.database.CityModel
import com.galnolix.cocoontemplate.database.CountryModel
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.OpeningHoursTypesModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.mooveetapi.network.MooveetApiManager
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.TestBackend
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details.EditRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.adapters.RestaurantDetailsAdapter
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.hosting_fragment_to_edit_restaurant_activity.HostingFragmentsToEditRestaurantActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.RegisterRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.OpeningHoursAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.dine_in_fragment.DineInFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.SpecialDatesFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.adapter.SpecialDatesMainFragmentAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.special_dates_fragment.model.SpecialDateModel
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.fragment.take_away_fragment.TakeAwayFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.DatePickerFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.helper_classes.TimePickerFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment.model.OpeningHoursModelToSubmit
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.RestaurantDetailsFragment
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.activity.MapActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class RestaurantTabTest {
    /**
     * Requests made directly through this manager bypass the screens: they fill the local database
     * in setUp and read back what the backend stored.
     */
    private val api = MooveetApiManager().init()
    private val editors = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        TestBackend.start()
        TestBackend.signIn()
        // openingHoursModelToSubmit is a static the opening-hours pages write into and the save
        // sends; a new one keeps one test's picked hours out of the next.
        RegisterRestaurantDetailsActivity.openingHoursModelToSubmit = OpeningHoursModelToSubmit()
        storeWhatTheLauncherLoads()
    }

    /**
     * Leaving the editors unregisters their "get_opening_hours" receivers: the broadcast manager outlives a
     * test, so a later Publish would also send their PUTs, whose answers would land in the next test.
     */
    @After
    fun tearDown() {
        editors.forEach { it.pause().stop().destroy() }
    }

    /** The launcher stores these before Main opens; the screens here read them locally. */
    private fun storeWhatTheLauncherLoads() {
        // Counts the five requests below down; each parser's listener decrements it, so the wait
        // ends only after all five results are parsed.
        var pending = 5
        // Builds a callback that hands a JSON array answer to a CocoonAsyncParser for type; the
        // parser's reference is not kept, and its listener is what signals completion.
        fun <T> list(type: Class<T>): (Resource<String>) -> Unit =
            { CocoonAsyncParser(type, JSONArray(it.data), CocoonAsyncParser.ResultListener<T> { pending-- }) }
        // Each request runs on AsyncTask's thread pool, so the five can proceed together while
        // waitFor turns the main looper.
        api.RequestOpeningHoursType("t", list(OpeningHoursTypesModel::class.java)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        api.RequestCuisineTypes("t", list(CuisineTypeModel::class.java)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        api.RequestCountries("t", list(CountryModel::class.java)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        api.RequestCities("t", list(CityModel::class.java)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        // The restaurant details answer is one JSON object, so it uses the object parser and
        // listener; it is also the one request sent with ADMIN_TOKEN.
        api.RequestRestaurantDetails(TestBackend.ADMIN_TOKEN, "t") {
            CocoonAsyncParser(RestaurantModel::class.java, JSONObject(it.data), CocoonAsyncParser.ObjectResultListener<RestaurantModel> { pending-- })
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        TestBackend.waitFor { pending == 0 }
    }

    /**
     * Asks the backend for its current opening hours and blocks in waitFor until the body arrives;
     * JSONObject throws if that body is not an object.
     */
    private fun openingHoursOnServer(): JSONObject {
        var body: String? = null
        api.RequestOpeningHours("t") { body = it.data }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        TestBackend.waitFor { body != null }
        return JSONObject(body!!)
    }

    @Suppress("UNCHECKED_CAST")
    private fun unpublishOnServer() {
        (TestBackend.serverData()["restaurant"] as MutableMap<String, Any>)["published"] = false
    }

    private fun RecyclerView.rows(): Int = adapter?.itemCount ?: 0

    /**
     * Only a dialog still showing counts, so an earlier dismissed one cannot satisfy a wait for a
     * new message.
     */
    private fun shownMessage(): String? = (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)
        ?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

    /**
     * FRAGMENT_WANT_TO_SHOW picks which editor the hosting activity shows; the controller goes
     * into editors so tearDown destroys it.
     */
    private fun hosting(screen: String): ActivityController<HostingFragmentsToEditRestaurantActivity> =
        Robolectric.buildActivity(HostingFragmentsToEditRestaurantActivity::class.java,
            Intent().putExtra(HostingFragmentsToEditRestaurantActivity.FRAGMENT_WANT_TO_SHOW, screen)).setup().also { editors.add(it) }

    /** Opens the tab at [tab] as a tap on it would, and answers its page once shown. */
    private inline fun <reified F : Fragment> openingHoursPage(activity: HostingFragmentsToEditRestaurantActivity, tab: Int): F {
        var page: F? = null
        // The pager gets its adapter only later, so setting currentItem earlier would have no page
        // to select.
        TestBackend.waitFor { activity.findViewById<ViewPager>(R.id.openingDaysHoursViewPager)?.adapter != null }
        activity.findViewById<ViewPager>(R.id.openingDaysHoursViewPager).currentItem = tab
        TestBackend.waitFor {
            // Pages are children of the hosting fragment, so the search goes one level into each
            // child manager and takes the first F whose view exists.
            page = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<F>().firstOrNull()
            page?.view != null
        }
        return page!!
    }

    /** Answers the time picker the page shows, once for the opening and once for the closing hour. */
    private fun pickTimes(page: Fragment, vararg hours: Int) {
        // Each hour waits for an added picker, so the second pass answers the closing-hour picker
        // and not the one already dismissed.
        hours.forEach { hour ->
            var picker: TimePickerFragment? = null
            TestBackend.waitFor {
                picker = page.childFragmentManager.fragments.filterIsInstance<TimePickerFragment>().firstOrNull { it.isAdded }
                picker != null
            }
            picker!!.onTimeSet(null, hour, 0)
        }
    }

    private fun savedThroughTheToolbar(activity: HostingFragmentsToEditRestaurantActivity) {
        // publishTextView is the toolbar's save; the editor finishes with RESULT_OK only after the
        // backend accepts the save.
        activity.findViewById<View>(R.id.publishTextView).performClick()
        TestBackend.waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun profileShowsTheRestaurantWithItsHoursAndNoPublishButtonOncePublished() {
        val activity = Robolectric.buildActivity(EditRestaurantDetailsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.editRestaurantDetailsRecyclerView)
        // The list fills from the restaurant stored locally in setUp.
        TestBackend.waitFor { (list.adapter?.itemCount ?: 0) > 0 }

        assertEquals("Olive Tree - Athens", activity.findViewById<android.widget.TextView>(R.id.restaurantDetailsTitle).text.toString())
        // Seven profile rows, and no publish button because the stored restaurant is published.
        assertEquals(7, list.adapter!!.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.publishRestaurantButton).visibility)
        // With a logo stored, the upload placeholder goes and the logo itself shows.
        TestBackend.waitFor { list.findViewById<View>(R.id.uploadLogoButton)?.visibility == View.GONE }
        assertTrue(list.findViewById<View>(R.id.logoImage).isShown)
    }

    @Test
    fun publishingAnUnpublishedRestaurant() {
        // Must run before the activity is built, so its first load sees an unpublished restaurant
        // and shows the button.
        unpublishOnServer()
        val activity = Robolectric.buildActivity(EditRestaurantDetailsActivity::class.java).setup().get()
        val publish = activity.findViewById<View>(R.id.publishRestaurantButton)
        TestBackend.waitFor { publish.visibility == View.VISIBLE }

        publish.performClick()
        // The button hides once the publish answer arrives, after which the stored restaurant
        // reads published.
        TestBackend.waitFor { publish.visibility == View.GONE }
        assertTrue(RestaurantModel.getTheRestaurant().published)
    }

    @Test
    fun croppedCoverPhotoIsUploadedAndTheProfileReloaded() {
        val activity = Robolectric.buildActivity(EditRestaurantDetailsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.editRestaurantDetailsRecyclerView)
        TestBackend.waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        val preview = activity.findViewById<View>(R.id.editRestaurantActivityPreviewMode)
        // Starts a pick, takes the crop request it launched for a result and answers it with a
        // newly written 40x30 JPEG; the preview bar then shows a pending change.
        fun cropped(pick: () -> Unit) {
            pick()
            val crop = shadowOf(activity).nextStartedActivityForResult
            val cropped = File.createTempFile("photo", ".jpg").apply {
                outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            }
            shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(cropped)))
            assertEquals(View.VISIBLE, preview.visibility)
        }
        fun savedAndServed(photo: (RestaurantModel) -> String): String? {
            // Row 0 of the profile adapter carries the restaurant model on screen.
            fun shown() = (list.adapter as RestaurantDetailsAdapter).restaurantDetailsList[0].restaurantModel
            val sent = shown()
            // Saving sends the pending image; the preview bar hides once the save succeeds.
            activity.findViewById<View>(R.id.saveAndPublishRestaurantDetailsButton).performClick()
            TestBackend.waitFor { preview.visibility == View.GONE }
            // The profile reloads the restaurant as a new model (the save changes the shown one in
            // place), and the test goes on only once that reload has landed.
            TestBackend.waitFor { shown() !== sent }
            val url = photo(shown()!!)
            // Fetches the stored photo's URL with a separate OkHttp client and gives its
            // Content-Type, telling whether the server now serves the JPEG or still the seeded
            // file.
            return okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(url).build()).execute().header("Content-Type")
        }

        // A cover whose preview is cancelled is not sent with the logo saved next: it stays the seeded PNG.
        cropped(activity::onEditCoverPhotoClicked)
        // Cancel drops the pending cover, so the logo save that follows must not carry it.
        activity.findViewById<View>(R.id.cancelRestaurantDetailsButton).performClick()
        cropped(activity::onEditLogoClicked)
        assertEquals("image/jpeg", savedAndServed { it.logo })
        // The cover's file name still ends in the seeded featured_photo.png.
        assertTrue(RestaurantModel.getTheRestaurant().featuredPhoto.endsWith("featured_photo.png"))

        // A second save, for the cover this time, must be served as JPEG as well.
        cropped(activity::onEditCoverPhotoClicked)
        assertEquals("image/jpeg", savedAndServed { it.featuredPhoto })
        // The reloaded profile shows the cover loaded from the server.
        TestBackend.waitFor { list.findViewById<android.widget.ImageView>(R.id.photoImageView)?.drawable != null }
    }

    @Test
    fun editedNameIsPatchedAndTheEditorCloses() {
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.MAIN_RESTAURANT_DETAILS).get()
        val form = activity.findViewById<RecyclerView>(R.id.restaurantDetailsRecyclerView)
        // The form fills asynchronously, and the name row's view exists only once the RecyclerView
        // has bound it.
        TestBackend.waitFor { (form.adapter?.itemCount ?: 0) > 0 && form.findViewById<View>(R.id.restaurantName) != null }

        // The name row wraps its EditText, found inside it as singleEditText.
        form.findViewById<View>(R.id.restaurantName).findViewById<EditText>(R.id.singleEditText).setText("Blue Door")
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.editRestaurantDetailsFrameLayout) as RestaurantDetailsFragment
        // saveAndContinue is called directly with an empty list instead of a toolbar tap; the
        // editor finishes once the save is answered.
        fragment.saveAndContinue(mutableListOf())
        TestBackend.waitFor { activity.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("Blue Door", RestaurantModel.getTheRestaurant().name)
    }

    @Test
    fun clearedLatitudeKeepsTheStoredLocationAndARecreatedEditorShowsOneForm() {
        val controller = hosting(HostingFragmentsToEditRestaurantActivity.MAIN_RESTAURANT_DETAILS)
        // Looks the form up anew on each call, so after recreate it reflects the fragments then
        // present.
        fun form() = controller.get().supportFragmentManager.fragments.filterIsInstance<RestaurantDetailsFragment>()
        val rows = controller.get().findViewById<RecyclerView>(R.id.restaurantDetailsRecyclerView)
        TestBackend.waitFor { rows.rows() > 0 }
        // Finds the location row by its view type, not by a fixed position.
        val location = (0 until rows.rows()).first { rows.adapter!!.getItemViewType(it) == RestaurantRegistrationModel.ViewType.LOCATION.ordinal }

        // An empty latitude and a bare "-" for longitude are no numbers; after the save the stored
        // coordinates must be the ones held before, compared with zero tolerance.
        form().single().onTextChange("latitude", "", location)
        form().single().onTextChange("longitude", "-", location)
        form().single().saveAndContinue(mutableListOf())
        TestBackend.waitFor { controller.get().isFinishing }
        assertEquals(37.9838, RestaurantModel.getTheRestaurant().latitude, 0.0)
        assertEquals(23.7275, RestaurantModel.getTheRestaurant().longitude, 0.0)

        val again = hosting(HostingFragmentsToEditRestaurantActivity.MAIN_RESTAURANT_DETAILS)
        // recreate restores the editor's fragments from saved state; exactly one fragment may sit
        // in the frame afterwards.
        again.recreate()
        assertEquals(1, again.get().supportFragmentManager.fragments.count { it.id == R.id.editRestaurantDetailsFrameLayout })
    }

    @Test
    fun draggedMarkerPositionIsReturnedToTheLocationRow() {
        // Both location permissions are granted first, so the map screen does not stop to request
        // them.
        shadowOf(CocoonApplication.getInstance()).grantPermissions(
            android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_FINE_LOCATION)
        // One LOCATION row at adapter position 0 goes in; the result hands this list back with the
        // row filled.
        val rows = arrayListOf(RestaurantRegistrationModel().apply { viewType = RestaurantRegistrationModel.ViewType.LOCATION })
        val activity = Robolectric.buildActivity(MapActivity::class.java, Intent()
            .putExtra(RestaurantDetailsFragment.RESTAURANT_DETAILS_MODEL, rows)
            .putExtra(RestaurantDetailsFragment.ADAPTER_POSITION, 0)).setup().get()

        // GoogleMap is built over a dynamic proxy of its delegate interface that returns null from
        // every call, so onMapReady runs with no real map.
        val delegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IGoogleMapDelegate::class.java)) { _, _, _ -> null }
        activity.onMapReady(GoogleMap(delegate as IGoogleMapDelegate))
        // Marker's single constructor takes a delegate interface, found by reflection; the proxy
        // answers getPosition with a fixed point and null otherwise.
        val markerClass = Marker::class.java.constructors.single().parameterTypes.single()
        val markerDelegate = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(markerClass)) { _, method, _ ->
            if (method.name == "getPosition") LatLng(37.98, 23.72) else null
        }
        activity.onMarkerDragEnd(Marker::class.java.constructors.single().newInstance(markerDelegate) as Marker)
        // Done sends the rows back in the result intent, carrying the dragged position.
        activity.findViewById<View>(R.id.doneMapToolbarButton).performClick()

        @Suppress("UNCHECKED_CAST")
        val result = (shadowOf(activity).resultIntent.getSerializableExtra(RestaurantDetailsFragment.RESTAURANT_DETAILS_MODEL)
                as List<RestaurantRegistrationModel>)[0]
        // The coordinates come back as strings of the dragged values.
        assertEquals("37.98", result.latitude)
        assertEquals("23.72", result.longitude)
    }

    @Test
    fun dineInHoursAddedForMondayAreSaved() {
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.OPENING_HOURS).get()
        val dineIn = openingHoursPage<DineInFragment>(activity, 0)
        val rows = dineIn.view!!.findViewById<RecyclerView>(R.id.dineInRecyclerView)
        // More than two rows means the hint, Monday's title and Monday's time set are bound.
        TestBackend.waitFor { rows.rows() > 2 }

        // Row 2 is Monday's empty time set (row 0 the hint, row 1 the day title).
        dineIn.onSingleTextViewClickListener("", "", false, true, 2)
        // 9 answers the opening picker and 17 the closing one, giving Monday 09:00 to 17:00.
        pickTimes(dineIn, 9, 17)
        // Waits until the page has written a Monday entry into the shared submission object, which
        // the toolbar save sends.
        TestBackend.waitFor { RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours.any { it.weekDay == 1 } }
        savedThroughTheToolbar(activity)

        val onServer = openingHoursOnServer()
        // Exactly one Monday entry must come back, of type D and starting at 09:00:00.
        val monday = (0 until onServer.getJSONArray("opening_hours").length())
            .map { onServer.getJSONArray("opening_hours").getJSONObject(it) }.filter { it.getInt("week_day") == 1 }
        assertEquals(1, monday.size)
        assertEquals("09:00:00", monday[0].getString("start_time"))
        assertEquals("D", monday[0].getString("type"))
        // The stored special dates and closed days, never shown here, are kept.
        assertEquals(1, onServer.getJSONArray("special_days_opening_hours").length())
        assertEquals(2, onServer.getJSONArray("closed_days").length())
    }

    @Test
    fun takeAwayDaySetSameAsDineInCopiesTheDineInHours() {
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.OPENING_HOURS).get()
        val takeAway = openingHoursPage<TakeAwayFragment>(activity, 1)
        val rows = takeAway.view!!.findViewById<RecyclerView>(R.id.takeAwayRecyclerView)
        TestBackend.waitFor { rows.rows() > 5 }
        // Tuesday: title at 3, its 12:00-22:00 set at 4; delete that set so the day is empty.
        val tuesday = (rows.adapter as OpeningHoursAdapter).getAdapterList().indexOfFirst { it.day == "Tuesday" && it.restaurantOpeningHoursModel != null }
        // Deleting its only set leaves the day empty, the state in which tapping it offers to copy
        // the dine-in hours.
        takeAway.onDeleteItem("12:00 - 22:00", tuesday)
        TestBackend.waitFor { (rows.adapter as OpeningHoursAdapter).getAdapterList()[tuesday].restaurantOpeningHoursModel == null }

        // Tapping the empty day asks in a dialog; its positive button copies the dine-in hours
        // onto Tuesday's take-away.
        takeAway.onSingleTextViewClickListener("", "", false, true, tuesday)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        TestBackend.waitFor { (rows.adapter as OpeningHoursAdapter).getAdapterList()[tuesday].restaurantOpeningHoursModel != null }
        savedThroughTheToolbar(activity)

        val hours = openingHoursOnServer().getJSONArray("opening_hours")
        val tuesdayTakeAway = (0 until hours.length()).map { hours.getJSONObject(it) }.single { it.getInt("week_day") == 2 && it.getString("type") == "T" }
        // The copied set ends at 23:00:00, not the 22:00 of the deleted take-away set.
        assertEquals("23:00:00", tuesdayTakeAway.getString("end_time"))
    }

    @Test
    fun specialDateWithHoursIsSaved() {
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.OPENING_HOURS).get()
        val specialDates = openingHoursPage<SpecialDatesFragment>(activity, 2)
        val rows = specialDates.view!!.findViewById<RecyclerView>(R.id.specialDatesRecyclerView)
        TestBackend.waitFor { rows.rows() > 0 }
        // The last row is the one for adding a new special date.
        val newDateRow = rows.adapter!!.itemCount - 1

        specialDates.onSingleTextViewClickListener("date_picker", "", false, true, newDateRow)
        TestBackend.waitFor { specialDates.childFragmentManager.findFragmentByTag("date_picker")?.isAdded == true }
        (specialDates.childFragmentManager.findFragmentByTag("date_picker") as DatePickerFragment).onDateSet(null, 2021, 5, 12)
        // Setting the date adds a time row just after it, at newDateRow + 1, which is tapped next.
        TestBackend.waitFor { rows.adapter!!.itemCount > newDateRow + 1 }
        specialDates.onSingleTextViewClickListener("time_picker", "", false, true, newDateRow + 1)
        pickTimes(specialDates, 10, 14)
        // A size of 2 counts the special day already stored together with the new one.
        TestBackend.waitFor { RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.specialDaysOpeningHoursModel.size == 2 }
        savedThroughTheToolbar(activity)

        assertTrue(openingHoursOnServer().getJSONArray("special_days_opening_hours").toString().contains("2021-06-12"))
    }

    @Test
    fun closingOneSpecialDateKeepsTheAddTimeRowOfAnotherOpenDate() {
        // Adds a second open special date to the backend's live data, so the page shows two dates
        // with hours.
        @Suppress("UNCHECKED_CAST")
        ((TestBackend.serverData()["opening_hours"] as MutableMap<String, Any?>)["special_days_opening_hours"] as MutableList<Any?>)
            .add(mutableMapOf("special_day" to "2021-03-26", "start_time" to "18:00:00", "end_time" to "22:00:00"))
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.OPENING_HOURS).get()
        val specialDates = openingHoursPage<SpecialDatesFragment>(activity, 2)
        val rows = specialDates.view!!.findViewById<RecyclerView>(R.id.specialDatesRecyclerView)
        TestBackend.waitFor { rows.rows() > 0 }
        fun list() = (rows.adapter as SpecialDatesMainFragmentAdapter).adapterList
        // Destructuring takes the first two open dates and throws if fewer than two match.
        val (first, second) = list().filter { it.viewType == SpecialDateModel.ViewType.MAIN_VIEW && it.specialDaysOpeningHourModel != null }

        // Switching the first date to closed removes its time rows, which shifts the positions
        // below.
        specialDates.onSwitchClicked(list().indexOfFirst { it === first })
        // The second date is found again by identity after that shift; two rows below it must
        // still be its add-time row, a TIME_PERIOD row with no hours.
        val addTime = list()[list().indexOfFirst { it === second } + 2]
        assertEquals(SpecialDateModel.ViewType.TIME_PERIOD, addTime.viewType)
        assertEquals(null, addTime.specialDaysOpeningHourModel)
    }

    @Test
    fun closingTimeBeforeOpeningTimeIsRejected() {
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.OPENING_HOURS).get()
        val dineIn = openingHoursPage<DineInFragment>(activity, 0)
        TestBackend.waitFor { dineIn.view!!.findViewById<RecyclerView>(R.id.dineInRecyclerView).rows() > 2 }

        // Opens Monday's pickers as in the Monday test, then answers 20 for opening and 18 for
        // closing.
        dineIn.onSingleTextViewClickListener("", "", false, true, 2)
        pickTimes(dineIn, 20, 18)

        TestBackend.waitFor { !shownMessage().isNullOrEmpty() }
        assertEquals(activity.getString(R.string.end_time_must_be_after_start_time), shownMessage())
        // Besides the message, nothing for Monday may have entered the submission object.
        assertTrue(RegisterRestaurantDetailsActivity.openingHoursModelToSubmit.openingHours.none { it.weekDay == 1 })
    }

    @Test
    fun orderManagerCannotSaveOpeningHours() {
        // Signing in again replaces setUp's admin session before the editor opens.
        TestBackend.signIn(TestBackend.ORDER_MANAGER_TOKEN, "ORDER_MANAGER")
        val activity = hosting(HostingFragmentsToEditRestaurantActivity.OPENING_HOURS).get()
        openingHoursPage<DineInFragment>(activity, 0)

        activity.findViewById<View>(R.id.publishTextView).performClick()
        TestBackend.waitFor { !shownMessage().isNullOrEmpty() }
        assertEquals("You do not have permission to perform this action.", shownMessage())

        // The refusal leaves the editor open instead of finishing it.
        assertTrue(!activity.isFinishing)
    }
}
