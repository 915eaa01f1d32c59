/*
 * Callback contract through which DailyPresenter hands the loaded daily analytics model back to
 * the fragment for drawing.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.daily_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.SpecificAnalyticsModel

interface DailyView : BaseView {

    fun getTheGraphDataByCategory(specificAnalyticsModel: SpecificAnalyticsModel)
}
