/*
 * Converts between Date and yyyy-MM-dd text in the default time zone, and builds a new
 * SimpleDateFormat on every call.
 */
package com.zalnelia.common.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {
    private static final String DATE_FORMAT_TYPE_3 = "yyyy-MM-dd";

    public static Date getDateFormatType3(String date) throws ParseException {
        // Parsing is lenient and stops after the date, so trailing text such as "2024-09-01x"
        // still yields 1 September.
        return new SimpleDateFormat(DATE_FORMAT_TYPE_3).parse(date);
    }

    public static String getDateFormatType3(Date date) {
        return new SimpleDateFormat(DATE_FORMAT_TYPE_3).format(date);
    }
}
