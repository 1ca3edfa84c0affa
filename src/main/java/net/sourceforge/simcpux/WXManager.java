package net.sourceforge.simcpux;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Holds the app's one WeChat API. The WeChat app id is not part of the code: it is read from the
 * system property wx.appid. Without one the API is not registered and every share says so instead
 * of reaching WeChat.
 */
public class WXManager {

    public static final String PROPERTY_APP_ID = "wx.appid";

    private static WXManager sInstance;

    private final Context mContext;
    private final String mAppId;
    private final IWXAPI mApi;

    private WXManager(Context context) {
        mContext = context.getApplicationContext();
        mAppId = System.getProperty(PROPERTY_APP_ID);
        mApi = WXAPIFactory.createWXAPI(mContext, mAppId, true);
        if (!TextUtils.isEmpty(mAppId)) {
            mApi.registerApp(mAppId);
        }
    }

    public static synchronized WXManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WXManager(context);
        }
        return sInstance;
    }

    /**
     * The API to send requests with. Without an app id a toast tells that sharing to WeChat is not
     * set up; the unregistered API then refuses the request.
     */
    public IWXAPI getApi() {
        if (TextUtils.isEmpty(mAppId)) {
            Toast.makeText(mContext, "未设置微信AppID，无法分享到微信", Toast.LENGTH_LONG).show();
        }
        return mApi;
    }
}
