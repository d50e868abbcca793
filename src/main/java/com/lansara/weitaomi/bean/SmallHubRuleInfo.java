/*
 * The constructor sets the three strings to empty rather than null, leaving miWeiShi null.
 */
package com.lansara.weitaomi.bean;

public class SmallHubRuleInfo {

    public String memberName;
    public long createTime;
    public String memberStatusDesc;
    public MiWeiShi miWeiShi;
    public String forbiddenName;

    public SmallHubRuleInfo() {
        memberStatusDesc = "";
        memberName = "";
        forbiddenName = "";
    }

    /**
     * Non-static inner class, so creating one needs an enclosing SmallHubRuleInfo instance. Its
     * two strings start empty.
     */
    public class MiWeiShi{

        public String imageUrl;
        public String memberName;

        public MiWeiShi() {
            imageUrl = "";
            memberName = "";
        }
    }
}
