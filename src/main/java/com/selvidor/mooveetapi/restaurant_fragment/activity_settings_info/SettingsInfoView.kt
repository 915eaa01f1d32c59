/*
 * Callback through which the presenter delivers legal HTML text to the screen.
 */
package com.selvidor.mooveetapi.restaurant_fragment.activity_settings_info

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface SettingsInfoView: BaseView {
    fun onGetTheData(legalData: String)
}
