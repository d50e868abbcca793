/*
 * Invitation summary in which counts, scores and the member id all arrive as strings.
 */
package com.lansara.weitaomi.bean;

public class ConnectInfo {

    public  String invitedPage;
    public  String discipleNum;
    public  String apprenticeNum;
    public  String discipleScore;
    public  String apprenticeScore;
    public  String todayScore;
    public  String totalScore;
    public  String memberId;

}
