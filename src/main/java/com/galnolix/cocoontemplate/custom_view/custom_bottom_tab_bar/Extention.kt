/*
 * TextView extensions for a bottom tab bar: put one compound drawable on a chosen side, then mark
 * the tab selected or unselected. Marking a tab sets its text color and font and tints the
 * drawable at the same side index. That index follows the compoundDrawables order (left, top,
 * right, bottom), so setDrawable must first have placed a drawable at that side. The top-level
 * wrappers call the extensions with the TextView passed as an argument.
 */
package com.galnolix.cocoontemplate.custom_view.custom_bottom_tab_bar

import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.galnolix.cocoontemplate.R

// sideTag: 0 = left, 1 = top, 2 = right, 3 = bottom
fun TextView.setDrawable(sideTag: Int, drawable: Int) {
    // Each branch passes 0 for the other three sides, which removes any drawable already there. A
    // sideTag outside 0..3 matches no branch and leaves the view unchanged.
    when (sideTag) {
        0 -> this.setCompoundDrawablesWithIntrinsicBounds(
            drawable,
            0,
            0,
            0
        )
        1 -> this.setCompoundDrawablesWithIntrinsicBounds(
            0,
            drawable,
            0,
            0
        )
        2 -> this.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            drawable,
            0
        )
        3 -> this.setCompoundDrawablesWithIntrinsicBounds(
            0,
            0,
            0,
            drawable
        )
    }
}

fun TextView.selectTabWithDrawable(drawableSideTag: Int) {
    this.setTextColor(ContextCompat.getColor(this.context, R.color.orange))
    // If no drawable sits at this index, the array slot is null and setTint throws a
    // NullPointerException.
    this.compoundDrawables[drawableSideTag].setTint(ContextCompat.getColor(this.context, R.color.orange))
    this.typeface = ResourcesCompat.getFont(this.context, R.font.open_sans_extra_bold)
}

fun TextView.unselectedTabWithDrawable(drawableSideTag: Int) {
    this.setTextColor(ContextCompat.getColor(this.context, R.color.black))
    this.compoundDrawables[drawableSideTag].setTint(ContextCompat.getColor(this.context, R.color.black))
    this.typeface = ResourcesCompat.getFont(this.context, R.font.open_sans_semi_bold)
}

/**
 * An extension compiles to a static method with its receiver as the first parameter, so it clashes
 * with this wrapper's JVM signature; the distinct JvmName resolves that.
 */
@JvmName("selectTabWithDrawableOf")
fun selectTabWithDrawable(textView: TextView, drawableSideTag: Int) = textView.selectTabWithDrawable(drawableSideTag)

@JvmName("unselectedTabWithDrawableOf")
fun unselectedTabWithDrawable(textView: TextView, drawableSideTag: Int) = textView.unselectedTabWithDrawable(drawableSideTag)
