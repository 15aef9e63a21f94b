package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
        System.setProperty("moreapp.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/moreapp/api/home/");
    }

    /** Opens the activity that the last one started, which must be of the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Focuses the field, empties it and types the text one key at a time. */
    static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.setText("");
        for (char key : text.toCharArray()) {
            field.append(String.valueOf(key));
        }
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
