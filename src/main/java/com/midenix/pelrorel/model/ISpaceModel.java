/*
 * Declares the requests behind a user's personal space: photos, mood labels, question lists,
 * collections, invitations, profile data, greetings, scoring, sign updates and messages. Users are
 * identified by a long in some methods and by a String in others, so callers must convert to match
 * each signature.
 */
package com.midenix.pelrorel.model;

import com.dalmerel.net.NetWorkCallBack;

/**
 * Requests of the personal space screens. Each result goes to the given callback under the
 * request's api path.
 */
public interface ISpaceModel {

    void getPhotos(long userId, NetWorkCallBack callBack);

    void getMoodLabel(long userId, NetWorkCallBack callBack);

    void getCommonQAList(String selfId, int pageNum, int pageSize, NetWorkCallBack callBack);

    void getMeCollect(int pageNum, int pageSize, NetWorkCallBack callBack);

    void getEditorQuestion(long userId, NetWorkCallBack callBack);

    void inviteUploadPic(String userId, NetWorkCallBack callBack);

    void interestedPerson(String userId, NetWorkCallBack callBack);

    void invitePerfectInfo(long userId, int tag, NetWorkCallBack callBack);

    void sendInviteLetter(int type, long userId, NetWorkCallBack callBack);

    /**
     * Passes two width and height pairs, a small one and a big one, with the request for the
     * current user's data.
     */
    void getMeUserInfo(int smallWidth, int smallHeight, int bigWidth, int bigHeight, NetWorkCallBack callBack);

    /**
     * Unlike the other methods, the callback is not the last parameter: recReason comes after it.
     */
    void getUserInfo(int smallWidth, int smallHeight, int bigWidth, int bigHeight, String userId, int fromPage,
                     NetWorkCallBack callBack, String recReason);

    /**
     * The callback comes first here and the file path second, the reverse of the usual order in
     * this interface.
     */
    void upload(NetWorkCallBack callBack, String userIconPath);

    void sayHi(String userId, NetWorkCallBack callBack);

    void collect(String userId, NetWorkCallBack callBack);

    void score(String userId, int score, NetWorkCallBack callBack);

    void updateUserSign(String userSign, NetWorkCallBack callBack);

    void sendMsg(int clientMsgId, String targetId, String notesId, String message, NetWorkCallBack callBack);
}
