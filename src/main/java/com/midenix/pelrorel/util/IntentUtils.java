/*
 * Static helpers that build Intents and start the app's screens: user detail, chat, picture
 * picking and cropping, image browsing, voice recording, home tabs, registration steps, an
 * external video recorder, the camera, the system browser and notification targets. Many methods
 * accept a plain Object target and send it through startActivityForResult(Intent, int, Object),
 * which picks Fragment, Activity or Context launching. The two video-recorder paths share
 * setIntentCommonData for the external component and its extras, and on any launch failure they
 * try to install an APK from a path stored in preferences. Shared state is touched in two places:
 * toUploadPhoto clears Constants.mSelectedImage, and sendBrocastMessageBanner sets MyApplication's
 * message-dialog flag before broadcasting.
 */
package com.midenix.pelrorel.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.InstallUtil;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.ui.fragment.BaseFragment;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.ConfigNotifyUtil;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.DynamicTopic;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.bean.NotifyCommonObj;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.Step0Reponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.OneSelectPictureActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.chat.OnePhoneStrategyActivity;
import com.midenix.pelrorel.one.detail.OneDetailActivity;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.myspace.noti.OneNotifyDetailActivity;
import com.midenix.pelrorel.one.signinlogin.OneFullInfoV2Activity;
import com.midenix.pelrorel.one.signinlogin.PPSelectAddressActivity;
import com.midenix.pelrorel.view.IWeChatView;
import com.midenix.pelrorel.view.activityimpl.BrowsePictureActivity;
import com.midenix.pelrorel.view.activityimpl.SoundRecordActivity;

import imagezoomcrop.ImageCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntentUtils {
    private Intent intent;

    /**
     * 启动详情页
     */
    public static void startDetailActivity(Context context, String userId) {
        // The single user id travels under "userData"; FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context, such as the application, start the screen without throwing.
        Bundle bundle = new Bundle();
        bundle.putString("userData", userId);
        Intent toDetail = new Intent(context, OneDetailActivity.class);
        toDetail.putExtras(bundle);
        toDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toDetail);

    }

    /**
     * Same launch as the single-id overload, but the extras carry a parcelable list under
     * "userIds" instead of one id.
     */
    public static void startDetailActivity(Context context, ArrayList<OneDetailBean> userIds) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("userIds", userIds);
        Intent toDetail = new Intent(context, OneDetailActivity.class);
        toDetail.putExtras(bundle);
        toDetail.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(toDetail);
    }

    /**
     * @param chat 跳转到 OnePhoneStrategyActivity
     */
    public static void startPhoneActivity(final Chat chat) {
        // The work runs inside a Runnable handed to UIUtils.post, so the activity list is checked
        // when the Runnable runs, not at call time; starting from the top activity keeps the
        // screen in the current task.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(MyApplication.getInstance(), OnePhoneStrategyActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("chat", chat);
                intent.putExtras(bundle);
                //判断当前栈中有无activity
                if (CollectionUtils.hasData(MyApplication.getInstance().getActivitys())) {
                    //普通启动方式
                    MyApplication.getInstance().getTopActivity().startActivity(intent);
                } else {
                    // With no tracked activity only the application context is left, and Android
                    // requires NEW_TASK when a non-Activity context starts an activity; setFlags
                    // replaces any flags set earlier.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getInstance().startActivity(intent);
                }
            }
        });

    }

    /**
     * Shorthand for the full-screen player with LoveTalked fixed to false.
     */
    public static void playVideoFullScreenForShow(Object target, String path, String videoId) {
        playVideoFullScreenShow(target, path, videoId, false);
    }

    /**
     * 使用系统浏览器打开网页
     */
    public static void openWebBrowser(Context context, String url) {
        // A null or empty URL, as judged by StringUtils.isEmpty, returns without starting
        // anything.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        try {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // CLEAR_TASK only takes effect together with NEW_TASK; the pair clears any existing
            // task of the handling activity before it starts.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no installed app handles the URL, the exception is only logged and the call
            // returns normally.
            e.printStackTrace();
        }

    }

    public static void toEditInfo(Fragment fragment) {
        // Request code 0 is the default when the caller gives none.
        toEditInfo(fragment, 0);
    }

    public static void toEditInfo(Fragment fragment, int requestCode) {
    }

    public static void toEditVoice(Object target) {
        // FLAG_SIGN_EDIT is the default "from" code when the caller gives none.
        SoundRecordActivity.start(target, SoundRecordActivity.FLAG_SIGN_EDIT);
    }

    public static void toEditVoice(Object target, int from) {
        // from is passed through unchanged to choose the recorder's mode.
        SoundRecordActivity.start(target, from);
    }

    public static void toEditVoice(Object target, int from, String topId) {
        SoundRecordActivity.start(target, from, topId);
    }

    /**
     * 发送 HeadView 广播
     */
    public static void sendHeadViewBroadcast(int type, int count) {
        // Only types 1, 2 and 3 send anything; any other type is ignored. Each sends the
        // in-process "myaction" broadcast with "data" set to the type as a string, and only type 1
        // carries count, so for example sendHeadViewBroadcast(2, 5) drops the 5.
        if (type == 1) {
            Intent intent = new Intent("myaction");
            intent.putExtra("data", "1");
            intent.putExtra("count", count);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (type == 2) {
            Intent intent = new Intent("myaction");
            intent.putExtra("data", "2");
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (type == 3) {
            Intent intent = new Intent("myaction");
            intent.putExtra("data", "3");
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * 发送 HeadView 广播
     */
    public static void sendHeadViewBroadcast(int type, int count, String content, int contentType) {
        // Same as the two-argument overload, except type 3 also carries content under "content"
        // and contentType under "type"; both are ignored for types 1 and 2.
        if (type == 1) {
            Intent intent = new Intent("myaction");
            intent.putExtra("data", "1");
            intent.putExtra("count", count);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (type == 2) {
            Intent intent = new Intent("myaction");
            intent.putExtra("data", "2");
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        } else if (type == 3) {
            Intent intent = new Intent("myaction");
            intent.putExtra("data", "3");
            intent.putExtra("content", content);
            intent.putExtra("type", contentType);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
        }
    }

    public static void toUploadPhoto(Object target) {
        // The shared selection list is emptied before the picker opens, so the picker starts with
        // no earlier picks in Constants.mSelectedImage.
        Constants.mSelectedImage.clear();
        Intent intent = new Intent(UIUtils.getContext(), OneSelectPictureActivity.class);
        intent.putExtra("key_open_selectpic", 8200);
        // Request code 4233 is fixed and the caller must match it in onActivityResult; a target
        // that is neither Fragment nor Activity starts nothing, unlike the generic dispatcher
        // below.
        if (target instanceof Fragment) {
            ((Fragment) target).startActivityForResult(intent, 4233);
        } else if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, 4233);
        }
    }

    /**
     * limit and selectPic_from go to the picker as extras; launching goes through the generic
     * dispatcher, so a plain Context target gets no result back.
     */
    public static void toSelectPic(Object target, int limit, int selectPic_from, int requestCode) {
        final Intent intent = new Intent(UIUtils.getContext(), OneSelectPictureActivity.class);
        intent.putExtra("KEY_SELECTPIC_LIMIT", limit);
        intent.putExtra("key_open_selectpic", selectPic_from);
        startActivityForResult(intent, requestCode, target);
    }

    /**
     * Same as toSelectPic, plus the secretPic flag under "KEY_SELECTPIC_SECRET".
     */
    public static void toSelectSecretPic(Object target, int limit, boolean secretPic, int selectPic_from, int requestCode) {
        final Intent intent = new Intent(UIUtils.getContext(), OneSelectPictureActivity.class);
        intent.putExtra("KEY_SELECTPIC_LIMIT", limit);
        intent.putExtra("KEY_SELECTPIC_SECRET", secretPic);
        intent.putExtra("key_open_selectpic", selectPic_from);
        startActivityForResult(intent, requestCode, target);
    }

    /**
     * The Intent is only built and returned, never started; content may be null, and byuserId and
     * noteId are stored as given, so null values simply become absent-valued extras.
     */
    public static Intent getBrowserIntent(ArrayList<ImageBean> photo_list, @Nullable String content,
                                          String browsepic, int position, String byuserId, String noteId) {
        final Intent intent = new Intent(MyApplication.getInstance(), BrowsePictureActivity.class);
        intent.putExtra("browsepic", browsepic);
        intent.putParcelableArrayListExtra("photo_list", photo_list);
        intent.putExtra("content", content);
        intent.putExtra("position", position);
        intent.putExtra("byuserid", byuserId);
        intent.putExtra("noteid", noteId);
        LogUtil.e("", "-------getBrowserIntent---byUserId---->  " + byuserId);
        return intent;
    }

    public static Intent getBrowserIntent(ArrayList<ImageBean> photo_list, @Nullable String content,
                                          String browsepic, int position, String byuserId, String noteId, List<OneGetUserPhotosResponse.PhotosBean> deleteIds) {
        final Intent intent = new Intent(MyApplication.getInstance(), BrowsePictureActivity.class);
        intent.putExtra("browsepic", browsepic);
        intent.putParcelableArrayListExtra("photo_list", photo_list);
        intent.putExtra("content", content);
        intent.putExtra("position", position);
        intent.putExtra("byuserid", byuserId);
        intent.putExtra("noteid", noteId);
        // deleteIds must be an ArrayList or null, because it is cast before being stored; any
        // other List implementation throws ClassCastException here.
        intent.putParcelableArrayListExtra("delete_id", (ArrayList<? extends Parcelable>) deleteIds);
        LogUtil.e("", "-------getBrowserIntent---byUserId---->  " + byuserId);
        return intent;
    }

    /**
     * Convenience overload that fills content and noteId with null.
     */
    public static Intent getBrowserIntent(ArrayList<ImageBean> photo_list, String key_browsepic_id, String byuserId, int position) {
        return getBrowserIntent(photo_list, null, key_browsepic_id, position, byuserId, null);
    }

    /**
     * Convenience overload with content, byuserId and noteId all null.
     */
    public static Intent getBrowserIntent(ArrayList<ImageBean> photo_list, String key_browsepic_id, int position) {
        return getBrowserIntent(photo_list, null, key_browsepic_id, position, null, null);
    }

    public static Intent getBrowserIntent(ArrayList<ImageBean> photo_list, String key_browsepic_id,
                                          int position, List<OneGetUserPhotosResponse.PhotosBean> deleteIds) {
        // Goes through the seven-argument overload so the delete list is included; content,
        // byuserId and noteId are null.
        return getBrowserIntent(photo_list, null, key_browsepic_id, position, null, null, deleteIds);
    }

    /**
     * 自定义拍摄录制页拍摄的启动方式
     */
    public static void openRecordVideo(Object target, String userId) {
        // The Intent starts with no component; setIntentCommonData sets the explicit external
        // target and its required extras, and 4389 is the request code for the result.
        final Intent intent = new Intent();
        setIntentCommonData(userId, intent);
        startActivityForResult(intent, 4389, target);
    }

    public static void startActivityForResult(Intent intent, int requestCode, Object target) {
        // Order matters: Fragment first so the result reaches the fragment's onActivityResult,
        // then Activity, and only then generic Context, because an Activity is also a Context. A
        // Context that is not an Activity cannot receive a result, so it falls back to plain
        // startActivity with NEW_TASK.
        if (target instanceof Fragment) {
            ((Fragment) target).startActivityForResult(intent, requestCode);
        } else if (target instanceof Activity) {
            ((Activity) target).startActivityForResult(intent, requestCode);
        } else if (target instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ((Context) target).startActivity(intent);
        } else {
            // Any other target, null included, is launched from UIUtils.getContext() and gets no
            // result.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIUtils.getContext().startActivity(intent);
        }
    }

    /**
     * 通用视频拍摄启动方式
     */
    public static void commonRecordVideo(Object target, String userId, String from, Map<String, String> args) {
        // target must be an Activity or a BaseFragment; any other type fails this cast, which sits
        // outside the try, so the install fallback is not reached.
        Activity activity = null;
        BaseFragment fragment = null;
        if (target instanceof Activity) activity = (Activity) target;
        else fragment = (BaseFragment) target;
        // Any exception from launching, for example ActivityNotFoundException when the external
        // recorder is not installed, falls through to installing the APK whose path is stored
        // under "KEY_VIDEO_APK_PATH".
        try {
            if (activity != null) {
                commonOpenRecordVideo(activity, userId, from, args);
            } else {
                commonOpenRecordVideo(fragment, userId, from, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failures while installing are only logged, so the caller gets no signal that neither
            // launch nor install happened.
            try {
                if (activity != null)
                    InstallUtil.apkInstaller(new File(PreferenceUtil.getString("KEY_VIDEO_APK_PATH")), activity);
                else
                    InstallUtil.apkInstaller(new File(PreferenceUtil.getString("KEY_VIDEO_APK_PATH")), fragment.getActivity());
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Same external recorder launch as openRecordVideo, plus a "from" extra and any extra string
     * pairs from args.
     */
    public static void commonOpenRecordVideo(Object target, String userId, String type, Map<String, String> args) {
        final Intent intent = new Intent();
        setIntentCommonData(userId, intent);
        intent.putExtra("from", type);
        //添加键值对
        if (args != null && args.size() > 0) {
            // Each map entry becomes a String extra named by the key; a null key or value throws
            // at toString, which commonRecordVideo catches and turns into the install path.
            Set<Map.Entry<String, String>> argsSet = args.entrySet();
            if (argsSet != null) {
                for (Map.Entry<String, String> entry : argsSet) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    intent.putExtra(key.toString(), value.toString());
                }
            }
        }
        // When a BaseFragment is passed, its host Activity starts the recorder, so the result with
        // request code 4389 arrives at the Activity's onActivityResult, not the fragment's.
        Activity activity = null;
        if (target instanceof Activity) {
            activity = (Activity) target;
        } else {
            activity = ((BaseFragment) target).getActivity();
        }
        // A fragment not attached to an Activity gives null here and the call throws.
        activity.startActivityForResult(intent, 4389);
    }

    /**
     * 视频拍摄组件必传
     */
    private static void setIntentCommonData(String userId, final Intent intent) {
        // The component lives in another package, so a missing app makes the start call throw
        // ActivityNotFoundException; both record-video callers rely on that exception to trigger
        // the APK install.
        intent.setClassName("com.duanqu.qupai.juepei", "com.duanqu.qupai.juepei.LauncherActivity");
        // The user id, server host, app version, fid, publish time and current login token are
        // passed to the external recorder.
        intent.putExtra("UserId", userId);
        intent.putExtra("host", ToolsUtil.host());
        intent.putExtra("version", ToolsUtil.getVersion());
        intent.putExtra("product", 2);//1:pass，2：东心
        intent.putExtra("fid", ToolsUtil.getFid(UIUtils.getContext()));
        intent.putExtra("publishTime", ToolsUtil.getPublishTime());
        intent.putExtra("token", UserPreference.getCurrentToken());
    }


    public static void playVideoFullScreenShow(Object target, String path, String videoId, boolean LoveTalked) {
    }

    public static void toMyFansFolder(Object target, int requestCode, String userId) {
    }

    public static void toRecordVideo(Object target) {
        try {
            // The current user comes from getUser_2(); if it is null, the NullPointerException is
            // caught too and the install fallback runs.
            IntentUtils.openRecordVideo(target, MyApplication.getInstance().getUser_2().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
            // activity stays null when target is neither Fragment nor Activity, and is passed to
            // apkInstaller as it is.
            Activity activity = null;
            try {
                if (target instanceof Fragment) activity = ((Fragment) target).getActivity();
                else if (target instanceof Activity) activity = (Activity) target;
                InstallUtil.apkInstaller(new File(PreferenceUtil.getString("KEY_VIDEO_APK_PATH")), activity);
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }

    }

    public static void sendBrocastMessageBanner(Activity activity, boolean isShow) {
        // The flag is stored in MyApplication before the broadcast, so code that reads it later
        // sees the same value that receivers were sent. Unlike the head-view broadcasts this one
        // goes through the Context's sendBroadcast, not LocalBroadcastManager; action and extra
        // key are both "RECEIVER_MESSAGE_DIALOG".
        MyApplication.getInstance().setShowMessageDIalog(isShow);
        Intent intent = new Intent("RECEIVER_MESSAGE_DIALOG");
        intent.putExtra("RECEIVER_MESSAGE_DIALOG", isShow);
        activity.sendBroadcast(intent);
    }

    public static void weChatCertification(@NonNull Object target, @Nullable IWeChatView iWeChatView) {
        FragmentActivity activity;
        // A non-Fragment target must be a FragmentActivity or the cast throws; a Fragment not yet
        // attached gives a null activity and the next line throws.
        if (target instanceof Fragment) {
            activity = ((Fragment) target).getActivity();
        } else {
            activity = (FragmentActivity) target;
        }
        // The support FragmentManager of the host hosts the progress dialog that
        // DialogUtils.showProgressFragment shows.
        FragmentManager fm = activity.getSupportFragmentManager();
        //显示加载框
        DialogUtils.showProgressFragment(null, fm);
    }

    public static void toChat(Context context, String userId, String imageUrl, String nickName, String refer) {
        // The peer is wrapped in a MessageInboxBean with userId used as both user id and receive
        // id; "from" is added only when refer is non-empty. No NEW_TASK flag is added, so the
        // context should be an Activity.
        Intent intent = new Intent(context, OneChatNewActivity.class);
        if (!StringUtil.isEmpty(refer)) {
            intent.putExtra("from", refer);
        }
        MessageInboxBean bean = new MessageInboxBean();
        bean.setUserId(userId);
        bean.setReceiveId(userId);
        bean.setReceiveIcon(imageUrl);
        bean.setNickName(nickName);
        intent.putExtra("key_inbox", bean);
        context.startActivity(intent);
    }

    public static void toChat(Context context, String userId, String fromUserId, String imageUrl, String nickName, String refer) {
        // Same as the five-argument overload, but it also records fromUserId and adds NEW_TASK, so
        // any Context can start the chat.
        LogUtil.d("startChatActivity", "---userId-->" + userId + "---userIcon-->" + imageUrl + "--nick->" + nickName);
        Intent intent = new Intent(context, OneChatNewActivity.class);
        if (!StringUtil.isEmpty(refer)) {
            intent.putExtra("from", refer);
        }
        MessageInboxBean bean = new MessageInboxBean();
        bean.setUserId(userId);
        bean.setReceiveId(userId);
        bean.setReceiveIcon(imageUrl);
        bean.setFromUserId(fromUserId);
        bean.setNickName(nickName);
        intent.putExtra("key_inbox", bean);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void toChat(Object target, MessageInboxBean bean, int requestCode) {
        // The event is reported before the launch is tried; any exception while building or
        // starting the chat Intent is logged and swallowed.
        UmsUitl.pullServer("msg_open_conversation");
        try {
            final Intent mIntent = new Intent(UIUtils.getContext(), OneChatNewActivity.class);
            mIntent.putExtra("key_inbox", bean);
            startActivityForResult(mIntent, requestCode, target);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public static void toFullInfoV2(OneBaseActivity activity, String phoneNum, Step0Reponse result) {
        // A null result is replaced by an empty Step0Reponse, so PPSelectAddressActivity always
        // receives a non-null "KEY_STEP0".
        Step0Reponse reponse = result;
        if (result == null)
            reponse = new Step0Reponse();
        Intent intent = new Intent(activity, PPSelectAddressActivity.class);
        intent.putExtra("KEY_STEP0", reponse);
        intent.putExtra("KEY_PHONE_NUM", phoneNum);
        activity.startActivity(intent);
    }

    public static void toFullInfoV3(PPSelectAddressActivity activity, String phoneNum, int cityId, int proviceId, int countryId, Step0Reponse result) {
        // Forwards the step-0 data and phone number together with the chosen city, province and
        // country ids; unlike toFullInfoV2, a null result is passed on as null.
        Intent intent = new Intent(activity, OneFullInfoV2Activity.class);
        intent.putExtra("KEY_STEP0", result);
        intent.putExtra("KEY_PHONE_NUM", phoneNum);
        intent.putExtra("KEY_REG_CITY_ID", cityId);
        intent.putExtra("KEY_REG_PROVICE_ID", proviceId);
        intent.putExtra("KEY_REG_COUNTRY_ID", countryId);
        activity.startActivity(intent);
    }

    public static void toTakeVedio(Fragment fragment, DynamicTopic mGuideTopic, boolean isSquare) {
        // Topic type 1 passes its id, name and content only when not isSquare; type 1 with
        // isSquare starts nothing; a null topic or any other type starts with empty strings. For
        // example, a type-2 topic gives toSendVideoDynamic(activity, "", "", "").
        if (mGuideTopic != null && mGuideTopic.getTopicType() == 1) {
            if (!isSquare) {
                toSendVideoDynamic(fragment.getActivity(), mGuideTopic.getTopicId() + "", mGuideTopic.getTopicName(), mGuideTopic.getTopicContent());
            }
        } else {
            toSendVideoDynamic(fragment.getActivity(), "", "", "");
        }
    }

    public static void toSendVideoDynamic(Activity activity, String topicId, String topicName, String topicDesc) {
    }

    public static void toTakeVoice(Fragment fragment, DynamicTopic mGuideTopic, boolean isSquare) {
        // The recorder always opens in FLAG_DYNAMIC mode; isSquare does not affect this method.
        Intent intent = new Intent(fragment.getActivity(), SoundRecordActivity.class);
        intent.putExtra("KEY_FLAG", SoundRecordActivity.FLAG_DYNAMIC);
        // The topic is attached only for type 3. Otherwise the recorder opens with FLAG_DYNAMIC
        // alone.
        if (mGuideTopic != null && mGuideTopic.getTopicType() == 3) {
            intent.putExtra("dynamic_topic", mGuideTopic);
        }
        fragment.startActivity(intent);
    }

    public static void startActivityByNotify(Context context, NotifyCommonObj notiObj) {
        // The notice_link configured for the notification id picks the target; "uploadCard",
        // "uploadVideo", "discover" and any unlisted value start nothing.
        String noticeLink = ConfigNotifyUtil.notifyType(notiObj.getId()).getNotice_link();
        if ("notiDetail".equals(noticeLink)) {
            //跳转通知详情
            context.startActivity(new Intent(context, OneNotifyDetailActivity.class).putExtra("notiObj", notiObj).putExtra("id", notiObj.getId())
                    .putExtra("sendTime", notiObj.getSendTime()));

        } else if ("uploadCard".equals(noticeLink) ||
                "uploadVideo".equals(noticeLink) || "discover".equals(noticeLink)) {
            //不做处理
        } else if ("toChat".equals(noticeLink)) {
            //跳转聊天界面
            toChat(context, notiObj.getSendId(), null, notiObj.getSendUserNickName(), "");
        } else if ("publishDm".equals(noticeLink)) {
            // A non-numeric topicId or topicType throws NumberFormatException, which is caught, so
            // nothing is started for that notification.
            try {
                //进入动态
                int topicId = Integer.valueOf(notiObj.getExtra("topicId").toString());//话题id
                String topicName = notiObj.getExtra("topicName").toString();//话题名称
                String topicContent = notiObj.getExtra("topicContent").toString();//话题内容
                int topicType = Integer.valueOf(notiObj.getExtra("topicType").toString());//话题类型
                // Note the constructor order: id, content, name, type.
                DynamicTopic mGuideTopic = new DynamicTopic(topicId, topicContent, topicName, topicType);
                // This branch needs context to be an Activity, because of this cast.
                sentDynamicByGuideType((Activity) context, mGuideTopic);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private static void sentDynamicByGuideType(Activity activity, DynamicTopic mGuideTopic) {
        // Only type 3 opens anything: the voice recorder in FLAG_DYNAMIC mode with the topic
        // attached. Types 1, 2 and any other value do nothing.
        switch (mGuideTopic.getTopicType()) {
            case 1:
            case 2:
                break;
            case 3:
                Intent intent = new Intent(activity, SoundRecordActivity.class);
                intent.putExtra("KEY_FLAG", SoundRecordActivity.FLAG_DYNAMIC);
                intent.putExtra("dynamic_topic", mGuideTopic);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * 启动系统相机
     *
     * @return 拍照 Intent
     */
    public static Intent getOpenCamera(Context context, File file) {
        Intent intent = null;
        // 7.0以下写入到file
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            //创建图片
            Uri uri = Uri.fromFile(file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // 7.0以上写入sd卡
        else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A MediaStore row whose DATA column is the file's path gives a content Uri the camera
            // can write to; insert can return null, in which case EXTRA_OUTPUT is null.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UIUtils.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));

        }
        // Only the Intent is returned; the caller starts it and reads the picture from the file
        // after the camera finishes.
        return intent;
    }

    public static boolean actionIntercept(int actionCode) {
        // Returns true only for the five server intercept codes listed; any other code, success
        // codes included, gives false.
        switch (actionCode) {
            case NetWorkConstants.SERVERCODE_INTERCEPT_UPPER_LIMIT:
            case NetWorkConstants.SERVERCODE_INTERCEPT_AUTONYM:
            case NetWorkConstants.SERVERCODE_INTERCEPT_MOMENTS:
            case NetWorkConstants.SERVERCODE_INTERCEPT_USERINFO:
            case NetWorkConstants.SERVERCODE_INTERCEPT_AVATAR:
                return true;
            default:
                return false;
        }
    }

    /**
     * 1.设置一些常用的裁剪属性，如比例，质量等
     * 2.扣图
     * 3.返回存储裁剪结果的Uri
     */
    public static Intent cropIntent(String inputImagePath, Uri uri) {
        //需要裁剪的图
        Uri enterUri = Uri.fromFile(new File(inputImagePath));
        Intent intent = new Intent();
        // The action is handled by whatever installed app answers it, not by this app; the caller
        // starts the returned Intent.
        intent.setAction("com.android.camera.action.CROP");
        intent.putExtra("crop", "true");
        intent.setDataAndType(enterUri, "image/*");
        //裁剪的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //裁剪的质量
        intent.putExtra("outputX", 600);
        intent.putExtra("outputY", 600);
        //false代表返回Uri
        intent.putExtra("return-data", false);
        //解决否则全会报错问题
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        //传递存储裁剪结果的Uri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 去应用市场打分
     */
    public static Intent marketScore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        return intent;
    }

    public static void startNewTab2(Activity activity) {
        // Opens tab 6 through KEY_TAB only, without KEY_POSITION and without the CLEAR_TOP flag
        // that getHomeIntent adds.
        Intent intent = new Intent();
        intent.setClass(UIUtils.getContext(), OneHomeActivity.class);
        intent.putExtra("KEY_TAB", 6);
        activity.startActivity(intent);
    }

    public static void startHome(int tab, Activity activity) {
        // Tab selection and flags come from getHomeIntent; the Activity context needs no NEW_TASK.
        activity.startActivity(getHomeIntent(tab));
    }

    public static void startHome(int tab, int from, Activity activity) {
        Intent homeIntent = getHomeIntent(tab);
        // Adds "key_from" on top of the tab extras so the home screen is told where the jump came
        // from.
        homeIntent.putExtra("key_from", from);
        activity.startActivity(homeIntent);
    }

    @NonNull
    private static Intent getHomeIntent(int tab) {
        Intent intent = new Intent();
        intent.setClass(UIUtils.getContext(), OneHomeActivity.class);
        // The same tab number is written under both KEY_TAB and KEY_POSITION; CLEAR_TOP finishes
        // activities above an existing OneHomeActivity in the task instead of stacking a new one
        // on top.
        intent.putExtra("KEY_TAB", tab);
        //新增 添加跳转到tab
        intent.putExtra("KEY_POSITION", tab);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static void startHome(int tab, Context context) {
        Intent homeIntent = getHomeIntent(tab);
        //已存在时移到前台
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // This overload takes any Context, so NEW_TASK is added for the non-Activity case.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(homeIntent);
    }

    public static void cropImage(Activity activity, String pathString) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        // Request code 4242 is fixed; the caller's onActivityResult must check for it.
        intent.putExtra("KEY_CROP_IMAGE", pathString);
        activity.startActivityForResult(intent, 4242);
    }

    public static void cropImage(Activity activity, String pathString, int type, String topId) {
        // Here type is used as the request code, and topId is stored under "KEY_FROM_PAGE".
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra("KEY_CROP_IMAGE", pathString);
        intent.putExtra("KEY_FROM_PAGE", topId);
        activity.startActivityForResult(intent, type);
    }

    public static void cropImage(final BaseFragment baseFragment, String pathString, boolean isUpload, String fromPage) {
        // The fragment starts the crop so the result with request code 4242 reaches the fragment's
        // onActivityResult; isUpload is stored under "KEY_CROP_IS_UPLOAD_AVATAR".
        Intent intent = new Intent(UIUtils.getContext(), ImageCropActivity.class);
        intent.putExtra("KEY_CROP_IMAGE", pathString);
        intent.putExtra("KEY_CROP_IS_UPLOAD_AVATAR", isUpload);
        intent.putExtra("KEY_FROM_PAGE", fromPage);
        baseFragment.startActivityForResult(intent, 4242);
    }

    public static void cropImage(final Activity activity, String pathString, boolean isUpload, String fromPage) {
        // Activity variant of the fragment overload above, with the same extras and request code
        // 4242.
        Intent intent = new Intent(UIUtils.getContext(), ImageCropActivity.class);
        intent.putExtra("KEY_CROP_IMAGE", pathString);
        intent.putExtra("KEY_CROP_IS_UPLOAD_AVATAR", isUpload);
        intent.putExtra("KEY_FROM_PAGE", fromPage);
        activity.startActivityForResult(intent, 4242);
    }
}
