/*
 * Defines the callback through which the analytics screen receives the combined list once the
 * presenter's request chain finishes.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.AnalyticsListModel

interface AnalyticsView : BaseView {
    fun getTheFinalAnalyticsData(analyticsListModelList: List<AnalyticsListModel>)
}
