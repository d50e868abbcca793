/*
 * Plain holder of four strings describing an HTML item, with no behavior.
 */
package com.lansara.weitaomi.bean;

public class HtmlInfo {
	  public  String title;
	  public  String desc;
	  public  String html_time;
	  public  String source;
}
