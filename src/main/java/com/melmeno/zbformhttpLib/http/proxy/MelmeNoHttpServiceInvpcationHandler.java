/*
 * Forwards each call made on a dynamic proxy to the single MelmeNoHttpServiceImpl this handler
 * creates, so the proxy behaves as that implementation.
 */
package com.melmeno.zbformhttpLib.http.proxy;

import com.melmeno.zbformhttpLib.http.impl.MelmeNoHttpServiceImpl;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MelmeNoHttpServiceInvpcationHandler implements InvocationHandler {

    private MelmeNoHttpService melmeNoHttpService;

    public MelmeNoHttpServiceInvpcationHandler() {
        this.melmeNoHttpService = new MelmeNoHttpServiceImpl();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(this.melmeNoHttpService, args);
        } catch (InvocationTargetException e) {
            // Rethrows the implementation's own exception instead of the reflective wrapper, so
            // callers catch the type actually thrown.
            throw e.getTargetException();
        }
    }
}
