package com.galnolix.cocoontemplate.tabs_utils

import android.annotation.SuppressLint
import android.util.Log
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewHelper {
    companion object {
        @SuppressLint("RestrictedApi")
        fun disableShiftMode(view: com.google.android.material.bottomnavigation.BottomNavigationView?) {
            // Throws when view is null or its first child is not a BottomNavigationMenuView,
            // before the try block.
            val menuView = view?.getChildAt(0) as BottomNavigationMenuView
            try {
                // Reflects on a private field by name; if the library lacks it,
                // NoSuchFieldException is logged and no item gets the labeled mode.
                val shiftMode = menuView.javaClass.getDeclaredField("mShiftingMode")
                shiftMode.isAccessible = true
                shiftMode.setBoolean(menuView, false)
                shiftMode.isAccessible = false
                for (i in 0 until menuView.childCount) {
                    val item = menuView.getChildAt(i) as BottomNavigationItemView
                    // Forces labels on every item so all tabs keep the same width.
                    item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
                    // set once again checked value, so view will be updated
                    item.setChecked(item.itemData.isChecked)
                }
            } catch (e: NoSuchFieldException) {
                Log.e("BNVHelper", "Unable to get shift mode field", e)
            } catch (e: IllegalAccessException) {
                Log.e("BNVHelper", "Unable to change value of shift mode", e)
            }
        }
    }
}
