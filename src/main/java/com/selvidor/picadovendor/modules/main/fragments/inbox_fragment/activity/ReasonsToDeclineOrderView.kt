/*
 * Callbacks the presenter uses to give the decline screen its reason list, the updated selection
 * and the decline success. Errors arrive through BaseView's onError.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.model.ReasonsToDeclineOrderModel

interface ReasonsToDeclineOrderView : BaseView{

    fun onDeclineReasonsReceived(declineReasonsList : List<ReasonsToDeclineOrderModel>)

    fun onAdapterListUpdated(adapterList : List<ReasonsToDeclineOrderModel>)

    fun onSuccesfullyDeclineOrder()

}
