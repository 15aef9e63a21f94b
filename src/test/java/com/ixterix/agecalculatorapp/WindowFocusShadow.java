/*
 * Replaces getCurrentFocus on every Activity in Robolectric runs with a pass-through to the
 * activity's window, so focus moved by requestFocus on a view is what the activity reports.
 */
package com.ixterix.agecalculatorapp;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Gives Activity.getCurrentFocus() the window's focused view, as a device does (Robolectric's own
 * shadow answers only what a test set). Registered in robolectric.properties.
 */
@Implements(Activity.class)
public class WindowFocusShadow extends ShadowActivity {

    /**
     * Robolectric injects the activity this shadow belongs to.
     */
    @RealObject
    private Activity activity;

    @Implementation
    protected View getCurrentFocus() {
        return activity.getWindow().getCurrentFocus();
    }
}
