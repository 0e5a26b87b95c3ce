/*
 * Static helpers that turn epoch-millisecond timestamps and second or millisecond durations into
 * display strings, and that answer elapsed-time and day-change questions. The relative-age methods
 * subtract a timestamp from the device clock, pick a minute, hour or day bucket below eight days,
 * and build the text from MyApplication string resources; word order switches when
 * Utils.checkLanguage("ar") is true, and older stamps fall back to a numeric date. The class holds
 * no state of its own, and each call builds its own SimpleDateFormat; only anotherDay(String)
 * reads and writes shared data, through PreferenceUtil.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.TimeSyncUtil;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    /**
     * One minute in milliseconds (60,000); the hour, day and eight-day thresholds in whatTime and
     * whatTimeNew are multiples of it.
     */
    private static final long MY_TIME = 1000 * 60;

    /**
     * 给date赋形成类似刚刚，十分钟前，几小时前格式
     */
    public static String whatTime(long datemillis) {
        // Non-positive stamps here, and future stamps below, both return the gangg resource rather
        // than a negative count.
        if (datemillis <= 0) {
            return MyApplication.getInstance().getString(R.string.gangg);
        }
        // Elapsed milliseconds; for example 150,000 falls in the minute bucket and gives
        // (int)(150000 / 60000) = 2.
        long cha = System.currentTimeMillis() - datemillis;
        if (cha <= 0) {
            return MyApplication.getInstance().getString(R.string.gangg);
        }

        // The Arabic branch puts the unit resource before the number and appends qian; the other
        // branch puts the number first, followed by a single resource that carries the suffix.
        if (Utils.checkLanguage("ar")) {
            if (cha < MY_TIME) {
                return MyApplication.getInstance().getString(R.string.gangg);
            } else if (cha >= MY_TIME && cha < MY_TIME * 60) {
                return MyApplication.getInstance().getString(R.string.fenz) + " " + (int) (cha / MY_TIME) + " " +
                        MyApplication.getInstance().getString(R.string.qian);
            } else if (cha >= MY_TIME * 60 && cha < 24 * MY_TIME * 60) {
                return MyApplication.getInstance().getString(R.string.xiaos) + " " + (int) (cha / (MY_TIME * 60)) + " " +
                        MyApplication.getInstance().getString(R.string.qian);
            } else if (cha >= 24 * MY_TIME * 60 && cha < 8 * 24 * MY_TIME * 60) {
                return MyApplication.getInstance().getString(R.string.tian) + " " + (int) (cha / (24 * MY_TIME * 60)) + " " +
                        MyApplication.getInstance().getString(R.string.qian);
            } else {
                // Reached at 8 * 24 * 60 * 60,000 = 691,200,000 ms or more; month-day uses the
                // default locale and time zone.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                return format.format(new Date(datemillis));
            }
        } else {
            if (cha < MY_TIME) {
                return MyApplication.getInstance().getString(R.string.gangg);
            } else if (cha >= MY_TIME && cha < MY_TIME * 60) {
                // Integer division truncates, so 119 minutes (7,140,000 ms) is already in the hour
                // bucket below and shows 1.
                return (int) (cha / MY_TIME) + MyApplication.getInstance().getString(R.string.fenzq);
            } else if (cha >= MY_TIME * 60 && cha < 24 * MY_TIME * 60) {
                return (int) (cha / (MY_TIME * 60)) + MyApplication.getInstance().getString(R.string.xiaoshiq);
            } else if (cha >= 24 * MY_TIME * 60 && cha < 8 * 24 * MY_TIME * 60) {
                return (int) (cha / (24 * MY_TIME * 60)) + MyApplication.getInstance().getString(R.string.tianq);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("MM-dd");
                return format.format(new Date(datemillis));
            }
        }
    }

    /**
     * 小时转化为天格式
     */
    public static final String hoursToDay(int timeHour) {
        // Exactly 24 stays in the hours branch; 50 gives 2 days and 2 hours.
        if (timeHour > 24) {
            int baseHours = 24;
            int day = timeHour / baseHours;
            int hour = timeHour % baseHours;
            return day + MyApplication.getInstance().getString(R.string.day) + hour + MyApplication.getInstance().getString(R.string.xiaos);
        } else {
            return timeHour + UIUtils.getString(R.string.xiaos);
        }
    }

    /**
     * 获取大致日期
     */
    public static String getRoughDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the +1; month 3 and day 7 are padded to "03" and
        // "07" for a yyyy-MM-dd string.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        String m = month + "";
        String d = day + "";
        return year
                + "-"
                + (month < 10 ? ("0" + m) : m)
                + "-"
                + (day < 10 ? ("0" + d) : d);
    }

    public static String getRoughDate(long time) {
        // The English locale keeps digits ASCII whatever the device language; the time zone is
        // still the default one.
        Locale theLocale2 = new Locale("en");
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd", theLocale2);
        Date date = new Date(time);
        return fmt.format(date);
    }

    public static String getFormatDate(long time) {
        Locale theLocale2 = new Locale("en");
        SimpleDateFormat fmt = new SimpleDateFormat("MM-dd HH:mm", theLocale2);
        Date date = new Date(time);
        return fmt.format(date);
    }

    /**
     * 获取当前时间 年-月-日
     *
     * @return yy-MM-dd
     */
    public static String getCurrentDateYMD() {
        // The pattern uses a two-digit year, yy.
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd");
        Date now = new Date(System.currentTimeMillis());
        return format.format(now);
    }


    /**
     * 格式化给定时间
     *
     * @return yy-MM-dd HH:mm:ss
     */
    public static String getCurrentDateYMD(long createTime) {
        SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        Date now = new Date(createTime);
        return format.format(now);
    }

    /**
     * 格式化给定时间 分:秒
     *
     * @return mm:ss
     */
    public static String getCurrentMin(long createTime) {
        // Reads the minute and second fields of that instant in the default time zone, not a
        // duration count.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        Date now = new Date(createTime);
        return format.format(now);
    }

    public static int getIntCurrentDateHour() {
        SimpleDateFormat format = new SimpleDateFormat("HH");
        Date now = new Date(System.currentTimeMillis());
        // The "HH" pattern yields 0 to 23, so the parse always sees a two-digit number.
        return Integer.valueOf(format.format(now));
    }

    public static boolean canUpdate(long last, final int hours) {
        long now = System.currentTimeMillis();
        long differenceTime = now - last;
        // True only when strictly more than the given hours have passed; the 60L promotes the
        // product to long, so large hour counts do not overflow int. Example: hours = 2 gives
        // 7,200,000 ms.
        return differenceTime > (hours * 60L * 1000 * 60) ? true : false;
    }

    public static long getSurplusTime(long last, int minutes) {
        long now = System.currentTimeMillis();
        // Time left in a window of the given minutes that opened at last; with 5 minutes and 2
        // elapsed, 300,000 - 120,000 = 180,000. Expired windows clamp to 0.
        long differenceTime = minutes * 60L * 1000 - (now - last);
        if (differenceTime > 0) {
            return differenceTime;
        }
        return 0;
    }

    public static long getTodayEndTime() {
        Calendar endTime = Calendar.getInstance();
        // Midnight is computed in the Asia/Shanghai zone, whatever the device zone, and the result
        // is the milliseconds from now until that moment.
        endTime.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        //当前日期加1
        endTime.set(Calendar.DATE, endTime.get(Calendar.DATE) + 1);
        // The lenient Calendar rolls a day past month end into the next month before the time
        // fields are zeroed.
        endTime.set(Calendar.HOUR_OF_DAY, 0);
        endTime.set(Calendar.MINUTE, 0);
        endTime.set(Calendar.SECOND, 0);
        endTime.set(Calendar.MILLISECOND, 0);
        long mTodayTime = endTime.getTimeInMillis() - new Date().getTime();

        return mTodayTime;
    }

    /**
     * @param millis2 倒计时从开始到结束总的时间戳
     * @return 返回倒计时格式的时间字符串
     */
    public static String getCountDownTime(long millis2) {
        // Milliseconds are cut to whole seconds first, so anything under one second shows "00 :
        // 00". Example: 3,725,000 ms is 3725 s, which is 62 minutes, so it takes the hour branch
        // and gives "01 : 02 : 05".
        millis2 /= 1000;
        if (millis2 <= 0) return "00 : 00";
        long minutes = millis2 / 60;
        long sec;
        if (minutes < 60) {
            sec = millis2 % 60;
            return unitFormat(minutes) + " : " + unitFormat(sec);
        } else {
            long hour = minutes / 60;
            // 100 hours or more is capped at a fixed string.
            if (hour > 99) return "99 : 59 : 59";
            minutes = minutes % 60;
            sec = millis2 - hour * 3600 - minutes * 60;
            return unitFormat(hour) + " : " + unitFormat(minutes) + " : " + unitFormat(sec);
        }
    }

    public static String unitFormat(long i) {
        // Pads only 0 to 9 with a leading zero; negatives and values of 10 or more are printed
        // unchanged.
        return (i >= 0 && i < 10) ? "0" + Long.toString(i) : i + "";
    }

    public static String formatHour(long time) {
        // Takes seconds, and hours wrap modulo 24, so 90,000 s (25 hours) gives "01:00:00".
        int hour = (int) (time / 60 / 60) % 24;
        int minute = (int) (time / 60) % 60;
        int second = (int) (time % 60);
        StringBuilder mstrb = new StringBuilder();
        if (hour < 10) {
            mstrb.append("0" + hour);
        } else {
            mstrb.append("" + hour);
        }
        mstrb.append(":");
        if (minute < 10) {
            mstrb.append("0" + minute);
        } else {
            mstrb.append("" + minute);
        }
        mstrb.append(":");
        if (second < 10) {
            mstrb.append("0" + second);
        } else {
            mstrb.append("" + second);
        }
        return mstrb.toString();
    }

    public static String formatTimer(long time) {
        // Takes seconds and drops whole hours; 3,725 s gives "02:05".
        int minute = (int) (time / 60) % 60;
        int second = (int) (time % 60);
        StringBuilder mstrb = new StringBuilder();
        if (minute < 10) {
            mstrb.append("0" + minute);
        } else {
            mstrb.append("" + minute);
        }
        mstrb.append(":");
        if (second < 10) {
            mstrb.append("0" + second);
        } else {
            mstrb.append("" + second);
        }
        return mstrb.toString();
    }

    /**
     * 给定时间是否在今天之前
     */
    public static boolean anotherDay(long last) {
        boolean isAnotherDay = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            String now = format.format(new Date());
            String lastTime = format.format(new Date(last));
            // yyyyMMdd integers order the same way as calendar days, so a plain greater-than
            // compare detects an earlier day in the default zone; any exception leaves the result
            // false.
            int thisDay = Integer.parseInt(now);
            int lastDay = Integer.parseInt(lastTime);
            if (thisDay > lastDay) {
                isAnotherDay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isAnotherDay;
    }

    /**
     * 是否隔天
     */
    public static boolean anotherDay(String key) {
        boolean result = false;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        int nowDay = Integer.parseInt(format.format(new Date()));
        // The suffix gives each caller's key its own stored day.
        key = key + "_KEY_LAST_DAY";
        // The default of 0 makes the first call for a key return true.
        int lastDay = PreferenceUtil.getInt(key, 0);
        if (nowDay > lastDay) {
            result = true;
        }
        // Today is stored after the compare on every call, so a second call on the same day
        // returns false; reading before writing is what makes this work.
        PreferenceUtil.saveInt(key, nowDay);

        LogUtil.i("anotherDay", result ? "隔天" : "当天");
        return result;
    }

    /**
     * 给date赋形成类似刚刚，十分钟前，几小时前格式
     */
    public static String whatTimeNew(long datemillis) {
        // Same buckets and resources as whatTime; only the fallback pattern for stamps eight or
        // more days old differs, MM/dd/yyyy.
        if (datemillis <= 0) {
            return MyApplication.getInstance().getString(R.string.gangg);
        }

        long cha = System.currentTimeMillis() - datemillis;
        if (cha <= 0) {
            return MyApplication.getInstance().getString(R.string.gangg);
        }

        if (Utils.checkLanguage("ar")) {
            if (cha < MY_TIME) {
                return MyApplication.getInstance().getString(R.string.gangg);
            } else if (cha >= MY_TIME && cha < MY_TIME * 60) {
                return MyApplication.getInstance().getString(R.string.fenz) + " " + (int) (cha / MY_TIME) + " " +
                        MyApplication.getInstance().getString(R.string.qian);
            } else if (cha >= MY_TIME * 60 && cha < 24 * MY_TIME * 60) {
                return MyApplication.getInstance().getString(R.string.xiaos) + " " + (int) (cha / (MY_TIME * 60)) + " " +
                        MyApplication.getInstance().getString(R.string.qian);
            } else if (cha >= 24 * MY_TIME * 60 && cha < 8 * 24 * MY_TIME * 60) {
                return MyApplication.getInstance().getString(R.string.tian) + " " + (int) (cha / (24 * MY_TIME * 60)) + " " +
                        MyApplication.getInstance().getString(R.string.qian);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                return format.format(new Date(datemillis));
            }
        } else {
            if (cha < MY_TIME) {
                return MyApplication.getInstance().getString(R.string.gangg);
            } else if (cha >= MY_TIME && cha < MY_TIME * 60) {
                return (int) (cha / MY_TIME) + MyApplication.getInstance().getString(R.string.fenzq);
            } else if (cha >= MY_TIME * 60 && cha < 24 * MY_TIME * 60) {
                return (int) (cha / (MY_TIME * 60)) + MyApplication.getInstance().getString(R.string.xiaoshiq);
            } else if (cha >= 24 * MY_TIME * 60 && cha < 8 * 24 * MY_TIME * 60) {
                return (int) (cha / (24 * MY_TIME * 60)) + MyApplication.getInstance().getString(R.string.tianq);
            } else {
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                return format.format(new Date(datemillis));
            }
        }
    }

    /**
     * 格式化日期
     */
    public static String format(long timeCreate) {
        Date now = new Date(timeCreate);
        Calendar c = Calendar.getInstance();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String time = sdf.format(now);
            Calendar t = Calendar.getInstance();
            t.setTime(now);
            // A different year or month returns the dd/MM/yyyy string at once, so the later checks
            // compare days within the same month only.
            if (c.get(Calendar.YEAR) != t.get(Calendar.YEAR) || c.get(Calendar.MONTH) != t.get(Calendar.MONTH)) {
                return time;
            }
            if (c.get(Calendar.DAY_OF_MONTH) - now.getDate() > 0) {
                // Exactly one day earlier gives zuot; two or more days earlier give the date
                // string.
                if (c.get(Calendar.DATE) - now.getDate() == 1) {
                    return MyApplication.getInstance().getString(R.string.zuot);
                } else {
                    return time;
                }
            } else if (c.get(Calendar.HOUR_OF_DAY) - now.getHours() > 0 || c.get(Calendar.MINUTE) - now.getMinutes() > 0) {
                return MyApplication.getInstance().getString(R.string.jint);
            }
            return time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when formatting throws.
        return "";
    }

    /**
     * 获取某一时间前的long数值
     *
     * @return long
     */
    public static long timeBeforInHours(int hour) {
        // Counts back from TimeSyncUtil.currentServerTime() rather than the device clock.
        long now = TimeSyncUtil.currentServerTime();
        long theTime = now - hourInMilliens(hour);
        return theTime;
    }

    /**
     * 将小时转为毫秒数据
     *
     * @return long
     */
    public static long hourInMilliens(int hour) {
        // The 1000L forces long arithmetic; 24 hours gives 86,400,000.
        long hourMilliens = hour * 1000L * 60 * 60;
        return hourMilliens;
    }

    public static boolean isShowTime(long lastTime, long newTime) {
        // A gap of exactly 60,000 ms returns false; it must be strictly more than one minute.
        return (newTime - lastTime) > 60000;
    }
}
