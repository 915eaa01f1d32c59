/*
 * Drives a restaurant-details registration step. A RecyclerView adapter shows rows of
 * RestaurantRegistrationModel, and edits from its custom views are written both to those rows and
 * to one RestaurantModel that is submitted at the end. On a fresh start it shows a progress dialog
 * and asks the presenter for remote restaurant data plus local cuisine types, countries and
 * cities, and the results come back through the RestaurantDetailsView callbacks. Picker dialogs
 * map a chosen index back into parallel model lists, and location picking goes out to MapActivity
 * and returns through onActivityResult. Saving either patches the restaurant through the presenter
 * in edit mode or broadcasts the model locally to the host activity.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.CityModel
import com.galnolix.cocoontemplate.database.CountryModel
import com.galnolix.cocoontemplate.database.CuisineTypeModel
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.selvidor.mooveetapi.custom_view.PhoneNumberCustomView
import com.selvidor.mooveetapi.custom_view.SingleTextInputCustomView
import com.selvidor.mooveetapi.custom_view.TextViewWithCheckboxCustomView
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.RestaurantDetailsAdapter
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.restaurant_details_fragment.activity.MapActivity
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.model.RestaurantRegistrationModel

import kotlinx.android.synthetic.main.fragment_restaurant_details.view.*

class RestaurantDetailsFragment : BaseFragment<RestaurantDetailsPresenter>(), RestaurantDetailsView, SingleTextInputCustomView.OnSingleTextInputCustomViewListener, PhoneNumberCustomView.OnPhoneNumberCustomViewListener, TextViewWithCheckboxCustomView.OnTextViewWithCheckboxCustomViewListener, RestaurantDetailsAdapter.OnRestaurantDetailsAdapterListener {
    // The single object handed on when saving; each edit handler writes to it alongside the
    // matching adapter row, and the presenter's data callback replaces it outright.
    private var restaurantModelToSubmit = RestaurantModel()

    // Model lists and the name lists below are parallel: a dialog shows the names and uses the
    // clicked index to read the model at the same position.
    private var cuisineTypesList: MutableList<CuisineTypeModel> = ArrayList()
    private var countryList: MutableList<CountryModel> = ArrayList()
    private var cityList: MutableList<CityModel> = ArrayList()

    // Used when Adapter Data is updated and saved them in Adapter List
    private var restaurantRegistrationModelList: MutableList<RestaurantRegistrationModel> = ArrayList()

    private var stringCuisineTypeList = ArrayList<String>()
    private var stringCountryList = ArrayList<String>()
    private var stringCityList = ArrayList<String>()

    // Stays null until initAdapter runs, so every use goes through a safe call.
    private var adapter: RestaurantDetailsAdapter? = null

    // Chooses how saveAndContinue finishes: a remote patch when true, a local broadcast when
    // false.
    private var isComingFromEditActivities = false


    override fun initPresenter(): RestaurantDetailsPresenter {
        return RestaurantDetailsPresenter(this, this.javaClass.simpleName)
    }

    companion object {
        /**
         * Action of the local broadcast sent when the step is saved outside edit mode.
         */
        const val SAVE_AND_CONTINUE = "save_and_continue"

        // constant key to send Intent data to Parent activity
        const val RESTAURANT_DETAILS_OBJECT_TO_SUBMIT = "restaurant_details_object_to_submit"

        const val COUNTRY_LIST = "country_list"
        const val CITY_LIST = "city_list"

        /**
         * Used both as the Bundle key for the saved rows and as the extra that carries the rows to
         * and from MapActivity.
         */
        const val RESTAURANT_DETAILS_MODEL = "restaurant_details_model"
        const val ADAPTER_POSITION = "adapter_position"
        /**
         * onActivityResult only acts on a result that comes back with this code, which the map
         * request is started with.
         */
        const val REQUEST_CODE = 88
    }

    // An already inflated rootView is reused, so the same view tree is returned when the view is
    // created again. A non-null savedInstanceState takes the restore path, which makes no remote
    // request.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_restaurant_details, container, false)
        }

        activity?.setCustomStatusBarColor()

        if (savedInstanceState != null) {
            restoreData(savedInstanceState)
        } else {
            initViewAndData()
        }

        return rootView
    }

    private fun restoreData(savedInstanceState: Bundle) {
        // The adapter is created before the saved lists are handed to it; on a restore no remote
        // request is made, and only the cuisine types, which are not saved, are read locally again.
        initAdapter()

        presenter.requestCuisineTypes()

        getIntentData()

        // The model was stored in the Bundle by onSaveInstanceState, so it comes back as a new
        // deserialized object and the application's DAO session is attached to it again.
        if (savedInstanceState.getSerializable(RestaurantDetailsFragment.RESTAURANT_DETAILS_OBJECT_TO_SUBMIT) != null) {
            val restaurantModelToSubmit: RestaurantModel = savedInstanceState.getSerializable(RestaurantDetailsFragment.RESTAURANT_DETAILS_OBJECT_TO_SUBMIT) as RestaurantModel

            this.restaurantModelToSubmit = restaurantModelToSubmit
            this.restaurantModelToSubmit.__setDaoSession(CocoonApplication.getInstance().daoSession)
        }

        if (savedInstanceState.getSerializable(RESTAURANT_DETAILS_MODEL) != null) {
            val restaurantDetailsModelList: MutableList<RestaurantRegistrationModel> = savedInstanceState.getSerializable(RESTAURANT_DETAILS_MODEL) as MutableList<RestaurantRegistrationModel>

            // An empty restored list leaves the adapter and the global list as they are.
            if (restaurantDetailsModelList.size > 0) {
                setUpdatedModelListToGlobalList(restaurantDetailsModelList, false)

                adapter?.showData(restaurantDetailsModelList, false)
            }
        }

        // These keys are written only when the lists were non-empty, so a missing key keeps the
        // empty default lists.
        if (savedInstanceState.getStringArrayList("country") != null) {
            stringCountryList = savedInstanceState.getStringArrayList("country") ?: ArrayList()
        }

        if (savedInstanceState.getStringArrayList("city") != null) {
            stringCityList = savedInstanceState.getStringArrayList("city") ?: ArrayList()
        }

        if (savedInstanceState.getSerializable(RestaurantDetailsFragment.COUNTRY_LIST) != null) {
            countryList = savedInstanceState.getSerializable(RestaurantDetailsFragment.COUNTRY_LIST) as MutableList<CountryModel>
        }
        if (savedInstanceState.getSerializable(RestaurantDetailsFragment.CITY_LIST) != null) {
            cityList = savedInstanceState.getSerializable(RestaurantDetailsFragment.CITY_LIST) as MutableList<CityModel>
        }
    }

    private fun initViewAndData() {
        // The progress dialog shown here is hidden in onModelReadyToShow when the remote data
        // arrives.
        showProgressDialog()

        initAdapter()

        executeBasicRequests()

        getIntentData()
    }

    private fun getIntentData() {
        // Edit mode is on whenever the stored "is_for_edit_mode" preference holds any value other
        // than the empty string.
        isComingFromEditActivities = PrefsUtils.instance()?.getStringFromPrefs("is_for_edit_mode") != ""
    }

    private fun executeBasicRequests() {
        executeRemoteRequest()

        executeLocalRequest()
    }

    private fun executeRemoteRequest() {
        presenter.requestRestaurantData()
    }

    private fun executeLocalRequest() {
        presenter.requestCuisineTypes()
        presenter.requestCountriesFromLocal()
        presenter.requestCitiesFromLocal()
    }

    private fun initAdapter() {
        this.adapter = RestaurantDetailsAdapter(this, this, this, this)

        rootView?.restaurantDetailsRecyclerView?.adapter = adapter
    }

    // Replaces the contents of the fragment's list instead of swapping the reference, so the list
    // keeps its identity. Notifying is optional because some callers have already refreshed the
    // adapter themselves.
    private fun setUpdatedModelListToGlobalList(updatedAdapterList: MutableList<RestaurantRegistrationModel>, shouldNotifyAdapter: Boolean) {
        restaurantRegistrationModelList.clear()
        restaurantRegistrationModelList.addAll(updatedAdapterList)

        if (shouldNotifyAdapter) {
            adapter?.notifyDataSetChanged()
        }
    }

    // In edit mode the result arrives in onRestaurantDataPatch; otherwise the host activity is
    // expected to receive the SAVE_AND_CONTINUE broadcast with the model as an extra.
    override fun saveAndContinue(restaurantRegistrationModelList: MutableList<RestaurantRegistrationModel>) {
        if (isComingFromEditActivities) {
            showProgressDialog()

            presenter.requestToPatchRestaurantDetails(restaurantModelToSubmit)
        } else {
            val intent = Intent(SAVE_AND_CONTINUE)
            intent.putExtra(RESTAURANT_DETAILS_OBJECT_TO_SUBMIT, restaurantModelToSubmit)
            LocalBroadcastManager.getInstance(activity!!).sendBroadcast(intent)
        }
    }

    // ------------------------------------------------------
    // ---------- Presenter RestaurantDetailsView    --------
    // ------------------------------------------------------
    override fun onModelReadyToShow(restaurantDetailsModelList: Resource<MutableList<RestaurantRegistrationModel>>, restaurantModelToSubmit: RestaurantModel) {
        // The work is posted to the UI thread because it hides the dialog and touches the adapter.
        // The model is replaced whatever the status, while the rows change only on SUCCESS with
        // non-null data, and ERROR only shows the message.
        this.activity?.runOnUiThread {
            hideProgressDialog()

            this.restaurantModelToSubmit = restaurantModelToSubmit

            when (restaurantDetailsModelList.status) {
                Resource.Status.SUCCESS -> {
                    if (restaurantDetailsModelList.data != null) {
                        this.restaurantRegistrationModelList.clear()
                        this.restaurantRegistrationModelList.addAll(restaurantDetailsModelList.data!!)

                        adapter?.showData(restaurantDetailsModelList.data!!, false)
                    }
                }
                Resource.Status.ERROR -> {
                    showToast(restaurantDetailsModelList.message!!)
                }
            }
        }

    }

    override fun onCountriesResponse(listWithCountries: MutableList<CountryModel>, stringCountryNameList: Array<String>) {
        countryList = listWithCountries
        // Names are replaced, not appended, so a second response can't give duplicates and shift
        // the names away from countryList, which the dialog index relies on.
        stringCountryList.clear()
        stringCountryList.addAll(stringCountryNameList)
    }

    override fun onCitiesResponse(listWithCities: MutableList<CityModel>, stringCityNameList: Array<String>) {
        // This has the same replace rule as countries: stringCityList and cityList must stay in the
        // same order and length, because a dialog index reads both.
        cityList = listWithCities
        stringCityList.clear()
        stringCityList.addAll(stringCityNameList)
    }

    override fun onLocationUpdateComplete(updatedRestaurantModel: RestaurantModel, updatedRegistrationModelList: MutableList<RestaurantRegistrationModel>) {
        restaurantModelToSubmit = updatedRestaurantModel

        setUpdatedModelListToGlobalList(updatedRegistrationModelList, true)
    }

    override fun onDataUpdated(updatedAdapterList: MutableList<RestaurantRegistrationModel>, shouldNotifyAdapter: Boolean) {
        setUpdatedModelListToGlobalList(updatedAdapterList, shouldNotifyAdapter)
    }

    // With null data the earlier cuisine lists stay; otherwise the names are rebuilt in the same
    // order as cuisineTypesList so a dialog index picks the matching model.
    override fun onCuisineTypesResponse(cuisineTypeList: Resource<MutableList<CuisineTypeModel>>) {
        if (cuisineTypeList.data != null) {
            this.cuisineTypesList = cuisineTypeList.data!!

            stringCuisineTypeList.clear()
            for (model in cuisineTypesList) {
                stringCuisineTypeList.add(model.name)
            }
        }
    }

    // A duplicate cuisine only shows a toast and leaves the rows untouched; otherwise the
    // presenter's updated list is stored and the adapter redrawn.
    override fun isCuisineExist(isCuisineExist: Boolean, adapterList: MutableList<RestaurantRegistrationModel>) {
        if (isCuisineExist) {
            showToast(getString(R.string.cuisine_already_added))
        } else {
            setUpdatedModelListToGlobalList(adapterList, true)
        }
    }

    // Reached after the edit-mode patch; the host activity gets RESULT_OK and is closed.
    override fun onRestaurantDataPatch() {
        hideProgressDialog()

        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }



    // ------------------------------------------------------
    // ----- RestaurantDetailsAdapterListener     ----------
    // ------------------------------------------------------
    override fun onTextChange(tag: String, textViewValue: String, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()

        // The DAO session is attached again before the presenter writes into the model, since the
        // model may be a copy restored from the Bundle.
        restaurantModelToSubmit.__setDaoSession(CocoonApplication.getInstance().daoSession)

        if (adapterList != null)
            if (adapterList.size > 0) {
                presenter.onTextChangeUpdateValues(tag, textViewValue, adapterList, restaurantModelToSubmit, adapterPosition)
            }
    }

    // Routes a row click by its tag; tags other than the four below are ignored, as are clicks
    // while the adapter list is null or empty.
    override fun onSingleTextViewClickListener(sourceTag: String, singleTextInputValue: String, isComingFromMapSection: Boolean, isComingFromOpeningHoursAndDays: Boolean, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()

        if (adapterList != null) {
            if (adapterList.size > 0) {
                when (sourceTag) {
                    "pick_location" -> {
                        // The whole row list and the clicked position go to MapActivity; the
                        // edited list comes back under the same key and is handled in
                        // onActivityResult.
                        val intent = Intent(context, MapActivity::class.java)
                                .putExtra(RESTAURANT_DETAILS_MODEL, restaurantRegistrationModelList as ArrayList<RestaurantRegistrationModel>)
                                .putExtra(ADAPTER_POSITION, adapterPosition)

                            startActivityForResult(intent, REQUEST_CODE)
                    }
                    "cuisine_type" -> {
                        // The presenter checks the picked cuisine against the rows and answers
                        // through isCuisineExist.
                        showAlertDialogWithListOfOptions(getString(R.string.cuisine_type), stringCuisineTypeList.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                            presenter.checkIfSelectedCuisineIsAlreadyAdded(singleTextInputValue, adapterList, restaurantModelToSubmit, adapterPosition, cuisineTypesList[which])
                        })
                    }
                    "country" -> {
                        // Only one of country or city is passed, and the other argument is null,
                        // so the presenter can tell from sourceTag and the non-null value which
                        // field to set.
                        showAlertDialogWithListOfOptions(getString(R.string.list_of_countries), stringCountryList.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                            presenter.setUpdateValuesForCountryAndCityBasedOnSourceTag(sourceTag, countryList[which], null, adapterList, adapterPosition)
                        })
                    }
                    "city" -> {
                        showAlertDialogWithListOfOptions(getString(R.string.list_of_cities), stringCityList.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
                            presenter.setUpdateValuesForCountryAndCityBasedOnSourceTag(sourceTag, null, cityList[which], adapterList, adapterPosition)
                        })
                    }
                }
            }
        }
    }

    // PhoneNumberCustomViewListener
    override fun onPhoneValid(countryCode: String, phoneNumber: String, isValidNumber: Boolean, adapterPosition: Int) {
        // The phone number is written to the submit model, while the country code is stored only
        // on the clicked row.
        val adapterList = adapter?.getAdapterList()

        if (adapterList != null) {
            if (adapterList.size > 0) {
                // Single updates
                restaurantModelToSubmit.phoneNumber = phoneNumber
                adapterList[adapterPosition].countryCode = countryCode
                adapterList[adapterPosition].phoneNumber = phoneNumber

                // Update the Model in the global list
                setUpdatedModelListToGlobalList(adapterList, false)
            }
        }
    }

    // TextViewWithCheckboxCustomViewListener
    override fun onTextViewClickedForTick(clickedViewTag: String, section: String, isFirstOptionSelected: Boolean, isSecondOptionSelected: Boolean, adapterPosition: Int) {
        val adapterList = adapter?.getAdapterList()

        if (adapterList != null) {
            if (adapterList.size > 0) {
                // The section is compared with the localized take-away label; any other section is
                // treated as the smoking-table pair. For example, ticking only the first option of
                // the take-away section gives hasTakeAway true and hasDineIn false.
                if (section == getString(R.string.offers_take_away)) {
                    // Single updates
                    restaurantModelToSubmit.hasTakeAway = isFirstOptionSelected
                    restaurantModelToSubmit.hasDineIn = isSecondOptionSelected
                    adapterList[adapterPosition].isOfferTakeAway = isFirstOptionSelected
                    adapterList[adapterPosition].isOfferDineIn = isSecondOptionSelected
                } else {
                    // Single updates
                    restaurantModelToSubmit.hasSmokersTable = isFirstOptionSelected
                    restaurantModelToSubmit.hasNonSmokersTable = isSecondOptionSelected
                    adapterList[adapterPosition].isOfferSmokerTable = isFirstOptionSelected
                    adapterList[adapterPosition].isOfferNonSmokerTable = isSecondOptionSelected
                }
                // Update the Model in the global list
                setUpdatedModelListToGlobalList(adapterList, false)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three checks must pass: a cancelled map, another request code or a missing Intent
        // leaves the rows as they are.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            val adapterList = adapter?.getAdapterList()

            if (adapterList != null) {
                // The presenter gets both the current adapter rows and the list returned by
                // MapActivity.
                presenter.updateLocationValues(adapterList, data.getSerializableExtra(RESTAURANT_DETAILS_MODEL) as MutableList<RestaurantRegistrationModel>)
            }
        }
    }

    // Presenter lifecycle calls are forwarded in step with the fragment's own resume and pause.
    override fun onResume() {
        super.onResume()

        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()

        presenter.onPaused()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Empty lists are not written, which is why restoreData checks each key for null. Cuisine
        // names are never saved and are read locally again on restore.
        if (restaurantRegistrationModelList.size > 0)
            outState.putSerializable(RESTAURANT_DETAILS_MODEL, restaurantRegistrationModelList as ArrayList<RestaurantRegistrationModel>)

        if (stringCountryList.isNotEmpty())
            outState.putStringArrayList("country", stringCountryList)

        if (stringCityList.isNotEmpty())
            outState.putStringArrayList("city", stringCityList)

        if (countryList.size > 0)
            outState.putSerializable(RestaurantDetailsFragment.COUNTRY_LIST, countryList as ArrayList<CountryModel>)
        if (cityList.size > 0)
            outState.putSerializable(RestaurantDetailsFragment.CITY_LIST, cityList as ArrayList<CityModel>)

        // The submit model is always saved, so a restore can pick up edits that have not yet been
        // submitted.
        outState.putSerializable(RestaurantDetailsFragment.RESTAURANT_DETAILS_OBJECT_TO_SUBMIT, restaurantModelToSubmit)

        super.onSaveInstanceState(outState)
    }
}
