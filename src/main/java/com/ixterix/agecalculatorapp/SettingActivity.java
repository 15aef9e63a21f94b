/*
 * Settings screen with three tappable rows: one opens the privacy policy in a browser, one shows
 * or hides a group of nine date-format choices, and one shares a store link to the app. Each
 * choice is labelled with a format name from GeneralData and today's date written in that format.
 * Picking a choice starts CalculateAge with the choice's position in the group as the "Format
 * Index" extra and hides the group again.
 */
package com.ixterix.agecalculatorapp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    LinearLayout layoutPrivacy;
    LinearLayout layoutChangeDateFormate;
    LinearLayout layoutShareApp;

    RadioGroup radioGroup;

    RadioButton format1;
    RadioButton format2;
    RadioButton format3;
    RadioButton format4;
    RadioButton format5;
    RadioButton format6;
    RadioButton format7;
    RadioButton format8;
    RadioButton format9;

    GeneralData generalData = GeneralData.getInstance();

    /**
     * Read once when the activity is created, so the sample dates show that day.
     */
    Calendar calendar = Calendar.getInstance();
    int date, month, year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        defineIds();
    }

    private void defineIds() {

        layoutPrivacy = findViewById(R.id.layout_pricavy_policy);
        layoutChangeDateFormate = findViewById(R.id.change_date_formate);
        layoutShareApp = findViewById(R.id.layout_share_app);

        layoutPrivacy.setOnClickListener(this);
        layoutChangeDateFormate.setOnClickListener(this);
        layoutShareApp.setOnClickListener(this);

        radioGroup = findViewById(R.id.formate_group);
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setVisibility(View.GONE);

        setSettingLayout();
    }

    private void setSettingLayout() {

        radioGroup.setVisibility(View.GONE);

        date = calendar.get(Calendar.DATE);
        // Calendar.MONTH is zero-based
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        String newDate;
        // Pads the day and month to two digits, so day 5 becomes 05.
        if (date < 10) {
            newDate = "0" + date;
        } else {
            newDate = date + "";
        }
        String newMonth;
        if (month < 10) {
            newMonth = "0" + month;
        } else {
            newMonth = month + "";
        }

        format1 = findViewById(R.id.rb_date_formate1);
        // The nine samples use dash, slash and dot separators in groups of three, each group as
        // day-month-year, month-day-year, then year-month-day, following dateFormate entries 0 to
        // 8.
        format1.setText(generalData.dateFormate[0] + " (" + newDate + "-" + newMonth + "-" + year + ")");

        format2 = findViewById(R.id.rb_date_formate2);
        format2.setText(generalData.dateFormate[1] + " (" + newMonth + "-" + newDate + "-" + year + ")");

        format3 = findViewById(R.id.rb_date_formate3);
        format3.setText(generalData.dateFormate[2] + " (" + year + "-" + newMonth + "-" + newDate + ")");


        format4 = findViewById(R.id.rb_date_formate4);
        format4.setText(generalData.dateFormate[3] + " (" + newDate + "/" + newMonth + "/" + year + ")");

        format5 = findViewById(R.id.rb_date_formate5);
        format5.setText(generalData.dateFormate[4] + " (" + newMonth + "/" + newDate + "/" + year + ")");

        format6 = findViewById(R.id.rb_date_formate6);
        format6.setText(generalData.dateFormate[5] + " (" + year + "/" + newMonth + "/" + newDate + ")");
        format7 = findViewById(R.id.rb_date_formate7);
        format7.setText(generalData.dateFormate[6] + " (" + newDate + "." + newMonth + "." + year + ")");

        format8 = findViewById(R.id.rb_date_formate8);
        format8.setText(generalData.dateFormate[7] + " (" + newMonth + "." + newDate + "." + year + ")");

        format9 = findViewById(R.id.rb_date_formate9);
        format9.setText(generalData.dateFormate[8] + " (" + year + "." + newMonth + "." + newDate + ")");


    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the looked-up rows; the three checks are separate
        // ifs, and a tap matches at most one.
        if (v == findViewById(R.id.layout_pricavy_policy)) {

            Uri uriUrl = Uri.parse("http://agecalculator.example/2017/02/privacy-policy.html");
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);

            // Starting only when some app can handle the intent avoids the exception startActivity
            // throws when none can.
            if (launchBrowser.resolveActivity(getPackageManager()) != null) {
                startActivity(launchBrowser);
                overridePendingTransition(R.transition.anim, 0);
            }

        }

        if (v == findViewById(R.id.change_date_formate)) {

            // Toggles the choices: shown when hidden, hidden when shown.
            if (radioGroup.getVisibility() == View.GONE) {
                radioGroup.setVisibility(View.VISIBLE);
                overridePendingTransition(R.transition.anim, 0);
            } else {
                radioGroup.setVisibility(View.GONE);
            }
        }

        if (v == findViewById(R.id.layout_share_app)) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The store link is built from GeneralData.PACKAGE_NAME, so it follows that constant.
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=" + GeneralData.PACKAGE_NAME);

            sendIntent.setType("text/plain");
            overridePendingTransition(R.transition.anim, 0);
            startActivity(Intent.createChooser(sendIntent, "Share link to..."));
            overridePendingTransition(R.transition.anim, 0);
        }


    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int radioButtonID = group.getCheckedRadioButtonId();
        View radioButton = group.findViewById(radioButtonID);
        // index is the button's position among the group's child views, not its resource ID, so it
        // matches the dateFormate order only while the group holds just the nine buttons in order.
        int index = group.indexOfChild(radioButton);

        overridePendingTransition(R.transition.anim, 0);
        Intent calculateAgeActivity = new Intent(this, CalculateAge.class);
        calculateAgeActivity.putExtra("Format Index", index);
        startActivity(calculateAgeActivity);
        // Hidden again so the choices start closed the next time.
        group.setVisibility(View.GONE);

    }
}
