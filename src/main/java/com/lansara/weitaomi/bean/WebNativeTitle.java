/*
 * Carries one boolean telling whether the native title bar is shown.
 */
package com.lansara.weitaomi.bean;

public class WebNativeTitle  {
    public boolean isShow;
}
