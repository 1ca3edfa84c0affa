/*
 * Posts data to a server in three body shapes: URL-encoded form pairs, a JSON object built from
 * the same pairs, or a JSON array of stroke upload requests. The three sendHttpPost overloads run
 * the request synchronously over HttpURLConnection. They log the request, refuse to start when
 * NetWorkUtil reports no network, write the body, turn any status other than 200 into a
 * MelmeNoException, and return the response lines joined and URL-decoded. The two sendOKHttpPost
 * overloads build the same JSON bodies into an unexecuted OkHttp Call on the client shared through
 * OkHttpClientManager, leaving execution and status checks to the caller. The JSON paths read the
 * user token from MelmeNoDBManager on every call.
 */
package com.melmeno.zbformhttpLib.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.melmeno.zbformhttpLib.MelmeNoCache;
import com.melmeno.zbformhttpLib.db.MelmeNoDBManager;
import com.melmeno.zbformhttpLib.exception.ESafeboxNetWorkException;
import com.melmeno.zbformhttpLib.exception.MelmeNoCredentialsException;
import com.melmeno.zbformhttpLib.exception.MelmeNoException;
import com.melmeno.zbformhttpLib.request.MelmeNoUpLoadStrokeRequest;
import com.melmeno.zbformhttpLib.sdk.MelmeNoUserInfo;
import com.melmeno.zbformhttpLib.utils.NetWorkUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Holds only static methods and no state of its own; each call opens its own connection or builds
 * its own Call.
 */
public class MelmeNoHttpReq extends AbstractHttpReq {

    /**
     * 表单编码参数的 post 请求
     * @param context
     * @param url
     * @param nameValuePairs
     * @return
     * @throws ESafeboxNetWorkException
     * @throws MelmeNoException
     * @throws IOException
     */
    public static String sendHttpPost(Context context, String url, ArrayList<NameValuePair> nameValuePairs)
            throws ESafeboxNetWorkException,MelmeNoException,IOException {
        // Stays null when no pairs are given, and then no body bytes are written at all.
        // URLEncodedUtils joins the pairs as name=value with '&' and percent-encodes them, so
        // (a,"1"),(b,"x y") becomes a=1&b=x+y.
        String requestParams = null;
        if(nameValuePairs != null) {
            requestParams = URLEncodedUtils.format(nameValuePairs, "UTF-8");
        }

        //2.打印请求参数
        if (url != null) {
            // Logs the URL and body joined by '?' as a readable query string, so every parameter
            // value lands in logcat; with no pairs the text ends in ?null.
            Log.e("requestParam",url + "?"+ requestParams);
        }else {
            Log.e("requestParam","url is null");
        }

        // -1 表示未联网
        if (NetWorkUtil.getNetWorkState(context) == -1) {
            // Thrown after the request has been logged but before the URL is parsed or any
            // connection is opened.
            throw new ESafeboxNetWorkException("当前设备未联网");
        }
        // Each catch below rethrows the same exception unchanged, so callers get the original
        // type, such as MalformedURLException for a malformed url or ProtocolException.
        try {
            URL address = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            if(connection == null) {
                throw new IOException("Not an HTTP connection");
            }
            // No Content-Type is set here, unlike the JSON overloads, and no authorization header
            // is sent by this form-encoded overload.
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "Mozilla/4.0 (android)");
            connection.setRequestMethod("POST");
            // setDoOutput(true) is what allows getOutputStream below; without it the write fails
            // with ProtocolException.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // Both limits are 15,000 ms, so a server that accepts no connection or sends nothing
            // for 15 s ends the call with SocketTimeoutException, an IOException.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Must come after every setter above; changing request properties or the method once
            // connected throws.
            connection.connect();

            // The body must be fully written and the stream closed before getResponseCode, which
            // sends the request and waits for the reply.
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            if (requestParams != null) {
                // writeBytes keeps only the low byte of each char; the encoded form string is pure
                // ASCII, so nothing is lost.
                os.writeBytes(requestParams);
            }
            os.flush();
            os.close();

            // Only 200 continues; every other status, other 2xx included, ends in an exception.
            // 401 raises MelmeNoCredentialsException; e.g. 503 gives "503 请稍后重试...".
            int code = connection.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:break;
                case HttpURLConnection.HTTP_BAD_REQUEST:throw new MelmeNoException("您的请求连接不存在");
                case HttpURLConnection.HTTP_UNAUTHORIZED:throw new MelmeNoCredentialsException("该设备被禁止访问");
                case HttpURLConnection.HTTP_INTERNAL_ERROR:throw new MelmeNoException("服务器正在维护，请稍后重试");
                case HttpURLConnection.HTTP_NOT_FOUND:throw new MelmeNoException("服务连接不存在");
                default: throw new MelmeNoException(code + " 请稍后重试...");
            }
            // Reached only on 200; InputStreamReader without a charset decodes the bytes with the
            // platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            // builder stays null until the first line arrives, so an empty body leaves it null.
            StringBuilder builder = null;
            // readLine drops line breaks, so lines are glued together: a body of ab, a newline,
            // then cd becomes abcd.
            String s = reader.readLine();
            while (s != null) {
                if (builder != null) {
                    builder.append(s);
                } else {
                    builder = new StringBuilder(s);
                }
                s = reader.readLine();
            }
            reader.close();
            connection.disconnect();
            try {
                // Decodes the whole response as form-encoded text: %xx sequences become UTF-8
                // characters and every '+' becomes a space, so a+b%2Cc turns into a b,c. A '%' not
                // followed by two hex digits makes decode throw IllegalArgumentException, which
                // none of the catches handle, so it reaches the caller.
                builder = new StringBuilder(URLDecoder.decode(builder.toString(),"UTF-8"));
                //3.打印返回结果
                Log.e("result",builder.toString());
            } catch (UnsupportedEncodingException ex) {
                throw ex;
            } catch (NullPointerException ex) {
                // An empty response body leaves builder null, so builder.toString() above throws
                // NullPointerException, which is passed straight to the caller.
                throw ex;
            }
            // Returns the decoded text without parsing it; callers interpret the payload
            // themselves.
            return builder.toString();
        } catch (MalformedURLException ex) {
            throw ex;
        } catch (ProtocolException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Builds, but never runs, a JSON POST for the pairs; the caller must execute() or enqueue()
     * the returned Call and check its status. Unlike sendHttpPost there is no network check and no
     * status mapping here.
     */
    public static Call sendOKHttpPost(String url, ArrayList<NameValuePair> nameValuePairs) {
        String params = null;
        if(nameValuePairs != null) {
            Gson gson = new Gson();
            // Pairs go into a HashMap, so a repeated name keeps only its last value:
            // (id,"1"),(id,"2") gives {"id":"2"}; key order in the JSON follows the map, not the
            // list.
            Map<String, String> map = new HashMap<String, String>();
            //遍历 pairs 生成请求体参数
            for (NameValuePair pair : nameValuePairs) {
                map.put(pair.getName(), pair.getValue());
            }
            params = gson.toJson(map);
        }
        if (url != null) {
            Log.e("requestParam", url + "?" + params);
        }else {
            Log.e("requestParam", "url is null");
        }

        // OkHttp derives the Content-Type of the request from this media type of the body.
        MediaType json =   MediaType.parse("application/json; charset=utf-8");

        // The token is read from the local database on every call, so a token stored after login
        // is used by the next request.
        MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        // Defaults to an empty string, so with no user or no token the authorization header is
        // still sent, with an empty value.
        String token = "";
        if(null != userInfo && !TextUtils.isEmpty(userInfo.getUserToken())){
            token = userInfo.getUserToken();
        }
        RequestBody newBody = RequestBody.create(params, json);
        // header() replaces any earlier value for the same name while addHeader() appends, so each
        // name here ends up with a single value.
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "(android)")
                .header("connection", "Keep-Alive")
                .header("Charsert", "charset=utf-8")
                .header("Content-Type", "application/json;charset=utf-8")
                .header("Charsert", "charset=utf-8")
                .addHeader("authorization", token)
                .post(newBody)
                .build();
        // getInstance() creates the shared client on first use, so reading okHttpClient through it
        // does not yield null.
        return OkHttpClientManager.getInstance().okHttpClient.newCall(request);
    }

    /**
     * Same flow as the form variant, but the body is a JSON object built from the pairs and the
     * context comes from MelmeNoCache.
     */
    public static String sendHttpPost(String url, ArrayList<NameValuePair> nameValuePairs)
            throws ESafeboxNetWorkException,MelmeNoException,IOException {
        // Null pairs leave requestParams null and no body is written; an empty list still writes
        // {}. Every value stays a JSON string, so (age,"3") is sent as {"age":"3"}.
        String requestParams = null;
        if(nameValuePairs != null) {
            Gson gson = new Gson();
            Map<String, String> map = new HashMap<>();
            //遍历 pairs 生成请求体参数
            for (NameValuePair pair : nameValuePairs) {
                map.put(pair.getName(), pair.getValue());
            }
            requestParams = gson.toJson(map);
        }

        //2.打印请求参数
        if (url != null) {
            Log.e("requestParam",url + "?"+ requestParams);
        }else {
            Log.e("requestParam","url is null");
        }

        // -1 表示未联网
        if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext()) == -1) {
            throw new ESafeboxNetWorkException("当前设备未联网");
        }
        try {
            URL address = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            if(connection == null) {
                throw new IOException("Not an HTTP connection");
            }
            //服务后台需要token进行验证
            MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            // Only a non-empty token adds the authorization header; otherwise the request goes out
            // without one, unlike sendOKHttpPost, which sends it empty.
            if(null != userInfo && !TextUtils.isEmpty(userInfo.getUserToken())){
                connection.setRequestProperty("authorization", String.valueOf(userInfo.getUserToken()));
            }
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "(android)");
            connection.setRequestProperty("Charsert","charset=utf-8");
            // Declares the JSON body; like the other properties it must be set before connect()
            // below.
            connection.setRequestProperty("Content-Type","application/json;charset=utf-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();

            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            if (requestParams != null) {
                // Encodes explicitly as UTF-8, matching the charset in Content-Type; writeBytes
                // would drop the high byte of non-ASCII characters such as Chinese text.
                os.write(requestParams.getBytes(StandardCharsets.UTF_8));
            }
            os.flush();
            os.close();

            // Status handling and response reading from here on match the form-encoded overload:
            // only 200 returns, and the body is line-joined and URL-decoded.
            int code = connection.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:break;
                case HttpURLConnection.HTTP_BAD_REQUEST:throw new MelmeNoException("您的请求连接不存在");
                case HttpURLConnection.HTTP_UNAUTHORIZED:throw new MelmeNoCredentialsException("该设备被禁止访问");
                case HttpURLConnection.HTTP_INTERNAL_ERROR:throw new MelmeNoException("服务器正在维护，请稍后重试");
                case HttpURLConnection.HTTP_NOT_FOUND:throw new MelmeNoException("服务连接不存在");
                default: throw new MelmeNoException(code + " 请稍后重试...");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = null;
            String s = reader.readLine();
            while (s != null) {
                if (builder != null) {
                    builder.append(s);
                } else {
                    builder = new StringBuilder(s);
                }
                s = reader.readLine();
            }
            reader.close();
            connection.disconnect();
            try {
                // URL-decoding a JSON reply also turns any '+' inside its string values into a
                // space.
                builder = new StringBuilder(URLDecoder.decode(builder.toString(),"UTF-8"));
                //3.打印返回结果
                Log.e("result",builder.toString());
            } catch (UnsupportedEncodingException ex) {
                throw ex;
            } catch (NullPointerException ex) {
                throw ex;
            }
            return builder.toString();
        } catch (MalformedURLException ex) {
            throw ex;
        } catch (ProtocolException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        }
    }


    /**
     * body 上传
     * @param url
     * @param strokeRequests
     * @return
     * @throws ESafeboxNetWorkException
     * @throws MelmeNoException
     * @throws IOException
     */
    public static String sendHttpPost(String url, List<MelmeNoUpLoadStrokeRequest> strokeRequests)
            throws ESafeboxNetWorkException,MelmeNoException,IOException{
        String requestParams = null;
        // Gson serializes the list as a JSON array with one object per request, so an empty list
        // sends [] and a null list sends no body.
        if(strokeRequests != null) {

            //body创建一个Gson对象
            Gson gson = new Gson();
            //将需要post的键值对转换成json格式的字符串
            requestParams = gson.toJson(strokeRequests);

        }
        //2.打印请求参数
        if (url != null) {
            Log.e("requestParam",url + "?"+ requestParams);
        }else {
            Log.e("requestParam","url is null");
        }
        // -1 表示未联网
        if (NetWorkUtil.getNetWorkState(MelmeNoCache.getContext()) == -1) {
            throw new ESafeboxNetWorkException("当前设备未联网");
        }
        try {
            URL address = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            if(connection == null) {
                throw new IOException("Not an HTTP connection");
            }
            //服务后台需要token进行验证
            MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
            // The token lookup runs after the connection object is created but before connect(),
            // the last point where headers can still be added.
            if(null != userInfo && !TextUtils.isEmpty(userInfo.getUserToken())){
                connection.setRequestProperty("authorization", String.valueOf(userInfo.getUserToken()));
            }
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("user-agent", "(android)");
            connection.setRequestProperty("Charsert","charset=utf-8");
            connection.setRequestProperty("Content-Type","application/json;charset=utf-8");
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.connect();
            DataOutputStream os = new DataOutputStream(connection.getOutputStream());
            if (requestParams != null) {
                os.write(requestParams.getBytes(StandardCharsets.UTF_8));
            }
            os.flush();
            os.close();
            // Any status besides 200 ends in one of the exceptions below; 401 gets the credentials
            // subclass, so callers can tell a rejected device or token apart from other failures.
            int code = connection.getResponseCode();
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    break;
                //HTTP—错误的请求 客户端请求中的语法错误，服务器无法理解。
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    throw new MelmeNoException("您的请求连接不存在");

                    //HTTP—未授权 请求要求用户的身份认证。
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    throw new MelmeNoCredentialsException("该设备被禁止访问");
                //HTTP—服务器内部错误 服务器遇到错误，无法完成请求。
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    throw new MelmeNoException("服务器正在维护，请稍后重试");
                // HTTP—找不到 服务器找不到请求的网页。
                case HttpURLConnection.HTTP_NOT_FOUND:
                    throw new MelmeNoException("服务连接不存在");
                default:
                    throw new MelmeNoException(code + " 请稍后重试...");
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = null;
            String s = reader.readLine();
            while (s != null) {
                if (builder != null) {
                    builder.append(s);
                } else {
                    builder = new StringBuilder(s);
                }
                s = reader.readLine();
            }
            reader.close();
            connection.disconnect();
            try {
                builder = new StringBuilder(URLDecoder.decode(builder.toString(),"UTF-8"));
                //3.打印返回结果
                Log.e("result",builder.toString());
            } catch (UnsupportedEncodingException ex) {
                throw ex;
            } catch (NullPointerException ex) {
                throw ex;
            }
            // Returns the same joined, decoded text as the other overloads; an empty body ends in
            // NullPointerException from the decode step.
            return builder.toString();
        } catch (MalformedURLException ex) {
            throw ex;
        } catch (ProtocolException ex) {
            throw ex;
        } catch (IOException ex) {
            throw ex;
        }
    }

    /**
     * Same as the pair-based sendOKHttpPost, except the body is the stroke list serialized as a
     * JSON array; the returned Call is not yet executed.
     */
    public static Call sendOKHttpPost(String url, List<MelmeNoUpLoadStrokeRequest> strokeRequests){
        String params = null;

        if(strokeRequests != null) {//body创建一个Gson对象
            Gson gson = new Gson();
            //将需要post的键值对转换成json格式的字符串
            params = gson.toJson(strokeRequests);
        }
        //2.打印请求参数
        if (url != null) {
            Log.e("requestParam",url + "?"+ params);
        }else {
            Log.e("requestParam","url is null");
        }

        MediaType json =   MediaType.parse("application/json; charset=utf-8");

        MelmeNoUserInfo userInfo = MelmeNoDBManager.getInstance().queryMelmeNoUserInfo();
        // Stays empty when no token is stored, so authorization is sent with an empty value.
        String token = "";
        if(null != userInfo && !TextUtils.isEmpty(userInfo.getUserToken())){
            token = userInfo.getUserToken();
        }
        RequestBody newBody = RequestBody.create(params, json);
        Request request = new Request.Builder()
                .url(url)
                .header("User-Agent", "(android)")
                .header("connection", "Keep-Alive")
                .header("Charsert", "charset=utf-8")
                .header("Content-Type", "application/json;charset=utf-8")
                .header("Charsert", "charset=utf-8")
                .addHeader("authorization", token)
                .post(newBody)
                .build();
        // Each call returns a fresh Call; an OkHttp Call can be executed only once, so a retry
        // needs a new one from this method.
        return OkHttpClientManager.getInstance().okHttpClient.newCall(request);
    }

}
