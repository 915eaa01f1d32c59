/*
 * Callback contract through which MonthlyPresenter returns the loaded monthly analytics model to
 * the fragment for drawing.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics.fragments.monthly_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.model.SpecificAnalyticsModel

interface MonthlyView : BaseView {

    fun getTheGraphDataByCategory(specificAnalyticsModel: SpecificAnalyticsModel)

}
