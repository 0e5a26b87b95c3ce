/*
 * Mutable holder for one user's profile values, each private field exposed through a plain getter
 * and setter pair that does no validation, conversion or other work. Every field keeps the Java
 * default of 0 or null until its setter runs, so a caller cannot tell an unset number from an
 * explicit zero. No method reads another field, so setters may be called in any order and any
 * number of times, the last call winning.
 */
package com.dalmerel.model.bean;

public class UserInfo {

    /**
     * The numeric fields are primitive ints and longs, so none of them can hold null; a value
     * never set reads back as 0.
     */
    private int age;
    private String animal;
    /**
     * birthday, createTime and updateTime are stored as raw long values and returned exactly as
     * set, with no date parsing or range check in this class.
     */
    private long birthday;
    private String constellation;
    private long createTime;
    private String defaultIcon;
    private int domicileCID;
    private int domicilePID;
    private int educationId;
    private int fid;
    private int figureID;
    private int height;
    private int homeTownCID;
    private int homeTownPID;
    private int iconStatus;
    private int idcardStatus;
    private int incomeId;
    private String indexDB;
    private String country;
    private int industryId;
    /**
     * Kept as a String, so the text is returned exactly as set, including any leading zeros or
     * symbols.
     */
    private String mobileNo;
    private String mobileType;
    private String msgIndexDB;
    private int nationId;
    private String nickName;
    private int purposeId;
    private int score;
    private int sex;
    private String sign;
    private String signTemp;
    private String tagId;
    private long updateTime;
    private String userIcon;
    private long userId;
    private int userStatus;
    private int weight;
    private int weixinStatus;

    /**
     * Accessors follow the get and set naming for each field, the pattern that JavaBeans
     * introspection relies on to map property names to fields.
     */
    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * vipLevel and isPayUser are declared after the first accessors but are ordinary instance
     * fields like the rest; where a field is declared has no effect on behaviour.
     */
    private int vipLevel;
    /**
     * isPayUser is an int rather than a boolean, so its getter is named getIsPayUser and any int
     * is accepted, not only 0 or 1.
     */
    private int isPayUser;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getWeixinStatus() {
        return weixinStatus;
    }

    public void setWeixinStatus(int weixinStatus) {
        this.weixinStatus = weixinStatus;
    }

    public int getIdcardStatus() {
        return idcardStatus;
    }

    public void setIdcardStatus(int idcardStatus) {
        this.idcardStatus = idcardStatus;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAnimal() {
        return animal;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public int getDomicileCID() {
        return domicileCID;
    }

    public void setDomicileCID(int domicileCID) {
        this.domicileCID = domicileCID;
    }

    public int getDomicilePID() {
        return domicilePID;
    }

    public void setDomicilePID(int domicilePID) {
        this.domicilePID = domicilePID;
    }

    public int getEducationId() {
        return educationId;
    }

    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFigureID() {
        return figureID;
    }

    public void setFigureID(int figureID) {
        this.figureID = figureID;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHomeTownCID() {
        return homeTownCID;
    }

    public void setHomeTownCID(int homeTownCID) {
        this.homeTownCID = homeTownCID;
    }

    public int getHomeTownPID() {
        return homeTownPID;
    }

    public void setHomeTownPID(int homeTownPID) {
        this.homeTownPID = homeTownPID;
    }

    public int getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }

    public String getIndexDB() {
        return indexDB;
    }

    public void setIndexDB(String indexDB) {
        this.indexDB = indexDB;
    }

    public int getIndustryId() {
        return industryId;
    }

    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public String getMsgIndexDB() {
        return msgIndexDB;
    }

    public void setMsgIndexDB(String msgIndexDB) {
        this.msgIndexDB = msgIndexDB;
    }

    public int getNationId() {
        return nationId;
    }

    public void setNationId(int nationId) {
        this.nationId = nationId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSignTemp() {
        return signTemp;
    }

    public void setSignTemp(String signTemp) {
        this.signTemp = signTemp;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public long getUserId() {
        return userId;
    }

    /**
     * userId is a long, so it holds values beyond the int range that fid and the other id fields
     * are limited to.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getIsPayUser() {
        return isPayUser;
    }

    /**
     * Stores the flag as given; interpreting particular values is left to callers.
     */
    public void setIsPayUser(int isPayUser) {
        this.isPayUser = isPayUser;
    }
}
