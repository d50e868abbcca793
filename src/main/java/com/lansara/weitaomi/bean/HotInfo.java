/*
 * Plain holder for one ranked hot-list entry, with public fields and no behavior.
 */
package com.lansara.weitaomi.bean;

public class HotInfo {
	public String memberId;
	public String imageUrl;
	public String memberName;
	public String title;
	public long id;
	public long memberCreateTime;
	public long createTime;
	public int isMe;
	public int rank;
	public double score;
	public double bonus;
	public LayoutType layoutType;
	public int typeId;
	public String gift;
	/**
	 * Starts at -1 instead of 0, so an entry whose value was never set can be told apart from an
	 * explicit 0.
	 */
	public int exchanged = -1;

	public enum  LayoutType {
		NORMALE_TYPE,
		OTHER_TYPE
	}




}
