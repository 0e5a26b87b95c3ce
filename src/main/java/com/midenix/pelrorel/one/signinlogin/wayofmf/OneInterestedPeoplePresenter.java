/*
 * Sends a group greeting for the recommended users and records a local greet letter for each one.
 * sayGroupHello builds the request map, starts the local inserts on a background pool, and then
 * posts the request with this presenter as the callback.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import com.dalmerel.common.utils.ThreadManager;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.OneChatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class OneInterestedPeoplePresenter extends MvpBasePresenter<OneInterestedPeopleView> {

    public void sayGroupHello(final ArrayList<OneRecommendUser> oneRecommendUsers) {
        // Keyed by numeric user id, so a user listed twice gives one entry; an id that is not a
        // number makes Long.parseLong throw NumberFormatException before anything is sent.
        HashMap<Long, Integer> map = new HashMap<>();
        for (OneRecommendUser user : oneRecommendUsers) {
            map.put(Long.parseLong(user.userId), 2);
        }

        OneSayGroupHelloRequest sayGroupHelloRequest = new OneSayGroupHelloRequest();
        sayGroupHelloRequest.setReceivers(map);
        insertSayHi(oneRecommendUsers);

        NetworkDataApi.getInstance().oneGroupHello(sayGroupHelloRequest, this);
    }

    private void insertSayHi(final ArrayList<OneRecommendUser> oneRecommendUsers) {
        // Runs on a single-thread pool, so the inserts happen off the caller's thread and one at a
        // time; each letter links the signed-in user's id to the recipient's id, icon and
        // nickname.
        ThreadManager.getSinglePool().execute(new Runnable() {
            @Override
            public void run() {
                for (OneRecommendUser user : oneRecommendUsers) {
                    OneChatUtils.insertGreetLetter(MyApplication.getInstance().getUser_2().getUserId(), user.userId, user.userIcon, user.nickName);
                }
            }
        });
    }
}
