/*
 * Shows the current age in years, months and days and how many months and days remain until the
 * next birthday, both worked out from the today and birth dates held in the shared GeneralData.
 * onCreate stores the screen width first, since defineIds sizes the boxes from it, then fills the
 * age views and the next-birthday views. The button opens AdvanceAnalysis and the toolbar menu
 * shares a text built from the age views. Banners load as on the analysis screen, Facebook first
 * with AdMob on failure.
 */
package com.ixterix.agecalculatorapp;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdRequest;

import org.joda.time.DateTime;
import org.joda.time.Period;

public class NextBirthdayActivity extends AppCompatActivity implements View.OnClickListener {


    MagicTextView ageDays, ageMonths, ageYears;
    MagicTextView nextBdayDays, nextBdayMonths;
    Toolbar mToolbar;
    GeneralData generalData = GeneralData.getInstance();
    /**
     * Age parts set by calculateCurrentAge; displayNextBirthday uses locals of the same names
     * instead.
     */
    int days, months, years;

    LinearLayout linearNextBdayDays;
    LinearLayout linearNextBdayMonths;

    LinearLayout linearAgeDays;
    LinearLayout linearAgeMonth;
    LinearLayout linearAgeYear;
    //DisplayMetrics to get the screen size in pixels
    DisplayMetrics metrics;
    Button advance;

    LinearLayout adViewFacebook;
    com.facebook.ads.AdView BannerFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_birthday);

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Must come before defineIds, which divides this width to size the boxes.
        generalData.Width = metrics.widthPixels;
        generalData.Height = metrics.heightPixels;

        defineIds();
        // Both read the dates GeneralData already holds; this screen does not set them.
        calculateCurrentAge(generalData.todayDate, generalData.bdayDate);
        displayNextBirthday(generalData.todayDate, generalData.bdayDate);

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
        BannerFacebook.destroy();
        super.onDestroy();
    }

    /**
     * Function to setup Facebook Banner here
     */
    private void SetupFacebookBanner() {

        adViewFacebook = findViewById(R.id.banner_fb);
        BannerFacebook = new com.facebook.ads.AdView(this, getResources().getString(R.string.fbBanner), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);
        AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
        BannerFacebook.loadAd();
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
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_admob));
        mAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E").build();
        mAdView.loadAd(adRequest);
        adViewFacebook.addView(mAdView);
    }

    private void defineIds() {

        ageYears = findViewById(R.id.txt_years);
        ageMonths = findViewById(R.id.txt_month);
        ageDays = findViewById(R.id.txt_day);
        nextBdayMonths = findViewById(R.id.next_bday_month);
        nextBdayDays = findViewById(R.id.next_bday_days);

        mToolbar = findViewById(R.id.toolbarNextBirthday);
        setSupportActionBar(mToolbar);

        // Each age box is a fifth of the screen wide: on a 1080-pixel screen that is 216 pixels,
        // with a 43-pixel left margin from the integer division of 1080 by 25.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(generalData.Width / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = generalData.Width / 25;
        linearAgeDays = findViewById(R.id.age_day_layout);
        linearAgeDays.setLayoutParams(params);
        // A copy, so the days box keeps its own margin.
        params = new LinearLayout.LayoutParams(params);
        // The month and year boxes share this copy, whose margin is 72 pixels on a 1080-pixel
        // screen.
        params.leftMargin = generalData.Width / 15;
        linearAgeMonth = findViewById(R.id.age_month_layout);
        linearAgeMonth.setLayoutParams(params);
        linearAgeYear = findViewById(R.id.age_year_layout);
        linearAgeYear.setLayoutParams(params);


        // The two next-birthday boxes share one params object: 216 pixels wide with a 154-pixel
        // margin on a 1080-pixel screen.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(generalData.Width / 5, LinearLayout.LayoutParams.MATCH_PARENT);
        params2.leftMargin = generalData.Width / 7;
        linearNextBdayMonths = findViewById(R.id.next_bday_months_layout);
        linearNextBdayMonths.setLayoutParams(params2);

        linearNextBdayDays = findViewById(R.id.next_bday_days_layout);
        linearNextBdayDays.setLayoutParams(params2);

        advance = findViewById(R.id.btn_advance);
        // The activity is registered only on this button, so onClick does not check which view was
        // tapped.
        advance.setOnClickListener(this);

    }

    private void calculateCurrentAge(DateTime today, DateTime birthday) {

        // Today goes first and the birth date second; displayNextBirthday passes its dates the
        // other way round.
        Period result = generalData.displayBirthdayResult(today, birthday);
        days = result.getDays();
        months = result.getMonths();
        years = result.getYears();

        ageYears.setText(years + "");
        ageMonths.setText(months + "");
        ageDays.setText(days + "");
    }

    private void displayNextBirthday(DateTime today, DateTime birthday) {
        // The next birthday is the first on or after today: in today's year, or in the next year
        // when the birthday's month and day fall before today's.
        int year = today.getYear();
        DateTime nextBirthday;
        if (today.getMonthOfYear() > birthday.getMonthOfYear() || (today.getMonthOfYear() == birthday.getMonthOfYear()
                && today.getDayOfMonth() > birthday.getDayOfMonth())) {
            // withYear keeps the birth month and day, so this is the birthday moved into the
            // chosen year.
            nextBirthday = birthday.withYear(year + 1);
        } else {
            nextBirthday = birthday.withYear(year);
        }
        Toast.makeText(getApplicationContext(), "Next Birthday in " + nextBirthday.getYear(), Toast.LENGTH_LONG).show();
        // The next birthday takes the first argument, the place calculateCurrentAge gives today,
        // so the period runs from today up to that birthday. Years are not shown because that
        // birthday lies less than a year ahead.
        Period result = generalData.displayBirthdayResult(nextBirthday, today);
        int days = result.getDays();
        int months = result.getMonths();

        nextBdayMonths.setText(months + "");
        nextBdayDays.setText(days + "");
    }


    @Override
    public void onClick(View v) {
        Intent advanceanalysis = new Intent(this, AdvanceAnalysis.class);
        startActivity(advanceanalysis);
        // Plays the anim transition for the new screen with no exit animation for this one.
        overridePendingTransition(R.transition.anim, 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.action, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.share_age) {

            String fullDateFormate = "My Birth date is " + generalData.bdayDate.getDayOfMonth() + "/" + generalData.bdayDate.getMonthOfYear() + "/" + generalData.bdayDate.getYear();
            // Reads the numbers back from the age views, so it reports what calculateCurrentAge
            // displayed.
            String fullAgeFormate = "\ntoday I am " + ageYears.getText().toString() + " Year, " + ageMonths.getText().toString() + " months and " + ageDays.getText().toString() + " days old";
            String shareData = fullDateFormate + fullAgeFormate;

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareData);
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share_using)));
        }

        // Every item is reported as handled, including ones other than share_age.
        return true;
    }

}
