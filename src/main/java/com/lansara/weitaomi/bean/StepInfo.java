/*
 * Holder for one step-ranking row: member identity, image, title, type, score, steps, rank and an
 * exchanged int.
 */
package com.lansara.weitaomi.bean;

public class StepInfo {

    public long id;
    public String imgUrl;
    public long memberId;
    public String nickName;
    public String title;
    public String type;
    public int score;
    public int steps;
    public int rank;
    public int exchanged;
}
