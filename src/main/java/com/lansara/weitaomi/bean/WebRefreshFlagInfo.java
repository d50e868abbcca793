/*
 * Carries one integer flag that selects which web page to refresh.
 */
package com.lansara.weitaomi.bean;

public class WebRefreshFlagInfo  {
    public int flag;
}
