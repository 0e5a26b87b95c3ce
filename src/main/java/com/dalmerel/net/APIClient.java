/*
 * Static entry point for the app's HTTP calls, built on process-wide configuration set by init,
 * setHost and setUser. Most request methods first check connectivity, then build the URL with
 * APIUtil.createURL from HOST and the current user id. Where there is a JSON body, they add
 * platform info to it, then hand the request to the shared client from HttpClientManager with a
 * JsonCallBack wrapping the caller's NetWorkCallBack. post, postTest and postAdvertise do this
 * work on ThreadManager pools. get and the upload methods prepare their request on the caller's
 * thread, and postImme and postJsonImme block and return the parsed result. Failures found here
 * reach onFailure, or a null return for the blocking methods.
 */
package com.dalmerel.net;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.PlatformInfo;
import com.dalmerel.net.image.ImageReduce;
import com.dalmerel.utils.UserPreference;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so HOST, mCurrentUserId and mPlatformInfo are shared by the whole
 * process and are read from the worker threads that the request methods start.
 */
public class APIClient {
    // 环境值
    private static String HOST;

    /** the upload video host */
    private static String HOST_UPLOAD_VIDEO;

    /** the upload image host */
    private static String HOST_UPLOAD_IMAGE;

    /** 测试环境 */
    private static String HOST_TEST = "http://192.168.100.131:8080";

    /**
     * server TAG
     */
    private static final String TAG = "APIClient";
    /** current user id */
    private static String mCurrentUserId;

    /** the platform info */
    static PlatformInfo mPlatformInfo;

    /**
     * Set current user id.
     */
    public static void setUser(String userId) {
        // The in-memory copy is what createURL receives; a non-empty value must parse as a long
        // there, or URL building throws and the request fails through its catch block.
        mCurrentUserId = userId;

        // save user id to preference
        UserPreference.saveUserId(userId);
    }

    /**
     * Must run before any request so HOST is set; uploadVideoHost may be null. Platform info is
     * built with the context from UIUtils and also written to preferences for the fallback in
     * getPlatformInfo.
     */
    public static void init(@NonNull String host, @Nullable String uploadVideoHost, String uploadImageHost,
                            String version, String channel, int terminal, String releaseDate) {
        HOST = host;
        HOST_UPLOAD_VIDEO = uploadVideoHost;
        HOST_UPLOAD_IMAGE = uploadImageHost;

        initPlatformInfo(UIUtils.getContext(), version, channel, terminal, releaseDate);
    }

    /**
     * Changes only the base host for later requests; platform info and the other host fields keep
     * what init gave them.
     */
    public static void setHost(@NonNull String host){
        HOST = host;
    }

    public static String getHost(){
        return HOST;
    }

    /**
     * 添加PlatformInfo
     *
     * @param context     the context
     * @param version     the version
     * @param channel     the channel
     * @param terminal    the terminal
     * @param releaseDate the date
     */
    public static void initPlatformInfo(Context context, String version, String channel, int terminal, String releaseDate) {
        // Builds the in-memory copy first; the four saves below store the same inputs under the
        // keys that getPlatformInfo reads back when mPlatformInfo is null.
        mPlatformInfo = PlatformInfo.getPlatformInfo(context, version, channel, terminal, releaseDate);
        PreferenceUtil.saveString("k_version", version);
        PreferenceUtil.saveInt("k_fid", terminal);
        PreferenceUtil.saveString("k_release", releaseDate);
        PreferenceUtil.saveString("k_product", channel);
    }

    /**
     * get the platformInfo
     *
     * @return the platformInfo
     */
    public static PlatformInfo getPlatformInfo() {
        // Lazy fallback: if initPlatformInfo has not run in this process, the object is rebuilt
        // from the values it last saved to preferences, and that result is cached for later calls.
        if (mPlatformInfo == null) {
            mPlatformInfo = PlatformInfo.getPlatformInfo(UIUtils.getContext(), PreferenceUtil.getString("k_version"),
                    PreferenceUtil.getString("k_product"), PreferenceUtil.getInt("k_fid"), PreferenceUtil.getString("k_release"));

        }
        return mPlatformInfo;
    }

    /**
     * Adds the interceptor.
     *
     * @param tag          the key .
     * @param interceptor  the interceptor
     * @param forceReplace the force replace
     */
    public static void addInterceptor(String tag, ApiInterceptor interceptor, boolean forceReplace) {
        // The interceptor goes onto the same default client that every request method in this
        // class sends through.
        HttpClient client = HttpClientManager.getDefaultClient();
        client.addInterceptor(tag, interceptor, forceReplace);
    }

    /**
     * 发送post请求，子线程回调
     *
     * @param api
     * @param param 参数的key/value
     */
    public static void post(final String api, final Map<String, Object> param, final Class responseClass,
                            final NetWorkCallBack callback) {
        // Runs on the message pool. A Map argument picks this overload over post(String, Object,
        // ...) because Map is the more specific parameter type, and the two overloads otherwise
        // differ only in the pool used.
        ThreadManager.getMsgPoll().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // When this returns true, checkConnect has already scheduled onFailure, so
                    // returning just skips the request.
                    if (checkConnect(api, callback)) {
                        return;
                    }

                    // 构造url
                    String url = APIUtil.createURL(HOST, api, mCurrentUserId);
                    LogUtil.i(TAG, "API:" + api + " create url is  " + url);

                    // 构造http post body
                    String body = APIUtil.createRequestBody(param);
                    // The logged body is the final one, with platformInfo already merged in.
                    LogUtil.i(TAG, "API:" + api + "  request body is " + body);

                    // http 框架
                    HttpClient httpClient = HttpClientManager.getDefaultClient();
                    // Sending is handed to the client; JsonCallBack wraps callback together with
                    // responseClass, and how the response is parsed and delivered is left to it.
                    httpClient.postBodyInbackground(url, api, body, new JsonCallBack(callback, responseClass));
                } catch (Exception e) {
                    // Exceptions from URL or body building land here, for example a
                    // NumberFormatException from a non-numeric user id. Unlike checkConnect's
                    // path, onFailure runs at once on the worker thread and gets TAG rather than
                    // api as its first argument.
                    LogUtil.e(TAG, "网络错误", e);
                    if (callback != null) {
                        callback.onFailure(TAG, new HttpException(e));
                    }
                }

            }
        });
    }


    /**
     * 发送post请求到测试环境，子线程回调
     *
     * @param api
     * @param requestParameter 请求参数
     */
    public static void postTest(final String api, final Object requestParameter, final Class responseClass,
                            final NetWorkCallBack callback) {
        // Same flow as post(String, Object, ...), also on the long pool; the only difference is
        // that the base is HOST_TEST instead of HOST.
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (checkConnect(api, callback)) {
                        return;
                    }
                    // 构造url
                    String url = APIUtil.createURL(HOST_TEST, api, mCurrentUserId);
                    LogUtil.i(TAG, "API:" + api + " create url is  " + url);

                    // 构造http post body
                    String body = APIUtil.createRequestBody(requestParameter);
                    LogUtil.i(TAG, api + " >>the post request body is " + body);

                    // http 框架
                    HttpClient httpClient = HttpClientManager.getDefaultClient();
                    httpClient.postBodyInbackground(url, api, body, new JsonCallBack(callback, responseClass));
                } catch (Exception e) {
                    LogUtil.e(TAG, "网络错误", e);

                    if (callback != null) {
                        callback.onFailure(TAG, new HttpException(e));
                    }
                }

            }
        });
    }

    /**
     * 发送get请求
     *
     * @param api        the api
     * @param param      the param
     * @param type       the type
     * @param back the NetWorkCallBack
     */
    public synchronized static void get(String api, Map<String, Object> param, Class type, NetWorkCallBack back) {
        // Unlike post, URL building runs on the caller's thread while the class lock is held.
        // param goes to getInbackground as is rather than as a JSON body, so no platform info is
        // added.
        try {
            if (checkConnect(api, back)) {
                return;
            }

            String url = APIUtil.createURL(HOST, api, mCurrentUserId);
            LogUtil.i(TAG, "create url is  " + url);
            HttpClient httpClient = HttpClientManager.getDefaultClient();
            httpClient.getInbackground(url, api, param, new JsonCallBack(back, type));
        } catch (Exception e) {
            LogUtil.e(TAG, "网络错误", e);
            if (back != null) {
                back.onFailure(TAG, new HttpException(e));
            }
        }
    }

    /**
     * 发送post请求，子线程回调
     *
     * @param api
     * @param requestParameter 请求参数
     */
    public static void post(final String api, final Object requestParameter, final Class responseClass,
                            final NetWorkCallBack callback) {
        // Runs on the long pool; any object fastjson can serialize becomes the body, and
        // createRequestBody merges platformInfo into it.
        ThreadManager.getLongPool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    if (checkConnect(api, callback)) {
                        return;
                    }
                    String url = APIUtil.createURL(HOST, api, mCurrentUserId);
                    LogUtil.i(TAG, "API:" + api + " create url is  " + url);

                    String body = APIUtil.createRequestBody(requestParameter);
                    LogUtil.i(TAG, api + " >>the post request body is " + body);

                    HttpClient httpClient = HttpClientManager.getDefaultClient();
                    httpClient.postBodyInbackground(url, api, body, new JsonCallBack(callback, responseClass));
                } catch (Exception e) {
                    LogUtil.e(TAG, "网络错误", e);

                    if (callback != null) {
                        callback.onFailure(TAG, new HttpException(e));
                    }
                }

            }
        });
    }

    /**
     * 同步发送post请求，直接返回解析结果
     *
     * @param api
     * @param param 参数的key/value
     */
    public synchronized static <T> T postImme(String api, Map<String, Object> param,Class<T> type) {
        // Blocking variant that returns the response parsed into type. Because every synchronized
        // static method here shares the class lock for the whole round trip, get, upload and the
        // others wait until it finishes.
        try {
            // With a null callback, checkConnect schedules nothing, so being offline shows up only
            // as the null return.
            if (checkConnect(api, null)) {

                return null;
            }
            String url = APIUtil.createURL(HOST, api, mCurrentUserId);
            LogUtil.i(TAG, "API:" + api + " create url is  " + url);
            String body = APIUtil.createRequestBody(param);
            LogUtil.i(TAG, "API:" + api + " \n  request body is :" + body);
            HttpClient httpClient = HttpClientManager.getDefaultClient();
            // The false argument is the same flag that postJsonImme exposes to callers as isPrint.
            String result = httpClient.postBody(url, api, body, false);
            LogUtil.i(TAG, "API:" + api + " \n  response body:  " + result);

            if (result != null) {

                return JSON.parseObject(result, type);
            }
        } catch (Exception e) {
            // The exception is only printed and not rethrown; control falls through to return
            // null, the same result as a null response.
            e.printStackTrace();

        }
        return null;
    }

    /**
     * 发送广告post请求，参数拼接在url上，子线程回调
     *
     * @param params      传入的参数的key/value
     * @param type        返回的json的 class
     * @param back        回调接口
     * @return 始终为null
     */
    public synchronized static    <T> T postAdvertise(Map<String, String> params, Class<T> type, NetWorkCallBack back) {

        // The lock covers only queuing the task on the message pool, not the request, which runs
        // later on that pool.
        ThreadManager.getMsgPoll().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (checkConnect("/sy-service/ad-effect/v1", back)) {
                        return;
                    }
                    // HOST and createURL are not used, so the URL carries no identity segment,
                    // token, sid or language parameters. No platformInfo is added either, and the
                    // params travel in the query string instead of a body.
                    String url = "http://ads.example:8080/sy-service/ad-effect/v1"
                            + "?";
                    // Each key and value is UTF-8 encoded and followed by '&'; for example {a=1,
                    // b=x y} gives "?a=1&b=x+y&", in the map's iteration order.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        url += URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                                + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8") + "&";
                    }
                    // Drops the last character. Normally that is the trailing '&'; with an empty
                    // map it is the lone '?', leaving the bare endpoint. A null params throws in
                    // the loop above and is reported through the catch.
                    String urlNew = url.substring(0, url.length() - 1);
                    LogUtil.i(TAG, "API:/sy-service/ad-effect/v1" + " create url is  " + urlNew);

                    HttpClient httpClient = HttpClientManager.getDefaultClient();
                    // An empty string is sent as the body.
                    httpClient.postBodyInbackground(urlNew, "/sy-service/ad-effect/v1", "", new JsonCallBack(back, type));
                } catch (Exception e) {
                    LogUtil.e(TAG, "网络错误", e);

                    if (back != null) {
                        back.onFailure(TAG, new HttpException(e));
                    }


                }
            }
        });
        return null;

    }

    /**
     * 同步发送post请求，直接返回解析结果
     *
     * @param api       the api
     * @param param     the param
     * @param isPrint   the isPrint
     * @param typeClass the type
     */
    public synchronized static <T> T postJsonImme(String api, String param, boolean isPrint, Class<T> typeClass) {
        // Like postImme, except the caller supplies the finished JSON. It is sent as given,
        // without createRequestBody, so no platformInfo is merged; isPrint passes straight to the
        // client.
        try {
            if (checkConnect(api, null)) {

                return null;
            }
            String url = APIUtil.createURL(HOST, api, mCurrentUserId);
            LogUtil.i(TAG, "create url is  " + url);
            LogUtil.i(TAG, "API:" + api + " \n the post request body is " + param);
            HttpClient httpClient = HttpClientManager.getDefaultClient();
            String result = httpClient.postBody(url, api, param, isPrint);
            LogUtil.i(TAG, "API:" + api + ",post response body:  " + result);
            if (result != null) {
                return JSON.parseObject(result, typeClass);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 发送单个文件，多参数文件上传，图片会先压缩
     *
     * @param api        the api
     * @param param      the param
     * @param filePath   the filePath
     * @param type       the type
     * @param back the NetWorkCallBack
     * @param media      the mediaType
     */
    public synchronized static void upload(String api, Map<String, Object> param, String filePath, Class type,
                                           NetWorkCallBack back, MediaType media) {
        // Failures from the path checks go through failure(), so they arrive delayed with api as
        // the first argument; exceptions use the catch below instead.
        try {
            if (checkConnect(api, back)) {
                return;
            }
            // StringUtils.isEmpty rejects a null or empty path before any File is built from it.
            if (StringUtils.isEmpty(filePath)) {
                failure(back, api, new HttpException("文件路径错误"));
                return;
            }
            final File file = new File(filePath);
            // isFile is already false for a missing path, so this rejects both missing files and
            // directories.
            if (!file.isFile() || !file.exists()) {
                failure(back, api, new HttpException(1, "文件不存在"));
                return;
            }
            // getUploadHost picks the base, then HttpUtil.concatUrl adds param to the query with
            // utf-8 encoding, since this request has no JSON body.
            String url = APIUtil.createURL(getUploadHost(media), api, mCurrentUserId);
            final String finalUrl = HttpUtil.concatUrl(url, param, "utf-8");
            LogUtil.i(TAG, "create url1 is  " + finalUrl);
            // Only images go through ImageReduce. The upload is then sent from its callback using
            // the first reduced path in place of filePath, while other media upload the original
            // file as is.
            if (media == MediaType.IMAGE) {
                List<String> sourceImgs = new ArrayList<String>();
                sourceImgs.add(filePath);
                ImageReduce.compressImageBackground(sourceImgs, new ImageReduce.CompressCallback() {
                    @Override
                    public void onCompressed(List<String> reducedImgs) {
                        HttpClient httpClient = HttpClientManager.getDefaultClient();
                        httpClient.uploadFile(finalUrl, api, null, new File(reducedImgs.get(0)),
                                new JsonCallBack(back, type));
                    }
                });

            } else {
                HttpClient httpClient = HttpClientManager.getDefaultClient();
                httpClient.uploadFile(finalUrl, api, null, file, new JsonCallBack(back, type));
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "网络错误", e);

            if (back != null) {
                back.onFailure(TAG, new HttpException(e));
            }
        }
    }

    /**
     * 发送多个文件，多参数文件上传，图片会先压缩
     *
     * @param api         the api
     * @param param       the param
     * @param sourceImg   the files
     * @param type        the type
     * @param back  the NetWorkCallBack
     * @param mediaType   the mediaType
     */
    public synchronized static void upload(String api, Map<String, Object> param, List<String> sourceImg,
                                           Class type, NetWorkCallBack back, MediaType mediaType) {
        // Unlike the single-file overload, no path is checked here. All of sourceImg, or the
        // compressed paths for images, goes to uploadFiles.
        try {
            if (checkConnect(api, back)) {
                return;
            }
            String url = APIUtil.createURL(getUploadHost(mediaType), api, mCurrentUserId);
            final String finalUrl = HttpUtil.concatUrl(url, param, "utf-8");
            LogUtil.i(TAG, "create url is  " + finalUrl);
            if (mediaType == MediaType.IMAGE) {
                ImageReduce.compressImageBackground(sourceImg, new ImageReduce.CompressCallback() {

                    @Override
                    public void onCompressed(List<String> paths) {
                        HttpClient httpClient = HttpClientManager.getDefaultClient();
                        httpClient.uploadFiles(finalUrl, api, null, paths, new JsonCallBack(back, type));
                    }
                });

            } else {
                HttpClient httpClient = HttpClientManager.getDefaultClient();
                httpClient.uploadFiles(finalUrl, api, null, sourceImg, new JsonCallBack(back, type));
            }

        } catch (Exception e) {
            LogUtil.e(TAG, "网络错误", e);

            if (back != null) {
                back.onFailure(TAG, new HttpException(e));
            }

        }
    }
    /**
     * 发送多个文件，多参数文件上传，api即为完整的url.
     *
     * @param api       the api
     * @param param     the param
     * @param sourceImg the files
     * @param type      the type
     * @param back      the NetWorkCallBack
     * @param mediaType the mediaType
     */
    public synchronized static void uploadjijian(String api, Map<String, Object> param, List<String> sourceImg,
                                           Class type, NetWorkCallBack back, MediaType mediaType) {
        // api serves as both the full URL and the tag passed to the client. No host, identity
        // segment, token or platform info is added, images are not compressed, and param goes to
        // uploadFiles itself rather than into the query.
        try {
            if (checkConnect(api, back)) {
                return;
            }
            final String finalUrl = api;
            LogUtil.i(TAG, "create url is  " + finalUrl);
            HttpClient httpClient = HttpClientManager.getDefaultClient();
                httpClient.uploadFiles(finalUrl, api, param, sourceImg, new JsonCallBack(back, type));


        } catch (Exception e) {
            LogUtil.e(TAG, "网络错误", e);

            if (back != null) {
                back.onFailure(TAG, new HttpException(e));
            }

        }
    }

    /**
     * Every case, null included, resolves to HOST, so uploads share their base with the other
     * requests.
     */
    private static String getUploadHost(MediaType mediaType) {
        if (mediaType == null) {
            return HOST;
        }
        switch (mediaType) {
            case IMAGE:
                return HOST;
            case VIDEO:

            case AUDIO:

                return HOST;
            default:
                break;
        }
        return HOST;
    }

    /**
     * check connect
     *
     * @param api
     * @return
     */
    private static boolean checkConnect(String api, NetWorkCallBack back) {
        // 没有数据连接，也没有WIFI连接
        if (!HttpUtil.isConnected(UIUtils.getContext())) {
            // The failure is reported through failure(), which delays onFailure and does nothing
            // when back is null; the true result tells the caller to stop.
            LogUtil.i(TAG, "no internet !!");

            failure(back, api, new HttpException(1, "网络断开"));
            return true;
        }
        return false;
    }

    /**
     * Posts onFailure through UIUtils.postDelayed with a 100 ms delay instead of calling it
     * directly, so the callback never runs inside the method that found the error; a null callback
     * posts nothing.
     */
    private static void failure(final NetWorkCallBack back, final String api, final HttpException e) {

        if (back != null) {
            UIUtils.postDelayed(new Runnable() {

                @Override
                public void run() {
                    back.onFailure(api, e);

                }
            }, 100);
        }

    }

}
