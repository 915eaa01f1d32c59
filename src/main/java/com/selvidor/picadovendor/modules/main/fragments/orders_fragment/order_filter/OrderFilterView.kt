/*
 * Callbacks the presenter uses to give the activity a freshly built filter list, or the list after
 * one row's selection was toggled.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.order_filter

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models.FilteringListModel

interface OrderFilterView : BaseView {
    fun onShowTheFilteringData(filteringListModelList: List<FilteringListModel>)
    fun onNotifyTheSelectionFiltering(filteringListModelList: List<FilteringListModel>)
}
