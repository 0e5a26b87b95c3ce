/*
 * Carries one user's profile, verification states and counters as a mutable bean that can be sent
 * between Android components as a Parcelable. The protected Parcel constructor and writeToParcel
 * handle the same fields in one shared order, and CREATOR ties them together for the framework.
 * reset writes a batch of profile edits into the bean, and checkChange compares a batch of
 * candidate edits against the stored values without changing anything. Both methods edit or read
 * the area and nativePlace AreaView objects in place and skip them when they are null. toString
 * gives a debug text in which the phone number and password are shown as *** when set.
 */
package com.midenix.pelrorel.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.midenix.pelrorel.one.conversation.OneVoiceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Mutable bean with public fields and getters and setters side by side. Serialization is
 * positional: a field added to the class must be written and read at the same position in
 * writeToParcel and in the Parcel constructor, or every later field is read out of step.
 */
public class UserView implements Parcelable{
    public int alipaySign;//1--已经绑定   0--未绑定
    /**
     * Public and without accessors, so code reads and writes it directly. It is still parceled,
     * right after alipaySign.
     */
    public int isShowFirstFollow;
    public int isShowFollowGetBei;//0抛绣球后点击我心仪我不显示

    /**
     * Parceled as a typed list through GetPersonalDataOptionsBean.CREATOR, so that type must keep
     * a CREATOR for unparceling to work.
     */
    private List<GetPersonalDataOptionsBean> interests;
    private List<String> characters;
    private String dressingStyle;

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * Both strings are parceled but left out of toString. reset and checkChange do not touch them.
     */
    private String maritalStatus,affective;

    private int msgPrivilege;//0无消息红点提示    1有消息红点提示

    private int nationId;//民族ID
    private int educationId;//学历ID
    private int industryId;//行业ID
    private int figureId;//身材ID
    private int incomeId;//月收入ID
    private int purposeId;//交友目的ID

    /**
     * Text kept apart from the numeric activeTime field; this class never derives one from the
     * other, so each must be set on its own.
     */
    public String activeTimeString;
    public void setActiveTimeString(String activeTimeString) {
        this.activeTimeString = activeTimeString;
    }

    public String getActiveTimeString()
    {
        return activeTimeString;
    }
    private int sex;  //1,男 2女  0:无值
    public void setSex(int sex){
        this.sex = sex;
    }


    private int emotionAuthStatus;//感情认证 1

    public void setEmotionAuthStatus(int emotionAuthStatus){this.emotionAuthStatus = emotionAuthStatus;}
    public int getEmotionAuthStatus(){return emotionAuthStatus;}

    public String getAffective() {
        return affective;
    }

    public void setAffective(String affective) {
        this.affective = affective;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    private long createTime;

    public String getRecReason() {
        return recReason;
    }

    public void setRecReason(String recReason) {
        this.recReason = recReason;
    }

    private String recReason;

    private int iconStatus;//头像状态
    private int userStatus;//用户状态
    //用户分类 0.普通用户 1.男嘉宾 2.美女 3.潜在会员
    private Integer categoryType;

    private int notesCount;//梦想心签数
    private int userQACount;//用户问答数量

    private String userId;
    private String sign;
    private String user_id_show;
    private int userLevel;//用户等级
    private int vipLevel;//VIP等级  0普通用户  1 vip
    private String distance;//距离远近
    private int visitNum;
    private int visitUnReadNum;//未读消息套数
    private String sexView;//描述

    private String satisfied;//满足/满意
    private String want;//想要的梦想
    private String datingType;//约会类型 :私信/电话/视频/见面
    private String datingTime;//约会时间
    private long wishGift;//梦想大礼包

    /**
     * Held as a plain string in memory and in the parcel. toString prints *** in place of the
     * value whenever it is non-null.
     */
    private String password;//密码

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    /**
     * Leaves each field at its declared default: level starts at -1, myUserInfoState at 0, and
     * area and nativePlace stay null. With those null, reset drops its location arguments and
     * checkChange skips the location ids.
     */
    public UserView(){

    }

    public int getIsInterestHail() {
        return isInterestHail;
    }

    public void setIsInterestHail(int isInterestHail) {
        this.isInterestHail = isInterestHail;
    }

    public int getMyUserInfoState() {
        return myUserInfoState;
    }

    public void setMyUserInfoState(int myUserInfoState) {
        this.myUserInfoState = myUserInfoState;
    }

    private int idcardStatus;//身份证认证  0不通过  1通过
    private int weixinStatus;//微信认证状态  0不通过  1通过
    private int certificateVideoState;//约见视频 0 不通过   1 通过
    private int myCertificateVideoState;//我的约见是否有审核的视频 0--不合格的视频   1--合格的视频  2--等待审核的视频
    private int myUserInfoState = 0;//我的信息是否填写信息 1-- 已经填写   0--未填写
    private int isInterestHail;//是否抛过绣球   0--没有抛过

    private String userIcon;//用户头像
    private String nickName;//用户昵称
    private String age;//年龄
    private String education;//学历

    /**
     * Stored and returned by reference, so a caller holding the array shares it with this bean.
     */
    private double[] userGEO;
    private String recommend;

    private long activeTime;//活跃时间

    /**
     * Typed list parceled through ImageBean.CREATOR, while userTagViewList below goes through the
     * untyped writeList and readList pair.
     */
    private List<ImageBean> photoList;
    private List<UserTagView> userTagViewList;

    private String nation;//民族
    private long birthday;//出生日
    private String figure;//身材
    private String industry;//行业
    private String income;//月收入
    private String purpose;//交友目的
    private String mobileType;
    private long loginTime;//登录时间


    /**
     * Both AreaView fields are parceled with writeSerializable rather than as Parcelables, so
     * AreaView has to implement Serializable.
     */
    private AreaView nativePlace;//籍贯
    private AreaView area;//城市

    private String constellation;//星座
    private int isScore;//是否等级认证分  1/0
    /**
     * -1 is the default only for beans built with the no-argument constructor; the Parcel
     * constructor overwrites it with the parceled value.
     */
    private int level = -1;//等级
    private int height;//身高
    private int weight;//体重
    private long visitorTime;//浏览我的时间
    private int isSayHi; //0/1
    private int isCollect; //0/1 收藏标记

    public String getMobileNo() {
        return mobileNo;
    }

    public int getIsPayUser() {
        return isPayUser;
    }

    public void setIsPayUser(int isPayUser) {
        this.isPayUser = isPayUser;
    }

    /**
     * toString prints *** for this value when it is set and null when it is not.
     */
    private String mobileNo;
    private int bei;
    private int isPayUser;//是否是体验用户  1--受限  0--不受限
    private int loveStatus;

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Overwrites the editable profile fields in one call. The location arguments go into the
     * existing area and nativePlace objects instead of new ones, so any other holder of those
     * AreaView references sees the edit. When either object is null, its four arguments are
     * dropped silently. A birthday of 0 keeps the stored birthday. weight and the other fields not
     * named in the parameter list stay as they were.
     */
    public void reset(String nickName,
                      int provinceId
			, String provinceName
			, int cityId
			, String cityName
			, long birthday
			, int educationId
			, String education
			, int purposeId
			, String purpose
			, int nativeProvinceId
			, String nativeProvinceName
			, int nativeCityId
			, String nativeCityName
            ,int industryId
	        ,String industry
			, int incomeId
            ,String income,int figureId,String figure,int height,int nationId,String nation){
        this.nickName = nickName;
        // Names as well as ids are copied into the area here, though checkChange later compares
        // only the ids.
        if (getArea()!=null) {
            getArea().setProvinceId(provinceId);
            getArea().setProvinceName(provinceName);
            getArea().setCityId(cityId);
            getArea().setCityName(cityName);
        }
        if (getNativePlace()!=null) {
            getNativePlace().setProvinceId(nativeProvinceId);
            getNativePlace().setProvinceName(nativeProvinceName);
            getNativePlace().setCityId(nativeCityId);
            getNativePlace().setCityName(nativeCityName);
        }
        // 0 means no birthday was given. For example, passing 0L keeps the previous value, while
        // any other value, negative ones included, replaces it.
        if (birthday != 0) {
            this.birthday = birthday;
        }

        // Each id is assigned together with its display string. checkChange compares only the ids,
        // so a new string with an unchanged id does not count as a change.
        this.educationId = educationId;
        this.education = education;

        this.industryId = industryId;
        this.industry = industry;
        this.incomeId = incomeId;
        this.income = income;
        this.figureId = figureId;
        this.figure = figure;
        this.height = height;
        this.nation = nation;
        this.nationId = nationId;

        this.purpose = purpose;
        this.purposeId = purposeId;
    }

    /**
     * Returns true at the first differing field and false when none differ; nothing is modified.
     * The fields compared are nickName, the province and city ids of area and nativePlace,
     * birthday, the education, industry, income, figure, nation and purpose ids, and height. The
     * name strings passed for province, city, education, purpose, industry, income, figure and
     * nation are accepted but never read.
     */
    public boolean checkChange(String nickName,
                               int provinceId
			, String provinceName
			, int cityId
			, String cityName
			, long birthday
			, int educationId
			, String education
			, int purposeId
			, String purpose
			, int nativeProvinceId
			, String nativeProvinceName
			, int nativeCityId
			, String nativeCityName
            ,int industryId
	        ,String industry
			, int incomeId
            ,String income,int figureId,String figure,int height,int nationId,String nation){

        // A null stored nickname is never reported as changed, whatever is passed. A non-null
        // stored nickname differs from a null argument, because equals(null) is false.
        if (this.nickName != null && !this.nickName.equals(nickName)) {
            return true;
        }

        // When area is null, its province and city ids are not compared at all, just as reset
        // skips writing them.
        if (getArea()!=null) {
            if(getArea().getProvinceId() != provinceId) {
                return true;
            }
            if(getArea().getCityId() != cityId) {
                return true;
            }
        }

        // The same rule applies to nativePlace: a null object means its two ids cannot trigger a
        // change.
        if (getNativePlace()!=null) {
            if(getNativePlace().getProvinceId() != nativeProvinceId) {
                return true;
            }
            if(getNativePlace().getCityId() != nativeCityId) {
                return true;
            }
        }

        // birthdays within about an hour count as unchanged
        if(Math.abs(this.birthday - birthday) > 3700000L){
            // The tolerance of 3,700,000 ms is about 61.7 minutes. A stored 1,000,000,000 against
            // a passed 1,003,600,000 differs by 3,600,000 and counts as equal, while 1,003,800,000
            // differs by 3,800,000 and returns here. A passed 0 is compared as is, unlike in
            // reset, where 0 is skipped.
            return true;
        }

        // The order of the id checks only decides which comparison ends the method, not the
        // boolean result.
        if(this.educationId != educationId) {
            return true;
        }
        if(this.educationId != educationId) {
            return true;
        }
        if(this.industryId != industryId) {
            return true;
        }
        if(this.incomeId != incomeId) {
            return true;
        }
        if(this.figureId != figureId) {
            return true;
        }

        // height is compared as an exact int; weight is not among the compared fields.
        if(this.height != height) {
            return true;
        }
        if(this.nationId != nationId) {
            return true;
        }
        if(this.purposeId != purposeId) {
            return true;
        }
        // Reached only when every compared field matches or was skipped because its AreaView is
        // null.
        return false;
    }

    private String voiceSign;
    private String occupation;
    private String coverPic;
    private int occupationId;
    private int signTime;
    /**
     * Parceled last with writeParcelable and read back with OneVoiceView's class loader. It is
     * left out of toString.
     */
    private OneVoiceView voiceView;

    public int getSex() {
        return sex;
    }

    public String getVoiceSign() {
        return voiceSign;
    }

    public void setVoiceSign(String voiceSign) {
        this.voiceSign = voiceSign;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(int occupationId) {
        this.occupationId = occupationId;
    }

    public int getSignTime() {
        return signTime;
    }

    public void setSignTime(int signTime) {
        this.signTime = signTime;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }


    public List<UserTagView> getUserTagViewList() {
        return userTagViewList;
    }

    public void setUserTagViewList(List<UserTagView> userTagViewList) {
        this.userTagViewList = userTagViewList;
    }
    public String getNation() {
        return nation;
    }

    public int getNationId() {
        return nationId;
    }
    public void setNationId(int nationId) {
        this.nationId = nationId;
    }
    public int getEducationId() {
        return educationId;
    }
    public void setEducationId(int educationId) {
        this.educationId = educationId;
    }
    public int getIndustryId() {
        return industryId;
    }
    public void setIndustryId(int industryId) {
        this.industryId = industryId;
    }

    public int getFigureId() {
        return figureId;
    }

    public void setFigureId(int figureId) {
        this.figureId = figureId;
    }

    public int getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(int incomeId) {
        this.incomeId = incomeId;
    }
    public int getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(int purposeId) {
        this.purposeId = purposeId;
    }
    public void setNation(String nation) {
        this.nation = nation;
    }

    public  long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getFigure() {
        return figure;
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }


    public String getMobileType() {
        return mobileType;
    }

    public void setMobileType(String mobileType) {
        this.mobileType = mobileType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public AreaView getNativePlace() {
        return nativePlace;
    }

    public void setNativePlace(AreaView nativePlace) {
        this.nativePlace = nativePlace;
    }

    public AreaView getArea() {
        return area;
    }

    public void setArea(AreaView area) {
        this.area = area;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getIsScore() {
        return isScore;
    }

    public void setIsScore(int isScore) {
        this.isScore = isScore;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getVisitorTime() {
        return visitorTime;
    }

    public void setVisitorTime(long visitorTime) {
        this.visitorTime = visitorTime;
    }

    public List<ImageBean> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<ImageBean> photoList) {
        this.photoList = photoList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Returns the stored array itself, so writing into it changes this bean directly.
     */
    public double[] getUserGEO() {
        return userGEO;
    }

    public void setUserGEO(double[] userGEO) {
        this.userGEO = userGEO;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }


    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsSayHi() {
        return isSayHi;
    }

    public void setIsSayHi(int isSayHi) {
        this.isSayHi = isSayHi;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }


    /**
     * Adds increatecount to the current count through setUserQACount. A negative argument
     * subtracts, for example 5 plus -2 gives 3. Int addition wraps on overflow, so
     * Integer.MAX_VALUE plus 1 becomes Integer.MIN_VALUE.
     */
    public void increateUserQACount(int increatecount){
        int count= userQACount;
        setUserQACount(count+increatecount);
    }

    public String getUser_id_show() {
        return user_id_show;
    }

    public void setUser_id_show(String user_id_show) {
        this.user_id_show = user_id_show;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getBei() {
        return bei;
    }

    public void setBei(int bei) {
        this.bei = bei;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public List<GetPersonalDataOptionsBean> getInterests() {
        return interests;
    }

    public void setInterests(List<GetPersonalDataOptionsBean> interests) {
        this.interests = interests;
    }

    public List<String> getCharacters() {
        return characters;
    }

    public void setCharacters(List<String> characters) {
        this.characters = characters;
    }

    public String getDressingStyle() {
        return dressingStyle;
    }

    public void setDressingStyle(String dressingStyle) {
        this.dressingStyle = dressingStyle;
    }

    /**
     * Builds a debug string of most fields. mobileNo and password appear as *** when set and as
     * null when not. Several fields are left out, among them alipaySign, isShowFirstFollow,
     * maritalStatus, affective, emotionAuthStatus, categoryType, createTime, recReason,
     * activeTimeString, myUserInfoState, isInterestHail and voiceView.
     */
    @Override
    public String toString() {
        return "UserView{" +
                "msgPrivilege=" + msgPrivilege +
                ", nationId=" + nationId +
                ", educationId=" + educationId +
                ", industryId=" + industryId +
                ", figureId=" + figureId +
                ", incomeId=" + incomeId +
                ", purposeId=" + purposeId +
                ", sex=" + sex +
                ", iconStatus=" + iconStatus +
                ", userStatus=" + userStatus +
                ", notesCount=" + notesCount +
                ", userQACount=" + userQACount +
                ", userId='" + userId + '\'' +
                ", sign='" + sign + '\'' +
                ", user_id_show='" + user_id_show + '\'' +
                ", userLevel=" + userLevel +
                ", vipLevel=" + vipLevel +
                ", distance='" + distance + '\'' +
                ", visitNum=" + visitNum +
                ", visitUnReadNum=" + visitUnReadNum +
                ", sexView='" + sexView + '\'' +
                ", satisfied='" + satisfied + '\'' +
                ", want='" + want + '\'' +
                ", datingType='" + datingType + '\'' +
                ", datingTime='" + datingTime + '\'' +
                ", idcardStatus=" + idcardStatus +
                ", weixinStatus=" + weixinStatus +
                ", certificateVideoState=" + certificateVideoState +
                ", myCertificateVideoState=" + myCertificateVideoState +
                ", userIcon='" + userIcon + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age='" + age + '\'' +
                ", education='" + education + '\'' +
                ", userGEO=" + Arrays.toString(userGEO) +
                ", recommend='" + recommend + '\'' +
                ", activeTime=" + activeTime +
                ", photoList=" + photoList +
                ", userTagViewList=" + userTagViewList +
                ", nation='" + nation + '\'' +
                ", birthday=" + birthday +
                ", figure='" + figure + '\'' +
                ", industry='" + industry + '\'' +
                ", income='" + income + '\'' +
                ", purpose='" + purpose + '\'' +
                ", mobileType='" + mobileType + '\'' +
                ", loginTime=" + loginTime +
                ", nativePlace=" + nativePlace +
                ", area=" + area +
                ", constellation='" + constellation + '\'' +
                ", isScore=" + isScore +
                ", level=" + level +
                ", height=" + height +
                ", weight=" + weight +
                ", visitorTime=" + visitorTime +
                ", isSayHi=" + isSayHi +
                ", isCollect=" + isCollect +
                ", mobileNo='" + (mobileNo == null ? null : "***") + '\'' +
                ", bei=" + bei +
                ", isPayUser=" + isPayUser +
                ", loveStatus=" + loveStatus +
                ", voiceSign='" + voiceSign + '\'' +
                ", occupation='" + occupation + '\'' +
                ", coverPic='" + coverPic + '\'' +
                ", occupationId=" + occupationId +
                ", signTime=" + signTime +
                ", wishGift=" + wishGift +
                ", password=" + (password == null ? null : "***") +
                ", interests=" + interests +
                ", characters=" + characters +
                ", dressingStyle=" + dressingStyle +
                '}';
    }

    /**
     * Rebuilds a bean by reading values in exactly the order writeToParcel wrote them. A read of
     * the wrong type or at the wrong position gives every later field a wrong value or makes the
     * read fail.
     */
    protected UserView(Parcel in) {
        interests = in.createTypedArrayList(GetPersonalDataOptionsBean.CREATOR);
        characters = in.createStringArrayList();
        dressingStyle = in.readString();
        affective = in.readString();
        alipaySign = in.readInt();
        isShowFirstFollow = in.readInt();
        isShowFollowGetBei = in.readInt();
        msgPrivilege = in.readInt();
        nationId = in.readInt();
        educationId = in.readInt();
        industryId = in.readInt();
        figureId = in.readInt();
        incomeId = in.readInt();
        purposeId = in.readInt();
        activeTimeString = in.readString();
        sex = in.readInt();
        emotionAuthStatus = in.readInt();
        iconStatus = in.readInt();
        userStatus = in.readInt();
        // Read with readValue to match writeValue, which keeps a null categoryType null instead of
        // turning it into 0.
        categoryType = (Integer) in.readValue(Integer.class.getClassLoader());
        notesCount = in.readInt();
        userQACount = in.readInt();
        userId = in.readString();
        sign = in.readString();
        user_id_show = in.readString();
        userLevel = in.readInt();
        vipLevel = in.readInt();
        distance = in.readString();
        visitNum = in.readInt();
        visitUnReadNum = in.readInt();
        sexView = in.readString();
        satisfied = in.readString();
        want = in.readString();
        datingType = in.readString();
        datingTime = in.readString();
        wishGift = in.readLong();
        password = in.readString();
        maritalStatus = in.readString();
        idcardStatus = in.readInt();
        weixinStatus = in.readInt();
        createTime = in.readLong();
        recReason = in.readString();
        certificateVideoState = in.readInt();
        myCertificateVideoState = in.readInt();
        myUserInfoState = in.readInt();
        isInterestHail = in.readInt();
        userIcon = in.readString();
        nickName = in.readString();
        age = in.readString();
        education = in.readString();
        // createDoubleArray pairs with writeDoubleArray, so the length is read from the parcel
        // rather than fixed here.
        userGEO = in.createDoubleArray();
        recommend = in.readString();
        activeTime = in.readLong();
        photoList = in.createTypedArrayList(ImageBean.CREATOR);
        // A new list is created before readList fills it, so this field holds a list object after
        // unparceling.
        userTagViewList = new ArrayList<UserTagView>();
        in.readList(userTagViewList, UserTagView.class.getClassLoader());
        nation = in.readString();
        birthday = in.readLong();
        figure = in.readString();
        industry = in.readString();
        income = in.readString();
        purpose = in.readString();
        mobileType = in.readString();
        loginTime = in.readLong();
        // The cast relies on an AreaView having been written at this position by
        // writeSerializable; nativePlace comes first and area second, as in writeToParcel.
        nativePlace = (AreaView) in.readSerializable();
        area = (AreaView) in.readSerializable();
        constellation = in.readString();
        isScore = in.readInt();
        level = in.readInt();
        height = in.readInt();
        weight = in.readInt();
        visitorTime = in.readLong();
        isSayHi = in.readInt();
        isCollect = in.readInt();
        mobileNo = in.readString();
        bei = in.readInt();
        isPayUser = in.readInt();
        loveStatus = in.readInt();
        voiceSign = in.readString();
        occupation = in.readString();
        coverPic = in.readString();
        occupationId = in.readInt();
        signTime = in.readInt();
        // Passing OneVoiceView's class loader lets the parcel resolve that class when it is read
        // back.
        voiceView = in.readParcelable(OneVoiceView.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<UserView> CREATOR = new Creator<UserView>() {
        @Override
        public UserView createFromParcel(Parcel in) {
            return new UserView(in);
        }

        @Override
        public UserView[] newArray(int size) {
            return new UserView[size];
        }
    };

    public int getVisitNum() {
        return visitNum;
    }

    public void setVisitNum(int visitNum) {
        this.visitNum = visitNum;
    }

    public int getVisitUnReadNum() {
        return visitUnReadNum;
    }

    public void setVisitUnReadNum(int visitUnReadNum) {
        this.visitUnReadNum = visitUnReadNum;
    }

    public String getSexView() {
        return sexView;
    }

    public void setSexView(String sexView) {
        this.sexView = sexView;
    }

    public String getSatisfied() {
        return satisfied;
    }

    public void setSatisfied(String satisfied) {
        this.satisfied = satisfied;
    }

    public String getWant() {
        return want;
    }

    public void setWant(String want) {
        this.want = want;
    }

    public String getDatingType() {
        return datingType;
    }

    public void setDatingType(String datingType) {
        this.datingType = datingType;
    }

    public String getDatingTime() {
        return datingTime;
    }

    public void setDatingTime(String datingTime) {
        this.datingTime = datingTime;
    }

    public long getWishGift() {
        return wishGift;
    }

    public void setWishGift(long wishGift) {
        this.wishGift = wishGift;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public int getUserQACount() {
        return userQACount;
    }

    public void setUserQACount(int userQACount) {
        this.userQACount = userQACount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public int getMsgPrivilege() {
        return msgPrivilege;
    }

    public void setMsgPrivilege(int msgPrivilege) {
        this.msgPrivilege = msgPrivilege;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getIconStatus() {
        return iconStatus;
    }

    public void setIconStatus(int iconStatus) {
        this.iconStatus = iconStatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLoveStatus() {
        return loveStatus;
    }

    public void setLoveStatus(int loveStatus) {
        this.loveStatus = loveStatus;
    }
    /**
     * Another name for loveStatus: it reads and writes the same field as getLoveStatus and
     * setLoveStatus, so a change through either pair shows up in both.
     */
    public int getUserview() {
        return loveStatus;
    }

    public void setUserview(int loveStatus) {
        this.loveStatus = loveStatus;
    }

    public OneVoiceView getVoiceView() {
        return voiceView;
    }

    public void setVoiceView(OneVoiceView voiceView) {
        this.voiceView = voiceView;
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

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them back. A field added here must
     * be read at the same position there. flags is passed on only to voiceView.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList pairs with createTypedArrayList in the constructor, which needs the
        // element type's CREATOR.
        dest.writeTypedList(interests);
        dest.writeStringList(characters);
        dest.writeString(dressingStyle);
        dest.writeString(affective);
        dest.writeInt(alipaySign);
        dest.writeInt(isShowFirstFollow);
        dest.writeInt(isShowFollowGetBei);
        dest.writeInt(msgPrivilege);
        dest.writeInt(nationId);
        dest.writeInt(educationId);
        dest.writeInt(industryId);
        dest.writeInt(figureId);
        dest.writeInt(incomeId);
        dest.writeInt(purposeId);
        dest.writeString(activeTimeString);
        dest.writeInt(sex);
        dest.writeInt(emotionAuthStatus);
        dest.writeInt(iconStatus);
        dest.writeInt(userStatus);
        // writeValue records a type tag along with the value, so a null categoryType can be
        // written and read back as null.
        dest.writeValue(categoryType);
        dest.writeInt(notesCount);
        dest.writeInt(userQACount);
        dest.writeString(userId);
        dest.writeString(sign);
        dest.writeString(user_id_show);
        dest.writeInt(userLevel);
        dest.writeInt(vipLevel);
        dest.writeString(distance);
        dest.writeInt(visitNum);
        dest.writeInt(visitUnReadNum);
        dest.writeString(sexView);
        dest.writeString(satisfied);
        dest.writeString(want);
        dest.writeString(datingType);
        dest.writeString(datingTime);
        dest.writeLong(wishGift);
        dest.writeString(password);
        dest.writeString(maritalStatus);
        dest.writeInt(idcardStatus);
        dest.writeInt(weixinStatus);
        dest.writeLong(createTime);
        dest.writeString(recReason);
        dest.writeInt(certificateVideoState);
        dest.writeInt(myCertificateVideoState);
        dest.writeInt(myUserInfoState);
        dest.writeInt(isInterestHail);
        dest.writeString(userIcon);
        dest.writeString(nickName);
        dest.writeString(age);
        dest.writeString(education);
        // Pairs with createDoubleArray in the constructor.
        dest.writeDoubleArray(userGEO);
        dest.writeString(recommend);
        dest.writeLong(activeTime);
        dest.writeTypedList(photoList);
        // writeList tags each element with its type, unlike the writeTypedList used for photoList.
        // UserTagView elements are therefore read back through readList with that class's loader.
        dest.writeList(userTagViewList);
        dest.writeString(nation);
        dest.writeLong(birthday);
        dest.writeString(figure);
        dest.writeString(industry);
        dest.writeString(income);
        dest.writeString(purpose);
        dest.writeString(mobileType);
        dest.writeLong(loginTime);
        // Serializable form, matched by readSerializable and a cast in the constructor; the two
        // AreaView writes must stay in this order.
        dest.writeSerializable(nativePlace);
        dest.writeSerializable(area);
        dest.writeString(constellation);
        dest.writeInt(isScore);
        dest.writeInt(level);
        dest.writeInt(height);
        dest.writeInt(weight);
        dest.writeLong(visitorTime);
        dest.writeInt(isSayHi);
        dest.writeInt(isCollect);
        // Written as the raw value; only toString masks it.
        dest.writeString(mobileNo);
        dest.writeInt(bei);
        dest.writeInt(isPayUser);
        dest.writeInt(loveStatus);
        dest.writeString(voiceSign);
        dest.writeString(occupation);
        dest.writeString(coverPic);
        dest.writeInt(occupationId);
        dest.writeInt(signTime);
        // Written last, so a field appended after it must also be read after voiceView in the
        // constructor.
        dest.writeParcelable(voiceView, flags);
    }
}
