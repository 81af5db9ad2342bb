package com.mpaas.push.external.hms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.alipay.pushsdk.data.PushOsType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HmsPushProxyTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final HmsPushProxy proxy = new HmsPushProxy(context);

    // init 把 HMS 的推送组件恢复为清单里的默认状态
    @Test
    public void initResetsPushComponents() {
        ComponentName receiver = new ComponentName(context, "com.huawei.hms.support.api.push.PushEventReceiver");
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);

        proxy.init();

        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(receiver));
        assertEquals(PushOsType.HUAWEI, proxy.getType());
    }

    // 华为消息从 com_huawei_push 取出；没有 extras 时为 null
    @Test
    public void processMessageReadsHuaweiExtra() {
        assertEquals("{\"k\":1}", proxy.processMessage(new Intent().putExtra("com_huawei_push", "{\"k\":1}")).getMsgData());
        assertNull(proxy.processMessage(new Intent()));
    }
}
