/*
 * A mutable record of one released task: ids and type codes, counts, scores, location and link
 * text. Private fields sit behind getters and setters that store values unchanged. Text fields
 * start as empty strings and numbers at 0, so a new instance returns "" rather than null until a
 * setter stores null.
 */
package com.lansara.weitaomi.bean;

public class ReleaseRecordInfo {

    private long taskId;
    /**
     * taskFlag and taskType are int codes; this class defines no constants for them.
     */
    private int taskFlag;
    private int taskType;
    private String headImageUrl = "";
    /**
     * Scores are doubles; no relation between totalScore, singleScore and marginScore is computed
     * or enforced here.
     */
    private double totalScore;
    private double singleScore;
    /**
     * needNumber, remainNumber and realityNumber are separate ints; no setter keeps remainNumber
     * within needNumber or any other bound.
     */
    private int needNumber;
    private int remainNumber;
    private int realityNumber;
    private double marginScore;
    /**
     * remainDays is whatever a caller sets; nothing here counts it down.
     */
    private long remainDays;
    /**
     * isPublishNow, isAccessUndercarriage and isTop are stored as ints, not booleans, so callers
     * must compare them against numbers.
     */
    private int isPublishNow;
    private int isAccessUndercarriage;
    private int sex;

    private String title         = "";
    /**
     * createTime is a plain long with no unit fixed in this class.
     */
    private long   createTime;
    private String city          = "";
    private String province      = "";
    private String relatedLink   = "";
    /**
     * Codes are kept apart from the province and city names; setting one does not change the
     * other, so callers must keep each pair in step.
     */
    private String provinceCode  = "";
    private String cityCode      = "";
    private int    isTop = 0;
    private String remark        = "";


    /**
     * remark is the one field that toString leaves out, so it never shows in logged output.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Accepts null; the empty-string default holds only until the first set.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getRelatedLink() {
        return relatedLink;
    }

    public void setRelatedLink(String relatedLink) {
        this.relatedLink = relatedLink;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getTaskFlag() {
        return taskFlag;
    }

    public void setTaskFlag(int taskFlag) {
        this.taskFlag = taskFlag;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public int getNeedNumber() {
        return needNumber;
    }

    public void setNeedNumber(int needNumber) {
        this.needNumber = needNumber;
    }

    public int getRemainNumber() {
        return remainNumber;
    }

    public void setRemainNumber(int remainNumber) {
        this.remainNumber = remainNumber;
    }

    public int getRealityNumber() {
        return realityNumber;
    }

    public void setRealityNumber(int realityNumber) {
        this.realityNumber = realityNumber;
    }

    public int getIsPublishNow() {
        return isPublishNow;
    }

    public void setIsPublishNow(int isPublishNow) {
        this.isPublishNow = isPublishNow;
    }

    public int getIsAccessUndercarriage() {
        return isAccessUndercarriage;
    }

    public void setIsAccessUndercarriage(int isAccessUndercarriage) {
        this.isAccessUndercarriage = isAccessUndercarriage;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getSingleScore() {
        return singleScore;
    }

    public void setSingleScore(double singleScore) {
        this.singleScore = singleScore;
    }

    public double getMarginScore() {
        return marginScore;
    }

    public void setMarginScore(double marginScore) {
        this.marginScore = marginScore;
    }

    public long getRemainDays() {
        return remainDays;
    }

    public void setRemainDays(long remainDays) {
        this.remainDays = remainDays;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers printed bare, e.g. title='abc',
        // totalScore=1.5.
        return "ReleaseRecordInfo{" +
                "taskId=" + taskId +
                ", taskFlag=" + taskFlag +
                ", taskType=" + taskType +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", totalScore=" + totalScore +
                ", singleScore=" + singleScore +
                ", needNumber=" + needNumber +
                ", remainNumber=" + remainNumber +
                ", realityNumber=" + realityNumber +
                ", marginScore=" + marginScore +
                ", remainDays=" + remainDays +
                ", isPublishNow=" + isPublishNow +
                ", isAccessUndercarriage=" + isAccessUndercarriage +
                ", sex=" + sex +
                ", title='" + title + '\'' +
                ", createTime=" + createTime +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", relatedLink='" + relatedLink + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", isTop=" + isTop +
                '}';
    }
}
