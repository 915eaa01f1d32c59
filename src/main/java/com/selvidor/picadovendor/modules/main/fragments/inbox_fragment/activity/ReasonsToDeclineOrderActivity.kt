/*
 * Lets the user pick a preset reason, or type a custom one, for declining a single order, and then
 * sends the decline. The order id and type come from intent extras, and the presenter loads the
 * reasons for that type from the local database. onDeclineReasonsReceived fills the adapter with
 * them. Adapter callbacks pass selections to the presenter, and onAdapterListUpdated stores the
 * resulting list. globalAdapterList mirrors the adapter's list, and latestSelectedDeclineReason
 * holds the text that onSendDecline sends. On success, the activity returns RESULT_OK and
 * finishes.
 */
package com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.activity

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galnolix.cocoontemplate.base_mvp.BaseActivity
import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.database.DeclineReasonsModel
import com.selvidor.mooveetapi.extension.setCustomStatusBarColor
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.adapter.ReasonsToDeclineForOrdersAdapter
import com.selvidor.picadovendor.modules.main.fragments.inbox_fragment.model.ReasonsToDeclineOrderModel

class ReasonsToDeclineOrderActivity : BaseActivity<ReasonsToDeclineOrderPresenter>(),
    BaseView,
    ReasonsToDeclineOrderView,
    ReasonsToDeclineForOrdersAdapter.OnReasonsToDeclineForOrdersAdapterListener,
    View.OnClickListener {

    private var adapter: ReasonsToDeclineForOrdersAdapter? = null
    /**
     * -1 stays in place when the matching intent extra is missing.
     */
    private var orderType = -1
    private var orderId = -1L
    private var globalAdapterList: MutableList<ReasonsToDeclineOrderModel> = mutableListOf()
    /**
     * Holds the most recently chosen preset text or typed custom text; onSendDecline sends this
     * value.
     */
    private var latestSelectedDeclineReason: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reasons_to_decline_order)
        initViewAndData()
    }

    private fun initViewAndData() {
        setCustomStatusBarColor(this)
        getIntentData()
        initAdapter()
        initListener()
        // This runs after getIntentData and initAdapter. That order means orderType is already
        // set, and the adapter already exists when onDeclineReasonsReceived calls showData;
        // otherwise adapter?. would skip the data without error.
        presenter.requestReasonsToDeclineBasedOnOrderTypeFromLocalDatabase(orderType)
    }

    private fun getIntentData() {
        orderId = intent?.getLongExtra("id_order_key", -1)!!
        orderType = intent?.getIntExtra("order_type_key", -1)!!
    }

    private fun initAdapter() {
        adapter = ReasonsToDeclineForOrdersAdapter(this)
        findViewById<RecyclerView>(R.id.reasonsOfDeclineForOrdersRecyclerView).adapter = adapter
    }

    private fun initListener() {
        findViewById<TextView>(R.id.exitTextView).setOnClickListener(this)
    }

    /**
     * Replaces the mirror's contents in place. Callers pass false when the adapter already shows
     * the data or only one item's text changed, and true when selection flags changed and the rows
     * must redraw.
     */
    private fun updateGlobalAdapterList(
        declineReasonsList: List<ReasonsToDeclineOrderModel>,
        shouldNotifyAdapter: Boolean
    ) {
        globalAdapterList.clear()
        globalAdapterList.addAll(declineReasonsList)
        if (shouldNotifyAdapter) {
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v) {
            // The clicked view is compared to the exit view, so only the exit text is handled. It
            // closes the activity without setResult, which leaves the default canceled result.
            findViewById<TextView>(R.id.exitTextView) -> {
                finish()
            }
        }
    }

    override fun initPresenter(): ReasonsToDeclineOrderPresenter =
        ReasonsToDeclineOrderPresenter(this, this::class.java.simpleName)

    override fun onDeclineReasonsReceived(declineReasonsList: List<ReasonsToDeclineOrderModel>) {
        updateGlobalAdapterList(declineReasonsList, false)
        adapter?.showData(declineReasonsList)
    }

    override fun onAdapterListUpdated(adapterList: List<ReasonsToDeclineOrderModel>) {
        updateGlobalAdapterList(adapterList, true)
    }

    override fun onSuccesfullyDeclineOrder() {
        // Posted to the main thread because hiding the dialog, setting the result and finishing
        // are all UI work.
        runOnUiThread {
            hideProgressDialog()
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onDeclineReasonSelect(
        declineReason: DeclineReasonsModel,
        customDeclineReason: String,
        adapterPosition: Int
    ) {
        val declineReasonsList = adapter?.getAdapterList()
        if (declineReasonsList != null) {

            // A null reason_text keeps the previous value of latestSelectedDeclineReason.
            declineReason.reason_text?.let { latestSelectedDeclineReason = it }
            presenter.makeSelectionOfReasonToDecline(
                declineReason,
                declineReasonsList,
                customDeclineReason,
                adapterPosition
            )
        }
    }

    override fun onCustomDeclineReasonValueChanged(
        adapterList: List<ReasonsToDeclineOrderModel>,
        declineReason: DeclineReasonsModel,
        customDeclineReason: String,
        adapterPosition: Int
    ) {
        val declineReasonsList = adapter?.getAdapterList()
        if (declineReasonsList != null) {
            // Empty custom text is ignored, so clearing the field keeps the last non-empty text.
            // adapterPosition must index into the list: with 3 items, position 3 throws.
            if (declineReasonsList.size > 0 && customDeclineReason != "") {
                latestSelectedDeclineReason = customDeclineReason
                declineReason.reason_text = customDeclineReason
                declineReasonsList[adapterPosition].declineReason = declineReason
                // The adapter is not notified here, so rows are not redrawn after each edit.
                updateGlobalAdapterList(declineReasonsList, false)
            }
        }
    }

    override fun onUnselectedAllReasons() {
        val declineReasonsList = adapter?.getAdapterList()
        if (declineReasonsList != null) {
            // Clears every item's isSelected flag, then refreshes the adapter so all rows redraw
            // unselected.
            for (declineReasonModel in declineReasonsList) {

                declineReasonModel.isSelected = false
            }
        }
        updateGlobalAdapterList(declineReasonsList!!, true)
    }

    override fun onSendDecline() {
        Log.d("requiredDatafordecline", "orderId: $orderId reason: $latestSelectedDeclineReason")
        showProgressDialog()
        // Sends the orderId and orderType read from the intent (-1 if they were missing) and the
        // latest reason text. The progress dialog is hidden again in onSuccesfullyDeclineOrder.
        presenter.executeRequestToDeclineOrder(orderId, orderType, latestSelectedDeclineReason)
    }

}
