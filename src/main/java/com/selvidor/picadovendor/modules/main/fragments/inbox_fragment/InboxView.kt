/*
 * Contract for refreshing inbox orders and receiving pending table-request and order-approval
 * counts.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment

import com.galnolix.cocoontemplate.base_mvp.BaseView

interface InboxView : BaseView {
    fun onRefreshOrders()
    fun onBasicRequestCompleted(numOfRequestedTables: Int, numOfOrdersToBeApproved: Int)
}
