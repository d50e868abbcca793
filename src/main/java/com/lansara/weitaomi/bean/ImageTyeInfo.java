/*
 * Plain pair of strings, linking an image url with its type.
 */
package com.lansara.weitaomi.bean;

public class ImageTyeInfo {
	
	public String url;
	public String type;
}
