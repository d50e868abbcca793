package com.lansara.weitaomi.remote.http;

public enum HttpError {

    /**
     * 成功
     */
    SUCCESS,
    /**
     * 超时
     */
    TIMEOUT,
    /**
     * 网络错误
     */
    NETWORK,
    /**
     * 服务错误
     */
    SERVICE,
    /**
     * 连接错误
     */
    CONNECT,
    /**
     * 解析错误
     */
    PARSING,
    /**
     * 未知错误
     */
    UNKNOWN,
    /**
     * 业务失败,后台返回为05的错误码
     */
    FAILURE,
    /**
     * 取消
     */
    ABORTED

}
