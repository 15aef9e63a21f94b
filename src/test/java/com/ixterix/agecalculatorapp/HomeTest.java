/*
 * Tests the home screen through Start.launch: the loading ring and what shows when it completes,
 * and the more-apps grid loaded from the test server. It also covers the static fallback row after
 * a refused request, a failed connection, a 404 and no network, the ring stopping on destroy, and
 * the exit dialog's rate and stay buttons. Each failure test changes the URL or the network before
 * launching.
 */
package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTest {

    @Test
    public void homeRevealsItselfWhenTheRingCompletes() {
        MainActivity home = Start.launch(true);

        // After launch the ring must be full and hidden, with the heading, settings button and
        // gallery showing.
        assertEquals(100, MainActivity.mRingProgressBar.getProgress());
        assertEquals(View.GONE, MainActivity.mRingProgressBar.getVisibility());
        assertEquals("Calculate Your Age!", text(home, R.id.loading));
        assertTrue(home.findViewById(R.id.btnSetting).isShown());
        assertTrue(home.findViewById(R.id.moreapp_gallery).isShown());
        // The Facebook banner failed, so the AdMob banner was added beside it.
        assertEquals(2, ((android.view.ViewGroup) home.findViewById(R.id.banner_fb)).getChildCount());
    }

    @Test
    public void moreAppsShowsTheServersAppsButThisOne() {
        MainActivity home = Start.launch(true);
        RecyclerView grid = home.findViewById(R.id.moreapp_recycle);
        // The icons arrive after the grid is laid out, so the looper is drained until all three
        // cells hold bitmaps.
        Start.idleUntil(() -> iconsLoaded(grid));

        assertTrue(grid.isShown());
        assertFalse(home.findViewById(R.id.static_moreapp).isShown());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            names.add(((TextView) cell.findViewById(R.id.app_name)).getText().toString());
            // The stand-in's icons are 90 px; the error icon is the platform's.
            assertEquals(90, ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.app_icon)).getDrawable()).getBitmap().getWidth());
        }
        assertEquals(List.of("Music Notes", "Drum Kit", "Quiz Time"), names);

        // The second cell is Drum Kit, and clicking it must open its own store link with
        // ACTION_VIEW.
        grid.getChildAt(1).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.drums", store.getDataString());
    }

    private static boolean iconsLoaded(RecyclerView grid) {
        // A count other than three, or any icon that is not yet a bitmap, counts as not loaded.
        if (grid.getChildCount() != 3) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (!(((ImageView) grid.getChildAt(i).findViewById(R.id.app_icon)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void moreAppsFallsBackToTheStaticRow() throws Exception {
        // Without a signature the server refuses and its message is shown.
        MainActivity home = Start.launch(false);
        // The toast shows the server's own message rather than a generic one.
        assertEquals("No app signature was sent", ShadowToast.getTextOfLatestToast());
        assertStaticRow(home);
    }

    @Test
    public void moreAppsWithTheServerDown() throws Exception {
        // The socket takes a free port and is closed when the block ends, so the app meets a
        // refused connection there.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("moreapp.url", "http://127.0.0.1:" + closed.getLocalPort() + "/moreapp/api/home/");
        }
        MainActivity home = Start.launch(true);
        assertEquals("Can't connect to server", ShadowToast.getTextOfLatestToast());
        assertStaticRow(home);
    }

    @Test
    public void moreAppsWithAServerError() {
        // The server has no such path and answers 404, with no body.
        System.setProperty("moreapp.url", System.getProperty("moreapp.url").replace("api/home/", "api/none/"));
        MainActivity home = Start.launch(true);
        assertEquals("Can't connect to server", ShadowToast.getTextOfLatestToast());
        assertStaticRow(home);
    }

    @Test
    public void moreAppsWithoutANetworkAsksNothing() {
        // With no active network the app must not call the server, so no toast appears, yet the
        // static row still shows.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainActivity home = Start.launch(true);
        assertNull(ShadowToast.getLatestToast());
        assertStaticRow(home);
    }

    private static void assertStaticRow(MainActivity home) {
        assertTrue(home.findViewById(R.id.static_moreapp).isShown());
        assertFalse(home.findViewById(R.id.moreapp_recycle).isShown());
    }

    @Test
    public void destroyedHomeStopsItsRing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Built directly rather than through launch so the ring is still running; having no
        // network keeps the more-apps call out of it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for some progress shows that the ring is moving before it is destroyed.
        Start.idleUntil(() -> controller.get().progress >= 5);
        int progress = controller.destroy().get().progress;
        // Real time passes and posted work runs; a ring still ticking after destroy would move
        // progress past the recorded value.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(progress, controller.get().progress);
    }

    @Test
    public void exitDialogRatesOrStays() {
        MainActivity home = Start.launch(true);
        // Back shows the exit dialog instead of closing.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.rate_btn).performClick();
        assertEquals("market://details?id=com.ixterix.agecalculatorapp", shadowOf(home).getNextStartedActivity().getDataString());

        // No only dismisses the dialog, and the activity must not be finishing.
        dialog.findViewById(R.id.no_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateFallsBackToTheStorePageWithoutAStoreApp() {
        MainActivity home = Start.launch(true);
        String page = "https://play.google.com/store/apps/details?id=com.ixterix.agecalculatorapp";
        installBrowserFor(new Intent(Intent.ACTION_VIEW, Uri.parse(page)));
        // checkActivities makes starting an unresolved intent throw, so the store-app link fails
        // and the app must fall back to the web page that the browser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.rate_btn).performClick();
        assertEquals(page, shadowOf(home).getNextStartedActivity().getDataString());
    }
}
