/*
 * Date helpers that turn a yyyy-MM-dd birth or target date into an age or a remaining-time
 * breakdown, format the current time in several patterns, and convert or compare date strings.
 * getAge builds a display text of years, months and days. getAge2 and getDateDiffer build a
 * year|month|day text split on REPLACEMENT, and isChild also derives that text from a display text
 * before testing the year against 14. All three calculations share one borrow rule: a negative day
 * difference takes one month and adds a month length, then a negative month difference takes one
 * year and adds 12. The shared public SimpleDateFormat fields serve several methods, while other
 * methods build a new formatter per call; depending on the method, a parse failure either
 * propagates as ParseException or becomes a fallback value.
 */
package com.dorsanix.client.component.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Shared formatter that appends the weekday (E) in the Chinese locale, used by formatWeekDate;
     * SDF_DATE_WEEK below does the same for date-only values via formatWeek.
     */
    public static SimpleDateFormat SDF_DATE_TIME_WEEK = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss （E）", Locale.CHINA);
    /**
     * Second-precision pattern; getData_Time(String) and isLessThan fall back to it when
     * SDF_LONG_WITH_MILL cannot parse the text.
     */
    public static SimpleDateFormat SDF_LONG = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static SimpleDateFormat SDF_LONG_WITH_MILL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    public static SimpleDateFormat SDF_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static SimpleDateFormat SDF_DATE_WEEK = new SimpleDateFormat("yyyy-MM-dd  (E)", Locale.CHINA);

    /**
     * Field separator in the year|month|day texts; isChild escapes it before split because a bare
     * | is regex alternation.
     */
    public static final String REPLACEMENT = "|";
    public static final String YYYY_MM_DD_HH_MM_SS = "yyyy-MM-dd HH:mm:ss";
    public static final String YYYY_MM_DD = "yyyy-MM-dd";
    /**
     * Suffixes that getAge appends after the year, month and day counts, and that isChild strips
     * or replaces when turning a display text back into year|month|day.
     */
    public static final String AGE = "岁";
    public static final String MONTH = "个月";
    public static final String DAY = "天";
    /**
     * Appended by isChild to a years-and-months text to supply a zero day field.
     */
    public static final String STRING = "|0";
    public static final String STRING1 = "0|";

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private DateUtils(){
        throw new IllegalStateException("Utility class");
    }

    /**
     * 计算出生日期距离今天多少天，多少个月，多少岁，如果算出来是负数，则返回空,字符串格式示例（XX岁XX个月XX天）；
     * 涉及到小孩的生日日期计算请看：getAge2
     * @param dateOfBirth 出生日期 yyyy-MM-dd
     * @return String 算出来的天数。
     */
    public static String getAge(String dateOfBirth) throws ParseException {
        if (TextUtils.isEmpty(dateOfBirth)) {
            return "";
        }

        // A new formatter in the default locale; a text that does not parse throws ParseException
        // to the caller.
        Date date = new SimpleDateFormat(YYYY_MM_DD).parse(dateOfBirth);
        Calendar bir = Calendar.getInstance();
        bir.setTime(date);

        // now keeps its time of day, but only its year, month and day fields are read.
        Calendar now = Calendar.getInstance();

        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH) - bir.get(Calendar.DAY_OF_MONTH);

        int month = now.get(Calendar.MONTH) - bir.get(Calendar.MONTH);
        int year = now.get(Calendar.YEAR) - bir.get(Calendar.YEAR);

        // Catches a birth day later in the current month; other future dates end with a negative
        // year further down.
        if (year == 0 && month == 0 && dayOfMonth < 0) {
            return "";
        }

        if (dayOfMonth < 0) {//如果当前日期小于出生日期的天吗，月份就向前推一个月
            month--;
            // The borrowed days come from the length of the month before the current one. Example:
            // today 2024-03-10 and birth 2020-05-20 give day -10, month -2, year 4; the borrow makes
            // month -3 and day 29-20+10=19, and the year step then gives 3 years 9 months.
            dayOfMonth = borrowedDays(now, bir);
        }

        if (month < 0) {//如果当前月份小于出生月份，年份就向前推一年
            month += 12;
            year--;
        }

        String age;

        // A negative year means the birth date lies in the future, e.g. today 2024-03-10 and birth
        // 2024-05-01 give month 10 and year -1 after the year step.
        if (year < 0) {
            return "";
        } else if (year > 0) {//年龄至少一岁
            // From 14 years only the year count is shown; from 3 to 13 years the day count is
            // dropped, so the example above returns 3, AGE, 9, MONTH.
            if (year >= 14) {
                age = year + AGE;
                return age;
            }

            if (year > 2) {
                if (month == 0 || month == 12) {
                    if (month == 12) {
                        age = year + 1 + AGE;
                        return age;
                    }

                    age = year + AGE;
                    return age;
                } else {
                    age = year + AGE + month + MONTH;
                    return age;
                }

            } else if (year == 2) {

                if (month == 12) {
                    age = year + 1 + AGE + dayOfMonth + DAY;
                    return age;
                }

                // For two years, and likewise for one year below, the month part and the day part
                // are each left out when they are zero.
                if (month == 0) {
                    if (dayOfMonth == 0) {
                        age = year + AGE;
                        return age;
                    } else {
                        age = year + AGE + dayOfMonth + DAY;
                        return age;
                    }
                } else {
                    if (dayOfMonth == 0) {
                        age = year + AGE + month + MONTH;
                        return age;
                    } else {
                        age = year + AGE + month + MONTH + dayOfMonth + DAY;
                        return age;
                    }
                }
            }else {
                if (month == 12) {
                    age = year + 1 + AGE + dayOfMonth + DAY;
                    return age;
                }

                if (month == 0) {
                    if (dayOfMonth == 0) {
                        age = year + AGE;
                        return age;
                    } else {
                        age = year + AGE + dayOfMonth + DAY;
                        return age;
                    }
                } else {
                    if (dayOfMonth == 0) {
                        age = year + AGE + month + MONTH;
                        return age;
                    } else {
                        age = year + AGE + month + MONTH + dayOfMonth + DAY;
                        return age;
                    }
                }
            }

        } else {//不满一岁
            // Under one year there is no year part; a birth date of today gives 0 followed by DAY.
            if (month == 0) {
                age = dayOfMonth + DAY;
                return age;
            }

            if (month == 12) {
                age = year + 1 + AGE;

                if (dayOfMonth == 0) {
                    return age;
                }

                age = year + 1 + AGE + dayOfMonth + DAY;
                return age;
            }

            if (dayOfMonth == 0) {
                age = month + MONTH;
                return age;
            } else {
                age = month + MONTH + dayOfMonth + DAY;
                return age;
            }
        }

    }

    /**
     * 根据出生日期或年龄字符串判断是否是孩子
     *
     * @param dateOfBirth 出生日期 yyyy-MM-dd
     * @param ageStr 年龄字符串，为空时根据出生日期计算
     * @return Boolean
     */
    public static boolean isChild(String dateOfBirth,String ageStr) throws Exception {
        String strAge;
        // With no age text, the year|month|day text comes from getAge2, which is empty for an
        // empty birth date and null when the birth date is not before now; both make the method
        // return false.
        if (TextUtils.isEmpty(ageStr)){
            strAge = getAge2(dateOfBirth);
        }else {
            // Rebuilds a year|month|day text from a display text: 3 with AGE becomes 3|0|0, 3 AGE
            // 5 MONTH becomes 3|5|0, and 3 AGE 5 MONTH 2 DAY becomes 3|5|2. A text with no year
            // part, such as 5 MONTH, yields 5|0.
            if (ageStr.endsWith(AGE)){
                //3岁
                strAge = ageStr.replace(AGE,"")+"|0|0";
            }else if (ageStr.endsWith(MONTH)){
                //x岁x个月
                strAge = ageStr.replace(AGE,REPLACEMENT).replace(MONTH,"")+STRING;
            }else if (ageStr.endsWith(DAY)){
                //x岁x个月x天
                strAge = ageStr.replace(MONTH,REPLACEMENT).replace(AGE,REPLACEMENT).replace(DAY,"");
            }else {
                // Any other text is taken as already being in year|month|day form.
                strAge = ageStr;
            }
        }
        if (TextUtils.isEmpty(strAge)) {
            return false;
        }
        boolean isChild;
        String[] ageArr = strAge.split("\\" + REPLACEMENT);
        // Only a three-part text is tested against 14 years; a text with any other number of parts
        // counts as a child. A non-numeric first part throws NumberFormatException.
        if (ageArr.length == 3) {
            //e.g 0|0|15
            int year = Integer.parseInt(ageArr[0]);
            isChild = year < 14;
        } else {
            isChild = true;
        }
        return isChild;

    }

    /**
     * 计算出生日期距离当前日期多少天，多少个月，多少岁，如果出生日期不早于今天，则返回null
     * 目的是为了区分成人和儿童
     * @param dateOfBirth 出生日期
     * @return String 算出来的天数。XX|XX|XX，这样的组合
     */
    public static String getAge2(String dateOfBirth) throws ParseException {

        // An empty input gives an empty text, while a birth date that is not before now gives
        // null, so callers must handle both.
        if (TextUtils.isEmpty(dateOfBirth)){
            return "";
        }
        Date date = new SimpleDateFormat(YYYY_MM_DD).parse(dateOfBirth);
        Calendar bir = Calendar.getInstance();
        bir.setTime(date);

        Calendar now = Calendar.getInstance();
        // Hour, minute, second and millisecond are cleared on both calendars before comparing.
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        bir.set(Calendar.HOUR_OF_DAY, 0);
        bir.set(Calendar.MINUTE, 0);
        bir.set(Calendar.SECOND, 0);
        bir.set(Calendar.MILLISECOND, 0);

        if (now.compareTo(bir) <= 0) {
            return null;
        }

        // Field differences are read from a fresh calendar with the same borrow as getAge, so
        // borrowed days again come from the length of the month before the current one.
        Calendar now2 = Calendar.getInstance();

        int dayOfMonth = now2.get(Calendar.DAY_OF_MONTH) - bir.get(Calendar.DAY_OF_MONTH);

        int month = now2.get(Calendar.MONTH) - bir.get(Calendar.MONTH);
        int year = now2.get(Calendar.YEAR) - bir.get(Calendar.YEAR);

        if (dayOfMonth < 0) {//如果当前日期小于出生日期的天吗，月份就向前推一个月
            month = month - 1;
            dayOfMonth = borrowedDays(now2, bir);
        }

        if (month < 0) {//如果当前月份小于出生月份，年份就向前推一年
            month = month + 12;
            year = year - 1;
        }

        // Every branch yields three numeric parts; e.g. today 2024-03-10 and birth 2023-03-10 give
        // 1|0|0.
        if (month == 0) {
            return year + "|0|" + dayOfMonth;
        } else {
            if (dayOfMonth != 0) {
                return year + "|" + month + "|" + dayOfMonth;
            } else {
                return year + "|" + month + "|0";
            }
        }


    }

    /**
     * The days from the earlier date's day of month to the later date's when a month is borrowed:
     * the rest of the month before the later date (none if it is shorter) plus the later day.
     */
    private static int borrowedDays(Calendar later, Calendar earlier) {
        Calendar prevMonth = (Calendar) later.clone();
        prevMonth.add(Calendar.MONTH, -1);
        return Math.max(prevMonth.getActualMaximum(Calendar.DAY_OF_MONTH) - earlier.get(Calendar.DAY_OF_MONTH), 0) + later.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 计算今天距离指定日期还有多少年，多少个月，多少天，如果指定日期早于今天，则返回null
     * @param dateOfBirth 指定日期 yyyy-MM-dd
     * @return String 算出来的差值。XX|XX|XX，这样的组合
     */
    public static String getDateDiffer(String dateOfBirth) throws ParseException {

        if (TextUtils.isEmpty(dateOfBirth)) {
            return "";
        }
        // toDay holds the parsed target date, read with the shared Locale.US SDF_DATE.
        Calendar toDay = Calendar.getInstance();
        Date date = SDF_DATE.parse(dateOfBirth);
        toDay.setTime(date);

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, 0);
        now.set(Calendar.MINUTE, 0);
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        toDay.set(Calendar.HOUR_OF_DAY, 0);
        toDay.set(Calendar.MINUTE, 0);
        toDay.set(Calendar.SECOND, 0);
        toDay.set(Calendar.MILLISECOND, 0);


        // A target of today passes this check and yields 0|0|0; only earlier dates return null.
        if (now.compareTo(toDay) > 0) {
            return null;
        }

        Calendar toDay2 = Calendar.getInstance();

        int dayOfMonth = toDay.get(Calendar.DAY_OF_MONTH) - toDay2.get(Calendar.DAY_OF_MONTH);

        int month = toDay.get(Calendar.MONTH) - toDay2.get(Calendar.MONTH);
        int year = toDay.get(Calendar.YEAR) - toDay2.get(Calendar.YEAR);

        if (dayOfMonth < 0) {//如果指定日期的天小于当前日期的天，月份就向前推一个月
            month = month - 1;
            // Here the borrowed days come from the length of the month before the target. Example:
            // today 2024-01-20 and target 2024-03-05 give day -15, month 2, year 0; the borrow gives
            // month 1 and day 29-20+5=14, so the result is 0|1|14.
            dayOfMonth = borrowedDays(toDay, toDay2);
        }

        if (month < 0) {//如果指定月份小于当前月份，年份就向前推一年
            month = month + 12;
            year = year - 1;
        }

        if (month == 0) {
            return year + "|0|" + dayOfMonth;
        } else {
            if (dayOfMonth != 0) {
                return year + "|" + month + "|" + dayOfMonth;
            } else {
                return year + "|" + month + "|0";
            }
        }


    }


    /**
     * 取得当前时间
     *
     * @return 日期字符串
     */
    public static String getDate() {
        Date now = new Date();
        // Default-locale, zero-padded output, which isToday compares against.
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
        return sdf.format(now);
    }
    /**
     * 取得当前时间
     *
     * @return 年份
     */
    public static String getDataYear() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(now);
    }

    /**
     * 取得当前时间
     *
     * @return 月份
     */
    public static String getDataMonth() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        return sdf.format(now);
    }

    /**
     * 取得当前时间
     *
     * @return 日
     */
    public static String getDataDay() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        return sdf.format(now);
    }

    /**
     * 取得当前日期
     *
     * @return 日期字符串
     */
    public static String getData_Time() {
        Date now = new Date();
        // The shared formatter, so the text carries milliseconds.
        SimpleDateFormat sdf = SDF_LONG_WITH_MILL;
        return sdf.format(now);
    }

    /**
     * 取得当前时间
     *
     * @return 日期字符串
     */
    public static String getData_Time2() {
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(now);
    }

    /**
     * 可将服务器 json的时间转日期，只返回yyyy-MM-dd
     */
    public static String getDatafromTime(String sj) {

        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD_HH_MM_SS);
        SimpleDateFormat sdf2 = new SimpleDateFormat(YYYY_MM_DD);
        String times = null;
        try {
            // Reads a second-precision text and keeps only its date part.
            times = sdf2.format(sdf.parse(sj));
        } catch (ParseException e) {
            // An unparseable text yields today's date instead of an error.
            times = sdf2.format(new Date());

        }

        return times;

    }

    /**
     * Tries the millisecond pattern first, then the second-precision one; returns null when
     * neither parses.
     */
    public static Date getData_Time(String time) throws ParseException {
        Date date = null;
        try {
            date = SDF_LONG_WITH_MILL.parse(time);
        } catch (Exception e) {
            try {
                date = SDF_LONG.parse(time);
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        }
        return date;
    }

    /**
     * 格式化时间并且显示星期几
     */
    public static String formatWeekDate(String timeStr) {
        String newTime = timeStr;
        try {
            // On a parse failure the input text is returned unchanged.
            Date date = SDF_LONG.parse(timeStr);
            newTime = SDF_DATE_TIME_WEEK.format(date);
        } catch (ParseException e) {

        }
        return newTime;
    }

    public static String formatWeek(String timeStr) {
        String resultDate = timeStr;
        try {
            // Date-only input; an unparseable text likewise comes back unchanged.
            Date date = SDF_DATE.parse(timeStr);
            resultDate = SDF_DATE_WEEK.format(date);
        } catch (ParseException e) {

        }
        return resultDate;
    }

    /**
     * 如 20141020 变成 2014-10-20
     *
     * @return String
     */
    public static String formatDate(String longDate) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat sdfNew = new SimpleDateFormat(YYYY_MM_DD);
        // Stays empty when the input does not match yyyyMMdd.
        String newDate = "";
        try {
            newDate = sdfNew.format(sdfOld.parse(longDate));
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return newDate;
    }

    /**
     * 格式化日期
     *
     * @return yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String formatDate(Date date) {
        SimpleDateFormat sdf = SDF_LONG_WITH_MILL;
        return sdf.format(date);
    }

    public static String getBeforeDay(int day) {
        Calendar calendar = Calendar.getInstance();
        // Moves back day days from now, and a negative day moves forward; Calendar carries across
        // month and year boundaries.
        calendar.add(Calendar.DATE, -day);
        Date date = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
        String strDate = null;
        strDate = sdf.format(date);
        return strDate;
    }

    //根据date获取加上day天后的日期，返回yyyy-MM-dd格式
    public static String getBeforeDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, day);
        Date date1 = calendar.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat(YYYY_MM_DD);
        String strDate = null;
        strDate = sdf.format(date1);
        return strDate;
    }

    //将格式如2017-01-02字符串转为Date
    public static Date getDate(String dateStr) {
        Date date = null;
        SimpleDateFormat sdf02 = new SimpleDateFormat(YYYY_MM_DD);
        try {
            date = sdf02.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when the text does not parse.
        return date;
    }

    //将格式如2017-01-02字符串转为Calendar
    public static Calendar getCalendar(String dateStr) {
        Calendar c = Calendar.getInstance();
        // The date comes from getDate above.
        Date date = getDate(dateStr);
        c.setTime(date);
        return c;
    }

    //判断指定日期是否为今天
    public static boolean isToday(String date1) {
        boolean result = false;
        String currentTime = getDate();
        // Plain string equality, so the argument must use the same zero-padded form, e.g.
        // 2024-03-05 and not 2024-3-5.
        result = date1.equals(currentTime);
        return result;
    }

    /**
     * 判断starttime是否早于targetTime
     */
    public static boolean isLessThan(String starttime, String targetTime) {
        Date date1 = null;
        Date DTargetTime = null;
        try {
            // Each argument is parsed with the millisecond pattern, then with the second-precision
            // one.
            date1 = SDF_LONG_WITH_MILL.parse(starttime);
        } catch (Exception e) {
            try {
                date1 = SDF_LONG.parse(starttime);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        try {
            DTargetTime = SDF_LONG_WITH_MILL.parse(targetTime);

        } catch (Exception e) {
            try {
                DTargetTime = SDF_LONG.parse(targetTime);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // False when either side fails to parse or when the two instants are equal.
        if (date1 != null && DTargetTime != null) {
            return date1.before(DTargetTime);
        } else {
            return false;
        }
    }

}
