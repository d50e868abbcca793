/*
 * Carries one boolean telling whether signing is required.
 */
package com.lansara.weitaomi.bean;

public class WebUserSecretInfo  {
    public boolean isNeedSign;
}
