/*
 * Holds a string id and value pair, both null until assigned.
 */
package com.lansara.weitaomi.bean;

public class PromoteInfo {

    public String value;
    public String id;
}
