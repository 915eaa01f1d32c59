/*
 * Adds no logic of its own. It hands the view to BasePresenter and stores the activity's simple
 * class name.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics

import com.galnolix.cocoontemplate.base_mvp.BasePresenter

class SpecificAnalyticsPresenter(
    private val specificAnalyticsView: SpecificAnalyticsView,
    private val activityName: String
) : BasePresenter<SpecificAnalyticsView>(specificAnalyticsView)
