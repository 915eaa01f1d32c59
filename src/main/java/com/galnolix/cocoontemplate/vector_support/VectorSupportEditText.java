/*
 * An edit text that hands its layout attributes to VectorSupportHelper for drawables and
 * background. Only the constructors with attributes do this; the Context-only constructor builds a
 * plain field.
 */
package com.galnolix.cocoontemplate.vector_support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class VectorSupportEditText extends AppCompatEditText {

    public VectorSupportEditText(Context context) {
        super(context);
    }

    public VectorSupportEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        new VectorSupportHelper(this, attrs);
    }

    public VectorSupportEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new VectorSupportHelper(this, attrs);
    }

}
