// Stand-in for MobSDK SMSSDK (cn.smssdk.EventHandler): told the outcome of each SMS-code call.
package cn.smssdk;

public class EventHandler {
    /** result is SMSSDK.RESULT_COMPLETE, or SMSSDK.RESULT_ERROR with a Throwable as data. */
    public void afterEvent(int event, int result, Object data) {
    }
}
