/*
 * Every field is a String or Integer reference, so each starts as null without any constructor.
 * Every getter returns exactly what its setter stored, with no checks or conversions.
 */
package com.midenix.pelrorel.model.request;

/**
 * Only the fields that were set are sent: unset ones stay null and fastjson leaves them out.
 */
public class UpdateUserInfoRequest {
    private String nickName;
    /**
     * birthday is a plain String, and its format is not checked here.
     */
    private String birthday;
    private String affective;
    /**
     * The ids are Integer, not int, so an unset id stays null; an int would default to 0 and go
     * out as a real value.
     */
    private Integer provinceId;
    private Integer cityId;
    private Integer homeTownPID;
    private Integer homeTownCID;
    private Integer eductionId;
    private Integer figureId;
    private Integer incomeId;
    private Integer industryId;
    private Integer occupationId;
    private Integer nationId;
    private Integer purposeId;
    /**
     * height and weight are boxed too, so explicitly setting 0 sends 0, while never setting them
     * leaves them out.
     */
    private Integer height;
    private Integer weight;
    private Integer from;
    private Integer fromPage;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAffective() {
        return affective;
    }

    public void setAffective(String affective) {
        this.affective = affective;
    }

    /**
     * Returns null when unset, and assigning that to an int unboxes it and throws
     * NullPointerException.
     */
    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public Integer getCityId() {
        return cityId;
    }

    public void setCityId(Integer cityId) {
        this.cityId = cityId;
    }

    public Integer getHomeTownPID() {
        return homeTownPID;
    }

    public void setHomeTownPID(Integer homeTownPID) {
        this.homeTownPID = homeTownPID;
    }

    public Integer getHomeTownCID() {
        return homeTownCID;
    }

    public void setHomeTownCID(Integer homeTownCID) {
        this.homeTownCID = homeTownCID;
    }

    public Integer getEductionId() {
        return eductionId;
    }

    public void setEductionId(Integer eductionId) {
        this.eductionId = eductionId;
    }

    public Integer getFigureId() {
        return figureId;
    }

    public void setFigureId(Integer figureId) {
        this.figureId = figureId;
    }

    public Integer getIncomeId() {
        return incomeId;
    }

    public void setIncomeId(Integer incomeId) {
        this.incomeId = incomeId;
    }

    public Integer getIndustryId() {
        return industryId;
    }

    public void setIndustryId(Integer industryId) {
        this.industryId = industryId;
    }

    public Integer getOccupationId() {
        return occupationId;
    }

    public void setOccupationId(Integer occupationId) {
        this.occupationId = occupationId;
    }

    public Integer getNationId() {
        return nationId;
    }

    public void setNationId(Integer nationId) {
        this.nationId = nationId;
    }

    public Integer getPurposeId() {
        return purposeId;
    }

    public void setPurposeId(Integer purposeId) {
        this.purposeId = purposeId;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public Integer getFrom() {
        return from;
    }

    public void setFrom(Integer from) {
        this.from = from;
    }

    public Integer getFromPage() {
        return fromPage;
    }

    public void setFromPage(Integer fromPage) {
        this.fromPage = fromPage;
    }
}
