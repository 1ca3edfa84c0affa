/*
 * Hands out implementations of service interfaces as JDK dynamic proxies, so each call on the
 * result runs through a MelmeNoHttpServiceInvpcationHandler.
 */
package com.melmeno.zbformhttpLib.sdk;

import com.melmeno.zbformhttpLib.http.proxy.MelmeNoHttpServiceInvpcationHandler;

import java.lang.reflect.Proxy;

public class MelmeNoClient {

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        // Proxy.newProxyInstance accepts only interfaces, so this check fails early with a message
        // naming the class.
        if (!service.isInterface()) {
            throw new IllegalArgumentException("only accept interface: " + service);
        }

       return  (T) Proxy.newProxyInstance(
                service.getClassLoader(),
                new Class<?>[]{ service },
                new MelmeNoHttpServiceInvpcationHandler());
    }
}
