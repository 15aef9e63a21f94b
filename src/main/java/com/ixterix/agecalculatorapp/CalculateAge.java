/*
 * Runs a screen where the user enters today's date and a birth date, each as separate day, month
 * and year text fields whose order and separator follow a format index passed in the launching
 * intent. onCreate stores the screen size in the shared GeneralData singleton, finds, sizes and
 * wires the fields, restores the last saved birth date from shared preferences, then reorders the
 * rows for the chosen format. As the user types, afterTextChanged moves focus from field to field
 * and fills in weekday labels once checkForValidDate accepts both dates. The calculate button
 * stores both dates as DateTime values in GeneralData, saves the birth date and opens
 * NextBirthdayActivity, while a Facebook banner loads at the bottom and falls back to an AdMob
 * banner on error.
 */
package com.ixterix.agecalculatorapp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/**
 * Serves as the click listener for the two calendar icons and both buttons, and as the one
 * TextWatcher for all six date fields, so every edit in any field lands in afterTextChanged.
 */
public class CalculateAge extends AppCompatActivity implements View.OnClickListener, TextWatcher {
    /**
     * Birth date as saved by onClick: day, month and year joined by hyphens; null when nothing has
     * been saved yet.
     */
    String restoredBirthDate;
    LinearLayout adViewFacebook;
    AdView BannerFacebook;
    /**
     * Rows holding each date's fields; removeDateFields empties them and a set-position method
     * refills them in another order.
     */
    LinearLayout todayDateLayout, bdayDateLayout;
    ImageView showCalender, b_showCalender;
    /**
     * Fields without the b_ prefix hold today's date; fields with it hold the birth date.
     */
    EditText txtDD, txtMM, txtYY, b_txtDD, b_txtMM, b_txtYY;
    /**
     * Separator views between the fields; setSymbol writes the format's separator into all four.
     */
    MagicTextView txtDash1, txtDash2, b_txtDash1, b_txtDash2;
    MagicTextView today_weekday, bday_weekday;
    DatePickerDialog datePickerDialog;
    Button calculate, clear;
    /**
     * Shared singleton that receives the screen size here and the two parsed dates that the next
     * activity reads.
     */
    GeneralData generalData = GeneralData.getInstance();
    /**
     * Captured once when the activity object is built; setLayouts fills today's fields from it.
     */
    Date currentDate = Calendar.getInstance().getTime();
    SharedPreferences prefs;
    DisplayMetrics metrics;
    String today = "";
    /**
     * Pattern string looked up from generalData.dateFormate at the intent's format index.
     */
    String formatStr = "";
    /**
     * Format index from the intent, read in groups of three: 0, 3 and 6 are day first, 1, 4 and 7
     * are month first, 2, 5 and 8 are year first; 0 to 2 use a hyphen, 3 to 5 a slash, 6 to 8 a
     * dot. For example 4 gives month first with a slash.
     */
    int dateFormatPosition = 0;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculate_age);

        // Screen size must be stored before defineIds, because setLayouts derives every field
        // width from generalData.Width.
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        generalData.Width = metrics.widthPixels;
        generalData.Height = metrics.heightPixels;

        // Must run before the preferences are read, since the restored birth date is written into
        // fields that defineIds finds.
        defineIds();
        prefs = getSharedPreferences("USER_BIRTH_DATE", MODE_PRIVATE);
        if (prefs != null) {
            restoredBirthDate = prefs.getString("BirthDate", null);
            if (restoredBirthDate != null) {
                // Splitting on hyphens gives day, month and year at indexes 0, 1 and 2, the order
                // onClick saved them in. The watchers are already attached, so each setText below
                // runs afterTextChanged.
                String[] dates = convertStringToArray(restoredBirthDate);
                b_txtDD.setText(dates[0].trim());
                b_txtMM.setText(dates[1].trim());
                b_txtYY.setText(dates[2].trim());
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent, which keeps the day-first order from the
            // layout file and a hyphen separator.
            dateFormatPosition = intent.getIntExtra("Format Index", 0);
            formatStr = generalData.dateFormate[dateFormatPosition];
            // Month-first formats rebuild both rows and move focus to the birth month, the first
            // birth field in that order.
            if (dateFormatPosition == 1 || dateFormatPosition == 4 || dateFormatPosition == 7) {
                removeDateFields();
                setPositionMonthFirst();
                b_txtMM.requestFocus();
            } else if (dateFormatPosition == 2 || dateFormatPosition == 5 || dateFormatPosition == 8) {
                removeDateFields();
                setPositionYearFirst();
                b_txtYY.requestFocus();
            }

            // The separator is chosen apart from the field order, so each of the three orders can
            // pair with any of the three symbols.
            if (dateFormatPosition == 0 || dateFormatPosition == 1 || dateFormatPosition == 2) {
                setSymbol("-");
            } else if (dateFormatPosition == 3 || dateFormatPosition == 4 || dateFormatPosition == 5) {
                setSymbol("/");
            } else if (dateFormatPosition == 6 || dateFormatPosition == 7 || dateFormatPosition == 8) {
                setSymbol(".");
            }
        }

        MainActivity.showInterstitialFB();
        SetupFacebookBanner();
    }

    @Override
    protected void onDestroy() {
        // The Facebook banner is always created in onCreate, so it is not null here and must be
        // released before the activity goes.
        BannerFacebook.destroy();
        super.onDestroy();
    }

    /**
     * Rebuilds both rows as year, separator, month, separator, day, then the calendar icon. Call
     * removeDateFields first.
     */
    private void setPositionYearFirst() {
        // Re-added views keep the layout params they already carry, so the widths set in
        // setLayouts carry over into the new order.
        todayDateLayout.addView(txtYY);
        todayDateLayout.addView(txtDash1);
        todayDateLayout.addView(txtMM);
        todayDateLayout.addView(txtDash2);
        todayDateLayout.addView(txtDD);
        todayDateLayout.addView(showCalender);

        bdayDateLayout.addView(b_txtYY);
        bdayDateLayout.addView(b_txtDash1);
        bdayDateLayout.addView(b_txtMM);
        bdayDateLayout.addView(b_txtDash2);
        bdayDateLayout.addView(b_txtDD);
        bdayDateLayout.addView(b_showCalender);
    }

    /**
     * Rebuilds both rows as month, separator, day, separator, year, then the calendar icon. Call
     * removeDateFields first.
     */
    private void setPositionMonthFirst() {
        todayDateLayout.addView(txtMM);
        todayDateLayout.addView(txtDash1);
        todayDateLayout.addView(txtDD);
        todayDateLayout.addView(txtDash2);
        todayDateLayout.addView(txtYY);
        todayDateLayout.addView(showCalender);

        bdayDateLayout.addView(b_txtMM);
        bdayDateLayout.addView(b_txtDash1);
        bdayDateLayout.addView(b_txtDD);
        bdayDateLayout.addView(b_txtDash2);
        bdayDateLayout.addView(b_txtYY);
        bdayDateLayout.addView(b_showCalender);
    }

    /**
     * Detaches every child of both rows, including separators and calendar icons, so a
     * set-position method must follow or the rows stay empty.
     */
    public void removeDateFields() {
        todayDateLayout.removeAllViews();
        bdayDateLayout.removeAllViews();
    }

    /**
     * Writes the one separator string into all four separator views, in both rows.
     */
    public void setSymbol(String str) {
        txtDash1.setText(str);
        txtDash2.setText(str);
        b_txtDash1.setText(str);
        b_txtDash2.setText(str);
    }

    /**
     * Places a Facebook banner in the banner container and asks it to load. If loading fails, the
     * listener adds an AdMob banner to the same container.
     */
    private void SetupFacebookBanner() {
        // Find the Ad Container
        adViewFacebook = findViewById(R.id.banner_fb);

        // Add the ad view to your activity layout
        BannerFacebook = new AdView(this, getResources().getString(R.string.fbBanner), AdSize.BANNER_HEIGHT_50);
        adViewFacebook.addView(BannerFacebook);

        // Registers a device id so the Facebook SDK serves test ads on it.
        AdSettings.addTestDevice("84d8b55e-8095-4b4d-b35c-3b37ffe510fc");
        // Request an ad
        BannerFacebook.loadAd();

        BannerFacebook.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to an AdMob banner
                LoadAdmobBanner();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
    }

    /**
     * Builds an AdMob banner with the unit id from resources, requests an ad with a test device
     * id, and adds the view to the container that already holds the Facebook banner.
     */
    private void LoadAdmobBanner() {
        com.google.android.gms.ads.AdView Banner = new com.google.android.gms.ads.AdView(this);
        Banner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        Banner.setAdUnitId(getResources().getString(R.string.banner_admob));

        Banner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Only passes the error code on to the base listener; nothing else happens on
                // failure.
                super.onAdFailedToLoad(i);
            }
        });
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6BEEC28B9390FAFE489624EEEFE2672E")
                .build();

        // Start loading the ad in the background.
        Banner.loadAd(adRequest);
        adViewFacebook.addView(Banner);
    }

    /**
     * Looks up every view and attaches click listeners to the two calendar icons. setLayouts is
     * called last because it needs all of these views.
     */
    private void defineIds() {
        showCalender = findViewById(R.id.imgCalander);
        showCalender.setOnClickListener(this);

        txtDD = findViewById(R.id.today_dateDD);
        txtMM = findViewById(R.id.today_dateMM);
        txtYY = findViewById(R.id.today_dateYY);
        txtDash1 = findViewById(R.id.dash1);
        txtDash2 = findViewById(R.id.dash2);

        b_showCalender = findViewById(R.id.bdateimgCalander);
        b_showCalender.setOnClickListener(this);

        b_txtDD = findViewById(R.id.bdate_dateDD);
        // Birth day gets focus first; onCreate moves focus to the birth month or year for the
        // other orders.
        b_txtDD.requestFocus();
        b_txtMM = findViewById(R.id.bdate_dateMM);
        b_txtYY = findViewById(R.id.bdate_dateYY);
        b_txtDash1 = findViewById(R.id.bdatedash1);
        b_txtDash2 = findViewById(R.id.bdatedash2);

        calculate = findViewById(R.id.btn_calculate);
        clear = findViewById(R.id.btn_clear);

        today_weekday = findViewById(R.id.week_day_today);
        bday_weekday = findViewById(R.id.week_day_bday);

        todayDateLayout = findViewById(R.id.today_date_layout);
        bdayDateLayout = findViewById(R.id.birthdate_layout);

        setLayouts();
    }


    private void setLayouts() {
        // Date.getMonth is zero-based, hence the plus one; a date in March gives 2, shown as 3.
        txtDD.setText(currentDate.getDate() + "");
        txtMM.setText((currentDate.getMonth() + 1) + "");
        txtYY.setText(Calendar.getInstance().get(Calendar.YEAR) + "");

        // Widths are shares of the screen width minus 40 pixels, in eightieths: icon 12, day 8,
        // month 10, year 14, each separator 15, 74 in all. On a 1080-pixel screen, 1040 times 8
        // over 80 gives a day field 104 pixels wide; integer division drops any remainder.
        showCalender.getLayoutParams().width = ((generalData.Width - 40) * 12) / 80;
        txtDD.getLayoutParams().width = ((generalData.Width - 40) * 8) / 80;
        txtMM.getLayoutParams().width = ((generalData.Width - 40) * 10) / 80;
        txtYY.getLayoutParams().width = ((generalData.Width - 40) * 14) / 80;
        txtDash1.getLayoutParams().width = ((generalData.Width - 40) * 15) / 80;
        txtDash2.getLayoutParams().width = ((generalData.Width - 40) * 15) / 80;

        b_showCalender.getLayoutParams().width = ((generalData.Width - 40) * 12) / 80;
        b_txtDD.getLayoutParams().width = ((generalData.Width - 40) * 8) / 80;
        b_txtMM.getLayoutParams().width = ((generalData.Width - 40) * 10) / 80;
        b_txtYY.getLayoutParams().width = ((generalData.Width - 40) * 14) / 80;
        b_txtDash1.getLayoutParams().width = ((generalData.Width - 40) * 15) / 80;
        b_txtDash2.getLayoutParams().width = ((generalData.Width - 40) * 15) / 80;

        calculate.getLayoutParams().width = generalData.getWidth(250);
        clear.getLayoutParams().width = generalData.getWidth(250);

        // Starts with the system's weekday name in the default locale; once the today row is
        // edited, the label comes from generalData.days instead.
        today_weekday.setText(Calendar.getInstance().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
        calculate.setOnClickListener(this);
        clear.setOnClickListener(this);

        // Watchers are added after the default text is set above, so filling today's date does not
        // run afterTextChanged.
        txtDD.addTextChangedListener(this);
        txtMM.addTextChangedListener(this);
        txtYY.addTextChangedListener(this);
        b_txtDD.addTextChangedListener(this);
        b_txtMM.addTextChangedListener(this);
        b_txtYY.addTextChangedListener(this);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(final View v) {
        // Identifies the button by comparing the clicked view with the view found by id.
        if (v == findViewById(R.id.btn_calculate)) {
            // checkForValidDate may also clear out-of-range fields and show toasts before it
            // returns.
            if (checkForValidDate()) {
                // Fields are joined as day-month-year with hyphens, the form convertToDateTime
                // splits.
                generalData.todayDate = convertToDateTime(txtDD.getText().toString().trim() + "-" +
                        txtMM.getText().toString().trim() + "-" + txtYY.getText().toString().trim());
                generalData.bdayDate = convertToDateTime(b_txtDD.getText().toString().trim() + "-" +
                        b_txtMM.getText().toString().trim() + "-" + b_txtYY.getText().toString().trim());

                // Saved under the same preference file and key that onCreate reads, in the same
                // hyphen form.
                SharedPreferences.Editor editor = getSharedPreferences("USER_BIRTH_DATE", MODE_PRIVATE).edit();
                editor.putString("BirthDate", b_txtDD.getText().toString().trim() + "-" +
                        b_txtMM.getText().toString().trim() + "-" + b_txtYY.getText().toString().trim());
                editor.apply();

                Intent nextBirthdayIntent = new Intent(CalculateAge.this, NextBirthdayActivity.class);
                startActivity(nextBirthdayIntent);
                overridePendingTransition(R.transition.anim, 0);
            } else {
                Toast.makeText(getApplicationContext(), "Please check..! some field is empty or Date format is invalid ", Toast.LENGTH_LONG).show();
            }
        } else if (v == findViewById(R.id.btn_clear)) {
            // Only the birth row is cleared; today's date stays. Each clear runs afterTextChanged.
            b_txtDD.getText().clear();
            b_txtMM.getText().clear();
            b_txtYY.getText().clear();
            bday_weekday.setText("");

            // Focus goes back to the first birth field of the current order.
            if (dateFormatPosition == 0 || dateFormatPosition == 3 || dateFormatPosition == 6) {
                b_txtDD.requestFocus();
            } else if (dateFormatPosition == 1 || dateFormatPosition == 4 || dateFormatPosition == 7) {
                b_txtMM.requestFocus();
            } else if (dateFormatPosition == 2 || dateFormatPosition == 5 || dateFormatPosition == 8) {
                b_txtYY.requestFocus();
            }

        } else {
            // Any other click comes from one of the two calendar icons, the only other views given
            // this listener.
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            // The picker opens on the current date. Calendar.MONTH and the callback's monthOfYear
            // are both zero-based, so the fields add one.
            datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // The final v captured by the callback tells which icon opened the picker, and
                    // so which row receives the date.
                    if (v == findViewById(R.id.imgCalander)) {
                        // Replaces the computed widths so the filled-in fields size to their text.
                        txtDD.setLayoutParams(wrapContentParams());
                        txtDD.setText(dayOfMonth + "");
                        txtMM.setLayoutParams(wrapContentParams());
                        txtMM.setText((monthOfYear + 1) + "");
                        txtYY.setLayoutParams(wrapContentParams());
                        txtYY.setText(year + "");

                        // Weekday name of the current date from c, not of the picked date.
                        today = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                        try {
                            DateTime todayDate = convertToDateTime(txtDD.getText().toString().trim() + "-" +
                                    txtMM.getText().toString().trim() + "-" + txtYY.getText().toString().trim());
                            // Joda's getDayOfWeek runs from 1 for Monday to 7 for Sunday, so
                            // subtracting one indexes generalData.days from 0, Monday first.
                            today_weekday.setText(generalData.days[(todayDate.getDayOfWeek() - 1)]);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (v == findViewById(R.id.bdateimgCalander)) {
                        b_txtDD.setLayoutParams(wrapContentParams());
                        b_txtDD.setText(dayOfMonth + "");
                        b_txtMM.setLayoutParams(wrapContentParams());
                        b_txtMM.setText((monthOfYear + 1) + "");
                        b_txtYY.setLayoutParams(wrapContentParams());
                        b_txtYY.setText(year + "");

                        try {
                            DateTime birthdayDate = convertToDateTime(b_txtDD.getText().toString().trim() + "-" +
                                    b_txtMM.getText().toString().trim() + "-" + b_txtYY.getText().toString().trim());
                            bday_weekday.setText(generalData.days[(birthdayDate.getDayOfWeek() - 1)]);
                        } catch (Exception e) {
                            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setSelected(true);
            datePickerDialog.show();
            overridePendingTransition(R.transition.anim, 0);
        }
    }

    /**
     * Expects day-month-year joined by hyphens and returns midnight of that date in the default
     * time zone. For "5-11-1990" the parts are 5, 11 and 1990, giving LocalDate(1990, 11, 5).
     * Non-numeric parts throw NumberFormatException; an impossible date such as "31-4-2000" makes
     * LocalDate throw, and both exceptions are IllegalArgumentExceptions.
     */
    private DateTime convertToDateTime(String strDate) {
        String[] dates = convertStringToArray(strDate);
        int year = Integer.parseInt(dates[2].trim());
        int day = Integer.parseInt(dates[0].trim());
        int month = Integer.parseInt(dates[1].trim());
        LocalDate date = new LocalDate(year, month, day);
        // date.toDate() is midnight on that day in the default zone, so the time taken from it is
        // midnight.
        LocalTime time = LocalTime.fromDateFields(date.toDate());
        return date.toDateTime(time);
    }

    /**
     * Callers read indexes 0 to 2, so the input needs at least two hyphens.
     */
    private String[] convertStringToArray(String strDate) {
        return strDate.split("-");
    }

    /**
     * Returns a new params object on each call, sized to the view's content both ways.
     */
    public LinearLayout.LayoutParams wrapContentParams() {
        return new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The focused field decides which case runs; when it looks complete, focus jumps to the
        // next empty field of its row, or on to the birth row or the calculate button.
        View view = this.getCurrentFocus();
        // Month-first order: month, then day, then year in each row; today's row hands off to the
        // birth month.
        if (dateFormatPosition == 1 || dateFormatPosition == 4 || dateFormatPosition == 7) {
            switch (view.getId()) {
                case R.id.today_dateMM:
                    // A month is complete at two digits, or at one digit from 2 to 9, which cannot
                    // start a two-digit month. "1" waits, since it may become 10, 11 or 12; "3"
                    // moves on.
                    if ((txtMM.getText().toString().length() == 1 && Integer.parseInt(txtMM.getText().toString()) > 1 && Integer.parseInt(txtMM.getText().toString()) < 10)
                            || txtMM.getText().toString().length() == 2) {
                        if (txtDD.getText().toString().equals("")) {
                            txtDD.requestFocus();
                        } else {
                            b_txtMM.requestFocus();
                        }
                    }
                    break;
                case R.id.today_dateDD:
                    // A day is complete only at two digits between 1 and 31, so "5" waits and "05"
                    // moves on.
                    if (txtDD.getText().toString().length() == 2 && Integer.parseInt(txtDD.getText().toString()) > 0 && Integer.parseInt(txtDD.getText().toString()) < 32) {
                        if (txtYY.getText().toString().equals("")) {
                            txtYY.requestFocus();
                        } else {
                            b_txtMM.requestFocus();
                        }
                    }
                    break;
                case R.id.today_dateYY:
                    // A year is complete at four digits.
                    if (txtYY.getText().toString().length() == 4) {
                        b_txtMM.requestFocus();
                    }
                    break;
                case R.id.bdate_dateMM:
                    if ((b_txtMM.getText().toString().length() == 1 && Integer.parseInt(b_txtMM.getText().toString()) > 1 && Integer.parseInt(b_txtMM.getText().toString()) < 10)
                            || b_txtMM.getText().toString().length() == 2) {
                        if (b_txtDD.getText().toString().equals("")) {
                            b_txtDD.requestFocus();
                        } else {
                            calculate.requestFocus();
                        }
                    }
                    break;
                case R.id.bdate_dateDD:
                    if (b_txtDD.getText().toString().length() == 2 && Integer.parseInt(b_txtDD.getText().toString()) > 0 && Integer.parseInt(b_txtDD.getText().toString()) < 32) {
                        if (b_txtYY.getText().toString().equals("")) {
                            b_txtYY.requestFocus();
                        } else {
                            calculate.requestFocus();
                        }
                    }
                    break;
                case R.id.bdate_dateYY:
                    if (b_txtYY.getText().toString().length() == 4) {
                        calculate.requestFocus();
                    }
                    break;
            }
        } else if (dateFormatPosition == 2 || dateFormatPosition == 5 || dateFormatPosition == 8) {
            switch (view.getId()) {
                case R.id.today_dateMM:
                    if ((txtMM.getText().toString().length() == 1 && Integer.parseInt(txtMM.getText().toString()) > 1 && Integer.parseInt(txtMM.getText().toString()) < 10)
                            || txtMM.getText().toString().length() == 2) {
                        if (txtDD.getText().toString().equals("")) {
                            txtDD.requestFocus();
                        } else {
                            b_txtYY.requestFocus();
                        }
                    }
                    break;
                case R.id.today_dateDD:
                    if (txtDD.getText().toString().length() == 2 && Integer.parseInt(txtDD.getText().toString()) > 0 && Integer.parseInt(txtDD.getText().toString()) < 32) {
                        b_txtYY.requestFocus();
                    }
                    break;
                case R.id.today_dateYY:
                    if (txtYY.getText().toString().length() == 4) {
                        if (txtMM.getText().toString().equals("")) {
                            txtMM.requestFocus();
                        } else {
                            b_txtYY.requestFocus();
                        }
                    }
                    break;
                case R.id.bdate_dateMM:
                    if ((b_txtMM.getText().toString().length() == 1 && Integer.parseInt(b_txtMM.getText().toString()) > 1 && Integer.parseInt(b_txtMM.getText().toString()) < 10)
                            || b_txtMM.getText().toString().length() == 2) {
                        if (b_txtDD.getText().toString().equals("")) {
                            b_txtDD.requestFocus();
                        } else {
                            calculate.requestFocus();
                        }
                    }
                    break;
                case R.id.bdate_dateDD:
                    if (b_txtDD.getText().toString().length() == 2 && Integer.parseInt(b_txtDD.getText().toString()) > 0 && Integer.parseInt(b_txtDD.getText().toString()) < 32) {
                        calculate.requestFocus();
                    }
                    break;
                case R.id.bdate_dateYY:
                    if (b_txtYY.getText().toString().length() == 4) {
                        if (b_txtMM.getText().toString().equals("")) {
                            b_txtMM.requestFocus();
                        } else {
                            calculate.requestFocus();
                        }
                    }
                    break;
            }
        } else if (dateFormatPosition == 0 || dateFormatPosition == 3 || dateFormatPosition == 6) {
            switch (view.getId()) {
                case R.id.today_dateMM:
                    if ((txtMM.getText().toString().length() == 1 && Integer.parseInt(txtMM.getText().toString()) > 1 && Integer.parseInt(txtMM.getText().toString()) < 10)
                            || txtMM.getText().toString().length() == 2) {
                        if (txtYY.getText().toString().equals("")) {
                            txtYY.requestFocus();
                        } else {
                            b_txtDD.requestFocus();
                        }
                    }
                    break;
                case R.id.today_dateDD:
                    if (txtDD.getText().toString().length() == 2 && Integer.parseInt(txtDD.getText().toString()) > 0 && Integer.parseInt(txtDD.getText().toString()) < 32) {
                        if (txtMM.getText().toString().equals("")) {
                            txtMM.requestFocus();
                        } else {
                            b_txtDD.requestFocus();
                        }
                    }
                    break;
                case R.id.today_dateYY:
                    if (txtYY.getText().toString().length() == 4) {
                        b_txtDD.requestFocus();
                    }
                    break;
                case R.id.bdate_dateMM:
                    if ((b_txtMM.getText().toString().length() == 1 && Integer.parseInt(b_txtMM.getText().toString()) > 1 && Integer.parseInt(b_txtMM.getText().toString()) < 10)
                            || b_txtMM.getText().toString().length() == 2) {
                        if (b_txtYY.getText().toString().equals("")) {
                            b_txtYY.requestFocus();
                        } else {
                            calculate.requestFocus();
                        }
                    }
                    break;
                case R.id.bdate_dateDD:
                    if (b_txtDD.getText().toString().length() == 2 && Integer.parseInt(b_txtDD.getText().toString()) > 0 && Integer.parseInt(b_txtDD.getText().toString()) < 32) {
                        if (b_txtMM.getText().toString().equals("")) {
                            b_txtMM.requestFocus();
                        } else {
                            calculate.requestFocus();
                        }
                    }
                    break;
                case R.id.bdate_dateYY:
                    if (b_txtYY.getText().toString().length() == 4) {
                        calculate.requestFocus();
                    }
                    break;
            }
        }

        // The birth weekday is updated only once the year has four digits and the day and month
        // have one or two.
        if ((b_txtYY.getText().toString().length() == 4 &&
                (b_txtDD.getText().toString().length() == 1 || b_txtDD.getText().toString().length() == 2) &&
                (b_txtMM.getText().toString().length() == 1 || b_txtMM.getText().toString().length() == 2))) {
            // A field holding just "0" blanks the birth weekday label.
            if (!b_txtDD.getText().toString().equals("0") && !b_txtMM.getText().toString().equals("0") && !b_txtYY.getText().toString().equals("0")) {
                // checkForValidDate also needs the today row complete and the birth date not after
                // today's. Until then the weekday is left unchanged.
                if (checkForValidDate()) {
                    try {
                        DateTime birthdayDate = convertToDateTime(b_txtDD.getText().toString().trim() + "-" +
                                b_txtMM.getText().toString().trim() + "-" + b_txtYY.getText().toString().trim());
                        bday_weekday.setText(generalData.days[(birthdayDate.getDayOfWeek() - 1)]);
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(getApplicationContext(), "Invalid date format", Toast.LENGTH_SHORT).show();
                        b_txtDD.setText("");
                        b_txtMM.setText("");
                        b_txtYY.setText("");
                    }
                }
            } else {
                bday_weekday.setText("");
            }
        }

        // The today row does the same checks, but tests for "0" first and only then for length.
        if (!txtDD.getText().toString().equals("0") && !txtMM.getText().toString().equals("0") && !txtYY.getText().toString().equals("0")) {
            if ((txtYY.getText().toString().length() == 4 &&
                    (txtDD.getText().toString().length() == 1 || txtDD.getText().toString().length() == 2) &&
                    (txtMM.getText().toString().length() == 1 || txtMM.getText().toString().length() == 2))) {
                if (checkForValidDate()) {
                    try {
                        DateTime todayDate = convertToDateTime(txtDD.getText().toString().trim() + "-" +
                                txtMM.getText().toString().trim() + "-" + txtYY.getText().toString().trim());
                        today_weekday.setText(generalData.days[(todayDate.getDayOfWeek() - 1)]);
                    } catch (IllegalArgumentException e) {
                        Toast.makeText(getApplicationContext(), "Invalid date format", Toast.LENGTH_SHORT).show();
                        txtDD.setText("");
                        txtMM.setText("");
                        txtYY.setText("");
                    }
                }
            }
        } else {
            today_weekday.setText("");
        }
    }

    /**
     * Returns true only when all six fields are filled, both years have four digits, and the birth
     * year comes before today's year or, in the same year, the birth month and day are not after
     * today's.
     */
    public boolean checkForValidDate() {
        boolean isValidDate = false;
        // Any empty field ends the check with false before anything is parsed.
        if (txtDD.getText().toString().equals("") ||
                txtMM.getText().toString().equals("") ||
                txtYY.getText().toString().equals("") || b_txtDD.getText().toString().equals("") ||
                b_txtMM.getText().toString().equals("") || b_txtYY.getText().toString().equals("")) {
            return isValidDate;
        } else {
            Log.e("CheckLog", (Integer.parseInt(txtDD.getText().toString()) <= 1 || Integer.parseInt(txtDD.getText().toString()) > 31) + "");
            // Values out of range are cleared with a toast. Clearing runs afterTextChanged again,
            // and an emptied year then fails the four-digit test below, so the result is false.
            if ((txtDD.getText().toString().length() == 1 || txtDD.getText().toString().length() == 2)
                    && Integer.parseInt(txtDD.getText().toString()) > 31) {
                Toast.makeText(getApplicationContext(), "Please Enter Date between 1 to 31", Toast.LENGTH_LONG).show();
                txtDD.setText("");
            }
            if ((b_txtDD.getText().toString().length() == 1 || b_txtDD.getText().toString().length() == 2)
                    && Integer.parseInt(b_txtDD.getText().toString()) > 31) {
                Toast.makeText(getApplicationContext(), "Please Enter Date between 1 to 31", Toast.LENGTH_LONG).show();
                b_txtDD.setText("");
            }
            if ((txtMM.getText().toString().length() == 1 || txtMM.getText().toString().length() == 2)
                    && Integer.parseInt(txtMM.getText().toString()) > 12) {
                Toast.makeText(getApplicationContext(), "Please Enter Month between 1 to 12", Toast.LENGTH_LONG).show();
                txtMM.setText("");
            }
            if ((b_txtMM.getText().toString().length() == 1 || b_txtMM.getText().toString().length() == 2)
                    && Integer.parseInt(b_txtMM.getText().toString()) > 12) {
                Toast.makeText(getApplicationContext(), "Please Enter Month between 1 to 12", Toast.LENGTH_LONG).show();
                b_txtMM.setText("");
            }
            // Years must fall between 1900 and the current calendar year.
            if (txtYY.getText().toString().length() == 4 && (Integer.parseInt(txtYY.getText().toString()) < 1900 ||
                    Integer.parseInt(txtYY.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR))) {
                Toast.makeText(getApplicationContext(), "Please Enter Year between 1900 to " + Calendar.getInstance().get(Calendar.YEAR), Toast.LENGTH_LONG).show();
                txtYY.setText("");
            }
            if (b_txtYY.getText().toString().length() == 4 && (Integer.parseInt(b_txtYY.getText().toString()) < 1900 ||
                    Integer.parseInt(b_txtYY.getText().toString()) > Calendar.getInstance().get(Calendar.YEAR))) {
                Toast.makeText(getApplicationContext(), "Please Enter Year between 1900 to " + Calendar.getInstance().get(Calendar.YEAR), Toast.LENGTH_LONG).show();
                b_txtYY.setText("");
            }

            // Both years must have four digits; shorter years leave the result false.
            if (txtYY.getText().toString().length() == 4 && b_txtYY.getText().toString().length() == 4) {
                if (Integer.parseInt(txtYY.getText().toString()) > Integer.parseInt(b_txtYY.getText().toString())) {
                    isValidDate = true;
                } else if (txtYY.getText().toString().equals(b_txtYY.getText().toString()) && txtMM.length() > 0 && txtDD.length() > 0
                        && b_txtMM.length() > 0 && b_txtDD.length() > 0) {
                    // Month times 100 plus day turns each date into one comparable number: today
                    // in July on the 3rd gives 703 and a birth date of 25 December gives 1225, and
                    // 703 is less, so false; the same day on both sides gives equal numbers and
                    // true.
                    isValidDate = Integer.parseInt(txtMM.getText().toString()) * 100 + Integer.parseInt(txtDD.getText().toString())
                            >= Integer.parseInt(b_txtMM.getText().toString()) * 100 + Integer.parseInt(b_txtDD.getText().toString());
                }
            }
            return isValidDate;
        }
    }
}
