/*
 * Checks GeneralData's screen scaling and age period; it writes the shared instance's size, which
 * stays set for later tests in the process.
 */
package com.ixterix.agecalculatorapp;

import static org.junit.Assert.assertEquals;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.junit.Test;

public class GeneralDataTest {

    @Test
    public void sizesScaleFromA720By1280Screen() {
        GeneralData data = GeneralData.getInstance();
        data.Width = 1080;
        data.Height = 1920;
        // 2160 / 720 is exactly 3; heights scale by 1920 / 1280, so 70 gives 105.
        assertEquals(375, data.getWidth(250));
        assertEquals(3, data.getWidth(2));
        assertEquals(105, data.getHeight(70));
    }

    @Test
    public void birthdayResultCountsYearsMonthsAndDays() {
        Period age = GeneralData.getInstance().displayBirthdayResult(
                LocalDate.parse("2026-12-16").toDateTimeAtStartOfDay(), LocalDate.parse("1990-11-01").toDateTimeAtStartOfDay());
        // 36 years reach 1 Nov 2026, one month reaches 1 Dec, then 15 days remain.
        assertEquals("36 1 15", age.getYears() + " " + age.getMonths() + " " + age.getDays());
    }
}
