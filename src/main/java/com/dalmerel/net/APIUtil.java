/*
 * Builds the pieces that APIClient sends. createURL joins the host, an identity segment in
 * parentheses and the api path, then adds query parameters for token, auth, sid, language and
 * country; appendWithCheck puts '?' or '&' before each one. createRequestBody turns a map or
 * object into JSON with fastjson, and putPlatformInfo merges in the current platform info under
 * the key platformInfo.
 */
package com.dalmerel.net;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.SystemUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.AuthUtils;
import com.dalmerel.utils.SecurityUtil;
import com.dalmerel.utils.UserPreference;

import java.net.URLEncoder;
import java.util.Map;

public class APIUtil {

    /**
     * 构造http url
     *
     * @param host  前缀
     * @param api  the api
     * @param userId
     * @return
     */
    public static String createURL(final String host,final String api,@Nullable String userId) {
        // A null or empty api returns null, and the host is not read.
        if ( !TextUtils.isEmpty(api)) {
            StringBuilder sBuilder = new StringBuilder()
                    .append(host).append("/(");
            String id;
            // With no user id the segment is '!' plus the URL-encoded device id, or "unknown"
            // without '!' if that lookup throws. Otherwise it is '!' plus the masked id; a
            // non-numeric id throws NumberFormatException to the caller. For example, host "H",
            // api "/x" and id "7" give "H/(!" + mask(7) + ")/x" before the query.
            if (StringUtils.isEmpty(userId)) {
                try {
                    id = "!" + URLEncoder.encode(SystemUtils.getDeviceId(UIUtils.getContext()), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    id = "unknown";
                }
            } else {
                id = "!" + SecurityUtil.mask(Long.parseLong(userId));
            }
            sBuilder.append(id);

            sBuilder.append(")").
                    append(api);
            // This call order fixes the parameter order. The first parameter added gets '?' unless
            // api already brought one.
            sBuilder = addToken(sBuilder, api);
            sBuilder=addOuth(sBuilder);
            sBuilder = addSid(sBuilder);
            sBuilder = addLC(sBuilder);
            sBuilder =addCC(sBuilder);
            return sBuilder.toString();
        }
        return null;
    }

    private static StringBuilder addCC(StringBuilder sb) {
        appendWithCheck(sb);
        sb.append("country")
                .append('=')
                .append(LanguageUtil.getCountryCode());

        return sb;
    }

    private static StringBuilder addLC(StringBuilder sb) {
        appendWithCheck(sb);
        sb.append("languageCode")
                .append('=')
                .append(LanguageUtil.getLanguageCode());

        return sb;
    }

    /**
     * 构造http url
     *
     * @param host  前缀
     * @param api  the api
     * @param userId
     * @return
     */
    public static String createURL1(final String host,final String api,@Nullable String userId) {
        // Same layout as createURL, except a missing user id gives a plain "unknown" segment and
        // no languageCode or country is added.
        if ( !TextUtils.isEmpty(api)) {
            StringBuilder sBuilder = new StringBuilder()
                    .append(host).append("/(");
            String id;
            if (StringUtils.isEmpty(userId)) {
                id="unknown";
            } else {
                id = "!" + SecurityUtil.mask(Long.parseLong(userId));
            }
            sBuilder.append(id);

            sBuilder.append(")").
                    append(api);
            sBuilder = addToken(sBuilder, api);
            sBuilder=addOuth(sBuilder);
            sBuilder = addSid(sBuilder);

            return sBuilder.toString();
        }
        return null;
    }


    private static StringBuilder addToken(StringBuilder sb, String api) {
        String token = UserPreference.getCurrentToken();
        // Adds nothing when the token is empty or "token=" already appears anywhere in the URL so
        // far, such as inside api, so the token is never duplicated.
        if (!StringUtils.isEmpty(token) && sb.indexOf("token=") == -1 ) {

            appendWithCheck(sb);
            sb.append("token")
                    .append('=')
                    .append(token);

        }
        return sb;
    }

    private static void appendWithCheck(StringBuilder sb) {
        // Searches the whole builder, host and api included, for '?'. The first parameter starts
        // the query and each later one is joined with '&'.
        if (sb.toString().indexOf("?") == -1) {
            sb.append("?");
        } else {
            sb.append("&");
        }
    }

    private static StringBuilder addOuth(StringBuilder sb) {
        String auth = AuthUtils.getAuth();

        if (!TextUtils.isEmpty(auth) ) {

            appendWithCheck(sb);
            sb.append("oh")
                    .append('=')
                    .append(auth);

        }
        return sb;
    }
    private static StringBuilder addSid(StringBuilder sb) {
        // 添加sid
        String uid = UserPreference.getUserId();
        // The sid value comes from the stored user id, not from the userId argument passed to
        // createURL.
        if (!TextUtils.isEmpty(uid)) {
            appendWithCheck(sb);
            sb.append("sid")
                    .append('=')
                    .append(uid);

        }
        return sb;
    }

    /**
     * 构造post请求的content,key需要增加引号
     *
     * @param param the param
     * @return string
     */
    public static String createRequestBody(final Map<String, Object> param) {
        String body =param != null ? JSON.toJSONString(param) : null;
        return putPlatformInfo(body);
    }

    /**
     * 构造post请求的content
     *
     * @param requestParameter
     * @return
     */
    public static String createRequestBody(Object requestParameter) {
        String body = requestParameter != null ? JSON.toJSONString(requestParameter) : null;
        return  putPlatformInfo(body);
    }

    /**
     * the platformInfo
     *
     * @param json
     * @return
     */
    public static String putPlatformInfo(String json) {
        // Example: body {"a":1} becomes {"a":1,"platformInfo":{...}}. A null or empty body gives
        // an object holding only platformInfo, and a platformInfo key already in the body is
        // overwritten.
        JSONObject platformInfoObject = null;
        if (APIClient.getPlatformInfo() != null) {
            platformInfoObject = JSONObject.parseObject(JSON.toJSONString(APIClient.getPlatformInfo()));
        }
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(json)) {
            jsonObject = JSONObject.parseObject(json);
        } else {
            jsonObject = new JSONObject();
        }
        jsonObject.put("platformInfo", platformInfoObject);
        json = jsonObject.toJSONString();
        return json;
    }

}
