/*
 * Pairs a title string with an isSele flag that starts false.
 */
package com.lansara.weitaomi.bean;

public class ProfessionInfo {
    public String title;
    public boolean isSele = false;
}
