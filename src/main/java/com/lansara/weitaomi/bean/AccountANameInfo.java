/*
 * Holds an id paired with a value string.
 */
package com.lansara.weitaomi.bean;

public class AccountANameInfo {
    public  String id;
    public  String value;
}
