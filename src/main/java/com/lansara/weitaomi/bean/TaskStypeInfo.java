/*
 * Holds one task type; id and taskName can be read and written, while taskDesc, createTime,
 * isDailyTask and isWillWithdraw can only be written through this class.
 */
package com.lansara.weitaomi.bean;

/**
 * One task type of the task-log filter. check is the filter's selection state.
 */
public class TaskStypeInfo {
    private long id;
    private String taskName;
    private String taskDesc;
    private long createTime;
    /**
     * isDailyTask and isWillWithdraw are int flags; this class gives no meaning to their values.
     */
    private int isDailyTask;
    private int isWillWithdraw;
    /**
     * A primitive boolean, so a new entry starts unchecked until setCheck(true).
     */
    private boolean check;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setIsDailyTask(int isDailyTask) {
        this.isDailyTask = isDailyTask;
    }

    public void setIsWillWithdraw(int isWillWithdraw) {
        this.isWillWithdraw = isWillWithdraw;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
