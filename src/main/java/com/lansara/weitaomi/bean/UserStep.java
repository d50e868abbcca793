/*
 * Holds one step record, with both the step value and the date stored as strings.
 */
package com.lansara.weitaomi.bean;

public class UserStep {
    public long id;
    public String  step;
    public String date;
}
