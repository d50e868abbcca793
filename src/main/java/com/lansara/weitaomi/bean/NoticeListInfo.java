/*
 * One page of notices: total, pageSize and pageIndex describe the page, and list holds the nested
 * NoticeDetail records. TextColor is a separate styling record with its own toString, and both
 * nested classes are static, so neither needs an enclosing instance.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class NoticeListInfo {
    public int total;
    public int pageSize;
    public int pageIndex;
    /**
     * Inside this class NoticeDetail resolves to the nested NoticeListInfo.NoticeDetail, which
     * shadows the top-level bean of the same name in this package.
     */
    public List<NoticeDetail> list;


    /**
     * Fields mirror the top-level NoticeDetail but with different types: isRead is a String and
     * isWebShow an int defaulting to 0.
     */
    public static class NoticeDetail{
        /**消息id*/
        public String id;
        /**接收用户id（0：全体）*/
        public String memberId;
        /**消息类型id（1：banner）*/
        public String messageTypeId;
        /**消息标题*/
        public String messageTitle;
        /**消息内容*/
        public String messageContent;
        /**banner图片地址*/
        public String messageImageUrl;
        /**是否已读（0：未读 1：已读）*/
        public String isRead;
        /**是否webshow(0否1是)*/
        public int isWebShow=0;
        /**messageshow地址*/
        public String messageShowUrl;
        /**替换掉标题里的[1]*/
        public String column1;
        /**扩展字段2*/
        public String column2;
        /**已读时间*/
        public long readTime;
        /**创建时间*/
        public long createTime;
        /**需要对跳转动作处理*/
        public String nativeFlag;
        /**天猫等其他跳转*/
        public String openFlag;
        /**标题带颜色字段需要用户信息*/
        public int isNeedMemberInfo;
        /**标题中的参数设置*/
        public String titleParams;

        /**
         * Builds a one-line dump of every field; id prints unquoted while the other strings are
         * quoted, and null fields print as null.
         */
        @Override
        public String toString() {
            return "NoticeDetail{" +
                    "id=" + id +
                    ", memberId='" + memberId + '\'' +
                    ", messageTypeId='" + messageTypeId + '\'' +
                    ", messageTitle='" + messageTitle + '\'' +
                    ", messageContent='" + messageContent + '\'' +
                    ", messageImageUrl='" + messageImageUrl + '\'' +
                    ", isRead='" + isRead + '\'' +
                    ", isWebShow=" + isWebShow +
                    ", messageShowUrl='" + messageShowUrl + '\'' +
                    ", column1='" + column1 + '\'' +
                    ", column2='" + column2 + '\'' +
                    ", readTime=" + readTime +
                    ", createTime=" + createTime +
                    ", nativeFlag='" + nativeFlag + '\'' +
                    ", openFlag='" + openFlag + '\'' +
                    ", isNeedMemberInfo=" + isNeedMemberInfo +
                    ", titleParams='" + titleParams + '\'' +
                    '}';
        }
    }

    /**
     * Styling record with color, underline and bold for keyWord, plus jump flags and an around
     * string; no field is initialized, so strings start null and booleans false.
     */
    public static class TextColor{
        public String openFlag;
        public String color;
        public boolean underLine;
        public boolean bold;
        public String nativeFlag;
        public String around;
        public String keyWord;

        @Override
        public String toString() {
            return "TextColor{" +
                    "openFlag='" + openFlag + '\'' +
                    ", color='" + color + '\'' +
                    ", underLine=" + underLine +
                    ", bold=" + bold +
                    ", nativeFlag='" + nativeFlag + '\'' +
                    ", around='" + around + '\'' +
                    ", keyWord='" + keyWord + '\'' +
                    '}';
        }
    }
}
