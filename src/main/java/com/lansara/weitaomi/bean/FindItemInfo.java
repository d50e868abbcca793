/*
 * List entry with id, name, counters, background color, tip and a double hongrenbang value.
 */
package com.lansara.weitaomi.bean;

public class FindItemInfo {

    public long id;
    public String list_name;
    public int total_value;
    public int taobaoke;
    public String backgroundColor;
    public int official;
    public String tip;
    public double hongrenbang;
}
