// Stand-in for the old (4.x) Weibo SDK's TextObject (not served): the text of a Weibo post.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
