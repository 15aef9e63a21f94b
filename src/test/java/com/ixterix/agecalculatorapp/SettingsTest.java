/*
 * Tests the settings screen reached from home. The privacy-policy row opens only when something
 * resolves its URL, and sharing offers the app's store link through a chooser. The format list
 * toggles, and once a format is picked it opens date entry in that format.
 */
package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

public class SettingsTest extends AppTest {

    private static SettingActivity settingsFromHome() {
        MainActivity home = Start.launch(true);
        click(home, R.id.btnSetting);
        return follow(home, SettingActivity.class);
    }

    @Test
    public void privacyPolicyOpensWhenSomethingResolvesIt() {
        SettingActivity settings = settingsFromHome();
        // Nothing resolves the link yet, so the click must start nothing rather than fail.
        click(settings, R.id.layout_pricavy_policy);
        assertNull(shadowOf(settings).getNextStartedActivity());

        Intent policy = new Intent(Intent.ACTION_VIEW, Uri.parse("http://agecalculator.example/2017/02/privacy-policy.html"));
        installBrowserFor(policy);
        // The same click now starts the view intent.
        click(settings, R.id.layout_pricavy_policy);
        assertEquals(policy.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void shareAppOffersTheStoreLink() {
        SettingActivity settings = settingsFromHome();
        click(settings, R.id.layout_share_app);

        Intent chooser = shadowOf(settings).getNextStartedActivity();
        // The chooser carries the send intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey check out my app at: https://play.google.com/store/apps/details?id=com.ixterix.agecalculatorapp",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dateFormatListOpensDateEntryInTheChosenFormat() {
        SettingActivity settings = settingsFromHome();
        click(settings, R.id.change_date_formate);
        assertTrue(settings.findViewById(R.id.formate_group).isShown());
        // A second press on the same row hides the list.
        click(settings, R.id.change_date_formate);
        assertFalse(settings.findViewById(R.id.formate_group).isShown());

        click(settings, R.id.change_date_formate);
        // Button 6 gives the year-first slash order, dateFormate index 5; picking it hides the
        // list and opens date entry.
        click(settings, R.id.rb_date_formate6);
        assertFalse(settings.findViewById(R.id.formate_group).isShown());
        DateEntryTest.assertRow(follow(settings, CalculateAge.class), "/", R.id.bdate_dateYY, R.id.bdate_dateMM, R.id.bdate_dateDD);
    }
}
