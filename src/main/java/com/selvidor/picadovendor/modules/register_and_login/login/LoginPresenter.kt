/*
 * Posts the credentials as a form with empty headers, tagged with the activity name. The reply is
 * stored before LauncherPresenter's executeRequests runs, and a failed call goes to the view as a
 * dialog.
 */
package com.selvidor.picadovendor.modules.register_and_login.login

import com.galnolix.cocoontemplate.base_mvp.BaseView
import com.galnolix.cocoontemplate.network.CallHeaders
import com.galnolix.cocoontemplate.network.OkHttpSingleton
import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.mooveetapi.util.Constants
import com.selvidor.mooveetapi.util.Urls
import com.selvidor.picadovendor.launcher_activity.LauncherPresenter
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

/**
 * Signs the vendor in, stores the token and the access level, then loads the start-up data as the
 * launcher does.
 */
class LoginPresenter(private val loginView: LoginView, private val activityName: String) :
    LauncherPresenter(loginView, activityName) {

    fun login(username: String, password: String) {
        OkHttpSingleton.instance().execute(
            Request.Builder().url(Urls.LOGIN_URL)
                .headers(CallHeaders.emptyHeaders())
                .post(
                    FormBody.Builder()
                        .add(Constants.USERNAME, username)
                        .add(Constants.PASSWORD, password)
                        .build()
                )
                .tag(activityName).build(), object : OkHttpSingleton.OkHttpResponse {
                override fun onResponse(data: String, url: String) {
                    val json = JSONObject(data)
                    // The key and the access level are saved and reloaded before executeRequests
                    // starts, so nothing it sends runs ahead of them.
                    SData.saveTheData(json.optString(Constants.KEY))
                    SData.saveAccessLevel(json.optString("access_level"))
                    SData.loadTheData()
                    executeRequests()
                }

                // A failure goes to the view as a dialog, with the message built from the reply
                // and its status.
                override fun onError(status: Int, message: String?) {
                    loginView.onError(getErrorMessage(message, status), status, BaseView.ErrorMessageBehavior.DIALOG)
                }
            })
    }
}
