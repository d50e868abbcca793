/*
 * Event object carrying a required action string, an optional Bundle and a read-status flag; the
 * two setters return this so they can be chained after the constructor.
 */
package com.lansara.weitaomi.bean;

import android.os.Bundle;

public class MessageEvent {
    private String MessageAction;

    public MessageEvent(String messageAction) {
        MessageAction = messageAction;
    }

    /**
     * Returns null until setBundle has been called.
     */
    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Returns this for chaining, e.g. new
     * MessageEvent(action).setBundle(b).setMessageStatus(true).
     */
    public MessageEvent setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    private Bundle bundle;

    public boolean isMessageStatus() {
        return isMessageStatus;
    }

    public MessageEvent setMessageStatus(boolean messageStatus) {
        isMessageStatus = messageStatus;
        return this;
    }

    /**
     * 消息未读状态
     * true已读
     * false未读
     */
    private boolean isMessageStatus = false;

    public String getMessageAction() {
        return MessageAction;
    }

    public void setMessageAction(String messageAction) {
        MessageAction = messageAction;
    }

}
