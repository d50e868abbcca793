/*
 * Holds a single type string.
 */
package com.lansara.weitaomi.bean;

public class AtentionAndReadingInfo {
    public String type;
}
