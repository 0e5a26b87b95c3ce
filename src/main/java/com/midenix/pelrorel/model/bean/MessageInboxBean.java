/*
 * Carries one inbox conversation entry: ids, the display name and icon, the latest content,
 * counters, timestamps and flag ints. Because it implements Android's Parcelable, it can be passed
 * inside an Intent or Bundle. writeToParcel flattens all fifteen fields in a fixed order, and the
 * protected Parcel constructor reads them back in exactly that order. The CREATOR field is what
 * the platform calls to rebuild instances and arrays. Apart from parcelling, the class is plain
 * getters and setters with no checks.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageInboxBean implements Parcelable {
    private String userId;
    private String receiveId;
    private String typeId;
    private String fromUserId;
    private String nickName;
    private String receiveIcon;
    private String content;
    /**
     * A plain int counter copied through the parcel as is. Nothing here keeps it non-negative or
     * caps it.
     */
    private int ureadCount;
    private long sendTime;
    private int conversationType;
    private String conversationFrom;
    private int isShow;
    /**
     * Written and read as a long in the parcel, matching sendTime. Changing either field to int
     * would require changing both parcel methods together.
     */
    private long lastReadedTime;
    private int vipLevel;
    private int online;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReceiveIcon() {
        return receiveIcon;
    }

    public void setReceiveIcon(String receiveIcon) {
        this.receiveIcon = receiveIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUreadCount() {
        return ureadCount;
    }

    public void setUreadCount(int ureadCount) {
        this.ureadCount = ureadCount;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public String getConversationFrom() {
        return conversationFrom;
    }

    public void setConversationFrom(String conversationFrom) {
        this.conversationFrom = conversationFrom;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public long getLastReadedTime() {
        return lastReadedTime;
    }

    public void setLastReadedTime(long lastReadedTime) {
        this.lastReadedTime = lastReadedTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    /**
     * Needed explicitly because declaring the Parcel constructor removes Java's implicit
     * no-argument one. It leaves every field at its default.
     */
    public MessageInboxBean() {
    }

    /**
     * Reads values positionally: seven strings, then int, long, int, string, int, long, int, int,
     * mirroring writeToParcel. A Parcel stores no field names. Adding, removing or reordering a
     * field on only one side therefore shifts every later read onto the wrong value, for example
     * reading sendTime's long bytes as an int.
     */
    protected MessageInboxBean(Parcel in) {
        userId = in.readString();
        receiveId = in.readString();
        typeId = in.readString();
        fromUserId = in.readString();
        nickName = in.readString();
        receiveIcon = in.readString();
        content = in.readString();
        ureadCount = in.readInt();
        sendTime = in.readLong();
        conversationType = in.readInt();
        conversationFrom = in.readString();
        isShow = in.readInt();
        lastReadedTime = in.readLong();
        vipLevel = in.readInt();
        online = in.readInt();
    }

    /**
     * The flags argument is ignored, so all fields are written the same way in every context. Any
     * new field must be appended here and in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(receiveId);
        dest.writeString(typeId);
        dest.writeString(fromUserId);
        dest.writeString(nickName);
        dest.writeString(receiveIcon);
        dest.writeString(content);
        dest.writeInt(ureadCount);
        dest.writeLong(sendTime);
        dest.writeInt(conversationType);
        dest.writeString(conversationFrom);
        dest.writeInt(isShow);
        dest.writeLong(lastReadedTime);
        dest.writeInt(vipLevel);
        dest.writeInt(online);
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android locates this static field by the exact name CREATOR when unparcelling. Renaming it
     * or making it non-static breaks reconstruction.
     */
    public static final Creator<MessageInboxBean> CREATOR = new Creator<MessageInboxBean>() {
        @Override
        public MessageInboxBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes the values in write order.
            return new MessageInboxBean(in);
        }

        @Override
        public MessageInboxBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The platform fills
            // them afterwards.
            return new MessageInboxBean[size];
        }
    };
}
