/*
 * Base for the screen tests. One MoreAppServer runs for the whole class on a free port, and before
 * each test the more-apps URL is pointed at it and an AdMob interstitial is put in place. Helpers
 * start the app, press views and type keys, then drain the main looper. follow checks each started
 * intent before it builds the next screen, so a test moves from screen to screen as a user would.
 */
package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import moreapp.MoreAppServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app in Robolectric against the more-apps stand-in server, and moves through it as a user does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which pointAtServer reads back.
        server = MoreAppServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void pointAtServer() {
        // The screens after home show the interstitial that the home screen sets up.
        MainActivity.interstitialAdmob = new InterstitialAd(RuntimeEnvironment.getApplication());
        // APIClient reads this property whenever it builds a client, so setting it before each
        // test undoes any test that pointed it elsewhere.
        System.setProperty("moreapp.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/moreapp/api/home/");
    }

    static CalculateAge dateEntryFromHome() {
        MainActivity home = Start.launch(true);
        click(home, R.id.startImage);
        return follow(home, CalculateAge.class);
    }

    /** From home, enters today 16-12-2026 and the birth date 5-12-1990 and presses Calculate. */
    static CalculateAge calculateFromHome() {
        CalculateAge entry = dateEntryFromHome();
        type(entry, R.id.today_dateDD, "16");
        type(entry, R.id.today_dateMM, "12");
        type(entry, R.id.today_dateYY, "2026");
        type(entry, R.id.bdate_dateDD, "5");
        type(entry, R.id.bdate_dateMM, "12");
        type(entry, R.id.bdate_dateYY, "1990");
        click(entry, R.id.btn_calculate);
        return entry;
    }

    /** Opens the activity that the last one started, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        // Robolectric removes the intent from its started queue, so each call sees the next one;
        // if nothing was started the intent is null and the lookup throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Passing the intent delivers its extras, such as the format index, and setup takes the
        // activity through create, start and resume.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    /** Lets a browser resolve the intent, as one installed on a device would. */
    static void installBrowserFor(Intent intent) {
        // Robolectric's package manager resolves nothing by default; registering this entry makes
        // the intent resolvable, and the package and class names are arbitrary.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, browser);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Posted work runs only when the looper is drained; without this, the click's effects
        // would not be visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Focuses the field, empties it and types the text one key at a time. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText("");
        // Appending one key at a time fires the text watchers once per key, as typing does, so
        // listeners that move focus or check a range after a set number of digits run at the same
        // points.
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    static String text(Activity activity, int id) {
        // Searching from the decor view lets activities and recycler rows share the View overload.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
