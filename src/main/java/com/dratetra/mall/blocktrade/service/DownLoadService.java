/*
 * Keeps the Context it is given in a final field; no other behavior here.
 */
package com.dratetra.mall.blocktrade.service;

import android.content.Context;

/**
 * 页面的下载服务：持有页面的 Context（下载本身由 download.DownloadManager 完成）
 */
public class DownLoadService {
    private final Context context;

    public DownLoadService(Context context) {
        this.context = context;
    }
}
