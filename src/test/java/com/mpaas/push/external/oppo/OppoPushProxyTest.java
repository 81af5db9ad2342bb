package com.mpaas.push.external.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alipay.pushsdk.RegisterInfo;
import com.alipay.pushsdk.data.NotifierInfo;
import com.alipay.pushsdk.data.PushOsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class OppoPushProxyTest {

    // init 建出注册信息里的 OPPO 通知渠道；消息取 k 与 bData，缺一则为 null（单例留着第一个 context，故同在一个测试里）
    @Test
    public void initCreatesChannelsAndMessagesNeedKeyAndData() {
        Context context = RuntimeEnvironment.getApplication();
        OppoPushProxy proxy = OppoPushProxy.getInstance(context);
        OppoRegisterInfo oppo = new OppoRegisterInfo(true,
                Collections.singletonList(new OppoRegisterChannel("orders", "订单", "订单消息")));

        proxy.init(new RegisterInfo(Collections.singletonMap(2, oppo), "key", "secret"));

        assertEquals("订单", context.getSystemService(NotificationManager.class).getNotificationChannel("orders").getName());
        NotifierInfo info = proxy.processMessage(new Intent().putExtra("k", "m1").putExtra("bData", "{\"a\":1}"));
        assertEquals("m1", info.getMsgKey());
        assertEquals("{\"a\":1}", info.getMsgData());
        assertNull(proxy.processMessage(new Intent().putExtra("bData", "{\"a\":1}")));
        assertEquals(PushOsType.OPPO, proxy.getType());
    }
}
