/*
 * Checks how SemesterSync handles its start date. A Date set in reads back as yyyy-MM-dd text and
 * as a day-only Date. A wrongly formatted string from JSON fails only when it is parsed.
 */
package com.zalnelia.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.google.gson.Gson;

import java.text.ParseException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;

class SemesterSyncTest {

    @Test
    void startDateIsKeptAsItsDay() throws ParseException {
        SemesterSync semester = new SemesterSync();
        // 15:30 is set so the assertions show that the time of day is dropped.
        semester.setStartDate(new GregorianCalendar(2024, Calendar.SEPTEMBER, 1, 15, 30).getTime());

        assertEquals("2024-09-01", semester.getStartDate());
        // The expected value is midnight of the same day in the default time zone.
        assertEquals(new GregorianCalendar(2024, Calendar.SEPTEMBER, 1).getTime(), semester.getStartDateD());
    }

    @Test
    void malformedStartDateFromJsonThrowsParseException() {
        // Gson sets fields directly, so the dd/MM/yyyy string is stored without error.
        SemesterSync semester = new Gson().fromJson("{\"name\":\"2024A\",\"startDate\":\"01/09/2024\"}", SemesterSync.class);

        // Only reading the date back as a Date parses it, and that is where the ParseException is
        // thrown.
        assertThrows(ParseException.class, semester::getStartDateD);
    }
}
