/*
 * Forwards game analytics from the JavaScript side, arriving as JSON payloads, to the ReYun SDK
 * through one lazily created shared instance. initWithActivity stores the activity and starts the
 * SDK, and getChannel reads that activity's manifest meta-data, so it must run before any other
 * call. Login caches the role level, and payment start caches the order fields. setPaySuccessData
 * later reports both, so it relies on those earlier calls.
 */
package org.cocos2dx.javascript;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.reyun.sdk.ReYunGame;

import java.util.Map;

import org.json.JSONObject;

public class ReYunService {

    private static final String TAG = "ReYunService";
    /**
     * Created on the first getInstance call and then reused, so every caller shares the cached
     * payment fields and level.
     */
    private static ReYunService instance;
    private static final String APPKEY = "YOUR_REYUN_APP_KEY"; // 替换成申请的 APP KEY

    /**
     * Static, so it is shared by all instances; it stays null until initWithActivity runs.
     */
    private static AppActivity activity;

    public static ReYunService getInstance() {
        if(instance == null){
            instance = new ReYunService();
        }
        return instance;
    }

    /**
     * The activity is stored before initSdk because initSdk and getChannel both read it.
     */
    public void initWithActivity(AppActivity activity) {
        this.activity = activity;
        initSdk();
    }

    public void initSdk() {
        Log.e(TAG, "initSdk");
        ReYunGame.initWithKeyAndChannelId(this.activity,APPKEY, getChannel());  //初始化SDK
    }

    //注册信息
    public void setRegisteData(JSONObject jsonObject) {
        Log.e(TAG, "setRegisteData : "+ jsonObject.toString());
        // optString yields an empty string when a key is absent, so missing fields are reported as
        // empty rather than failing.
        String accountId = jsonObject.optString("binduid");
        String ch = getChannel();
        String zoneId = jsonObject.optString("zoneId");
        String roleName = jsonObject.optString("roleName");
        Log.e(TAG, "getRegisteData : " + accountId +"/"+ zoneId+ '/' + roleName);
        // Gender and the "-1" value are fixed here and are not read from the payload.
        ReYunGame.setRegisterWithAccountID(accountId,ch, ReYunGame.Gender.UNKNOWN, "-1", zoneId, roleName);//设置注册信息
    }

    //登录信息
    public void setLoginData(JSONObject jsonObject) {
        Log.e(TAG, "setLoginData : "+ jsonObject.toString());
        String accountId = jsonObject.optString("binduid");
        // Level is kept in the field so the later payment report can send it.
        level = jsonObject.optInt("roleLevel");
        String zoneId = jsonObject.optString("zoneId");
        String roleName = jsonObject.optString("roleName");

        Log.e(TAG, "getLoginData : " + accountId +"/"+ level+ '/'+ zoneId+ '/' + roleName);

        ReYunGame.setLoginWithAccountID(accountId, level, zoneId, roleName,ReYunGame.Gender.UNKNOWN, "-1");//设置登录信息
    }

    /**
     * These fields carry one order from setStartPayData to setPaySuccessData; each new start
     * overwrites the previous order.
     */
    String transactionId;
    String paymentType;
    String currencyType;
    float currencyAmount;
    float virtualCoinAmount;
    String iapName;
    int iapAmount;
    int level;
    //支付信息
    public void setStartPayData(JSONObject jsonObject) {
        Log.e(TAG, "setPayData : "+ jsonObject.toString());
        transactionId = jsonObject.optString("callBackInfo");
        paymentType = "SdkPay";
        currencyType = "CNY";
        // The 100f divisor forces float division, so a unitPrice of 650 gives 6.5 here while
        // virtualCoinAmount keeps 650.
        currencyAmount = jsonObject.optInt("unitPrice")/100f;
        virtualCoinAmount = jsonObject.optInt("unitPrice");
        iapName = jsonObject.optString("itemName");
        iapAmount = 1;
        ReYunGame.setPaymentStart(transactionId, paymentType, currencyType, currencyAmount,virtualCoinAmount, iapName,1);//设置支付信息
}

    /**
     * Sends the fields cached by the most recent setStartPayData plus the level from setLoginData;
     * before any start they are null or 0.
     */
    public void setPaySuccessData() {
        Log.e(TAG, "setPaySuccessData : " + transactionId +"/"+paymentType +"/"+currencyType +"/"+currencyAmount +"/"+virtualCoinAmount +"/"+iapName +"/"+ iapAmount+"/"+level);
        ReYunGame.setPayment( transactionId,  paymentType, currencyType,  currencyAmount, virtualCoinAmount,  iapName, iapAmount, level);//设置支付完成信息
    }

    /**
     * Only the event name comes from the JSON; the attributes come from the map as given.
     */
    public void setEventData(JSONObject jsonObject, Map<String, Object> map) {
        Log.e(TAG, "setEventData : "+ jsonObject.toString());
        String eventName = jsonObject.optString("eventname");
        ReYunGame.setEvent(eventName, map);  //设置事件信息
    }

    public void setExit(){
        Log.e(TAG, "setExit");
        ReYunGame.exitSdk();  //退出游戏前调用
    }

    /**
     * Returns the "leguChannel" meta-data value, or the "com.snowfish.channelid" value when the
     * first is null or empty. If both lookups throw, the result is ""; it can be null if only the
     * second key is missing.
     */
    public String getChannel() {
        String ret = "";
        try {
            PackageManager manager = activity.getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            ret = metaData.getString("leguChannel");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (ret == null || ret.isEmpty()){
            try {
                PackageManager manager = activity.getPackageManager();
                ApplicationInfo info = manager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                ret = metaData.getString("com.snowfish.channelid");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
