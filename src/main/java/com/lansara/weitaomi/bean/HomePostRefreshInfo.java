package com.lansara.weitaomi.bean;

import java.util.List;

/**
 * @aboutPage 米圈 首页 刷新分页的 包装
 */
public class HomePostRefreshInfo {


	/**
	 * topicList : []
	 * topicCategoryList : []
	 * updateTopics : 0
	 */

	public int updateTopics;
	public List<PostDetailInfo.TopicInfo> topicList;
	/**
	 * Lists are not initialized here, so any unset list stays null.
	 */
	public List<HomePostCategory> topicCategoryList;
	public List<RiceBallBannerInfo> bannerList;

}
