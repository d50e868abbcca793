package com.lansara.weitaomi.bean;

/**
 * One income/expense record of the asset lists. id, typeId, flowScore, createTime and typeName come
 * from the server; imageRes, project_title, proj_id and time are filled in by the list screens.
 */
public class Detail {
    private long id;
    /** Record type; also the 1-based index into WithDrawRes.getResList(). */
    private int typeId;
    /** Amount, positive for income and negative for expense. */
    private double flowScore;
    /** In seconds. */
    private long createTime;
    private String typeName;
    private int imageRes;
    /** Section header text of the record (its month). */
    private String project_title;
    /** Section id, equal for records under the same header. */
    private String proj_id;
    private String time;

    public long getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public double getFlowScore() {
        return flowScore;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getProject_title() {
        return project_title;
    }

    public void setProject_title(String project_title) {
        this.project_title = project_title;
    }

    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
