/*
 * Holds a response's error code, request id and message, and no data payload.
 */
package com.lansara.weitaomi.ui.center.activity.model.BaseEntity;

/**
 * description  BaseResultNoData
 */

public class BaseResultNoData {
    public String errorCode;
    public String requestId;
    public String message;
}
