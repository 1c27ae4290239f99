/*
 * Reports whether the current wall-clock time falls inside a daily window given as start and end
 * hour and minute, with both ends counted as inside. The start and end take today's date and the
 * current seconds, and only their hour and minute are replaced. A start that is not earlier than
 * the end is treated as a window that runs across midnight.
 */
package com.dralatec.happylearn.utils.okhttp;

import android.text.format.Time;

public class CurrentInTimeScope {

    /**
     * 给出一个起始时间 判断当前时间是否在这个时间范围内
     * @param StartHour 起始小时
     * @param StartMinute 起始分钟
     * @param EndHour 结束小时
     * @param EndMinute 结束分钟
     */
    public static boolean isCurrentInTimeScope(int StartHour, int StartMinute, int EndHour, int EndMinute){
        boolean result = false;

        // 86,400,000 ms; the product fits in int before it is widened to long.
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();
        //现在的时间
        Time now = new Time();
        now.set(currentTimeMillis);

        //起始时间
        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = StartHour;
        startTime.minute = StartMinute;
        //结束时间
        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = EndHour;
        endTime.minute = EndMinute;

        //跨夜的特殊判断
        if (!startTime.before(endTime)) {
            //若起始时间不早于结束时间，则 判断当前时间是否不早于 昨日的起始时间 且 不晚于 今日的结束时间
            //或者 不早于今日的起始时间

            //昨天的起始时间
            Time startTimeYesterday = new Time();
            startTimeYesterday.set(startTime.toMillis(true) - aDayInMillis);
            if (now.before(startTimeYesterday) || now.after(endTime)) {
                result = false;
            } else {
                result = true;
            }
            //今天的起始时间
            Time startTimeToday = new Time();
            startTimeToday.set(startTimeYesterday.toMillis(true) + aDayInMillis);
            if (now.before(startTimeToday)) {
                result = result;
            } else {
                result = true;
            }
        }
        //普通情况
        else {
            //若结束时间大于起始时间，此时判断当前时间是否大于起始时间并且小于结束时间即可
            if (now.before(startTime) || now.after(endTime)) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }


}
