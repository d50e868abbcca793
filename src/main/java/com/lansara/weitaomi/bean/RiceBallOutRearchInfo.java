/*
 * Holds a single public string field, type, and nothing else.
 */
package com.lansara.weitaomi.bean;

public class RiceBallOutRearchInfo {
    public String type;
}
