/*
 * Holds a record id, a member id and a declaration text.
 */
package com.lansara.weitaomi.bean;

public class StepSportDeInfo {

    public long id;
    public long memberId;
    public String declaration;
}
