package com.melmeno.zbformhttpLib;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.melmeno.zbformhttpLib.http.OkHttpClientManager;
import com.melmeno.zbformhttpLib.jsonparse.bean.HWPoint;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoClient;
import com.melmeno.zbformhttpLib.sdk.MelmeNoHttpService;
import com.melmeno.zbformhttpLib.sdk.MelmeNoRequestCallback;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;

import com.tstudy.blepenlib.PenTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

/**
 * Shared test support for the forms server stand-in (stubs/formserver, com.melmeno.formserver.FormServer).
 *
 * start() runs the one stand-in of the JVM on a free loopback port and sets the melmeno.server
 * setting, which points every MelmeNoHttpUrl base at it. Call it before MelmeNoHttpUrl is loaded,
 * e.g. in @BeforeClass. The stand-in is loaded by the system class loader, so every Robolectric
 * sandbox of the run shares it and what it holds.
 *
 * The client's callbacks are posted to the main looper from OkHttp's threads: Reply.await() (and
 * idleUntil) run the main looper until they have come.
 */
public final class FormServerTestSupport {

    private FormServerTestSupport() {
    }

    /** Starts the stand-in once per JVM and points the app's server setting at it. */
    public static void start() {
        System.setProperty("melmeno.server", (String) call("base"));
    }

    /** The SMS code the stand-in last sent to tel (what the phone would show). */
    public static String smsCode(String tel) {
        return (String) call("smsCode", tel);
    }

    /** Publishes an app version as the latest one the stand-in reports. */
    public static void setLatestVersion(int versionCode, String versionName) {
        call("setLatestVersion", String.valueOf(versionCode), versionName);
    }

    /** Signs tel in through the client as the login screen does (SMS code, then login); returns the stored user. */
    public static MelmeNoUserInfo login(String tel) {
        MelmeNoHttpService service = MelmeNoClient.getService(MelmeNoHttpService.class);
        Reply<Boolean> sent = new Reply<>();
        service.MelmeNoGetSMSVerificationCode(tel, sent);
        sent.await();
        Reply<MelmeNoUserInfo> user = new Reply<>();
        service.MelmeNoLogin(tel, smsCode(tel), user);
        return user.await().value;
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no callback within 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the main looper until, for 200 ms, the client has had no task waiting or call open and the
     * looper nothing to run.
     */
    public static void idleUntilAnswered() {
        Dispatcher calls = OkHttpClientManager.getInstance().okHttpClient.dispatcher();
        long[] quietSince = {System.currentTimeMillis()};
        idleUntil(() -> {
            FutureTask<Void> tasksBefore = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(tasksBefore);
            try {
                tasksBefore.get(1, TimeUnit.SECONDS);
            } catch (Exception e) {
                quietSince[0] = System.currentTimeMillis();
            }
            if (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - quietSince[0] > 200;
        });
    }

    /** A stroke of x, y pairs on a record's page, as the pen uploads it (the pen of PenTestSupport). */
    public static MelmeNoUpLoadStrokeRequest stroke(String formUuid, String record, int page, String address, String itemUuid, String time, String... xy) {
        MelmeNoUpLoadStrokeRequest stroke = new MelmeNoUpLoadStrokeRequest();
        stroke.setFormUuid(formUuid);
        stroke.setRecordUuid(record);
        stroke.setPage(String.valueOf(page));
        stroke.setP(address);
        stroke.setItemUuid(itemUuid);
        stroke.setT(time);
        stroke.setC("120");
        stroke.setPenMac(PenTestSupport.MAC);
        stroke.setPenSid(PenTestSupport.SERIAL);
        List<HWPoint> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) {
            HWPoint point = new HWPoint();
            point.setX(xy[i]);
            point.setY(xy[i + 1]);
            points.add(point);
        }
        stroke.setD(points);
        return stroke;
    }

    /** A callback that keeps the first answer: value on success, error on failure. */
    public static class Reply<T> implements MelmeNoRequestCallback<T> {
        public volatile boolean done;
        public volatile boolean success;
        public T value;
        public String error;

        @Override
        public void onSuccess(T data) {
            if (!done) {
                value = data;
                success = true;
                done = true;
            }
        }

        @Override
        public void onFailed(String errorMsg) {
            if (!done) {
                error = errorMsg;
                done = true;
            }
        }

        public Reply<T> await() {
            idleUntil(() -> done);
            return this;
        }
    }

    private static Object call(String method, String... args) {
        try {
            Class<?> serverClass = ClassLoader.getSystemClassLoader().loadClass("com.melmeno.formserver.FormServer");
            Object server = serverClass.getMethod("shared").invoke(null);
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            return serverClass.getMethod(method, types).invoke(server, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
