/*
 * Callbacks the launcher presenter uses to send its screen to the next destination.
 */
package com.selvidor.picadovendor.launcher_activity

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface LauncherView: BaseView {
    fun onMainRequestCompleted(hasMenuCategory: Boolean)
    fun onGoLogin()
}
