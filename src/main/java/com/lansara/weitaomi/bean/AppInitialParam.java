/*
 * App start-up values: word-allowed and look-through flags, unread counts, fresh tips, member id,
 * tags and title entries.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class AppInitialParam {

    public boolean isWordAllowed;

    /**
     * Starts at 1 rather than the int default of 0.
     */
    public int isLookThrough = 1;

    /*  未读消息数*/
    public int unReadNumber;

    /**
     * 未读消息中心详情
     */
    public int unReadCenterNumber;

    public List<CommonFreshTips> commonFreshTips;

    public long memberId;

    public List<String> memberTagList;

    public List<MemberTitleDtoList> memberTitleDtoList;

    /**
     * Non-static inner class, so creating one directly needs an enclosing AppInitialParam
     * instance.
     */
    public class CommonFreshTips{
        public String value;
        public String id;
    }

    /**
     * Also non-static; titleFlag and titleStatus are strings here, while titleType is an int.
     */
    public class MemberTitleDtoList{

        public String title;
        public String titleFlag;
        public int titleType;
        public String titleStatus;

    }
}
