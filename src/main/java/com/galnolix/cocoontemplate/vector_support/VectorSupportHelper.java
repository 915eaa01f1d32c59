/*
 * Reads the VectorSupport attributes of a view's layout attributes, sets the four resource ids as
 * compound drawables on text views, and inflates srcCompat as a themed VectorDrawableCompat
 * background. All work happens in the constructor.
 */
package com.galnolix.cocoontemplate.vector_support;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.galnolix.cocoontemplate.R;

public class VectorSupportHelper {

    static {
        // Runs once when the class is initialized, before any constructor, and turns on
        // AppCompat's vector loading from resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    VectorSupportHelper(View view, AttributeSet attributeSet) {
        final TypedArray typedArray = view.getContext().obtainStyledAttributes(attributeSet, R.styleable.VectorSupport);
        final Resources.Theme theme = view.getContext().getTheme();

        try {
            // An absent attribute yields 0, which setCompoundDrawablesWithIntrinsicBounds treats
            // as no drawable on that side.
            final int drawableStart = typedArray.getResourceId(R.styleable.VectorSupport_drawableStart, 0);
            final int drawableTop = typedArray.getResourceId(R.styleable.VectorSupport_drawableTop, 0);
            final int drawableEnd = typedArray.getResourceId(R.styleable.VectorSupport_drawableEnd, 0);
            final int drawableBottom = typedArray.getResourceId(R.styleable.VectorSupport_drawableBottom, 0);
            final int backgroundVectorId = typedArray.getResourceId(R.styleable.VectorSupport_srcCompat, 0);

            VectorDrawableCompat background = null;
            // With no srcCompat the background stays null, and the check at the background step
            // leaves the view's existing background untouched.
            if (backgroundVectorId != 0) {
                background = VectorDrawableCompat.create(view.getResources(), backgroundVectorId, theme);
            }

            // A view that is not a TextView gets no compound drawables, and only the background
            // step applies to it.
            if (view instanceof AppCompatTextView) {
                ((AppCompatTextView) view).setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            } else if (view instanceof AppCompatEditText) {
                ((AppCompatEditText) view).setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            } else if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
            }
            if (background != null) {
                view.setBackground(background);
            }

        } finally {
            // Recycling in finally returns the TypedArray even if creating the drawable throws; it
            // must not be read after this.
            typedArray.recycle();
        }
    }

}
