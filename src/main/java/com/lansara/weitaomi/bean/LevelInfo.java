/*
 * Recursive holder: list nests further LevelInfo entries of the same shape, so the depth follows
 * the received data.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class LevelInfo {
    public String memberName;
    public String imageUrl;
    public long invitedTime;
    public int subApprenticeNumber;
    public String masterName;

    public String type;
    public  double score;
    public List<LevelInfo> list; //图子集
}
