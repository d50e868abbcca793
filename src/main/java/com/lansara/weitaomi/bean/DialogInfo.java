/*
 * Holds a title and description string.
 */
package com.lansara.weitaomi.bean;

public class DialogInfo {
    public String title;
    public String desc;
}
