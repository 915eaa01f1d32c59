/*
 * Builds, off the main thread, the row list for a decline-reason screen and hands it to a
 * callback. The companion function wraps each DeclineReasonsModel in an unselected DECLINE_REASON
 * row. It puts a TITLE row before these rows and a CUSTOM_REASON row and a BUTTON row after them.
 * The ViewType enum tells the rows apart, and each row's isSelected and declineReason are mutable
 * vars.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.model

import android.os.AsyncTask
import com.galnolix.cocoontemplate.database.DeclineReasonsModel

data class ReasonsToDeclineOrderModel (var declineReason: DeclineReasonsModel?, var isSelected: Boolean, var viewType: ViewType ) {

    companion object {
        /**
         * Returns at once; the listener runs later, on the main thread through onPostExecute, with
         * the finished list. An empty input list still yields three rows: title, custom reason and
         * button.
         */
        fun createReasonsToDeclineOrderModel(declineReasonsList : List<DeclineReasonsModel>, listener: (reasonsToDeclineOrderModelArr:List<ReasonsToDeclineOrderModel>) -> Unit) {
            // THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting in the
            // default serial AsyncTask queue.
            object : AsyncTask<Void, Void, List<ReasonsToDeclineOrderModel>>() {
                override fun doInBackground(vararg params: Void?): List<ReasonsToDeclineOrderModel> {
                    val reasonsToDeclineOrderModelArr = ArrayList<ReasonsToDeclineOrderModel>()
                    // Example: two reasons give five rows in the order TITLE, DECLINE_REASON,
                    // DECLINE_REASON, CUSTOM_REASON, BUTTON, and the reason rows keep the input
                    // order.
                    reasonsToDeclineOrderModelArr.add(ReasonsToDeclineOrderModel(null, false, ViewType.TITLE))
                    declineReasonsList.forEach { value ->
                        reasonsToDeclineOrderModelArr.add(ReasonsToDeclineOrderModel(value, false, ViewType.DECLINE_REASON))
                    }
                    reasonsToDeclineOrderModelArr.add(ReasonsToDeclineOrderModel(null, false, ViewType.CUSTOM_REASON))
                    reasonsToDeclineOrderModelArr.add(ReasonsToDeclineOrderModel(null, false, ViewType.BUTTON))
                    return reasonsToDeclineOrderModelArr

                }

                override  fun onPostExecute(result: List<ReasonsToDeclineOrderModel>?) {
                    super.onPostExecute(result)
                    result?.let { listener.invoke(it) }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    enum class ViewType{
        TITLE,
        DECLINE_REASON,
        CUSTOM_REASON,
        BUTTON
    }
}
