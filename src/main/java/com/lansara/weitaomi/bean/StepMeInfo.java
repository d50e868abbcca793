/*
 * The current member's steps, rank, score and exchanged value, plus yesterday's rank and steps.
 */
package com.lansara.weitaomi.bean;

public class StepMeInfo {

    public int steps;
    public int rank;
    public double score;
    public int exchanged;
    public int yestodayRank;
    public int yestodaySteps;
}
