/*
 * Keeps process-wide state in one lazily created instance: the screen size used to scale numbers
 * drawn for a 720 by 1280 screen, name tables indexed by format, weekday and month, and the dates
 * handed from entry to the results. Nothing here is ever reset, so each field keeps its last write
 * for the life of the process. In dateFormate, indices 0 to 2 use a dash, 3 to 5 a slash and 6 to
 * 8 a dot.
 */
package com.ixterix.agecalculatorapp;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

/**
 * Data shared by the activities of one process: the screen size, the date format names and the
 * two dates that CalculateAge hands to the result screens.
 */
public class GeneralData {

    private static GeneralData instance;

    /** Set by MainActivity from the application's package name, read by the share link. */
    public static String PACKAGE_NAME;

    /** Screen size in px, written by each activity's onCreate. */
    public int Width, Height;

    /** One name per format index, in the order of the settings buttons. */
    public String[] dateFormate = {"DD-MM-YYYY", "MM-DD-YYYY", "YYYY-MM-DD",
            "DD/MM/YYYY", "MM/DD/YYYY", "YYYY/MM/DD",
            "DD.MM.YYYY", "MM.DD.YYYY", "YYYY.MM.DD"};

    /** Starts with Monday, so Joda's getDayOfWeek() - 1 indexes it. */
    public String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};

    public String[] months = {"January", "February", "March", "April", "May", "June", "July",
            "August", "September", "October", "November", "December"};

    /**
     * Both stay null until written; tests write them directly so the result screens open without
     * date entry.
     */
    public DateTime todayDate, bdayDate;

    public static synchronized GeneralData getInstance() {
        if (instance == null) {
            instance = new GeneralData();
        }
        return instance;
    }

    /** Scales a width given for a 720 px wide screen to this screen. */
    public int getWidth(int width) {
        // Multiplies before dividing so truncation happens once: Width 1080 and 250 give 270000 /
        // 720 = 375, and 2 gives 2160 / 720 = 3.
        return Width * width / 720;
    }

    /** Scales a height given for a 1280 px high screen to this screen. */
    public int getHeight(int height) {
        return Height * height / 1280;
    }

    /** The period from the earlier to the later date in years, months and days. */
    public Period displayBirthdayResult(DateTime later, DateTime earlier) {
        // The later date comes first; yearMonthDay folds weeks into days, so 1 Nov 1990 to 16 Dec
        // 2026 is 36 years, 1 month and 15 days.
        return new Period(earlier, later, PeriodType.yearMonthDay());
    }
}
