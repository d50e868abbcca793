/*
 * Holds two non-static entry types for score flows. InBookkeeper has a task name and description.
 * expendBookkeeper also keeps the score before the change and a category name.
 */
package com.lansara.weitaomi.bean;

public class BookkeeperInfo {

    public class InBookkeeper {
        public double flowScore;
        public long createTime;
        public String taskName = "";
        public String taskDesc = "";
        public String activityStatus = "";
    }

    public class expendBookkeeper {
        public double flowScore;
        public long createTime;
        public double memberScoreBefore;
        public String typeName = "";
        public String taskDesc = "";
        public String typeNameCategory = "";
    }
}
