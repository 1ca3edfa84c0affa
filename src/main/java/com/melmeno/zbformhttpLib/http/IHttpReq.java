/*
 * Contract for opening a POST HttpURLConnection to a URL with a given body.
 */
package com.melmeno.zbformhttpLib.http;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public interface IHttpReq {
    HttpURLConnection createHttpURLConnectionPost(URL url, String body) throws IOException;
}
