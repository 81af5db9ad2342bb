package com.mpaas.push.external.honor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.alipay.pushsdk.data.PushOsType;
import com.alipay.pushsdk.v2.IExternalPushProxy;
import com.hihonor.push.sdk.HonorPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class HonorPushProxyTest {

    // 只在荣耀设备上建代理；init 取到的 token 经 UtilForProxy 交给推送服务；消息取 com_huawei_push 之外的 com_honor_push
    // （代理是单例，留着第一个 context，故同在一个测试里）
    @Test
    public void honorProxyReportsTokenAndReadsMessages() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        assertNull(Creator.create(app));
        ShadowBuild.setManufacturer("HONOR");
        IExternalPushProxy proxy = Creator.create(app);
        assertEquals(PushOsType.HONOR, proxy.getType());

        proxy.init();
        HonorPushClient.getInstance().putPushToken("honor-token");

        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(MPPushMsgServiceAdapter.ACTION_CHANNEL_TOKEN, started.getAction());
        assertEquals(app.getPackageName(), started.getPackage());
        assertEquals("honor-token", started.getStringExtra("token"));
        assertEquals("HONOR", started.getStringExtra("osType"));

        assertEquals("{\"a\":1}", proxy.processMessage(new Intent().putExtra("com_honor_push", "{\"a\":1}")).getMsgData());
        assertNull(proxy.processMessage(new Intent()));
    }
}
