/*
 * Converts between millisecond times, Date objects and yyyy-MM-dd strings, making a new
 * SimpleDateFormat on each call because that class is not thread-safe. str2long_yMd returns 0 for
 * text it cannot parse, such as "abc".
 */
package com.example.lsq.developmentandproduction.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GetTime {
    private static final String YMD = "yyyy-MM-dd";

    public static String long2Str_yMd(long time) {
        return new SimpleDateFormat(YMD, Locale.CHINA).format(new Date(time));
    }

    public static String date2Str_yMd(Date date) {
        return new SimpleDateFormat(YMD, Locale.CHINA).format(date);
    }

    public static long str2long_yMd(String str) {
        try {
            return new SimpleDateFormat(YMD, Locale.CHINA).parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
