package com.selvidor.picadovendor.modules.register_and_login.login

import com.selvidor.picadovendor.launcher_activity.LauncherView

/**
 * After signing in the vendor is routed as the launcher routes, so the login screen hears the same
 * callbacks.
 */
interface LoginView : LauncherView
