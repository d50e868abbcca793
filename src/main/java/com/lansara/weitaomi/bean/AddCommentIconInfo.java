/*
 * Holds a single image path string.
 */
package com.lansara.weitaomi.bean;

public class AddCommentIconInfo {
    public String imagePath;
}
