/*
 * Holds the extra fields that come with a single message as plain mutable properties. Each private
 * field has a matching getter and setter, and one public field has no accessors at all. Nested
 * values come as two lists of string-keyed maps, a list of string ids, and two bean types: one for
 * the relation and one for a question-and-answer pair. No accessor validates, converts or derives
 * anything; each reads or writes its field directly. Any property that is never set keeps the Java
 * default of null, zero or false.
 */
package com.midenix.pelrorel.model.bean;

import java.util.List;
import java.util.Map;

public class MessageExt {
    /**
     * Each element is a map from string keys to string values. The list and its maps are stored
     * and handed back by reference, so a caller that changes them changes this object as well.
     */
    private List<Map<String, String>> answers;
    private String btn;
    private String dynamicId;
    private String dynamicType;
    /**
     * Held as a long, while time further down is an int. Both are stored exactly as given, with no
     * unit conversion.
     */
    private long expireTime;
    private int giftId;
    private String giftName;
    /**
     * Kept as text while giftId is numeric. Nothing in this class parses or checks the price.
     */
    private String giftPrice;
    private String giftUrl;
    private String girlSay;
    private int width;
    private int height;
    private int hongbaoStatus;
    private int interestId;
    private int isActive;
    /**
     * Typed String, while thisWeekGift is typed int. Code that copies between these two must
     * convert explicitly, because no such conversion happens here.
     */
    private String lastWeekGift;
    private int lock;
    private String nextMsg;
    /**
     * Stored as an int, so any value must fit the int range of -2147483648 to 2147483647. A longer
     * number cannot be represented in this field.
     */
    private int phone;
    private String pic;
    private String preTypeId;
    private String question;
    /**
     * A list of string ids kept by reference, like answers. An unset list stays null rather than
     * empty.
     */
    private List<String> questionStrIds;
    private String realType;
    private String redId;
    private RelationBean relation;
    private String reply;
    private String replyType;
    /**
     * Same shape as answers: a list of string-to-string maps, stored and returned without copying.
     */
    private List<Map<String, String>> replys;
    private boolean secretPay;
    /**
     * Holds its own question and answer strings. It is a separate object from the top-level
     * question field, and nothing here keeps the two in step.
     */
    private TalkUserAnswer talkUserAnswer;
    private int thisWeekGift;
    private String thumbnail;
    private int time;
    private String tip;
    private String url;
    private String userId;
    private int vipLevel;
    private long wishGift;
    /**
     * Public and without a getter or setter, so callers read and assign it directly. It starts at
     * 0 until written.
     */
    public long delayTime;

    public List<Map<String, String>> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Map<String, String>> answers) {
        this.answers = answers;
    }

    public String getBtn() {
        return btn;
    }

    public void setBtn(String btn) {
        this.btn = btn;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public String getDynamicType() {
        return dynamicType;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getGirlSay() {
        return girlSay;
    }

    public void setGirlSay(String girlSay) {
        this.girlSay = girlSay;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHongbaoStatus() {
        return hongbaoStatus;
    }

    public void setHongbaoStatus(int hongbaoStatus) {
        this.hongbaoStatus = hongbaoStatus;
    }

    public int getInterestId() {
        return interestId;
    }

    public void setInterestId(int interestId) {
        this.interestId = interestId;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public String getLastWeekGift() {
        return lastWeekGift;
    }

    public void setLastWeekGift(String lastWeekGift) {
        this.lastWeekGift = lastWeekGift;
    }

    public int getLock() {
        return lock;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public String getNextMsg() {
        return nextMsg;
    }

    public void setNextMsg(String nextMsg) {
        this.nextMsg = nextMsg;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPreTypeId() {
        return preTypeId;
    }

    public void setPreTypeId(String preTypeId) {
        this.preTypeId = preTypeId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * Returns the stored list itself, or null if it was never set. Callers should check for null
     * before iterating.
     */
    public List<String> getQuestionStrIds() {
        return questionStrIds;
    }

    public void setQuestionStrIds(List<String> questionStrIds) {
        this.questionStrIds = questionStrIds;
    }

    public String getRealType() {
        return realType;
    }

    public void setRealType(String realType) {
        this.realType = realType;
    }

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public RelationBean getRelation() {
        return relation;
    }

    public void setRelation(RelationBean relation) {
        this.relation = relation;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public List<Map<String, String>> getReplys() {
        return replys;
    }

    public void setReplys(List<Map<String, String>> replys) {
        this.replys = replys;
    }

    /**
     * Uses a get prefix even though the field is boolean. It returns false until
     * setSecretPay(true) has been called.
     */
    public boolean getSecretPay() {
        return secretPay;
    }

    public void setSecretPay(boolean secretPay) {
        this.secretPay = secretPay;
    }

    public TalkUserAnswer getTalkUserAnswer() {
        return talkUserAnswer;
    }

    public void setTalkUserAnswer(TalkUserAnswer talkUserAnswer) {
        this.talkUserAnswer = talkUserAnswer;
    }

    public int getThisWeekGift() {
        return thisWeekGift;
    }

    public void setThisWeekGift(int thisWeekGift) {
        this.thisWeekGift = thisWeekGift;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public long getWishGift() {
        return wishGift;
    }

    public void setWishGift(long wishGift) {
        this.wishGift = wishGift;
    }
}
