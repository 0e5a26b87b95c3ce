/*
 * Static helpers: dip-to-pixel conversion, toasts, a wider touch area, an emptiness test, and
 * bridges to JSON parsing, image loading and HTTP posting. The bridges reach their classes only by
 * name through reflection on Util's class loader. Each bridge catches every exception, prints it
 * and returns null or does nothing, so a missing class gives no result rather than a crash.
 * getNetWorkCallBack wraps the local callback in a dynamic proxy of the library's callback
 * interface, and sendVoiceCallMsg uses it with no callback.
 */
package com.pelrorel.voice1v1call;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.base.BaseResponse;
import com.pelrorel.voice1v1call.base.HttpException;
import com.pelrorel.voice1v1call.base.NetWorkCallBack;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

public class Util {



    /**
     * Puts the four fields into a map and posts it to the send-text path with BaseResponse as the
     * result class. The callback is null, so neither success nor failure reaches the caller.
     */
    public static void sendVoiceCallMsg(String typeId, String receiveId, String sendId, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        map.put("receiveId", receiveId);
        map.put("sendId", sendId);
        map.put("message", message);
        getNetWorkCallBack("/msg/sendTextMessage.dx", map, BaseResponse.class, null);
    }

    public static int dip2px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dip
        // at density 2.75 gives 27.5 + 0.5 = 28, where truncation would give 27.
        return (int) (dip * density + 0.5f);
    }

    public static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    public static void expandViewTouchDelegate(final View view) {
        ((View) view.getParent()).post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.setEnabled(true);
                view.getHitRect(bounds);
                // Each side grows by 10 dip; at density 2, a 48 by 48 px hit rectangle becomes 88
                // by 88 px.
                bounds.top -= dip2px(view.getContext(), 10);
                bounds.bottom += dip2px(view.getContext(), 10);
                bounds.left -= dip2px(view.getContext(), 10);
                bounds.right += dip2px(view.getContext(), 10);
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // The delegate is installed only when the parent is a View, and it replaces any
                // touch delegate the parent already had.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });

    }

    /**
     * json转换bean
     */
    public static <T> T JsonToObject(String content, Class<T> valueType) {
        T result = null;
        try {
            // Loading fastjson's JSON by name leaves Util with no compile-time reference to it. If
            // loading, lookup or parsing fails, the trace is printed and null is returned.
            ClassLoader cLoader = Util.class.getClassLoader();
            Class<?> jsonClass = cLoader.loadClass("com.alibaba.fastjson.JSON");
            Method method = jsonClass.getMethod("parseObject", String.class, Class.class);
            result = (T) method.invoke(null, content, valueType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String JsonToString(Object object) {
        String result = null;
        try {
            ClassLoader cLoader = Util.class.getClassLoader();
            Class<?> jsonClass = cLoader.loadClass("com.alibaba.fastjson.JSON");
            Method method = jsonClass.getMethod("toJSONString", Object.class);
            result = (String) method.invoke(null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isEmpty(String str) {
        // Matching is done after trimming and ignores case, so null, "", "   ", " NULL " and
        // "null" all count as empty, while "nul" does not.
        return (null == str || "".equalsIgnoreCase(str.trim()) || "null".equalsIgnoreCase(str.trim()));
    }

    public static void loadImage(ImageView img, String url) {
        try {
            ClassLoader cLoader = Util.class.getClassLoader();
            // Calls the static load(ImageView, String) found by name; any failure is only printed
            // and the image view is left unchanged.
            Class<?> jsonClass = cLoader.loadClass("com.dalmerel.net.image.ImageLoader");
            Method method = jsonClass.getMethod("load", ImageView.class, String.class);
            method.invoke(null, img, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCircleImage(ImageView img, String url) {
        try {
            ClassLoader cLoader = Util.class.getClassLoader();
            Class<?> jsonClass = cLoader.loadClass("com.dalmerel.net.image.ImageLoader");
            Method method = jsonClass.getMethod("loadCircle", ImageView.class, String.class);
            method.invoke(null, img, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRoundCornerImage(ImageView img, String url, int radius) {
        try {
            ClassLoader cLoader = Util.class.getClassLoader();
            Class<?> jsonClass = cLoader.loadClass("com.dalmerel.net.image.ImageLoader");
            // The lookup must match the signature exactly, with primitive int and boolean types.
            // radius fills the first int, then 0, 0 and false fill the rest.
            Method method = jsonClass.getMethod("load", ImageView.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE);
            method.invoke(null, img, url, radius, 0, 0, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two distinct NetWorkCallBack types exist: the local one and com.dalmerel.net's. A dynamic proxy
     * built with the same class loader implements the latter and forwards to the former.
     */
    public static void getNetWorkCallBack(String url, Map<String, Object> params, Class cls, NetWorkCallBack callBack) {
        try {
            //创建实例用的的类加载器
            ClassLoader cLoader = Util.class.getClassLoader();

            // Both classes and the post method are resolved before the request is sent, so any
            // missing piece throws into the catch below and no request is made.
            Class<?> apiClassClass = cLoader.loadClass("com.dalmerel.net.APIClient");
            Class<?> callBackClass = cLoader.loadClass("com.dalmerel.net.NetWorkCallBack");

            // 建立Java动态代理对象 并且 把 对象 实现我们的NetWorkCallBack接口
            Object netWorkCallBackProxy = Proxy.newProxyInstance(cLoader, new Class[]{callBackClass}, new MyInvocationHandler(callBack));

            // 调用方法 传入 动态代理对象
            Method method = apiClassClass.getMethod("post", String.class, Map.class, Class.class, callBackClass);
            // Any failure here, including missing classes, is reported to the callback as a
            // failure when one is given.
            method.invoke(null, url, params, cls, netWorkCallBackProxy);

        } catch (Exception e) {
            e.printStackTrace();
            // Only this path checks for null; a null callback simply hears nothing.
            if (callBack != null) {
                callBack.onFailure(url, new HttpException("请求失败"));
            }
        }
    }

    /**
     * 创建 流程代理
     */
    private static class MyInvocationHandler implements InvocationHandler {

        /**
         * May be null, as sendVoiceCallMsg passes it. Either branch then throws
         * NullPointerException, which the catch in invoke prints.
         */
        private NetWorkCallBack callBack;

        public MyInvocationHandler(NetWorkCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public Object invoke(Object object, Method method, Object[] args) {
            try {
                Log.i("MyInvocationHandler", "invoke,method: " + method.getName());
                // Dispatch goes by method name only, with args[0] taken as the url string. On
                // failure the library's own error argument is dropped and a new HttpException with
                // a fixed message is passed instead.
                if ("onFailure".equals(method.getName())) {
                    Log.i("MyInvocationHandler", "onFailure,method: " + method.getName());
                    callBack.onFailure((String) args[0], new HttpException("请求失败"));
                } else if ("onSuccess".equals(method.getName())) {
                    Log.i("MyInvocationHandler", "onSuccess,method: " + method.getName());
                    callBack.onSuccess((String) args[0], args[1]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Boolean true is returned for every call; for the void callback methods the value is
            // ignored.
            return true;
        }
    }

}
