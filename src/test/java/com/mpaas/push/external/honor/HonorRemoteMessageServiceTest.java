package com.mpaas.push.external.honor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.alipay.pushsdk.content.MPPushMsgServiceAdapter;
import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HonorRemoteMessageServiceTest {

    // HonorMessagingService 转发的透传消息到达 HonorRemoteMessageService，再作为自建通道消息交给推送服务
    @Test
    public void dataMessageIsForwardedToPushService() {
        Application app = RuntimeEnvironment.getApplication();
        String params = "{\"uri_info\":\"{}\"}";
        Robolectric.buildService(HonorMessagingService.class,
                new Intent().putExtra(HonorMessageService.EXTRA_MESSAGE, new HonorPushDataMsg(7, params)))
                .create().startCommand(0, 1);

        Intent forwarded = shadowOf(app).getNextStartedService();
        assertEquals(HonorRemoteMessageService.class.getName(),
                app.getPackageManager().resolveService(forwarded, 0).serviceInfo.name);
        HonorRemoteMessageService service = Robolectric.buildService(HonorRemoteMessageService.class, forwarded)
                .create().get();
        service.onHandleIntent(forwarded);

        Intent handed = shadowOf(app).getNextStartedService();
        assertEquals(MPPushMsgServiceAdapter.ACTION_MESSAGE, handed.getAction());
        assertEquals("7", handed.getStringExtra("id"));
        assertEquals(params, handed.getStringExtra("params"));
        assertEquals("com.dratetra.mall.blocktrade.service.MyPushMsgService",
                app.getPackageManager().resolveService(handed, 0).serviceInfo.name);
    }
}
