// Stand-in for the ByteDance AppLog SDK's settings (not rebuilt).
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setEnablePlay(boolean enable) {
    }

    /**
     * The logger is dropped here, while the real SDK passes its log lines to it.
     */
    public void setLogger(ILogger logger) {
    }

    public interface ILogger {
        void log(String msg, Throwable throwable);
    }
}
