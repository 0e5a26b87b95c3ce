/*
 * Carries one chat message, with its id, type, from, toUser and target ids, text, raw ext string,
 * a timestamp, and an icon, nickname, sex and picture. It is read and written by fastjson and
 * passed between Android components as a Parcelable. The twelve fields are written in a fixed
 * order and read back in the same order. getExtObject turns the ext string into a MessageExt on
 * demand and keeps no copy of the result.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

public class Chat implements Parcelable {
    private String msgId;
    private String type;
    private String from;
    private String toUser;
    private String targetId;
    private String msg;
    private String ext;
    private long cTime;
    private String icon;
    private String nickname;
    private int sex;
    private String pic;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public long getcTime() {
        return cTime;
    }

    /**
     * Both getters return the same cTime field. This one is excluded from fastjson output, so the
     * time is written only once, through getcTime.
     */
    @JSONField(serialize = false)
    public long getCTime() {
        return cTime;
    }

    public void setcTime(long cTime) {
        this.cTime = cTime;
    }

    /**
     * ext parsed as a MessageExt, or null when it is empty or not such an object.
     */
    @JSONField(serialize = false)
    public MessageExt getExtObject() {
        if (ext == null || ext.length() == 0) {
            return null;
        }
        // Parsing runs on every call and nothing is stored, so each call parses ext again and
        // returns a new object.
        try {
            return JSON.parseObject(ext, MessageExt.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * No-argument constructor that gives fastjson and other callers an empty Chat to fill through
     * the setters.
     */
    public Chat() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read, and cTime must stay a long and sex an int
     * on both sides.
     */
    protected Chat(Parcel in) {
        msgId = in.readString();
        type = in.readString();
        from = in.readString();
        toUser = in.readString();
        targetId = in.readString();
        msg = in.readString();
        ext = in.readString();
        cTime = in.readLong();
        icon = in.readString();
        nickname = in.readString();
        sex = in.readInt();
        pic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(type);
        dest.writeString(from);
        dest.writeString(toUser);
        dest.writeString(targetId);
        dest.writeString(msg);
        dest.writeString(ext);
        dest.writeLong(cTime);
        dest.writeString(icon);
        dest.writeString(nickname);
        dest.writeInt(sex);
        dest.writeString(pic);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special content flags.
        return 0;
    }

    /**
     * Android finds this public static CREATOR field by name when rebuilding Chat objects from a
     * Parcel.
     */
    public static final Creator<Chat> CREATOR = new Creator<Chat>() {
        @Override
        public Chat createFromParcel(Parcel in) {
            return new Chat(in);
        }

        @Override
        public Chat[] newArray(int size) {
            return new Chat[size];
        }
    };
}
