/*
 * Runs ReYunService under Robolectric against the stubbed ReYun SDK and checks the report line
 * each game call produces. Every test starts from an empty report list and a freshly set-up
 * AppActivity, whose onCreate makes the singleton send its init report. The assertions then read
 * either the whole list or only its newest line through last().
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.reyun.sdk.ReYunGame;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReYunServiceTest {

    /**
     * This is the same list object as the stub's static field, so clearing it here clears what the
     * stub records.
     */
    private final List<String> reports = ReYunGame.reports;
    private AppActivity activity;
    private ReYunService service;

    @Before
    public void start() {
        // The list is cleared before the activity is built, so the init report from onCreate is
        // the first line each test sees.
        reports.clear();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        service = ReYunService.getInstance();
    }

    private String last() {
        return reports.get(reports.size() - 1);
    }

    @Test
    public void startInitsSdkWithKeyAndChannel() {
        assertEquals(List.of("init [YOUR_REYUN_APP_KEY, legu]"), reports);
    }

    @Test
    public void channelFallsBackToSnowfishId() {
        assertEquals("legu", service.getChannel());
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // With leguChannel removed or set to an empty string, the channel comes from
        // com.snowfish.channelid instead.
        metaData.remove("leguChannel");
        metaData.putString("com.snowfish.channelid", "sf");
        assertEquals("sf", service.getChannel());
        metaData.putString("leguChannel", "");
        assertEquals("sf", service.getChannel());
    }

    @Test
    public void register() throws Exception {
        service.setRegisteData(new JSONObject("{binduid:u1,zoneId:z1,roleName:r1}"));
        // Gender and age are not read from the JSON, so the report always carries UNKNOWN and -1.
        assertEquals("register [u1, legu, UNKNOWN, -1, z1, r1]", last());
    }

    @Test
    public void loginWithMissingKeysGivesEmptyAndZero() throws Exception {
        service.setLoginData(new JSONObject("{binduid:u1,roleLevel:7,zoneId:z1,roleName:r1}"));
        assertEquals("login [u1, 7, z1, r1, UNKNOWN, -1]", last());
        service.setLoginData(new JSONObject());
        // Missing keys come out as empty strings and level 0 rather than null.
        assertEquals("login [, 0, , , UNKNOWN, -1]", last());
    }

    @Test
    public void paymentSuccessReportsLastStartAndLevel() throws Exception {
        service.setLoginData(new JSONObject("{roleLevel:7}"));
        service.setStartPayData(new JSONObject("{callBackInfo:t1,unitPrice:600,itemName:gems}"));
        // A unitPrice of 600 is reported as 600.0 virtual coins and 6.0 currency, which is divided
        // by 100, with a quantity of 1 and fixed SdkPay and CNY values.
        assertEquals("paymentStart [t1, SdkPay, CNY, 6.0, 600.0, gems, 1]", last());
        service.setPaySuccessData();
        // The success report reuses the stored start data and adds level 7 from the earlier login.
        assertEquals("payment [t1, SdkPay, CNY, 6.0, 600.0, gems, 1, 7]", last());
    }

    @Test
    public void paymentSuccessBeforeStartReportsNullsAndZeros() {
        // A fresh instance with no start or login data reports nulls and zeros instead of failing.
        new ReYunService().setPaySuccessData();
        assertEquals("payment [null, null, null, 0.0, 0.0, null, 0, 0]", last());
    }

    @Test
    public void eventAndExit() throws Exception {
        service.setEventData(new JSONObject("{eventname:levelUp}"), Collections.singletonMap("level", 8));
        assertEquals("event [levelUp, {level=8}]", last());
        service.setExit();
        assertEquals("exit []", last());
    }
}
