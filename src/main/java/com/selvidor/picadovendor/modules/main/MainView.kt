/*
 * Callbacks the main presenter uses to update the main screen. They cover the inbox and order
 * badge counts, showing the decline-reason list and showing or hiding the approve/decline dialog.
 * One more reports that a decline or an approval finished.
 */
package com.selvidor.picadovendor.modules.main

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel

interface MainView: BaseView {
    fun onShowTotalInboxNumber(totalInboxNumber: Int)
    fun onShowTotalOrdersNumber(totalOrdersNumber: Int)
    fun onShowBottomWheelSpinner(declineReasonsList: List<DeclineReasonsModel>)
    fun onShowAndHideBottomDialogWithTwoButtons(shouldShowBottomDialogWithTwoButton: Boolean)
    fun onRejectOrApprovedTableSuccessfully()
}
