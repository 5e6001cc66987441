/*
 * Formats Unix-second strings and Date values with fixed patterns, and builds relative labels for
 * past times. Each pattern is its own SimpleDateFormat field on the instance, using the default
 * time zone and locale. formatRelativeTime goes through secondsToDate, which formats and reparses
 * the time at whole-second precision, and then picks a label from the elapsed time and the
 * calendar year.
 */
package com.selbenor.fuliduo.social;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatter {

    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat secondaryDateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    private SimpleDateFormat monthDayFormat = new SimpleDateFormat(
            "MM-dd");

    private SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat(
            "MM-dd HH:mm");

    private SimpleDateFormat dottedTimeFormat = new SimpleDateFormat(
            "MM.dd/HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");

    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public TimeFormatter() {
        super();
    }

    public String toDateString(String time){
        // The string is read as seconds and multiplied by 1000, so "86400" is one day after the
        // epoch; a non-numeric string throws NumberFormatException.
        Long timeStamp = Long.valueOf(time);
        Long timeStampMillis = 1000L * timeStamp;
        Date dt = new Date(timeStampMillis);
        return dateFormat.format(dt);
    }

    public String toShortDateTime(String time) {
        Long timeStamp = Long.valueOf(time);
        Long timeStampMillis = 1000L * timeStamp;
        Date dt = new Date(timeStampMillis);
        return shortTimeFormat.format(dt);
    }

    public String toDottedTime(String time) {
        Long timeStamp = Long.valueOf(time);
        Long timeStampMillis = 1000L * timeStamp;
        Date dt = new Date(timeStampMillis);
        return dottedTimeFormat.format(dt);
    }


    public String formatDateTime(Date d) {
        return secondaryDateTimeFormat.format(d);
    }

    public String formatDateTimeAlt(Date d) {
        return dateTimeFormat.format(d);
    }

    public String formatMonthDayTime(Date d) {
        return monthDayTimeFormat.format(d);
    }

    public String formatMonthDay(Date d) {
        return monthDayFormat.format(d);
    }

    public Date parseDateTime(String dateTime) {
        Date date = null;
        try {
            date = dateTimeFormat.parse(dateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public Date secondsToDate(long seconds) {
        Date result = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Formatting and reparsing with a seconds pattern drops any sub-second part. If
            // parsing fails the result is null, so formatRelativeTime falls into its catch and
            // returns an empty string.
            String formatText = sdf.format(new Date(seconds * 1000));
            result = parseDateTime(formatText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public String formatRelativeTime(long seconds) {
        String result = "";
        try {
            Date time = secondsToDate(seconds);

            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTime(time);
            Calendar nowCalendar = Calendar.getInstance();
            nowCalendar.setTime(new Date());
            long timeMillis = time.getTime();
            long nowMillis = System.currentTimeMillis();
            long elapsedMillis = nowMillis - timeMillis;
            // Future times count as zero elapsed, so within the current year they read as just
            // now.
            if (elapsedMillis < 0)
                elapsedMillis = 0;
            // Each unit is a truncated whole count of the same elapsed span; for example,
            // 5,400,000 ms gives day 0, hh 1 and mm 90.
            long day = elapsedMillis / (1000 * 60 * 60 * 24);
            long hh = elapsedMillis / (1000 * 60 * 60);
            long mm = elapsedMillis / (1000 * 60);
            long ss = elapsedMillis / 1000;

            // A different calendar year overrides elapsed time and gives month-day with hours and
            // minutes, even for a time only minutes earlier across the year boundary.
            if (timeCalendar.get(Calendar.YEAR) != nowCalendar.get(Calendar.YEAR))
                result = formatMonthDayTime(timeCalendar.getTime());
            else {
                // Within the year, under one minute gives a just-now label, under an hour gives
                // minutes ago, under a day gives hours ago and under seven days gives days ago;
                // anything older gives month-day.
                if (day < 7) {
                    if (day < 1) {
                        if (hh == 0) {
                            if (mm == 0) {
                                result = "刚刚";
                            } else {
                                result = "" + mm + "分钟前";
                            }
                        } else {
                            result = "" + hh + "小时前";
                        }
                    } else {
                        result = "" + day + "天前";
                    }
                } else {
                    result = formatMonthDay(timeCalendar.getTime());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
