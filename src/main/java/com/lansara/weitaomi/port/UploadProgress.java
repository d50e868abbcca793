/*
 * Receives an upload progress value together with the text to display.
 */
package com.lansara.weitaomi.port;

/**
 * 上传进度
 */
public interface UploadProgress {
    void setProgress(int progress,String text);
}
