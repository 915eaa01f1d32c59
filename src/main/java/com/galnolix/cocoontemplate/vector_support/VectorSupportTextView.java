/*
 * A text view that passes its layout attributes to VectorSupportHelper to get vector compound
 * drawables and a srcCompat background. Its own static block turns on AppCompat resource vectors
 * when this class loads.
 */
package com.galnolix.cocoontemplate.vector_support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;

public class VectorSupportTextView extends AppCompatTextView {

    static {
        // Set here as well, so the flag is on once this class loads, even before
        // VectorSupportHelper is first used.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public VectorSupportTextView(Context context) {
        super(context);
    }

    public VectorSupportTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new VectorSupportHelper(this, attrs);
    }

    public VectorSupportTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new VectorSupportHelper(this, attrs);
    }

}
