/*
 * Carries two MemberCommentDto lists; unlike MemberComments, both start null.
 */
package com.lansara.weitaomi.bean;

import java.util.List;

public class NewsInterfaceInfo {
    public List<MiPostDetailsInfo.MemberCommentDto> memberCommentDtoList;
    public List<MiPostDetailsInfo.MemberCommentDto> memberHotCommentList;
}
