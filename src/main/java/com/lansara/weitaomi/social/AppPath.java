/*
 * Holds one shared string constant for an image save folder path.
 */
package com.lansara.weitaomi.social;

public class AppPath {

    /**
     * 保存图片的路径
     */
    public static final String IMAGE_SAVE_PATH = "/taomee/images/";

}
