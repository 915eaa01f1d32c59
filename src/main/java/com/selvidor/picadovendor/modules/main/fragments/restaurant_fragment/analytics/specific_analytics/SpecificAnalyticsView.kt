/*
 * Marker contract for the detail screen that adds nothing to BaseView.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.specific_analytics

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface SpecificAnalyticsView : BaseView
