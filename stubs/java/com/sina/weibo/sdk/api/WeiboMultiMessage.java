// Stand-in for the old (4.x) Weibo SDK's WeiboMultiMessage (not served): text and picture of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
