/*
 * Hosts the opening-hours step for both restaurant setup and editing. Once the presenter reports
 * whether the restaurant offers dine-in and take-away, it fills a TabLayout and ViewPager with an
 * OpeningDaysHoursViewPagerAdapter whose tab titles match those two flags. Loading starts from
 * setUserVisibleHint or from onResume, and hasToPassedOnResume stops onResume from starting it
 * again once the hint has done so. After a save, any missing required hours are shown in an alert
 * first. Then the step either finishes the activity or tells the host listener.
 */
package com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.fragments.opening_days_hours_fragment

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.ViewPager

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.RestaurantOpeningHoursModel
import com.galnolix.cocoontemplate.preferences.PrefsUtils
import com.google.android.material.tabs.TabLayout
import com.selvidor.mooveetapi.models.Resource
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.register_and_login.setup_restaurant.register_restaurant_details.adapter.OpeningDaysHoursViewPagerAdapter

/**
 * This class will allow you add your Restaurant opening days and hours which is needful for your customers to know the period your restaurant is open for
 */
class OpeningDaysHoursFragment : BaseFragment<OpeningDaysHoursPresenter>(), OpeningDaysHoursView {

    /**
     * Set only when the host activity implements OpeningDaysHoursFragmentListener, so in any other
     * host the non-edit completion path does nothing.
     */
    private var openingDaysHoursFragmentListener: OpeningDaysHoursFragmentListener? = null
    /**
     * Read once in getIntentData; it decides whether completion finishes the activity or calls the
     * listener.
     */
    private var isComingFromEditActivities = false
    /**
     * Starts true so that a visible onResume loads data. setUserVisibleHint sets it false and
     * nothing here sets it back, so after that only the hint triggers loading.
     */
    private var hasToPassedOnResume = true

    interface OpeningDaysHoursFragmentListener {
        fun onOpeningHoursUpdated()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is OpeningDaysHoursFragmentListener) {
            openingDaysHoursFragmentListener = context
        }
    }

    override fun onDetach() {
        super.onDetach()

        openingDaysHoursFragmentListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is kept in rootView, so a recreated view reuses it and initViewAndData
        // runs only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_opening_days_hours, container, false)

            initViewAndData()
        }

        return rootView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser && isAdded) {
            hasToPassedOnResume = false
            presenter.loadOpeningHoursAndCheckHasDineInAndTakeAway()
        }

        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun initViewAndData() {
        getIntentData()
    }

    private fun getIntentData() {
        // Edit mode is any stored value other than the empty string. If PrefsUtils.instance() is
        // null the left side is null, which also differs from "" and so counts as edit mode.
        isComingFromEditActivities = PrefsUtils.instance()?.getStringFromPrefs("is_for_edit_mode") != ""
    }

    override fun onOpeningHoursRequestedSuccesfully(hasDineIn: Boolean, hasTakeAway: Boolean) {
        iniViewPager(hasDineIn, hasTakeAway)
    }

    private fun iniViewPager(hasDineIn: Boolean, hasTakeAway: Boolean) {
        // Both view updates go through runOnUiThread, and nothing happens while the fragment has
        // no activity.
        activity?.let {
            it.runOnUiThread {
                // The TabLayout is linked to the pager before the adapter is set, so it takes its
                // titles from the adapter built below.
                rootView?.findViewById<TabLayout>(R.id.openingDaysHoursTabLayout)?.setupWithViewPager(
                    rootView?.findViewById(
                        R.id.openingDaysHoursViewPager
                    )
                )

                rootView?.findViewById<ViewPager>(R.id.openingDaysHoursViewPager).let {
                    it?.adapter = OpeningDaysHoursViewPagerAdapter(
                        childFragmentManager,
                        getTheCorrectTabNameList(hasDineIn, hasTakeAway),
                        hasDineIn,
                        hasTakeAway
                    )
                }
            }
        }
    }

    /**
     * Picks the tab-title array for the flag pair. Both true gives opening_days_hours_tab_names,
     * dine-in alone gives the dine-in-only array and take-away alone gives the take-away-only
     * array. Neither also falls back to the full list. For example, hasDineIn = true and
     * hasTakeAway = false take the second branch. Each branch throws NullPointerException when
     * there is no activity or resources.
     */
    private fun getTheCorrectTabNameList(hasDineIn: Boolean, hasTakeAway: Boolean): List<String> {
        var correctTabNameList: MutableList<String>? = null

        when {
            hasDineIn && hasTakeAway -> {
                correctTabNameList = activity?.resources?.getStringArray(R.array.opening_days_hours_tab_names)?.toMutableList()

                if (correctTabNameList == null) {
                    throw NullPointerException()
                }
            }

            hasDineIn -> {
                correctTabNameList =
                    activity?.resources?.getStringArray(R.array.opening_days_hours_tab_names_with_dine_in_only)?.toMutableList()

                if (correctTabNameList == null) {
                    throw NullPointerException()
                }
            }

            hasTakeAway -> {
                correctTabNameList =
                    activity?.resources?.getStringArray(R.array.opening_days_hours_tab_names_with_take_away_only)?.toMutableList()

                if (correctTabNameList == null) {
                    throw NullPointerException()
                }
            }

            else -> {
                correctTabNameList = activity?.resources?.getStringArray(R.array.opening_days_hours_tab_names)?.toMutableList()

                if (correctTabNameList == null) {
                    throw NullPointerException()
                }
            }
        }

        return correctTabNameList
    }

    override fun onShowProgressDialog() {
        showProgressDialog()
    }

    override fun onOpeningHoursUpdated(
        response: Resource<RestaurantOpeningHoursModel>,
        missingRequiredOpeningHourName: String
    ) {
        hideProgressDialog()

        // A non-empty name means required hours are missing. The user is told, and completion
        // waits until OK is pressed; otherwise completion runs at once.
        if (missingRequiredOpeningHourName != "") {
            val errorMsg = missingRequiredOpeningHourName + " " + getString(R.string.have_not_been_filled_and_will_not_be_available)

            showAlertDialogWithButton("", errorMsg, getString(R.string.ok), DialogInterface.OnClickListener { _, _ ->
                completeProcessForSuccessOpeningHoursUpdate()
            })
        } else {
            completeProcessForSuccessOpeningHoursUpdate()
        }
    }

    private fun completeProcessForSuccessOpeningHoursUpdate() {
        // In edit mode the calling activity gets RESULT_OK and closes. In setup the host listener
        // moves on, or nothing happens if no listener is attached.
        if (isComingFromEditActivities) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            openingDaysHoursFragmentListener?.onOpeningHoursUpdated()
        }
    }

    override fun onResume() {
        super.onResume()

        // Loads only while visible, added and not already triggered by the hint;
        // presenter.onResume runs on every resume.
        if (userVisibleHint && isAdded && hasToPassedOnResume) {
            presenter.loadOpeningHoursAndCheckHasDineInAndTakeAway()
        }

        presenter.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPaused()
    }

    override fun initPresenter(): OpeningDaysHoursPresenter = OpeningDaysHoursPresenter(this, this::class.java.simpleName)
}
