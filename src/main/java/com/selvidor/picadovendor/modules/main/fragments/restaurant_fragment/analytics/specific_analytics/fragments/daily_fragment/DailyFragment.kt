/*
 * Shows the daily statistics graph for one analytics type and order decision, both read from the
 * fragment arguments. On first view creation the fragment reads its arguments, asks DailyPresenter
 * to load DAILY_STATS in the background, and sets the graph's info message from the same three
 * values. The loaded SpecificAnalyticsModel comes back through getTheGraphDataByCategory, which
 * draws the graph or an empty state on the UI thread. Pausing the fragment tells the presenter to
 * cancel its background work.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.daily_fragment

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

class DailyFragment : BaseFragment<DailyPresenter>(), DailyView {

    /**
     * Both fields are filled by getIntentData before any load starts. A missing argument leaves
     * them null, and null is passed on to the load and the info message as is.
     */
    private var analyticsType: AnalyticsModel.AnalyticsType? = null
    private var orderDecision: AnalyticsModel.OrderDecision? = null

    override fun initPresenter(): DailyPresenter {
        return DailyPresenter(this, javaClass.simpleName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated and the load started only once per fragment instance. A later call
        // returns the same rootView without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_daily, container, false)
            initViewAndData()
        }
        return rootView
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    private fun initViewAndData() {
        getIntentData()
        presenter.getTheGraphsDataFromLocalStorage(analyticsType, AnalyticsModel.AnalyticsStats.DAILY_STATS, orderDecision)

        rootView?.findViewById<GraphCustomView>(R.id.chart_daily_custom_view)
                ?.setTheInfoMessage(Constants.getTheInfoMessageForSpecificAnalytics(analyticsType, AnalyticsModel.AnalyticsStats.DAILY_STATS, orderDecision))
    }

    private fun getIntentData() {
        analyticsType = arguments?.getSerializable("analytics_type_to_fragment_key") as AnalyticsModel.AnalyticsType?
        orderDecision = arguments?.getSerializable("order_decision_to_fragment_key") as AnalyticsModel.OrderDecision?
    }

    override fun getTheGraphDataByCategory(specificAnalyticsModel: SpecificAnalyticsModel) {
        activity?.runOnUiThread {
            // The graph is drawn only when both lists are non-empty. For example, entries with no
            // day labels still show noData. If activity is null because the fragment is detached,
            // the result is dropped.
            if (specificAnalyticsModel.entriesList.size != 0 && specificAnalyticsModel.monthAndDayList.size != 0) {
                rootView?.findViewById<GraphCustomView>(R.id.chart_daily_custom_view)
                        ?.initGraphs(specificAnalyticsModel)
            } else rootView?.findViewById<GraphCustomView>(R.id.chart_daily_custom_view)
                    ?.noData()
        }
    }
}
