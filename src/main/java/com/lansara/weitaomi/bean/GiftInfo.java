/*
 * Monthly and weekly gift lists; GiftMessage is non-static, so it needs an enclosing GiftInfo.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class GiftInfo {

    public List<GiftMessage> monthList;
    public List<GiftMessage> weekList;


    public class GiftMessage{

        public String gift;
        public long memberId;
        public String memberName;
        public long mi;
    }

}
