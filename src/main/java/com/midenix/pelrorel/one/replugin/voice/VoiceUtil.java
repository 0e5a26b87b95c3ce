/*
 * Launches VoiceChatViewActivity, with or without a VoiceProtocol. It also holds the call status
 * shared with the broadcast receiver.
 */
package com.midenix.pelrorel.one.replugin.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrorel.voice1v1call.VoiceChatViewActivity;
import com.midenix.pelrorel.util.ToolsUtil;

public class VoiceUtil {
    /**
     * Written by OneVoiceBroadCastReceiver.updateCallStatus; 0 until the first update.
     */
    public static int callStatus;

    public static void startVoiceChat(Context context, VoiceProtocol p){
        // Overwrites the caller's object: 1 when ToolsUtil.isMan() is false, otherwise 0.
        p.sex = !ToolsUtil.isMan()?1:0;
        Intent intent = new Intent();
        intent.setClass(context, VoiceChatViewActivity.class);
        Bundle bundle = new Bundle();
        // The protocol is nested in a Bundle under "bundle", so the activity must read that bundle
        // before "protocol".
        bundle.putParcelable("protocol",p);
        intent.putExtra("bundle",bundle);
        // NEW_TASK lets a non-Activity context start the screen, and the screen stays out of
        // recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    public static void startVoiceChat(Context context){
        // No flags or extras are set, so this overload relies on the context being an Activity.
        Intent intent = new Intent(context, VoiceChatViewActivity.class);
        context.startActivity(intent);
    }


}
