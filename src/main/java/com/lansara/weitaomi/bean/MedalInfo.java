package com.lansara.weitaomi.bean;

public class MedalInfo {
	public String title;
	public String status;
	public String desc;
	public String disparity;
	/**
	 * Kept as an int; nothing here limits it to the listed values.
	 */
	public int flag;//1解锁 2上锁  3封测 4预留
}
