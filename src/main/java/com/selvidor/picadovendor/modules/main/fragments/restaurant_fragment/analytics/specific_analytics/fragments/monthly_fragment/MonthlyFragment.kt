/*
 * Shows the monthly statistics graph for the analytics type and order decision passed in the
 * fragment arguments. First view creation reads the arguments, asks MonthlyPresenter to load
 * MONTHLY_STATS in the background, and sets the graph's info message from the same three values.
 * The result returns through getTheGraphDataByCategory, which draws the graph or its empty state
 * on the UI thread.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.monthly_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.AnalyticsModel
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.custom_view.GraphCustomView
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.SpecificAnalyticsModel

class MonthlyFragment : BaseFragment<MonthlyPresenter>(), MonthlyView {

    private var analyticsType: AnalyticsModel.AnalyticsType? = null
    private var orderDecision: AnalyticsModel.OrderDecision? = null

    override fun initPresenter(): MonthlyPresenter {
        return MonthlyPresenter(this, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating and loading happen once per fragment instance, and later calls reuse rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_monthly, container, false)
            initViewAndData()
        }
        return rootView
    }

    private fun initViewAndData() {
        // This must run first, because the presenter call and the info message both read the two
        // fields it sets.
        getIntentData()
        presenter.getTheGraphsDataFromLocalStorage(analyticsType, AnalyticsModel.AnalyticsStats.MONTHLY_STATS, orderDecision)
        rootView?.findViewById<GraphCustomView>(R.id.chart_monthly_custom_view)
                ?.setTheInfoMessage(Constants.getTheInfoMessageForSpecificAnalytics(analyticsType, AnalyticsModel.AnalyticsStats.MONTHLY_STATS, orderDecision))
    }

    private fun getIntentData() {
        // A missing argument gives null, which flows into the load and the info message unchanged.
        analyticsType = arguments?.getSerializable("analytics_type_to_fragment_key") as AnalyticsModel.AnalyticsType?
        orderDecision = arguments?.getSerializable("order_decision_to_fragment_key") as AnalyticsModel.OrderDecision?
    }

    override fun getTheGraphDataByCategory(specificAnalyticsModel: SpecificAnalyticsModel) {
        // If activity is null because the fragment is detached, the result is dropped. Both lists
        // must be non-empty to draw; otherwise noData is shown.
        activity?.runOnUiThread {
            if (specificAnalyticsModel.entriesList.size != 0 && specificAnalyticsModel.monthAndDayList.size != 0) {
                rootView?.findViewById<GraphCustomView>(R.id.chart_monthly_custom_view)?.initGraphs(specificAnalyticsModel)
            } else rootView?.findViewById<GraphCustomView>(R.id.chart_monthly_custom_view)?.noData()
        }
    }
}
