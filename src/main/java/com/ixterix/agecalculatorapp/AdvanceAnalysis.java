/*
 * Shows a detailed breakdown of the age between the birth date and today's date held in the shared
 * GeneralData, plus a ten-row list of the coming birthdays with their weekdays. onCreate first
 * records the screen size in the GeneralData singleton, because the layout steps size their views
 * from that width. It then finds the views, fills the totals, fills the two birthday arrays and
 * hands them to a RecyclerView adapter. A Facebook banner is then loaded into the banner
 * container, and if it fails an AdMob banner is added to that same container instead.
 */
package com.ixterix.agecalculatorapp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Period;
import org.joda.time.Weeks;

public class AdvanceAnalysis extends AppCompatActivity {


    /**
     * Singleton shared with the other activities; this screen reads todayDate, bdayDate, months,
     * days and Width from it and writes Width and Height.
     */
    GeneralData generalData = GeneralData.getInstance();

    /**
     * Label views of the totals table; each is paired with the matching total view below and given
     * the same width.
     */
    MagicTextView dayResult;
    MagicTextView weekResult;

    MagicTextView monthResult;
    MagicTextView yearResult;
    MagicTextView hourResult;
    MagicTextView minuteResult;
    MagicTextView secondResult;


    /**
     * Value views that receive the computed totals as text in displayAgeAnalysis.
     */
    MagicTextView totalDayResult;
    MagicTextView totalWeekResult;
    MagicTextView totalMonthResult;

    MagicTextView totalYearResult;
    MagicTextView totalHourResult;
    MagicTextView totalMinuteResult;
    MagicTextView totalSecondResult;

    //DisplayMetrics to get the screen size in pixels
    DisplayMetrics metrics;

    /**
     * Container for the banner; it receives the Facebook banner and, when that fails, the AdMob
     * one as well.
     */
    LinearLayout adViewFacebook;
    /**
     * Created in SetupFacebookBanner and destroyed in onDestroy.
     */
    com.facebook.ads.AdView BannerFacebook;

    RecyclerView recycler_upcomming_bdates;
    /**
     * Both arrays hold ten entries, one per upcoming year. The loop in getUpcomingBirthdays and
     * the adapter's item count both depend on this length.
     */
    String[] bdates = new String[10];
    String[] days = new String[10];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_analysis);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Must be set before defineIds, whose layout step divides this width.
        generalData.Width = metrics.widthPixels;
        generalData.Height = metrics.heightPixels;

        defineIds();
        // Both steps read the dates already stored in GeneralData; the birthday arrays are filled
        // here before the adapter receives them.
        displayAgeAnalysis(generalData.todayDate, generalData.bdayDate);
        getUpcomingBirthdays(generalData.todayDate, generalData.bdayDate);
        setRecyclerLayout();
        /**
         * Calling FaceBook interstitial ads
         */
        MainActivity.showInterstitialFB();
        /**
         * Calling Banner FaceBook and then admob banner ads
         */
        SetupFacebookBanner();

    }

    @Override
    protected void onDestroy() {
        // Releases the banner created during onCreate before the activity goes away.
        BannerFacebook.destroy();
        super.onDestroy();
    }

    /**
     * Function to setup Facebook Banner here
     */
    private void SetupFacebookBanner() {

        adViewFacebook = findViewById(R.id.banner_fb);
        // The banner height is fixed at 50 dp and the placement ID comes from a string resource.
        BannerFacebook = new com.facebook.ads.AdView(this, getResources().getString(R.string.fbBanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
        BannerFacebook.loadAd();
        // Only onError acts, switching to the AdMob banner; the other callbacks are left empty.
        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


    }

    private void LoadAdmobBanner() {
        // Built in code rather than from layout, so the size and unit ID must be set here before
        // loadAd, as the AdMob library requires.
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_admob));
        // The listener only passes the failure code on to the base class; nothing else handles a
        // failed load.
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E").build();
        mAdView.loadAd(adRequest);
        // Added to the same container that already holds the failed Facebook banner.
        adViewFacebook.addView(mAdView);
    }

    private void defineIds() {

        dayResult = findViewById(R.id.total_days);
        totalDayResult = findViewById(R.id.total_days_result);

        weekResult = findViewById(R.id.total_weeks);
        totalWeekResult = findViewById(R.id.total_weeks_result);

        monthResult = findViewById(R.id.total_months);
        totalMonthResult = findViewById(R.id.total_months_result);

        yearResult = findViewById(R.id.total_years);
        totalYearResult = findViewById(R.id.total_years_result);

        hourResult = findViewById(R.id.total_hours);
        totalHourResult = findViewById(R.id.total_hours_result);

        minuteResult = findViewById(R.id.total_minutes);
        totalMinuteResult = findViewById(R.id.total_minutes_result);

        secondResult = findViewById(R.id.total_seconds);
        totalSecondResult = findViewById(R.id.total_seconds_result);


        recycler_upcomming_bdates = findViewById(R.id.recycler_upcomming_bdates);
        setAdvanceLayout();
    }

    private void setAdvanceLayout() {


        // One params object, 40 percent of the screen width, is shared by all fourteen views; on a
        // 1080-pixel screen each view is 432 pixels wide, so a label and its value take 864.
        TableRow.LayoutParams params = new TableRow.LayoutParams((int) (generalData.Width / 2.5), TableRow.LayoutParams.WRAP_CONTENT);
        dayResult.setLayoutParams(params);
        totalDayResult.setLayoutParams(params);

        weekResult.setLayoutParams(params);
        totalWeekResult.setLayoutParams(params);

        monthResult.setLayoutParams(params);
        totalMonthResult.setLayoutParams(params);

        yearResult.setLayoutParams(params);
        totalYearResult.setLayoutParams(params);

        hourResult.setLayoutParams(params);
        totalHourResult.setLayoutParams(params);

        minuteResult.setLayoutParams(params);
        totalMinuteResult.setLayoutParams(params);

        secondResult.setLayoutParams(params);
        totalSecondResult.setLayoutParams(params);

    }

    private void setRecyclerLayout() {

        // The list always has ten rows, so its size does not change with content.
        recycler_upcomming_bdates.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_upcomming_bdates.setLayoutManager(mLayoutManager);
        // The adapter keeps the same array objects filled by getUpcomingBirthdays.
        CustomAdapter customAdapter = new CustomAdapter(this, bdates, days);
        recycler_upcomming_bdates.setAdapter(customAdapter);
    }

    private void displayAgeAnalysis(DateTime today, DateTime birthday) {

        // Today goes first and the birth date second; the period's years and months feed the month
        // and year totals.
        Period result = generalData.displayBirthdayResult(today, birthday);
        // Whole weeks only; Joda drops any leftover days.
        Weeks weeks = Weeks.weeksBetween(birthday, today);
        int total_weeks = weeks.getWeeks();

        int total_months = result.getMonths();
        int total_years = result.getYears();

        // Days are the exact day difference, and hours, minutes and seconds follow from them.
        int total_days = Days.daysBetween(birthday, today).getDays();
        int total_hours = total_days * 24;
        int total_minutes = total_hours * 60;
        // 60L makes this last product a long, since the seconds of a long life pass the int range:
        // 25000 days give 600000 hours, 36000000 minutes and 2160000000 seconds.
        long total_seconds = total_minutes * 60L;


        totalDayResult.setText(Html.fromHtml("" + total_days));
        totalWeekResult.setText(Html.fromHtml("" + total_weeks));
        // Total months add twelve per whole year to the leftover months, so 25 years and 3 months
        // give 303.
        totalMonthResult.setText(Html.fromHtml("" + (total_months + (total_years * 12))));
        totalYearResult.setText(Html.fromHtml("" + (total_years)));

        totalHourResult.setText(Html.fromHtml("" + total_hours));
        totalMinuteResult.setText(Html.fromHtml("" + total_minutes));
        totalSecondResult.setText(Html.fromHtml("" + total_seconds));

    }

    private void getUpcomingBirthdays(DateTime today, DateTime birthDayDate) {

        // The month name of every row comes from this value; withYear keeps the month unchanged,
        // so it matches each row's date.
        int month = birthDayDate.getMonthOfYear();
        int year = today.getYear();
        DateTime birthday;

        // The list starts with the next birthday on or after today: in today's year, or in the next
        // year when the birthday's month and day fall before today's.
        if (today.getMonthOfYear() > birthDayDate.getMonthOfYear() || (today.getMonthOfYear() == birthDayDate.getMonthOfYear()
                && today.getDayOfMonth() > birthDayDate.getDayOfMonth())) {
            // The checks use strictly greater, so a birthday falling today counts as not yet past
            // and the list starts this year. With today in June and a March birthday, 6 > 3 and
            // the first row is next year's.
            year++;
        }
        for (int i = 0; i < bdates.length; i++) {
            birthday = birthDayDate.withYear(year);
            // Joda months run from 1 to 12, hence the minus one when indexing generalData.months.
            // The day is the one in that year, so 29 February shows as the 28th in other years.
            bdates[i] = birthday.getDayOfMonth() + " " + generalData.months[month - 1] + " " + year;
            // Joda numbers weekdays from 1 for Monday to 7 for Sunday, so Monday reads entry 0 of
            // generalData.days.
            days[i] = generalData.days[birthday.getDayOfWeek() - 1];
            // Each pass moves one year on, giving ten consecutive years.
            year++;
        }

    }

    /**
     * Row i shows bdates[i] with the weekday days[i], so both arrays must be the same length.
     */
    private class CustomAdapter extends RecyclerView.Adapter<MyViewHolder> {

        String bdates[], days[];
        Context context;

        public CustomAdapter(AdvanceAnalysis advanceAnalysis, String[] bdates, String[] days) {
            this.bdates = bdates;
            this.days = days;
            this.context = advanceAnalysis;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself; the parent
            // is passed so the row's layout parameters resolve.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcommind_birth_dates, parent, false);

            return new MyViewHolder(view);

        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.date.setText(bdates[position]);
            holder.day.setText(days[position]);
        }

        @Override
        public int getItemCount() {
            // Ten, from the array length set in the activity.
            return bdates.length;
        }
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        MagicTextView date, day;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Both text views share one params object at 40 percent of the screen width, the same
            // width as the totals table columns.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (generalData.Width / 2.5), LinearLayout.LayoutParams.WRAP_CONTENT);

            date = itemView.findViewById(R.id.bday_date);
            date.setLayoutParams(params);

            day = itemView.findViewById(R.id.birth_day);
            day.setLayoutParams(params);

        }
    }

}
