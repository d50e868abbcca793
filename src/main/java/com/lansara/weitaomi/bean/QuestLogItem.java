package com.lansara.weitaomi.bean;

/**
 * One task-log record (getMemberTaskInfo). date is the section label set by the list screen.
 */
public class QuestLogItem {
    /** Task type; also the 1-based index into WithDrawRes.getResList(). */
    public int taskTypeId;
    /** 米币 earned, negative when spent. */
    public double pointCount;
    /** In seconds. */
    public long createTime;
    public String taskName;
    public String taskDesc;
    public String taskRelatedLink;
    public String date;

    public int getTaskTypeId() {
        return taskTypeId;
    }

    public void setTaskTypeId(int taskTypeId) {
        this.taskTypeId = taskTypeId;
    }

    public double getPointCount() {
        return pointCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getTaskRelatedLink() {
        return taskRelatedLink;
    }
}
