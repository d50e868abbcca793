/*
 * Holds a member's status text, name, forbidden name, creation time and a miWeiShi record, with
 * strings starting empty.
 */
package com.lansara.weitaomi.bean;

public class PunisherInfo {

    public String memberStatusDesc = "";
    public SmallHubRuleInfo.MiWeiShi miWeiShi;
    public long createTime;
    public String forbiddenName = "";
    public String  memberName = "";

    public  class MiWeiShi {
            public String imageUrl = "";
            public String memberName = "";
        }
}
