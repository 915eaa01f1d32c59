/*
 * A button whose constructors that take attributes pass its layout attributes to
 * VectorSupportHelper, which sets the vector drawables. The Context-only constructor has no
 * attributes, so it skips the helper.
 */
package com.galnolix.cocoontemplate.vector_support;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class VectorSupportButton extends AppCompatButton {

    public VectorSupportButton(Context context) {
        super(context);
    }

    public VectorSupportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The helper keeps no state after its constructor finishes, so the instance is discarded.
        new VectorSupportHelper(this, attrs);
    }

    public VectorSupportButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        new VectorSupportHelper(this, attrs);
    }

}
