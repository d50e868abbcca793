/*
 * String keys, one per subscription event kind: login, logout, send-address notice, message,
 * message refresh and mine.
 */
package com.lansara.weitaomi.utils;

public interface SubscribeExtra {

    String SUBSCRIBE_LOGIN="userLogIn";

    String SUBSCRIBE_LOGIN_OUT="userOut";

    String SUBSCRIBE_NOTIFY_SEND_ADDRESS="notifySendAddress";

    String SUBSCRIBE_MESSAGE="message";

    String SUBSCRIBE_REFRESH_MESSAGE="refreshMessage";

    String SUBSCRIBE_MINE="mine";
}
