/*
 * Provides static helpers for an Android app: it reads the version, manifest meta-data and channel
 * id into lazy static caches, checks input with regular expressions, shows toasts, tests the
 * cached user's flags, starts the picture browser, builds animations, and records a new
 * registration. Province and city lookups are instance state instead. initDiqu parses an assets
 * JSON array once per instance, getProvinces caches its top-level entries, and getCitys scans that
 * same array for one province's nested list on each call. The channel checks all go through
 * getFid, which reads meta-data through getMeta, so both static caches fill on the first such
 * check.
 */
package com.midenix.pelrorel.util;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Toast;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.TimeSyncUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.APIClient;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.BuildConfig;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.data.UserProvider;
import com.midenix.pelrorel.model.IdNamePair;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.SimpleSiginReponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.one.Adjust.AdjustProxy;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.push.RongIMProxy;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.view.activityimpl.BrowsePictureActivity;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.yy.analytics.UmsAgent;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsUtil {

    /**
     * Log tag used by the error logging in getFid, getCPAuthorities and getMeta, and by the first
     * log line of registSuccess.
     */
    private static final String TAG = StringUtil.class.getName();

    /**
     * Parsed contents of the assets file area.txt. It stays null until a parse succeeds, so after
     * a JSONException the next initDiqu call tries again.
     */
    private JSONArray provinceJsons;

    /**
     * Cached top-level list. Once assigned, even as an empty list, getProvinces returns it without
     * parsing again.
     */
    private ArrayList<IdNamePair> provinces;

    /**
     * Null means the version name has not been read yet; getVersion fills it on first success.
     */
    private static String mVersionName;

    /**
     * Version code held as a string, filled on the first successful getVersionCode call.
     */
    private static String mVersionCode;

    /**
     * Application meta-data bundle shared by every getMeta call. It is loaded with whichever
     * context first reaches getMeta, and later contexts are ignored.
     */
    static Bundle metaData;

    /**
     * Cached "fid" meta-data value. Because getFid tests for emptiness rather than null, an empty
     * value is looked up again on every call.
     */
    private static String mChannel;

    /**
     * Reads versionName from the PackageManager once and caches it. On NameNotFoundException it
     * returns "" without caching, so the next call retries.
     */
    public static String getVersion() {

        try {
            if (mVersionName == null) {
                mVersionName = UIUtils.getContext().getPackageManager().getPackageInfo(UIUtils.getContext().getPackageName(), 0).versionName;
            }
            return mVersionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Appending "" turns the int version code into a string, e.g. 42 becomes "42". Caching and
     * failure handling match getVersion.
     */
    public static String getVersionCode() {

        try {
            if (mVersionCode == null) {
                mVersionCode = UIUtils.getContext().getPackageManager().getPackageInfo(UIUtils.getContext().getPackageName(), 0).versionCode + "";
            }
            return mVersionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Every channel check below depends on this value. Any exception is logged and yields "",
     * which matches none of the channel ids those checks compare against.
     */
    public static String getFid(Context context) {
        try {
            if (StringUtils.isEmpty(mChannel)) {
                mChannel = getMeta("fid", context);
            }
            return mChannel;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
        return "";
    }

    /**
     * Keeps the first eight characters of the build's publish time, e.g. a 12-character value
     * gives its first 8. If the string is shorter than eight characters, substring throws and the
     * whole string is returned instead.
     */
    public static String getPublishTimeInDay() {
        try {
            return BuildConfig.PUBLISH_TIME.substring(0, 8);
        } catch (Exception e) {
            e.printStackTrace();
            return getPublishTime();
        }
    }

    public static String getPublishTime() {
        return BuildConfig.PUBLISH_TIME;
    }

    /**
     * Both lookups here are keyed by this app's package name and delegated to WXUtil.
     */
    public static String getWeixinId() {
        return WXUtil.getAppid(UIUtils.getContext().getPackageName());
    }

    public static String getWeixinSecret() {
        return WXUtil.getAppSecret(UIUtils.getContext().getPackageName());
    }

    /**
     * getMeta already catches its own exceptions and returns "", so this catch only covers
     * anything thrown outside that path.
     */
    public static String getCPAuthorities() {
        try {
            return getMeta("PROVIDER_AUTHORITIES", UIUtils.getContext());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    public static String getAppName() {
        return UIUtils.getString(R.string.app_new_name);
    }

    /**
     * Loads the meta-data bundle with GET_META_DATA on first use and then reads one key from it.
     * If the manifest declares no meta-data, the bundle is null. The lookup then throws, is
     * caught, and returns "". The cache stays null, so the load is repeated on the next call.
     */
    public static String getMeta(String metaKey, Context ctx) {
        try {
            if (metaData == null) {
                ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                metaData = appInfo.metaData;
            }
            return StringUtil.defaultString(metaData.get(metaKey));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    /**
     * Compares the string form of the code against a fixed list: 14 becomes "14" and returns true,
     * while 17 returns false.
     */
    public static boolean isIntoEncounterStrategy(final int code) {

        final List<String> list = Arrays.asList("70", "14", "15", "16", "18", "19", "20", "21");
        if (list.contains(String.valueOf(code))) {
            return true;
        }
        return false;
    }

    /**
     * 验证手机格式
     */
    public static boolean checkMobile(String mobile) {
        // Pattern.matches must match the whole string: an optional "+" with digits, then 1, then
        // one of 3, 4, 5 or 8, then nine more digits. "13812345678" passes; "12812345678" fails on
        // its second digit. A null argument throws.
        return Pattern.matches("(\\+\\d+)?1[3458]\\d{9}$", mobile);
    }

    /**
     * 验证验证码格式
     */
    public static boolean checkCode(String code) {
        // Since matches needs the whole string, exactly four digits pass: "1234" is true and
        // "12345" is false.
        return Pattern.matches("^[0-9]{4}", code);
    }

    public static boolean checkPwd(String pwd) {
        // Accepts 6 to 12 ASCII letters or digits and nothing else: "abc123" passes, "abc12" is
        // too short, and any symbol fails.
        return Pattern.matches("[0-9a-zA-Z]{6,12}", pwd);
    }

    public static void showToast(Context context, String src) {
        Toast.makeText(context, src, Toast.LENGTH_SHORT).show();
    }

    public static String getCurrent() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads. The output is a 19-character local-time string.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        return simpleDateFormat.format(nowTime);
    }

    /**
     * Does nothing once provinceJsons is set. A missing or malformed file leaves the field null,
     * and callers must allow for that.
     */
    private void initDiqu(Context context) {

        if (provinceJsons == null) {
            String diqiJsonStr = FileUtil.getFromAssets(context, "area.txt", false);
            try {
                provinceJsons = new JSONArray(diqiJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * On the first call it loads the data and then caches an empty list. That list is replaced
     * only if parsing completes. A parse exception therefore leaves the empty list cached for
     * good.
     */
    public ArrayList<IdNamePair> getProvinces(Context context) {
        if (provinces == null) {
            initDiqu(context);
            provinces = new ArrayList<>();
            try {
                if (null != provinceJsons) {
                    provinces = parseIdNamePairs(provinceJsons, IdNamePair.class);
                }
            } catch (JSONException | InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }

    /**
     * Builds one object per array element with the no-arg constructor and fills it through an
     * IdNamePair cast. T must therefore be IdNamePair or a subclass, or the cast throws
     * ClassCastException.
     */
    private <T> ArrayList<T> parseIdNamePairs(JSONArray jsonArray,
                                              Class<T> classOfT) throws JSONException,
            InstantiationException, IllegalAccessException {

        ArrayList<T> cityList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            T t = classOfT.newInstance();
            parseIdNamePair((IdNamePair) t, jsonArray.optJSONObject(i), i);
            cityList.add(t);
        }

        return cityList;
    }

    /**
     * getString throws JSONException when "id" or "name" is missing, which aborts the whole list.
     * The index records each entry's position in the source array.
     */
    private void parseIdNamePair(IdNamePair cityBean, JSONObject json, int i)
            throws JSONException {
        cityBean.setId(json.getString("id"));
        cityBean.setName(json.getString("name"));
        cityBean.setIndex(i);
    }

    /**
     * Unlike getProvinces, this result is not cached, so each call rescans the array. It returns
     * an empty list when the province is not found, the id is empty, or parsing fails.
     */
    public ArrayList<IdNamePair> getCitys(String provinceId, Context context) {
        initDiqu(context);
        ArrayList<IdNamePair> citys = new ArrayList<>();
        try {
            JSONArray cityList = parseDiquList(provinceJsons, provinceId,
                    "cityList");
            if (cityList != null) {
                citys = parseIdNamePairs(cityList, IdNamePair.class);
            }
        } catch (JSONException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }

        return citys;
    }

    /**
     * Scans linearly for the first object whose "id" equals id and returns that object's array
     * under tag. It returns null when nothing matches, and always returns null for an empty id.
     */
    private JSONArray parseDiquList(JSONArray jsonArray, String id, String tag)
            throws JSONException {
        JSONArray list = null;
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = jsonArray.optJSONObject(i);
            if (!StringUtil.isEmpty(id) && id.equals(optJSONObject.getString("id"))) {
                list = optJSONObject.getJSONArray(tag);
                break;
            }
        }
        return list;
    }

    /**
     * 根据经纬度返回距离
     */
    public static String caculateDistance(double xWei, double yJing, double xWei1, double yJing1) {
        float[] results = new float[1];

        Location.distanceBetween(xWei, yJing, xWei1, yJing1, results);

        // The pattern keeps one decimal and adds a literal "km" suffix, so 1234 m divided by 1000
        // becomes "1.2km" and 0 m becomes "0.0km".
        DecimalFormat decimalFormat = new DecimalFormat("#0.0km");
        return decimalFormat.format(results[0] / 1000);
    }

    /**
     * Starts the viewer from the application context rather than an activity. That is why
     * FLAG_ACTIVITY_NEW_TASK is set: without it the start throws. The extra keys must match the
     * ones BrowsePictureActivity reads.
     */
    public static void startBrowseActivity(ArrayList<ImageBean> urls, @Nullable String content, String BrowsePic, int position, String byUserId, String noteId, String userNick, String userIcon) {
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), BrowsePictureActivity.class);
        intent.putExtra("browsepic", BrowsePic);
        intent.putParcelableArrayListExtra("photo_list", urls);
        intent.putExtra("content", content);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("position", position);
        intent.putExtra("byuserid", byUserId);
        intent.putExtra("noteid", noteId);

        intent.putExtra("user_nick", userNick);
        intent.putExtra("user_icon", userIcon);

        MyApplication.getInstance().getApplicationContext().startActivity(intent);
    }

    /**
     * The short form sends only the "browsepic" and "photo_list" extras; the activity gets no
     * position or user data.
     */
    public static void startBrowseActivity(ArrayList<ImageBean> urls, String BrowsePic) {
        Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), BrowsePictureActivity.class);

        intent.putExtra("browsepic", BrowsePic);
        intent.putParcelableArrayListExtra("photo_list", urls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().getApplicationContext().startActivity(intent);

    }

    /**
     * 显示一个Toast
     */
    public static void showLongToast(String text) {
        // Uses the application instance as context, so it can be called when no activity is at
        // hand.
        Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_LONG).show();
    }


    public static void showCenterTost(String src) {
        try {
            // Builds a centred custom toast, 250×53 dp with 18-size text and a drawable
            // background. Any exception while building or showing it falls back to a plain long
            // toast with the same text.
            com.midenix.pelrorel.view.custome.Toast toast = com.midenix.pelrorel.view.custome.Toast.makeText(UIUtils.getContext(), src, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setTextSize(18);
            toast.setHeight(UIUtils.dip2px(53));
            toast.setWidth(UIUtils.dip2px(250));
            toast.setBackground(R.drawable.shape_invote_toast_bg);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            showLongToast(src);
        }

    }

    /**
     * 判断是不是男人
     */
    public static boolean isMan() {
        // True only when a cached user view exists and its sex field is 0. Without a user it
        // returns false.
        UserView user = MyApplication.getInstance().getUserView();
        if (user != null && user.getSex() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断类型检测
     */
    public static boolean isNeed() {
        // Tests for a negative level. isServer tests for level >= 0. With no user both return
        // false, so they are not simple opposites.
        UserView user = MyApplication.getInstance().getUserView();
        if (user != null && user.getLevel() < 0) {
            return true;
        }
        return false;
    }

    public static boolean isServer() {
        UserView user = MyApplication.getInstance().getUserView();
        if (user != null && user.getLevel() > -1) {
            return true;
        }
        return false;
    }



    /**
     * Calls straight through getUserView, so a user view must already be loaded when this is
     * called.
     */
    public static int getIconStatus() {
        return MyApplication.getInstance().getUserView().getIconStatus();
    }

    public static String getMyIcon() {
        // Returns "" when no user is loaded, rather than null.
        User user = MyApplication.getInstance().getUser_2();
        return user != null ? user.getPortrait_path() : "";
    }

    /**
     * Only an isPayUser value of exactly 1 counts as paying.
     */
    public static boolean isPay() {
        User user = MyApplication.getInstance().getUser_2();
        return user != null && user.getIsPayUser() == 1;
    }

    /**
     * Returns -1 both when there is no user and when the category type is unset, so callers cannot
     * tell these two cases apart.
     */
    public static Integer getUserCategoryType() {
        UserView user = MyApplication.getInstance().getUserView();
        if (user != null && user.getCategoryType() != null) {
            return user.getCategoryType();
        } else {
            return -1;
        }
    }

    public static boolean isAorB() {
        UserView user = MyApplication.getInstance().getUserView();
        if (user != null && user.getCategoryType() != null) {
            return user.getCategoryType() == 1 || user.getCategoryType() != 1;
        } else {
            return false;
        }
    }

    public static boolean isVip() {
        // True when the VIP value stored for the current user id is positive.
        return UserPreference.getUserVip(UserPreference.getUserId()) > 0;
    }

    /**
     * A LinkedHashSet keeps each first occurrence in order, so [a, b, a, c] becomes [a, b, c]. The
     * list passed in is changed in place and returned. It must support clear and addAll, so a
     * fixed-size list from Arrays.asList throws.
     */
    public static List<String> removeDuplicate(List<String> list) {
        Set<String> s = new LinkedHashSet<>();
        s.addAll(list);
        list.clear();
        list.addAll(s);
        return list;
    }

    /**
     * Exact string matches against channel ids from getFid. The same pattern is used by the
     * channel checks that follow.
     */
    public static boolean isYuanquan() {
        final List<String> list = Arrays.asList("49231", "69859");
        if (list.contains(getFid(UIUtils.getContext()))) {
            return true;
        }
        return false;
    }

    public static boolean isRecommend() {
        if ("64803".equals(getFid(UIUtils.getContext()))) {
            return true;
        }
        return false;
    }

    public static boolean isSimpleRegist() {
        // Note that "64803" appears here and in isRecommend, and "60825" also appears in
        // isLightTestChannel, so one channel can satisfy several checks.
        if (Arrays.asList("64803", "64585", "150406", "60825", "67187", "150135", "64638", "151637", "151638").contains(getFid(UIUtils.getContext()))) {
            return true;
        }
        return false;
    }

    public static boolean isLightTestChannel() {
        final String fid = getFid(UIUtils.getContext());
        return "153942".equals(fid) || "60825".equals(fid);
    }

    public static boolean isLightGoneTestChannel() {
        // This id is also the only channel for which isShowPair returns false.
        if ("600012".equals(getFid(UIUtils.getContext()))) {
            return true;
        }
        return false;
    }

    /**
     * Fixed at false, which makes isDev false and leaves host() always returning
     * NetWorkConstants.getHost().
     */
    public static boolean isDebug() {
        return false;
    }

    public static boolean isRemoveForQ3() {
        return true;
    }

    /**
     * On OneHomeActivity the banner is shown unless tab index 1 is current; on any other activity
     * it is always shown.
     */
    public static boolean isShowBannerActivity(Activity activity) {
        if (activity instanceof OneHomeActivity) {
            final int currentTab = ((OneHomeActivity) activity).getCurrentTab();
            return currentTab != 1;
        } else {
            return true;
        }
    }

    public static String followText() {
        return MyApplication.getInstance().getString(R.string.guanz);
    }

    public static boolean isShowAlipaySign() {
        // Both flags count as on only when the constant equals exactly 1.
        return Constants.IS_SHOW_ALIPAY == 1;
    }

    public static boolean isZeroShowAlipaySign() {
        return Constants.IS_SHOW_ALIPAY_ZERO == 1;
    }

    public static boolean isAlipaySign() {
        UserView userView = MyApplication.getInstance().getUserView();
        // Reads the public alipaySign field directly; no user view means false.
        return userView != null && userView.alipaySign == 1;
    }

    /**
     * Maps a package name to a product id string. Unknown names fall back to "11", two listed
     * names share "14", one name maps to "", and a null argument throws from the string switch.
     */
    public static String getProductId(String packageName) {
        switch (packageName) {

            case "com.qinmi.date":
                return "16";
            case "om.solo.peanut":
                return "12";
            case "com.huizheng.jrtt":
                return "20";
            case "com.zywx.apollo":
                return "11";
            case "com.huizheng.miaoyuan":
            case "com.hzcs.ptctrl":
                return "14";
            case "com.huizheng.lasq":
                return "15";
            case "com.hzsj.dsjy":
                return "";
            default:
                return "11";
        }
    }

    /**
     * The "host" preference overrides the network host only in dev mode and only when it is
     * non-empty.
     */
    public static String host() {
        String URL_HOST = NetWorkConstants.getHost();
        if (isDev() && !StringUtils.isEmpty(com.dalmerel.common.utils.PreferenceUtil.getString("host"))) {
            URL_HOST = com.dalmerel.common.utils.PreferenceUtil.getString("host");
        }
        return URL_HOST;
    }

    /**
     * Needs both a debug build flag and "dev" inside the configured host string.
     */
    public static boolean isDev() {
        return isDebug() && NetWorkConstants.URL_HOST.contains("dev");
    }

    public static boolean isAgoraInstall() {
        return true;
    }

    /**
     * Takes the first signing signature, parses it as an X.509 certificate and returns the SHA-1
     * of the whole encoded certificate. The 20-byte digest is then formatted as a 59-character
     * colon-separated hex string.
     */
    public static String getSHA1(Context context) {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Signature[] signatures = packageInfo.signatures;
        byte[] certificate = signatures[0].toByteArray();
        InputStream input = new ByteArrayInputStream(certificate);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (Exception e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String hexString = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(c.getEncoded());
            hexString = byte2HexFormatted(publicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hexString;
    }

    /**
     * Integer.toHexString sign-extends negative bytes: (byte)0xAB gives "ffffffab", so only the
     * last two digits are kept. A single digit such as "a" is padded to "0a". For example {0x0A,
     * 0xAB} becomes "0A:AB".
     */
    private static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Writes the number in base 26 with A as 0 through Z as 25, most significant letter first. 0
     * gives "A", 25 gives "Z", 26 gives "BA" (remainder 0, then 1), and 27 gives "BB". A negative
     * input gives "".
     */
    public static String to26Jinzhi(int decimal) {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        String string = "";
        if (decimal == 0) {
            return string + chars[0];
        }
        while (decimal > 0) {
            if (decimal < 26) {
                string = chars[decimal] + string;
                break;
            } else {
                int last = decimal % 26;
                string = chars[last] + string;
                decimal = (decimal - last) / 26;
            }
        }
        return string;
    }

    public static void startVideoCallActivity(Chat chat) {
    }

    public static void startVideoCallActivityWithAction(Chat chat, String action) {
    }

    /**
     * Returns false only for the channel id that isLightGoneTestChannel matches, and true
     * otherwise.
     */
    public static boolean isShowPair(){
        if("600012".equals(ToolsUtil.getFid(UIUtils.getContext()))){
            return false;
        }else{
            return true;
        }
    }

    public static Animation createHintSwitchAnimation(boolean type) {

        // When type is true the view rotates from -45 to 0 degrees, and when false from 0 to -45,
        // around its centre. The rotation lasts 500 ms and slows toward the end. setFillAfter
        // keeps the final angle after it finishes.
        RotateAnimation mRotateAnimation = new RotateAnimation(type ? -45f : 0f, type ? 0f : -45f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        final int startOffset = 0;
        mRotateAnimation.setStartOffset(startOffset);
        final int duration = 500;
        mRotateAnimation.setDuration(duration);
        mRotateAnimation.setInterpolator(new DecelerateInterpolator());
        mRotateAnimation.setFillAfter(true);
        return mRotateAnimation;
    }

    public static boolean isOnlyFlowerNoti(String notiId) {
        // Two fixed notification ids count as flower-only; any other id, or null, returns false.
        if ("100603".equals(notiId) || "100703".equals(notiId)) {
            return true;
        }
        return false;
    }

    /**
     * Stores a fresh registration. Time sync, API user, saved token, IM connect and AdjustProxy
     * registration run on a pool thread. The remaining steps run on the calling thread and may
     * overlap with that work. getUser_2 and the response's user info must be non-null.
     */
    public static void registSuccess(SimpleSiginReponse reponse) {
        LogUtil.i(TAG, reponse.getUserId() + "");
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                TimeSyncUtil.syncServerTime(reponse.getCurrentTime());
                APIClient.setUser(reponse.getUserId());
                UserPreference.saveCurrentToken(reponse.getToken());
                RongIMProxy.connect(reponse.getRongToken());
                AdjustProxy.register(reponse);
            }
        });

        MyApplication.getInstance().getUser_2().setUserId(reponse.getUserId());
        MyApplication.getInstance().getUser_2().setToken(reponse.getToken());
        MyApplication.getInstance().getUser_2().setMobileNo(reponse.getUserId());
        MyApplication.getInstance().getUser_2().setLoginTime(reponse.getLoginTime());
        MyApplication.getInstance().getUser_2().setRegTime(reponse.getRegTime());
        MyApplication.getInstance().getUser_2().setPassword(reponse.getPass());
        MyApplication.getInstance().getUser_2().setSex(reponse.getUserInfo().getSex());
        SharePreferenceUtil.saveLightSupplyAccessShow(reponse.getUserId(), 1);
        SharePreferenceUtil.saveString("pushServer", reponse.pushServer);
        // Inserts the in-memory user into the content provider only after the fields above are
        // filled, so the stored row has the new id, token and sex.
        OnePeanutContract.UserEntry.insertUser(MyApplication.getInstance().getContentResolver(), MyApplication.getInstance().getUser_2());
        PreferenceUtil.getInstance().setUserToken(reponse.getToken());
        MyApplication.getInstance().setFirstLoginTime(reponse.getCurrentTime());
        LogUtil.e("loginGuide2", reponse.getCurrentTime() + "");
        SharePreferenceUtil.saveLoginCountByDay(reponse.getUserId());
        // Analytics binding reads sex back from the in-memory user just set from the response, and
        // passes the registration time as a string.
        UmsAgent.bindUserInfo(MyApplication.getInstance(),
                true,
                String.valueOf(reponse.getRegTime()),
                MyApplication.getInstance().getUser_2().getSex(),
                reponse.getUserId(),
                0
        );
        IMConnect.startIMService();
        UserProvider.getInstance().load();

        Constants.isWxOpen = reponse.open;
        LogInPresenter.getUserDatas();
        SharePreferenceUtil.saveBoolean("IS_EXIT", false);
        SharePreferenceUtil.saveBoolean("login_user", false);
        SharePreferenceUtil.saveString("country", reponse.getUserInfo().getCountry());
        // The per-user dialog flag and amount are saved only for sex 0. Keys append the user id so
        // each account keeps its own values.
        if (MyApplication.getInstance().getUser_2().getSex() == 0) {
            SharePreferenceUtil.saveBoolean("IS_SHOW_REGIST_DIALOG" + reponse.getUserId(), true);
            SharePreferenceUtil.saveNum("SHOW_REGIST_BEI" + reponse.getUserId(), reponse.getGiveBei());
        }
        try {
            // Appends " 00:00:01" to TimeUtil.getRoughDate's output and parses the result, which
            // gives one second past local midnight today. The parse only succeeds if that output
            // is in yyyy-MM-dd form.
            long registTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(TimeUtil.getRoughDate(System.currentTimeMillis()) + " 00:00:01").getTime();
            SharePreferenceUtil.saveString("KEY_REGIST_TIME" + reponse.getUserId(), registTime + "");
            LogUtil.i("AAAA", "registTime = " + registTime);
        } catch (ParseException e) {
            e.printStackTrace();
            long registTime = System.currentTimeMillis();
            // Fallback path: truncates to a UTC day boundary and adds 1000 ms, e.g. 90,000,000 -
            // 3,600,000 + 1000 = 86,401,000. This can differ from the parsed path by the local
            // timezone offset.
            registTime = registTime - registTime % (24 * 60 * 60 * 1000) + 1000;
            LogUtil.i("AAAA", "registTime = " + registTime);
            SharePreferenceUtil.saveString("KEY_REGIST_TIME" + reponse.getUserId(), registTime + "");
        }

        StategyUtils.sendGiftToGirl(true);
        SharePreferenceUtil.saveBoolean(reponse.getUserId() + "IS_SHARE_EDITOR", true);
    }

    /**
     * Plays the tada animation on v once through an AnimatorSet.
     */
    public static void shake(View v) {
        ObjectAnimator scaleX = ToolsUtil.tada(v);

        ObjectAnimator scaleY = ToolsUtil.tada(v);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX);
        animatorSet.start();

    }

    /**
     * Uses a shake factor of 1, which gives ±3 degree swings.
     */
    public static ObjectAnimator tada(View view) {
        return tada(view, 1f);
    }

    /**
     * 缩放并左右摇摆的动画
     *
     * @param view        动画加载到的View对象
     * @param shakeFactor 摇摆幅度系数
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        // Both scale axes use the same keyframes: shrink to 0.9 over the first 20% of the time,
        // grow to 1.1 by 30%, hold until 90%, then return to 1.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f),
                Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f),
                Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
        );

        // Rotation alternates between ±3×shakeFactor degrees and ends at 0; a factor of 2 gives ±6
        // degrees.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0)
        );

        // Combines all three holders into one 1000 ms animator and does not start it; the caller
        // must start it.
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate)
                .setDuration(1000);
    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts the system request
     * and returns false, and the outcome arrives in the activity's onRequestPermissionsResult
     * under PERMISSIONS_REQUEST.
     */
    public static boolean checkSelfPermission(String permission, int PERMISSIONS_REQUEST, Activity context) {
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{permission},
                    PERMISSIONS_REQUEST);
            return false;
        }
        return true;
    }

    public static boolean isNumeric(String str) {
        // With "*" and matches(), the empty string counts as numeric: "" and "123" return true,
        // "12a" returns false, and null throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Runs only on API 21 and later, setting the status bar colour from a resource id.
     * isFullScreen true sets the light status bar flag and false clears it; that flag takes effect
     * from API 23.
     */
    public static void initSystemBar(Boolean isFullScreen, Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(color));
            View decor = window.getDecorView();
            int visibility =
                    decor.getSystemUiVisibility();
            if (isFullScreen) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(visibility);
        }
    }

    public static void VirusRedBag() {
        // Does nothing without a foreground activity. Confirming only dismisses the dialog, and
        // cancel does nothing.
        if (OneBaseActivity.getForegroundActivity() != null) {
            DialogUtils.showGetRedBagDialogFragment("", "", new MyDialogListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    dialogFragment.dismiss();
                }

                @Override
                public void onCancel() {

                }
            }, OneBaseActivity.getForegroundActivity().getSupportFragmentManager(), true);
        }
    }

    public static boolean isForeground(Activity activity) {
        // Checks whether this activity's own class is the top activity.
        return isForeground(activity, activity.getClass().getName());
    }

    /**
     * Returns false for a null context or empty class name. Otherwise it compares the top activity
     * of the most recent task. From API 21 on, getRunningTasks reports only the caller's own
     * tasks.
     */
    public static boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            LogUtil.i("topActivity", "top = " + cpn.getClassName());
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }
}
