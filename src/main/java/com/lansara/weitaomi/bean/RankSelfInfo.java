/*
 * Pairs a list of Integer title values with a double income score.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class RankSelfInfo {

    public List<Integer> title;
    public double incomeScore;//周期内收入
}
