package com.lansara.weitaomi.port;

/**
 * 首页刷新监听
 */
public interface HomeRefreshListenter {
    /**
     * Start and stop are separate calls, so each start needs a matching stop.
     */
    void stopAnimation();//停止刷新动画

    void startAnimation();//开始刷新动画
}
