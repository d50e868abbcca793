/*
 * Holds three double score values, set directly through public fields.
 */
package com.lansara.weitaomi.bean;

public class ScoreFixedInfo {

    public double avaliableScore;
    public double inValidScore;
    public double memberScore;
}
