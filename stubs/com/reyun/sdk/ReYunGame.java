// Stand-in for the ReYun analytics SDK, which no registry serves: it sends nothing, but logs
// each report with the values it was given and keeps it, in order, in reports.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReYunGame {

    public enum Gender { UNKNOWN }

    public static final List<String> reports = new ArrayList<>();

    private static void report(String name, Object... values) {
        String line = name + " " + Arrays.asList(values);
        Log.i("ReYunGame", line);
        reports.add(line);
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        report("init", appKey, channelId);
    }

    public static void setRegisterWithAccountID(String accountId, String channelId, Gender gender, String age, String serverId, String roleName) {
        report("register", accountId, channelId, gender, age, serverId, roleName);
    }

    public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName, Gender gender, String age) {
        report("login", accountId, level, serverId, roleName, gender, age);
    }

    public static void setPaymentStart(String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount) {
        report("paymentStart", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount);
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount, float virtualCoinAmount, String iapName, int iapAmount, int level) {
        report("payment", transactionId, paymentType, currencyType, currencyAmount, virtualCoinAmount, iapName, iapAmount, level);
    }

    public static void setEvent(String eventName, Map<String, Object> map) {
        report("event", eventName, map);
    }

    public static void exitSdk() {
        report("exit");
    }
}
