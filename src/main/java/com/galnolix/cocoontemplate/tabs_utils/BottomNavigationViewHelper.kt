package com.galnolix.cocoontemplate.tabs_utils

import android.annotation.SuppressLint
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.LabelVisibilityMode

class BottomNavigationViewHelper {
    companion object {
        @SuppressLint("RestrictedApi")
        fun disableShiftMode(view: com.google.android.material.bottomnavigation.BottomNavigationView?) {
            // Throws when view is null or its first child is not a BottomNavigationMenuView.
            val menuView = view?.getChildAt(0) as BottomNavigationMenuView
            // The material menu view turns shifting off through its labeled mode, which it
            // applies again to every item each time the selection changes.
            menuView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                // Forces labels on every item so all tabs keep the same width.
                item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED)
                // set once again checked value, so view will be updated
                item.setChecked(item.itemData.isChecked)
            }
        }
    }
}
