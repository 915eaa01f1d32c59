/*
 * Shows a summary list of analytics rows and opens a detail screen for whichever row is tapped. On
 * creation it shows a progress dialog, asks the presenter for summary stats, then attaches an
 * initially empty adapter. The presenter answers through getTheFinalAnalyticsData, which closes
 * the dialog and fills the adapter. The adapter reports taps back via onTotalAnalyticsListener.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.adapter.TotalAnalyticsAdapter
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.AnalyticsListModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.TotalStatsValuesModel
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.SpecificAnalyticsActivity

class AnalyticsActivity : BaseActivity<AnalyticsPresenter>() , AnalyticsView, TotalAnalyticsAdapter.TotalAnalyticsListener {

    /**
     * Intent extra keys under which onTotalAnalyticsListener passes a tapped row's type, order
     * decision and title to SpecificAnalyticsActivity.
     */
    companion object {
        const val ANALYTICS_TYPE_KEY = "analytics_type_key"
        const val ANALYTICS_ORDER_DECISION_KEY = "analytics_stats_key"
        const val ANALYTICS_TITLE_KEY = "analytics_title_key"
    }

    private var totalAnalyticsAdapter : TotalAnalyticsAdapter? = null
    /**
     * One instance per activity, handed to the presenter with the summary request.
     */
    private val totalStatsValuesModel = TotalStatsValuesModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_analytics)
        setCustomStatusBarColor(this)
        initViewAndData()
    }

    /**
     * Pending parsing and list building are cancelled only when the screen is destroyed, so a
     * pause doesn't break the request chain.
     */
    override fun onDestroy() {
        presenter.onViewDestroyed()
        super.onDestroy()
    }

    private fun initViewAndData() {
        makeTheRequestsForAnalyticsData()
        initAdapter()
        initListeners()
    }

    private fun makeTheRequestsForAnalyticsData() {
        // The dialog stays up until getTheFinalAnalyticsData hides it.
        showProgressDialog()
        presenter.requestForSummaryStats(totalStatsValuesModel)
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.back_arrow).setOnClickListener {
            onBackPressed()
        }
    }

    private fun initAdapter() {
        // Starts empty; rows appear only once loadTheData receives the presenter's list.
        totalAnalyticsAdapter = TotalAnalyticsAdapter(ArrayList(),this)
        findViewById<RecyclerView>(R.id.analytics_adapter).adapter = totalAnalyticsAdapter
    }

    override fun getTheFinalAnalyticsData(analyticsListModelList: List<AnalyticsListModel>) {
        // Closes the dialog opened in makeTheRequestsForAnalyticsData before the rows are shown.
        hideProgressDialog()
        totalAnalyticsAdapter?.loadTheData(analyticsListModelList)
    }

    override fun onTotalAnalyticsListener(analyticsListModel: AnalyticsListModel) {
        // Each tap builds a fresh intent from that row's fields, so the detail screen depends only
        // on the extras.
        val intent = Intent(this@AnalyticsActivity , SpecificAnalyticsActivity::class.java)
        intent.putExtra(ANALYTICS_TYPE_KEY , analyticsListModel.analyticsType)
        intent.putExtra(ANALYTICS_ORDER_DECISION_KEY ,analyticsListModel.orderDecision)
        intent.putExtra(ANALYTICS_TITLE_KEY ,analyticsListModel.text)
        startActivity(intent)
    }
    override fun initPresenter(): AnalyticsPresenter {
        // The presenter gets this activity as its view, plus the runtime class's simple name.
        return AnalyticsPresenter(this,this::class.java.simpleName)
    }
}
