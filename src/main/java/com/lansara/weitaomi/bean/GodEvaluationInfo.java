/*
 * Extends MiPostDetailsInfo.MemberCommentDto with a media type string and amazeCommentTime.
 */
package com.lansara.weitaomi.bean;

public class GodEvaluationInfo extends MiPostDetailsInfo.MemberCommentDto {
   public String itemMediaType = "";
   public long amazeCommentTime;

}
