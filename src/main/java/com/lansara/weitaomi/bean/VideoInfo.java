package com.lansara.weitaomi.bean;

import java.util.ArrayList;

/**
 * 视频详情
 */
public class VideoInfo {
//    "image_url": 图片路径
//            "videoDesc": 视频描述
//            "videoPlayType": 视频播放时段
//            "videoTags": 聚合信息
//            "videoId": 视频id
//            "html_time": 创建时间
//            "tag2": 新闻小id
//            "group_id": 聚合id
//            "source": 来源
//            "title": 文件名
//            "duration": 视频时长
//            "tag": 类型
//            "_id": 视频id(中间表)
//            "chinese_tag": 类型
    public String image_url;
    /**
     * Field names mirror the keys listed above, underscores included. Renaming one breaks
     * name-based mapping.
     */
    public String videoDesc;
    public String videoPlayType;
    /**
     * videoTags and tag2 are lists, unlike the single-string tag.
     */
    public ArrayList<String> videoTags;
    public String videoId;
    public long html_time;
    public ArrayList<String> tag2;
    public String group_id;
    public String source;
    public String title;
    public long duration;
    public String tag;
    public String _id;
    public String chinese_tag;

}
