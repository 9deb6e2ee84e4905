// Stand-in for the bytedance AppLog SDK's game event reports: each call goes to AppLog.CALLS.
package com.bytedance.applog;

/**
 * Each method only records a short line with a few of its arguments and sends nothing, unlike the
 * real SDK, which reports these as AppLog events.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.record("onEventRegister " + method + " " + isSuccess);
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.record("onEventCreateGameRole " + roleId);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("onEventLogin " + method + " " + isSuccess);
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.record("onEventUpdateLevel " + level);
    }

    public static void onEventQuest(String questId, String questType, String questName, int questNo,
                                    boolean isSuccess, String description) {
        AppLog.record("onEventQuest " + questId);
    }

    public static void onEventCheckOut(String contentType, String contentName, String contentId, int contentNumber,
                                       boolean isVirtualCurrency, String virtualCurrency, String currency,
                                       boolean isSuccess, int currencyAmount) {
        AppLog.record("onEventCheckOut " + contentId + " " + currencyAmount);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.record("onEventPurchase " + contentId + " " + currencyAmount);
    }
}
