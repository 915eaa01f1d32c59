/*
 * Turns a list of filter strings into filter rows, falling back to a single row with null text and
 * the SELECT_FILTER type when the list is empty.
 */
package com.selvidor.picadovendor.modules.main.fragments.orders_fragment.models

import java.io.Serializable
import java.util.ArrayList

data class FilteredOrderDataModel(var filterItem : String? , var viewTypeFilter: ViewTypeFilter) : Serializable {

    enum class ViewTypeFilter{
        SELECT_FILTER , FILTERED
    }

    companion object {

        fun createTheFilterList(filterList : List<String>) : List<FilteredOrderDataModel>{
            val s =  ArrayList<FilteredOrderDataModel>()

            // Empty input yields exactly one SELECT_FILTER entry; otherwise each string becomes
            // one FILTERED entry, in input order.
            if (filterList.isEmpty() || filterList.size == 0){
                s.add(FilteredOrderDataModel(null , ViewTypeFilter.SELECT_FILTER))
            } else {

                filterList.forEach {
                    s.add(FilteredOrderDataModel(it , ViewTypeFilter.FILTERED))
                }

            }

            return s
        }
    }
}
