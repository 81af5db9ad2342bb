// Stand-in for HMS 2's Api (com.huawei.hms.api): a service a HuaweiApiClient connects to (HuaweiPush.PUSH_API).
package com.huawei.hms.api;

public class Api {
}
