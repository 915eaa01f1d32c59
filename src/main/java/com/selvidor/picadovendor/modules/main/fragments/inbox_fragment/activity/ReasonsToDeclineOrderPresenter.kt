/*
 * Drives the decline-order screen. It loads the decline reasons for an order type from the local
 * database, marks the reason the user picked in the adapter list, and sends the decline request
 * for that order. Loaded reasons are turned into adapter models and given to the view through
 * onDeclineReasonsReceived. A selection is applied on a background AsyncTask, and the updated list
 * comes back through onAdapterListUpdated. The decline request goes through SwipeActionsRequests,
 * which reports back through the listener methods this presenter implements.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity

import android.os.AsyncTask

import com.galnolix.cocoontemplate.base_mvp.BasePresenter
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.galnolix.cocoontemplate.database.OrdersModel
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.model.ReasonsToDeclineOrderModel
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.swipe_actions_requests.SwipeActionsRequests

class ReasonsToDeclineOrderPresenter(
    private var reasonsToDeclineOrderView : ReasonsToDeclineOrderView,
    private val simpleName: String) : BasePresenter<ReasonsToDeclineOrderView>(reasonsToDeclineOrderView),
SwipeActionsRequests.OnSwipeActionsRequestsListener{

    /**
     * The helper gets this presenter as its listener, so its results arrive in
     * onOrderDeclineSuccessfully and onCommonSwipeActionRequestError.
     */
    private val swipeActionsRequest : SwipeActionsRequests = SwipeActionsRequests(this, "DeclineReasons")
    /**
     * Holds the most recently selected reason, with its text already replaced when a custom reason
     * was typed.
     */
    private var reasonToDecline : DeclineReasonsModel? = null

    /**
     * The order type is compared against enum ordinals. A value matching neither dine-in nor
     * take-away loads nothing, and the view gets no callback.
     */
    fun requestReasonsToDeclineBasedOnOrderTypeFromLocalDatabase(orderType : Int){
        if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal){
            /**
             * Create async task that return the list of decline reasons for user
             * based on key
             */
            val listWithDeclineReasonsByTypeKey : AsyncTask<Void, Void, List<DeclineReasonsModel>> =
                DeclineReasonsModel.getListWithDeclineReasonsByTypeKey(Constants.DINE_IN_TYPE_KEY_FOR_DECLINE_REASONS,
                    object : DeclineReasonsModel.OnDeclineReasonsListener{
                        override fun onListWithDeclineReasonsRetrieved(list: List<DeclineReasonsModel>) {
                            prepareDataToShow(list)
                        }

                    })

            // The task is given to BasePresenter's addParser rather than being kept here.
            addParser(listWithDeclineReasonsByTypeKey)
        }
        else if (orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal){
            /**
             * Create async task that return the list of decline reasons for user
             * based on key
             */
            val listWithDeclineReasonsByTypeKey : AsyncTask<Void, Void, List<DeclineReasonsModel>> =
                DeclineReasonsModel.getListWithDeclineReasonsByTypeKey(Constants.TAKE_AWAY_TYPE_KEY_FOR_DECLINE_REASONS,
                    object : DeclineReasonsModel.OnDeclineReasonsListener{
                        override fun onListWithDeclineReasonsRetrieved(list: List<DeclineReasonsModel>) {
                            prepareDataToShow(list)
                        }
                    })

            addParser(listWithDeclineReasonsByTypeKey)
        }

    }

    fun makeSelectionOfReasonToDecline(
        reasonToDecline: DeclineReasonsModel,
        adapterList: List<ReasonsToDeclineOrderModel>,
        customDeclineReason : String,
        adapterPosition: Int
    ){
        // Non-empty custom text overwrites reason_text on the passed model itself, so the caller's
        // object changes too. An empty string keeps the stored text.
        if (customDeclineReason!= ""){
            reasonToDecline.reason_text = customDeclineReason
        }

        this.reasonToDecline = reasonToDecline

        // The view gets the list only after the background pass finishes.
        prepareDataForAdapterWithSelectedDeclineReason(reasonToDecline, adapterList, adapterPosition){
            reasonsToDeclineOrderView.onAdapterListUpdated(it)
        }
    }

    private fun prepareDataToShow(declineReasonsList: List<DeclineReasonsModel>) {
        /**
         * Build the adapter models from the decline reasons and hand them to the view
         */

        ReasonsToDeclineOrderModel.createReasonsToDeclineOrderModel(declineReasonsList){
            reasonsToDeclineOrderView.onDeclineReasonsReceived(it)
        }
    }

    /**
     * Both branches call the same request method and differ only in the URL built from the id. An
     * unknown order type sends no request.
     */
    fun executeRequestToDeclineOrder(orderId : Long, orderType : Int, declineReason : String){
        if (orderType == OrdersModel.OrdersType.DINE_IN_ORDER.ordinal){
            swipeActionsRequest.executeRequestToDeclineTableRequest(
                Urls.getUrlToDeclineDineInOrder(orderId.toString()),
                declineReason)
        }
        else if (orderType == OrdersModel.OrdersType.TAKE_AWAY_ORDER.ordinal){
            swipeActionsRequest.executeRequestToDeclineTableRequest(
                Urls.getUrlToDeclineTakeAwayOrder(orderId.toString()),
                declineReason)

        }
    }

    override fun onOrderDeclineSuccessfully() {
        reasonsToDeclineOrderView.onSuccesfullyDeclineOrder()
    }

    override fun onCommonSwipeActionRequestError(status: Int, message: String?) {
        // Errors are always shown as a dialog, and the HTTP-style status is passed along with the
        // message.
        reasonsToDeclineOrderView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
    }

    /**
     * Every item is unselected, and then only adapterPosition is marked, so exactly one item ends
     * up selected. For example, with items 0 to 2 and item 1 selected, picking 2 leaves only 2
     * selected, holding the new reason. The list is changed in place and returned as the same
     * object. adapterPosition must be a valid index.
     */
    private fun prepareDataForAdapterWithSelectedDeclineReason(
        reasonToDecline: DeclineReasonsModel,
        adapterList : List<ReasonsToDeclineOrderModel>,
        adapterPosition: Int,
        listener : (List<ReasonsToDeclineOrderModel>) -> Unit){
        object : AsyncTask<Void, Void, List<ReasonsToDeclineOrderModel>>(){
            override fun doInBackground(vararg params: Void?): List<ReasonsToDeclineOrderModel> {

                for (declineReasonModel in adapterList){
                    declineReasonModel.isSelected = false
                }

                adapterList[adapterPosition].declineReason = reasonToDecline
                adapterList[adapterPosition].isSelected = true

                return adapterList
            }

            override fun onPostExecute(result: List<ReasonsToDeclineOrderModel>?) {
                super.onPostExecute(result)
                // The listener runs on the main thread in onPostExecute, and only for a non-null
                // result.
                if (result != null)
                    listener.invoke(result)
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }


}
