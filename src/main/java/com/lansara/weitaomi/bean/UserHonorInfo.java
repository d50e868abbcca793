/*
 * Holds a list of honor entries; each has title, description, a layout type whose only value is
 * HONOR, a status that starts at -1, and a flag.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class UserHonorInfo {
    public List<UserHonorItem> frame;

    public static class UserHonorItem {
        public String title;
        public String desc;
        public LayoutType type;
        public int status = -1;
        public int flag;
    }

    public enum LayoutType {
        HONOR;
    }
}
