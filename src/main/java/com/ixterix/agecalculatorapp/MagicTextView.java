/*
 * Subclasses TextView and adds nothing; the three constructors pass straight through, so the view
 * can be built in code or inflated from a layout, with or without a default style.
 */
package com.ixterix.agecalculatorapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the app's labels. The screens use only TextView's own members.
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
