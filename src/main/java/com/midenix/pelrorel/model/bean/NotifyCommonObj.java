/*
 * Holds one notification record as plain fields with getters and setters, and carries it between
 * Android components through Parcel. writeToParcel and the Parcel constructor must keep matching
 * order, and CREATOR is the entry point the platform uses to rebuild an instance. Free-form extra
 * data lives as a JSON string in ext and is looked up one key at a time by getExtra, which parses
 * that string again on every call.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class NotifyCommonObj implements Parcelable {
    private String  id;

    private String title;

    /**
     * Kept as a String rather than a boolean, so callers compare its text; toString prints it
     * without quotes, unlike the other strings.
     */
    private String hasContent;

    private int    group;

    private String noticeLink;

    private String contentLink;

    private String content;

    private String contentType;

    private String contentUrl;

    private String sendId;

    /**
     * An int, not a boolean; it is 0 when never set and travels through the parcel as the second
     * of the two ints written.
     */
    private int isRead;

    private String lifeTime;
    private String sendTime;

    private String sendUserIcon;

    private String sendUserNickName;

    private String toUserId;

    private String msgId;

    /**
     * Raw JSON object text; nothing checks it when it is set, so a bad value only shows up later
     * as a null result from getExtra.
     */
    private String ext;

    public String getLifeTime() {
        return lifeTime;
    }

    public void setLifeTime(String lifeTime) {
        this.lifeTime = lifeTime;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getSendUserIcon() {
        return sendUserIcon;
    }

    public void setSendUserIcon(String sendUserIcon) {
        this.sendUserIcon = sendUserIcon;
    }

    public String getSendUserNickName() {
        return sendUserNickName;
    }

    public void setSendUserNickName(String sendUserNickName) {
        this.sendUserNickName = sendUserNickName;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHasContent() {
        return hasContent;
    }

    public void setHasContent(String hasContent) {
        this.hasContent = hasContent;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public String getNoticeLink() {
        return noticeLink;
    }

    public void setNoticeLink(String noticeLink) {
        this.noticeLink = noticeLink;
    }

    public String getContentLink() {
        return contentLink;
    }

    public void setContentLink(String contentLink) {
        this.contentLink = contentLink;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the parcel format. The Parcel constructor reads the same eighteen values
     * in the same order: two ints and sixteen strings. Adding, removing or reordering a field
     * means changing both places together; otherwise every later read picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.hasContent);
        dest.writeInt(this.group);
        dest.writeString(this.noticeLink);
        dest.writeString(this.contentLink);
        dest.writeString(this.content);
        dest.writeString(this.contentType);
        dest.writeString(this.contentUrl);
        dest.writeString(this.sendId);
        dest.writeInt(this.isRead);
        dest.writeString(this.sendTime);
        dest.writeString(this.sendUserIcon);
        dest.writeString(this.sendUserNickName);
        dest.writeString(toUserId);
        dest.writeString(ext);
        dest.writeString(msgId);
        dest.writeString(lifeTime);
    }

    public NotifyCommonObj() {
    }

    /**
     * Rebuilds the object by reading the parcel in exactly the order writeToParcel wrote it; a
     * null string written by writeString comes back as null from readString.
     */
    protected NotifyCommonObj(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.hasContent = in.readString();
        this.group = in.readInt();
        this.noticeLink = in.readString();
        this.contentLink = in.readString();
        this.content = in.readString();
        this.contentType = in.readString();
        this.contentUrl = in.readString();
        this.sendId = in.readString();
        this.isRead = in.readInt();
        this.sendTime = in.readString();
        this.sendUserIcon = in.readString();
        this.sendUserNickName = in.readString();
        toUserId = in.readString();
        ext = in.readString();
        msgId = in.readString();
        lifeTime = in.readString();
    }

    /**
     * The platform requires this exact name; unparcelling code finds it to call the Parcel
     * constructor and to size typed arrays.
     */
    public static final Parcelable.Creator<NotifyCommonObj> CREATOR = new Parcelable.Creator<NotifyCommonObj>() {
        @Override
        public NotifyCommonObj createFromParcel(Parcel source) {
            return new NotifyCommonObj(source);
        }

        @Override
        public NotifyCommonObj[] newArray(int size) {
            return new NotifyCommonObj[size];
        }
    };

    /**
     * Meant for logs only: its field order differs from the parcel order, and a null string prints
     * as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "NotifyCommonObj{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", hasContent=" + hasContent +
                ", group=" + group +
                ", noticeLink='" + noticeLink + '\'' +
                ", contentLink='" + contentLink + '\'' +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", contentUrl='" + contentUrl + '\'' +
                ", sendId='" + sendId + '\'' +
                ", isRead=" + isRead +
                ", sendTime='" + sendTime + '\'' +
                ", lifeTime='" + lifeTime + '\'' +
                ", sendUserIcon='" + sendUserIcon + '\'' +
                ", sendUserNickName='" + sendUserNickName + '\'' +
                ", toUserId='" + toUserId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", ext='" + ext + '\'' +
                '}';
    }

    /**
     * Parses ext as a JSON object and returns the value under key, or null when ext is null, is
     * not valid JSON, or lacks the key; the last two cases throw inside the try. For example, with
     * ext set to {"vip":1}, getExtra("vip") returns the Integer 1 and getExtra("level") returns
     * null. A JSON null value comes back as JSONObject.NULL, not as Java null.
     */
    public Object getExtra(String key){
        try {
            if (ext != null) {
                return new JSONObject(ext).get(key);
            }
        }catch (Exception e){
            // The exception is printed and swallowed, so callers cannot tell a missing key from
            // malformed JSON.
            e.printStackTrace();
        }

        return null;
    }
}
