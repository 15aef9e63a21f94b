/*
 * Tests the date entry screen: today prefilled, focus moving as digits are typed, the date picker,
 * clearing, range checks, field order and separators per format index, the saved birth date and
 * interstitial handling. Most tests build CalculateAge directly with a format index; the rest
 * arrive through home so the real intent is used. Weekday checks rely on fixed dates, and the year
 * limits rely on the current calendar year.
 */
package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.facebook.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Locale;

public class DateEntryTest extends AppTest {

    private static final int THIS_YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Skips home, so only the format index extra and whatever static state earlier tests left
     * reach the screen.
     */
    private static CalculateAge dateEntry(int formatIndex) {
        return Robolectric.buildActivity(CalculateAge.class,
                new Intent(RuntimeEnvironment.getApplication(), CalculateAge.class).putExtra("Format Index", formatIndex)).setup().get();
    }

    @Test
    public void dateEntryFillsTodayFollowsTypingPickerAndClear() {
        CalculateAge entry = dateEntryFromHome();

        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + "", text(entry, R.id.today_dateDD));
        // Calendar months start at 0, hence the +1, and the expected text is the unpadded number.
        assertEquals(now.get(Calendar.MONTH) + 1 + "", text(entry, R.id.today_dateMM));
        assertEquals(THIS_YEAR + "", text(entry, R.id.today_dateYY));
        assertEquals(now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()), text(entry, R.id.week_day_today));

        // Two digits fill a day or month field and send focus to the next field; 15 June 1990 was
        // a Friday.
        type(entry, R.id.bdate_dateDD, "15");
        assertEquals(R.id.bdate_dateMM, entry.getCurrentFocus().getId());
        type(entry, R.id.bdate_dateMM, "06");
        assertEquals(R.id.bdate_dateYY, entry.getCurrentFocus().getId());
        type(entry, R.id.bdate_dateYY, "1990");
        assertEquals("Friday", text(entry, R.id.week_day_bday));

        click(entry, R.id.imgCalander);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is 0-based, so this is 1 January 2000, a Saturday; confirming it
        // rewrites only the today fields.
        picker.updateDate(2000, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1-1-2000", text(entry, R.id.today_dateDD) + "-" + text(entry, R.id.today_dateMM) + "-" + text(entry, R.id.today_dateYY));
        assertEquals("Saturday", text(entry, R.id.week_day_today));

        // Clear empties the birth fields and their weekday but leaves today as the picker set it.
        click(entry, R.id.btn_clear);
        assertEquals("", text(entry, R.id.bdate_dateDD) + text(entry, R.id.bdate_dateMM) + text(entry, R.id.bdate_dateYY) + text(entry, R.id.week_day_bday));
        assertEquals("2000", text(entry, R.id.today_dateYY));
    }

    @Test
    public void calculateSavesTheBirthDateAndOpensTheResult() {
        CalculateAge entry = calculateFromHome();
        // The saved text is day-month-year with no padding.
        assertEquals("5-12-1990", entry.getSharedPreferences("USER_BIRTH_DATE", 0).getString("BirthDate", null));
        follow(entry, NextBirthdayActivity.class);
    }

    @Test
    public void dateEntryOpensWithoutInterstitialsAndShowsALoadedOne() {
        // A screen restored without home in the process has neither interstitial.
        MainActivity.interstitialAdmob = null;
        MainActivity.interstitialAdFb = null;
        // Building the screen with both interstitials null must not throw.
        dateEntry(0);

        // A one-element array lets the anonymous subclass record the call.
        boolean[] shown = {false};
        // The subclass reports a loaded ad and records show, so opening the screen must show it
        // without any network work.
        MainActivity.interstitialAdFb = new InterstitialAd(RuntimeEnvironment.getApplication(), "placement") {
            @Override
            public boolean isAdLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown[0] = true;
            }
        };
        dateEntry(0);
        // Reset before the assertion so the subclass cannot leak into later tests, since
        // pointAtServer replaces only the AdMob one.
        MainActivity.interstitialAdFb = null;
        assertTrue(shown[0]);
    }

    @Test
    public void calculateWithAnEmptyFieldAsksToCheck() {
        CalculateAge entry = dateEntry(0);
        // The month is left empty while today stays prefilled, so Calculate must toast and start
        // nothing.
        type(entry, R.id.bdate_dateDD, "5");
        type(entry, R.id.bdate_dateYY, "1990");
        click(entry, R.id.btn_calculate);

        assertEquals("Please check..! some field is empty or Date format is invalid ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void outOfRangeFieldsAreToastedAndCleared() {
        // Each value is one past a bound: days 1 to 31, months 1 to 12, years 1900 to the current
        // year. A bad value must be toasted and its field emptied.
        Object[][] cases = {
                {R.id.bdate_dateDD, "32", "Please Enter Date between 1 to 31"},
                {R.id.today_dateDD, "32", "Please Enter Date between 1 to 31"},
                {R.id.bdate_dateMM, "13", "Please Enter Month between 1 to 12"},
                {R.id.today_dateMM, "13", "Please Enter Month between 1 to 12"},
                {R.id.bdate_dateYY, "1899", "Please Enter Year between 1900 to " + THIS_YEAR},
                {R.id.today_dateYY, (THIS_YEAR + 1) + "", "Please Enter Year between 1900 to " + THIS_YEAR},
        };
        for (Object[] c : cases) {
            CalculateAge entry = dateEntry(0);
            type(entry, R.id.bdate_dateDD, "10");
            type(entry, R.id.bdate_dateMM, "10");
            type(entry, R.id.bdate_dateYY, "1990");
            // Resetting after the valid setup typing means only the case's own toast is checked.
            ShadowToast.reset();
            type(entry, (Integer) c[0], (String) c[1]);
            assertTrue((String) c[1], ShadowToast.showedToast((String) c[2]));
            assertEquals((String) c[1], "", text(entry, (Integer) c[0]));
        }
    }

    @Test
    public void typingMovesFocusInEachFieldOrder() {
        // Each row gives a format index, then the fields focused first, second and third; indices
        // 0 to 2 are day-first, month-first and year-first.
        int[][] orders = {
                {0, R.id.bdate_dateDD, R.id.bdate_dateMM, R.id.bdate_dateYY},
                {1, R.id.bdate_dateMM, R.id.bdate_dateDD, R.id.bdate_dateYY},
                {2, R.id.bdate_dateYY, R.id.bdate_dateMM, R.id.bdate_dateDD},
        };
        for (int[] order : orders) {
            CalculateAge entry = dateEntry(order[0]);
            assertEquals(order[1], entry.getCurrentFocus().getId());
            // A year field needs four digits before focus moves, a day or month field two.
            type(entry, order[1], order[1] == R.id.bdate_dateYY ? "1990" : "11");
            assertEquals(order[2], entry.getCurrentFocus().getId());
            type(entry, order[2], "11");
            assertEquals(order[3], entry.getCurrentFocus().getId());
        }
    }

    @Test
    public void formatIndexOrdersTheFieldsAndPicksTheSeparator() {
        // The separator follows the dateFormate group and index modulo 3 picks the order: 4 is
        // month-first with slashes, 8 year-first with dots.
        assertRow(dateEntry(0), "-", R.id.bdate_dateDD, R.id.bdate_dateMM, R.id.bdate_dateYY);
        assertRow(dateEntry(4), "/", R.id.bdate_dateMM, R.id.bdate_dateDD, R.id.bdate_dateYY);
        assertRow(dateEntry(8), ".", R.id.bdate_dateYY, R.id.bdate_dateMM, R.id.bdate_dateDD);
    }

    static void assertRow(CalculateAge entry, String separator, int first, int second, int third) {
        // Fields sit at children 0, 2 and 4 with the calendar icon at 5, leaving 1 and 3 between
        // them.
        LinearLayout row = entry.findViewById(R.id.birthdate_layout);
        assertEquals(first, row.getChildAt(0).getId());
        assertEquals(second, row.getChildAt(2).getId());
        assertEquals(third, row.getChildAt(4).getId());
        assertEquals(R.id.bdateimgCalander, row.getChildAt(5).getId());
        LinearLayout today = entry.findViewById(R.id.today_date_layout);
        // Only the first today field is checked, by swapping bdate for today in its name, so
        // bdate_dateMM must be matched by today_dateMM.
        assertEquals(entry.getResources().getResourceEntryName(first).replace("bdate", "today"),
                entry.getResources().getResourceEntryName(today.getChildAt(0).getId()));
        // All four separator views must show the same character.
        assertEquals(separator + separator + separator + separator, text(entry, R.id.dash1) + text(entry, R.id.dash2)
                + text(entry, R.id.bdatedash1) + text(entry, R.id.bdatedash2));
    }

    @Test
    public void savedBirthDateIsRestored() {
        // commit writes synchronously, so the value is stored before the screen reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("USER_BIRTH_DATE", 0).edit().putString("BirthDate", "25-12-1985").commit();
        CalculateAge entry = dateEntry(1);

        // Format 1 is month-first, yet the day still lands in the day field because the saved text
        // is read as day-month-year; 25 December 1985 was a Wednesday.
        assertEquals("25-12-1985", text(entry, R.id.bdate_dateDD) + "-" + text(entry, R.id.bdate_dateMM) + "-" + text(entry, R.id.bdate_dateYY));
        assertEquals("Wednesday", text(entry, R.id.week_day_bday));
        // Filling the fields from the saved date must raise no range toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
