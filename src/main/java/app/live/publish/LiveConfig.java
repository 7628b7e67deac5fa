/*
 * Holds one int constant, timeoutSeconds, equal to 5 * 60 = 300.
 */
package app.live.publish;

/**
 * @description 直播间配置
 */
public final class LiveConfig {
    public static final int timeoutSeconds = 5 * 60;
}
