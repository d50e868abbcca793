/*
 * Serializable profile of the logged-in member. Most strings default to empty and sex to "0", so
 * readers get values rather than null when fields are never set. Ids and times are longs, and the
 * counters are ints.
 */
package com.lansara.weitaomi.bean;

import java.io.Serializable;

public class AppLoginInfo implements Serializable {

    public String telephone = "";

    public String memberName = "";

    public long id;

    public String nickName = "";

    public String digestKey = "";

    public String invitedCode = "";

    public String area = "";
    public String city = "";

    public long createTime;

    public String imageUrl = "";

    public String memberAddress = "";

    public String province = "";

    /**
     * Stored as a string, starting at "0".
     */
    public String sex = "0";

    public String wxNickName = "";

    public String wxUnionId = "";

    /**
     * The score is kept as a string, not a number.
     */
    public String availableScore ="";

    public int isForbidden =0;

    public long birth;

    public String deviceUuid = "";

    public int unReadNumber ;// 消息数量

    public String businessSource = "";
    public int wtmNumber;    //微淘米数量
    public String version = "";
    public int isRegisterFinish;
    public boolean selected = false;  //本地标记
    public String jobs ="";
    public String defaultShippingAddress = "";//默认地址

}
