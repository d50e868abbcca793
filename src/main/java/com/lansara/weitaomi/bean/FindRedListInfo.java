/*
 * Ranking entry with amounts, counts, rank, id and style. The static nested RedUser holds the
 * member's image, id, name and int sex.
 */
package com.lansara.weitaomi.bean;

public class FindRedListInfo {

    public double amount;
    public double excellentAmount;
    public int excellentCount;
    public double amazeAmount;
    public int rank;
    public long id;
    public int amazeCount;
    public RedUser memberInformation;
    public String style;

    public static class RedUser {

        public String imageUrl;
        public long memberId;
        public String memberName;
        public int sex;
    }
}
