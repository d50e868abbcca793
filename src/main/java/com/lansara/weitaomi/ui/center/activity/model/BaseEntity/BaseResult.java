package com.lansara.weitaomi.ui.center.activity.model.BaseEntity;

import com.lansara.weitaomi.bean.message.Messages;

/**
 * description  BaseResult: 服务器统一返回 {errorCode, message, requestId, data}.
 * Same envelope as Messages.RespInfo, so it reuses its fields; T is read by Gson from the
 * callback's type argument.
 */
public class BaseResult<T> extends Messages.RespInfo<T> {
}
