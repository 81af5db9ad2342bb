package com.dratetra.mall.common.utils;

import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具
 */
public class TimeUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm";
    private static final String DATE = "yyyy-MM-dd";

    /**
     * 当前时间前后 offset 年，格式 yyyy-MM-dd HH:mm（日期选择器的起止范围）
     */
    public static String getEndTime(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, offset);
        return new SimpleDateFormat(DATE_TIME, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * 结束日期不早于开始日期后 60 天时返回 true（日期格式 yyyy-MM-dd）
     */
    public static boolean dateDiff(String startTime, String endTime) {
        return isAfter(startTime, endTime, Calendar.DAY_OF_MONTH, 60);
    }

    /**
     * 结束日期不早于开始日期后 5 年时返回 true（日期格式 yyyy-MM-dd）
     */
    public static boolean yearDiff(String startTime, String endTime) {
        return isAfter(startTime, endTime, Calendar.YEAR, 5);
    }

    private static boolean isAfter(String startTime, String endTime, int field, int amount) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            Calendar limit = Calendar.getInstance();
            limit.setTime(start);
            limit.add(field, amount);
            return !end.before(limit.getTime());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * 倒计时显示：把剩余毫秒数拆成天、时、分，两位数显示
     */
    public static void liveDescCountTime(long ms, TextView tvDays, TextView tvHours, TextView tvMinutes) {
        long totalMinutes = Math.max(ms, 0) / 1000 / 60;
        long days = totalMinutes / (60 * 24);
        long hours = totalMinutes / 60 % 24;
        long minutes = totalMinutes % 60;
        tvDays.setText(String.format(Locale.CHINA, "%02d", days));
        tvHours.setText(String.format(Locale.CHINA, "%02d", hours));
        tvMinutes.setText(String.format(Locale.CHINA, "%02d", minutes));
    }
}
