/*
 * Builds MainActivity under Robolectric, optionally signing the package first. It then runs the
 * main looper until the start image shows, and again until any toast appears. Both waits go
 * through idleUntil, which stops after 30 s without failing, so a missing server shows only in the
 * printout. Visible texts are then printed depth-first, followed by the grid's count or the static
 * row, and the toast text.
 */
package com.ixterix.agecalculatorapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Starts the app in its host as the launcher does and prints what the home screen shows once the
 * loading ring has completed. Not one of the tests: run it with mvn -q test -Dtest=Start, with
 * the more-apps server of stubs/moreapp on port 8080 or at -Dmoreapp.url.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() {
        if (System.getProperty("moreapp.url") == null) {
            System.setProperty("moreapp.url", "http://127.0.0.1:8080/moreapp/api/home/");
        }
        MainActivity home = launch(true);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        System.out.println("Home screen shows:");
        print(home.getWindow().getDecorView());
        RecyclerView grid = home.findViewById(R.id.moreapp_recycle);
        // Example: a shown grid with 5 items prints "More apps: 5 from the server; toast: "
        // followed by the toast text.
        System.out.println("More apps: " + (grid.isShown() ? grid.getAdapter().getItemCount() + " from the server"
                : "the static row") + "; toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Starts MainActivity, with the app's signing certificate when signed, and idles until the ring completes. */
    static MainActivity launch(boolean signed) {
        // Picasso.get() takes its context from PicassoProvider, so the provider is created before
        // the activity can load any image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        if (signed) {
            // The mutable package info is what the package manager answers with, so the app's
            // later signature lookups see this certificate.
            PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
            info.signatures = new Signature[]{new Signature("3082019a30820103a003020102")};
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> home.findViewById(R.id.startImage).isShown());
        return home;
    }

    /** Runs the main looper, with real time passing for the app's threads, until done or 30 s. */
    static void idleUntil(BooleanSupplier done) {
        // Sleeping 20 ms per round lets the app's background threads run in real time; idle then
        // runs what they posted to the main thread.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
