/*
 * Keeps one process-wide OkHttpClient, created lazily inside getInstance, so all OkHttp requests
 * from MelmeNoHttpReq share its connection pool and 100-second timeouts. getInstance must run
 * before okHttpClient is read, because the field starts null and only getInstance fills it.
 */
package com.melmeno.zbformhttpLib.http;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

/**
 * @Description: 获取OKhttpclient   【只需要一个，对所有请求进行统一管理】
 */
public class OkHttpClientManager {
    public static volatile OkHttpClient okHttpClient = null;
    private static volatile OkHttpClientManager okHttpClientManager = null;

    private OkHttpClientManager() {

    }

    public static OkHttpClientManager getInstance() {
        // The whole body holds the class lock, so the inner checks already run under it and two
        // threads cannot create two clients at once.
        synchronized (OkHttpClientManager.class) {
            if (okHttpClientManager == null) {
                synchronized (OkHttpClientManager.class) {
                    if (okHttpClientManager == null) {
                        okHttpClientManager = new OkHttpClientManager();
                    }
                }
            }
            /** 双重检查锁定 */
            if (okHttpClient == null) {
                synchronized (OkHttpClientManager.class) {
                    if (okHttpClient == null) {
                        okHttpClient = getOkHttpClient();
                    }
                }
            }
            return okHttpClientManager;
        }

    }

    /**
     * Builds a new client on every call; only the one stored by getInstance is shared. The pool
     * keeps up to 5 idle connections, each closed after 1 second idle.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        //ConnectionPool连接池，解决了请求的连接复用问题，能够很好的减少请求耗时

        return new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .readTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(100, TimeUnit.SECONDS)
                .connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS))
                .build();
    }

}
