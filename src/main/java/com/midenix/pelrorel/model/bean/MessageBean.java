/*
 * Represents one chat message: ids, a type id, sender and receiver, content, send time, status
 * fields, sender profile data, an ext JSON string, a media type and answer and source data. It
 * moves between Android components as a Parcelable, writing its twenty-four fields in a fixed
 * order and reading them back in that order. Two derived values are computed lazily and cached in
 * fields: getExtObject parses ext with fastjson, and getMessageType looks up the configured type
 * for typeId. Neither cache is parcelled, so both are rebuilt on first use after unparcelling.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.dalmerel.common.utils.TimeSyncUtil;
import com.dalmerel.net.MediaType;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.config.ConfigMessageUtil;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;

public class MessageBean implements Parcelable {
    private String msgId;
    private int clientMsgId;
    private String typeId;
    private String sendId;
    private String receiveId;
    private String content;
    private long sendTime;
    private int msgStatus;
    private int sendState;
    private String pic;
    private String avatar;
    private String nickName;
    private int sex;
    /**
     * Starts at 1 for a new message; the Parcel constructor overwrites it with the value that was
     * sent.
     */
    private int isShow = 1;
    private int otherReadState;
    private String ext;
    private boolean createByMyself;
    /**
     * Parcelled by ordinal, so reordering or inserting constants in MediaType changes which value
     * an unparcelled message gets.
     */
    private MediaType mediaType;
    /**
     * Public with no accessors; other code reads and writes it directly.
     */
    public String mediaId;
    /**
     * Public, with a getter but no setter; it is assigned directly.
     */
    public String boxText;
    private int answerType;
    private String answerTypeStr;
    private String sourceTypeId;
    private String sourceMsgid;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(int clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getOtherReadState() {
        return otherReadState;
    }

    public void setOtherReadState(int otherReadState) {
        this.otherReadState = otherReadState;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getBoxText() {
        return boxText;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public String getAnswerTypeStr() {
        return answerTypeStr;
    }

    public void setAnswerTypeStr(String answerTypeStr) {
        this.answerTypeStr = answerTypeStr;
    }

    public String getSourceTypeId() {
        return sourceTypeId;
    }

    public void setSourceTypeId(String sourceTypeId) {
        this.sourceTypeId = sourceTypeId;
    }

    public String getSourceMsgid() {
        return sourceMsgid;
    }

    public void setSourceMsgid(String sourceMsgid) {
        this.sourceMsgid = sourceMsgid;
    }

    /**
     * Cache of the parsed ext. setExt clears it, and it is neither parcelled nor serialized
     * through a getter of its own.
     */
    private MessageExt extObject;
    /**
     * Cache for getMessageType; it is filled by setMessageType or on the first lookup by typeId.
     */
    private ConfigMessage_MessageType messageType;

    /**
     * No-argument constructor that lets fastjson and other callers build an empty message and fill
     * it through the setters.
     */
    public MessageBean() {
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
        // Clearing the cache makes the next getExtObject parse the new text instead of returning
        // the object parsed from the old one.
        this.extObject = null;
    }

    /**
     * ext parsed as a MessageExt (kept until ext changes), or null when it is empty or not such an
     * object.
     */
    @JSONField(serialize = false)
    public MessageExt getExtObject() {
        // Parses only when nothing is cached. A failed parse leaves extObject null, so every later
        // call tries to parse the same text again.
        if (extObject == null && ext != null && ext.length() > 0) {
            try {
                extObject = JSON.parseObject(ext, MessageExt.class);
            } catch (Exception e) {
                extObject = null;
            }
        }
        return extObject;
    }

    public boolean isCreateByMyself() {
        return createByMyself;
    }

    public void setIsCreateByMyself(boolean createByMyself) {
        this.createByMyself = createByMyself;
    }

    /**
     * The other party of the conversation seen from the sender: the receiver id.
     */
    @JSONField(serialize = false)
    public String getFrom() {
        return receiveId;
    }

    /**
     * Kept out of fastjson output, as a derived value. It compares sendId with the stored user id,
     * and a null sendId gives false.
     */
    @JSONField(serialize = false)
    public boolean isSendFromSelf() {
        return sendId != null && sendId.equals(UserPreference.getUserId());
    }

    /**
     * Sets the send time from a local clock value, corrected by the saved server offset.
     */
    public void syncSendTime(long localTime) {
        // TimeSyncUtil does the correction; this method only stores the result and replaces any
        // earlier sendTime.
        this.sendTime = TimeSyncUtil.corretcServerTime(localTime);
    }

    /**
     * The message type config set by the loader, or else the one configured for typeId.
     */
    @JSONField(serialize = false)
    public ConfigMessage_MessageType getMessageType() {
        // Looks up by typeId only while nothing is cached, so a null result is looked up again on
        // the next call. setTypeId does not clear the cache, so a type found earlier stays after
        // typeId changes.
        if (messageType == null) {
            messageType = ConfigMessageUtil.MessageType(typeId);
        }
        return messageType;
    }

    public void setMessageType(ConfigMessage_MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * Reads exactly in writeToParcel's order and with matching types. A field added or moved on
     * one side only shifts every later read.
     */
    protected MessageBean(Parcel in) {
        msgId = in.readString();
        clientMsgId = in.readInt();
        typeId = in.readString();
        sendId = in.readString();
        receiveId = in.readString();
        content = in.readString();
        sendTime = in.readLong();
        msgStatus = in.readInt();
        sendState = in.readInt();
        pic = in.readString();
        avatar = in.readString();
        nickName = in.readString();
        sex = in.readInt();
        isShow = in.readInt();
        otherReadState = in.readInt();
        ext = in.readString();
        // Stored as a byte, where any nonzero value means true.
        createByMyself = in.readByte() != 0;
        int media = in.readInt();
        // -1 marks a null mediaType. Any other value is an index into MediaType.values(): for
        // example 0 gives the first constant.
        mediaType = media < 0 ? null : MediaType.values()[media];
        mediaId = in.readString();
        boxText = in.readString();
        answerType = in.readInt();
        answerTypeStr = in.readString();
        sourceTypeId = in.readString();
        sourceMsgid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeInt(clientMsgId);
        dest.writeString(typeId);
        dest.writeString(sendId);
        dest.writeString(receiveId);
        dest.writeString(content);
        dest.writeLong(sendTime);
        dest.writeInt(msgStatus);
        dest.writeInt(sendState);
        dest.writeString(pic);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeInt(sex);
        dest.writeInt(isShow);
        dest.writeInt(otherReadState);
        dest.writeString(ext);
        dest.writeByte((byte) (createByMyself ? 1 : 0));
        // Writes -1 for null and the ordinal otherwise, matching the decoding in the Parcel
        // constructor.
        dest.writeInt(mediaType == null ? -1 : mediaType.ordinal());
        dest.writeString(mediaId);
        dest.writeString(boxText);
        dest.writeInt(answerType);
        dest.writeString(answerTypeStr);
        dest.writeString(sourceTypeId);
        dest.writeString(sourceMsgid);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild MessageBean objects and arrays from
     * a Parcel.
     */
    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };
}
