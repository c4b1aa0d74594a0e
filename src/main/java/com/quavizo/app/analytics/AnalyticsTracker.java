package com.quavizo.app.analytics;

public abstract class AnalyticsTracker {

    //true时开启 统计数据
    protected static boolean enabled;
    public static final boolean DEBUG = false;

    /**
     * 报激活
     */
    protected abstract void reportStart();

    /**
     * 上报注册行为
     *
     * @param userName
     * @param userId
     * @param channelId
     */
    protected abstract void reportRegister(String userName, String userId, String channelId);

    /**
     * 充值行为报告
     *
     * @param channel
     */
    protected abstract void reportPayment(String channel);

    /**
     * 统计事件
     * @param eventType
     * @param channel
     */
    protected void reportEvent(String eventType, String channel) {

    }

}
