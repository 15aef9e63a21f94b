/*
 * Tests the result and analysis screens. They are reached from home with today 16-12-2026 and
 * birth date 5-12-1990, or opened directly after both dates are written into GeneralData. The
 * expected numbers are traced below and cover next birthdays on either side of today, the totals
 * and the upcoming list.
 */
package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ResultTest extends AppTest {

    private static NextBirthdayActivity resultFromHome() {
        return follow(calculateFromHome(), NextBirthdayActivity.class);
    }

    @Test
    public void resultShowsAgeAndNextBirthday() {
        NextBirthdayActivity result = resultFromHome();

        // 5 Dec 1990 to 16 Dec 2026 is 36 years and 11 days with no whole month.
        assertEquals("36 0 11", text(result, R.id.txt_years) + " " + text(result, R.id.txt_month) + " " + text(result, R.id.txt_day));
        // From 16 Dec 2026, 11 months reach 16 Nov 2027 and 19 more days reach 5 Dec 2027.
        assertEquals("11 19", text(result, R.id.next_bday_month) + " " + text(result, R.id.next_bday_days));
        assertEquals("Next Birthday in 2027", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAgeOffersTheAgeText() {
        NextBirthdayActivity result = resultFromHome();
        shadowOf(result).clickMenuItem(R.id.share_age);

        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The date in the text is unpadded and separated by slashes.
        assertEquals("My Birth date is 5/12/1990\ntoday I am 36 Year, 0 months and 11 days old", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void advanceShowsTotalsAndUpcomingBirthdays() {
        NextBirthdayActivity result = resultFromHome();
        click(result, R.id.btn_advance);
        AdvanceAnalysis analysis = follow(result, AdvanceAnalysis.class);
        shadowOf(Looper.getMainLooper()).idle();

        // 13160 days is 36 years of 365 days plus 9 leap days plus 11. That is exactly 1880 weeks,
        // 432 months is 36 whole years, and hours, minutes and seconds multiply by 24, 60 and 60.
        assertEquals("13160 1880 432 36 315840 18950400 1137024000", totals(analysis));
        RecyclerView upcoming = analysis.findViewById(R.id.recycler_upcomming_bdates);
        // 5 Dec 2027 falls on a Sunday.
        assertEquals("5 December 2027 Sunday", entry(upcoming, 0));
    }

    private static String totals(AdvanceAnalysis analysis) {
        return text(analysis, R.id.total_days_result) + " " + text(analysis, R.id.total_weeks_result) + " "
                + text(analysis, R.id.total_months_result) + " " + text(analysis, R.id.total_years_result) + " "
                + text(analysis, R.id.total_hours_result) + " " + text(analysis, R.id.total_minutes_result) + " "
                + text(analysis, R.id.total_seconds_result);
    }

    private static void enter(String today, String birth) {
        // Writing the singleton directly lets the screens open without an intent.
        GeneralData.getInstance().todayDate = LocalDate.parse(today).toDateTimeAtStartOfDay();
        GeneralData.getInstance().bdayDate = LocalDate.parse(birth).toDateTimeAtStartOfDay();
    }

    @Test
    public void nextBirthdayIsTheFirstOnOrAfterToday() {
        // Each row holds today, the birth date, the expected months and days to the next birthday,
        // and its year. 16 Mar to 20 Jul is 4 months 4 days, and 10 Jan to 5 Dec is 10 months 25
        // days.
        String[][] cases = {
                {"2026-03-16", "1990-07-20", "4 4", "2026"},   // later this year
                {"2026-12-16", "1990-12-05", "11 19", "2027"}, // earlier this month
                {"2026-12-16", "1990-12-16", "0 0", "2026"},   // today
                {"2020-01-10", "1990-12-05", "10 25", "2020"}, // a today in another year
        };
        for (String[] c : cases) {
            enter(c[0], c[1]);
            NextBirthdayActivity result = Robolectric.buildActivity(NextBirthdayActivity.class).setup().get();
            assertEquals(c[0], c[2], text(result, R.id.next_bday_month) + " " + text(result, R.id.next_bday_days));
            assertEquals(c[0], "Next Birthday in " + c[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void totalsCountEveryDay() {
        // 731 days reach 1 Jan 2002 and 269 more reach 27 Sep, giving 1000. Weeks truncate to 142,
        // and 2 years 8 months count as 32 months.
        enter("2002-09-27", "2000-01-01");
        AdvanceAnalysis analysis = Robolectric.buildActivity(AdvanceAnalysis.class).setup().get();
        assertEquals("1000 142 32 2 24000 1440000 86400000", totals(analysis));
    }

    @Test
    public void upcomingBirthdaysAreTheNextTenFromToday() {
        enter("2020-01-10", "1990-12-05");
        AdvanceAnalysis analysis = Robolectric.buildActivity(AdvanceAnalysis.class).setup().get();
        RecyclerView upcoming = analysis.findViewById(R.id.recycler_upcomming_bdates);
        shadowOf(Looper.getMainLooper()).idle();
        // 5 Dec 2020 is still ahead on 10 Jan, so the ten rows run from 2020 to 2029.
        assertEquals("5 December 2020 Saturday", entry(upcoming, 0));
        // Only rows near the visible area are bound, so the list is scrolled before row 9 is read.
        upcoming.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5 December 2029 Wednesday", entry(upcoming, 9));
        assertEquals(10, upcoming.getAdapter().getItemCount());

        // A 29 February birthday falls on 28 February in a year without that date, here a Sunday.
        enter("2026-03-01", "2000-02-29");
        upcoming = Robolectric.buildActivity(AdvanceAnalysis.class).setup().get().findViewById(R.id.recycler_upcomming_bdates);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28 February 2027 Sunday", entry(upcoming, 0));
    }

    private static String entry(RecyclerView upcoming, int position) {
        View row = upcoming.findViewHolderForAdapterPosition(position).itemView;
        return text(row, R.id.bday_date) + " " + text(row, R.id.birth_day);
    }
}
