/*
 * Base presenter holding its view; destroying the view cancels inherited background actions.
 */
package com.galnolix.cocoontemplate.base_mvp

import com.galnolix.cocoontemplate.Interactor.BaseInteractor

abstract class BasePresenter<out T : BaseView>(private val view: T) : BaseInteractor() {

    open fun onViewCreated() {

    }

    open fun onViewDestroyed() {
        cancelAllBackgroundActions()
    }
}
