/*
 * Runs the restaurant tab of the vendor app: it lists the restaurant's settings rows, opens the
 * matching screen for each tapped row, handles logout, and shows a banner while the restaurant is
 * unpublished. When the view is created, an empty adapter is attached and the presenter is asked
 * to build the settings, which come back through onLoadTheRestaurantSettings. Every resume reloads
 * the restaurant from the local database, answered by onRestaurantReceived. Logout goes from a
 * confirmation dialog to presenter.logoutRequest, then to onSuccessLogout, which wipes local data
 * and restarts at the launcher.
 */
package com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galnolix.cocoontemplate.application.CocoonApplication
import com.galnolix.cocoontemplate.base_mvp.BaseFragment
import com.galnolix.cocoontemplate.database.RestaurantModel
import com.selvidor.mooveetapi.common_adapters.restaurant_fragment.RestaurantSettingsAdapter
import com.selvidor.mooveetapi.common_models.restaurant_models.RestaurantSettingsModel
import com.selvidor.mooveetapi.custom_view.MessageBoxCustomView
import com.selvidor.mooveetapi.extension.showAndHideViews
import com.selvidor.mooveetapi.restaurant_fragment.activity_change_password.ChangePasswordActivity
import com.selvidor.mooveetapi.restaurant_fragment.activity_settings_info.SettingsInfoActivity
import com.selvidor.mooveetapi.restaurant_fragment.notification_settings.NotificationSettingsActivity
import com.selvidor.picadovendor.R
import com.selvidor.picadovendor.launcher_activity.LauncherActivity
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.activity.edit_restaurant_details.EditRestaurantDetailsActivity
import com.selvidor.picadovendor.modules.main.fragments.restaurant_fragment.analytics.AnalyticsActivity

class RestaurantFragment : BaseFragment<RestaurantPresenter>(),RestaurantView,RestaurantSettingsAdapter.RestaurantSettingsListener,
    MessageBoxCustomView.OnMessageBoxCustomView {
    /**
     * Created empty in initAdapter and filled later by onLoadTheRestaurantSettings; it stays null
     * until onCreateView has run.
     */
    private var restaurantSettingsAdapter:RestaurantSettingsAdapter? = null

    /**
     * Names the interface explicitly so that its default implementation runs unchanged.
     */
    override fun onCloseMessageBoxWithTag(tag: String) {
        super<MessageBoxCustomView.OnMessageBoxCustomView>.onCloseMessageBoxWithTag(tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The inflated layout is kept across view recreation and inflated only once, but
        // initViewAndData still runs on each call, building a fresh adapter and asking the
        // presenter again.
        if (rootView == null)
            rootView = inflater.inflate(R.layout.fragment_restaurant, container, false)
        initViewAndData()
        return rootView
    }

    /**
     * Reloading on every resume lets the publish banner follow the latest local record, for
     * example after coming back from the edit screen.
     */
    override fun onResume() {
        presenter.loadRestaurantDataFromLocalDatabase()
        presenter.clearEditModeSharePreference()
        super.onResume()
    }

    override fun onPause() {
        presenter.onPause()
        super.onPause()
    }

    /**
     * The adapter must exist before the settings are requested; if the presenter answers at once,
     * loadTheData on a null adapter would silently do nothing.
     */
    private fun initViewAndData(){
        initAdapter()
        presenter.makeTheRestaurantSettings()
    }

    private fun initAdapter(){
        val restaurantSettingsModelList:MutableList<RestaurantSettingsModel> = mutableListOf()

        restaurantSettingsAdapter = RestaurantSettingsAdapter(restaurantSettingsModelList,this)

        // If the recycler view is missing from the layout, the adapter is still created but shows
        // nothing.
        rootView?.findViewById<RecyclerView>(R.id.restaurant_setting_recycler_view)?.let {
            it.adapter = restaurantSettingsAdapter
        }

    }

    override fun onLoadTheRestaurantSettings(
        restaurantSettingsModelList: MutableList<RestaurantSettingsModel>,
        restaurantName: String?
    ) {

        // A null name leaves the current title untouched, while the list is still loaded.
        restaurantName?.let {
            rootView?.findViewById<TextView>(R.id.name_of_the_restaurant)?.let {
                it.text = restaurantName
            }
        }

        restaurantSettingsAdapter?.loadTheData(restaurantSettingsModelList)
    }

    /**
     * The five info-type rows share one screen and are told apart by an extra; any type not listed
     * here is ignored.
     */
    override fun onRestaurantSettingClick(restaurantSettingsViewType: RestaurantSettingsModel.RestaurantSettingsViewType) {
        when(restaurantSettingsViewType){
            RestaurantSettingsModel.RestaurantSettingsViewType.EDIT_RESTAURANT_DETAILS->{
                val intent = Intent(context,EditRestaurantDetailsActivity::class.java)
                startActivity(intent)
            }
            RestaurantSettingsModel.RestaurantSettingsViewType.ANALYTICS->{
                val intent = Intent(context,AnalyticsActivity::class.java)
                startActivity(intent)
            }
            RestaurantSettingsModel.RestaurantSettingsViewType.CHANGE_PASSWORD->{
                val intent = Intent(context, ChangePasswordActivity::class.java)
                startActivity(intent)
            }
            RestaurantSettingsModel.RestaurantSettingsViewType.NOTIFICATION_SETTINGS->{
                val intent = Intent(context,NotificationSettingsActivity::class.java)
                startActivity(intent)
            }
            RestaurantSettingsModel.RestaurantSettingsViewType.ABOUT_MOOVEET,
            RestaurantSettingsModel.RestaurantSettingsViewType.CONTACT_US,
            RestaurantSettingsModel.RestaurantSettingsViewType.TERMS_AND_CONDITIONS,
            RestaurantSettingsModel.RestaurantSettingsViewType.PRIVACY_POLICY,
            RestaurantSettingsModel.RestaurantSettingsViewType.ABOUT_THE_APP->{
                goToTheSettingsInfo(restaurantSettingsViewType)
            }
            RestaurantSettingsModel.RestaurantSettingsViewType.LOGOUT->{
                logoutProcess()
            }
            else -> {
            }
        }
    }

    private fun goToTheSettingsInfo(restaurantSettingsViewType: RestaurantSettingsModel.RestaurantSettingsViewType){
        val intent = Intent(context,SettingsInfoActivity::class.java).apply {
            // The enum value travels as an extra under this key, which the receiving screen has to
            // look up.
            putExtra("restaurant_settings_view_type_key",restaurantSettingsViewType)
        }
        startActivity(intent)
    }

    private fun logoutProcess(){
        val message = getString(R.string.are_you_sure_you_want_to_logout)
        val ok = getString(R.string.ok)
        val cancel = getString(R.string.cancel_caption)
        // The dialog has an empty title; the positive button starts logout, and any other button
        // only cancels the dialog.
        showAlertDialogWithTwoButtons("",message,ok,cancel, DialogInterface.OnClickListener { dialogInterface, i ->
            when(i){
                DialogInterface.BUTTON_POSITIVE->{
                    // Uses the hosting activity's UI thread because a progress dialog is shown; if
                    // the fragment is detached, activity is null and nothing is sent.
                    this@RestaurantFragment.activity?.runOnUiThread {
                        showProgressDialog()
                        presenter.logoutRequest(true)
                    }
                }
                else -> dialogInterface.cancel()
            }
        })
    }

    /**
     * Local data is deleted before the launcher opens, and the flags clear the whole task so that
     * Back cannot return to signed-in screens.
     */
    override fun onSuccessLogout() {
        CocoonApplication.getInstance().deleteAllData()

        activity?.let {
            val intent = Intent(it,LauncherActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            }
            it.startActivity(intent)
        }
    }

    override fun onRestaurantReceived(restaurantModel: RestaurantModel?) {
        // The banner shows only for a known, unpublished restaurant; a null model takes the else
        // branch and hides it. In this code, false is passed when showing and true when hiding.
        if (restaurantModel != null && !restaurantModel.published){
            rootView?.findViewById<MessageBoxCustomView>(R.id.restaurantMessageBox)?.let { view->
                view.showAndHideViews(false)
            }
            val message = getString(R.string.your_restaurant_is_not_publish_yet)
            initMessageBox(message)
        }else {
            rootView?.findViewById<MessageBoxCustomView>(R.id.restaurantMessageBox)?.let { view->
                view.showAndHideViews(true)
            }
        }
    }

    /**
     * Sets the text and registers this fragment as listener, so closing the box reaches
     * onCloseMessageBox, which hides it again.
     */
    private fun initMessageBox(message:String){
        rootView?.findViewById<MessageBoxCustomView>(R.id.restaurantMessageBox)?.let { view->
            view.initMessageBoxCustomView(message)
        }
        rootView?.findViewById<MessageBoxCustomView>(R.id.restaurantMessageBox)?.let { view->
            view.initListener(this)
        }
    }

    override fun onCloseMessageBox() {
        rootView?.findViewById<MessageBoxCustomView>(R.id.restaurantMessageBox)?.let { view->
            view.showAndHideViews(true)
        }
    }

    override fun initPresenter(): RestaurantPresenter {
        // The presenter receives this view and the class's simple name.
        return RestaurantPresenter(this,javaClass.simpleName)
    }
}
