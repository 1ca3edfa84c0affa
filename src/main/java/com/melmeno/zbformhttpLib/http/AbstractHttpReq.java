package com.melmeno.zbformhttpLib.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the library's HTTP requests.
 */
public abstract class AbstractHttpReq implements IHttpReq {

    /**
     * Opens the connection and writes body, as UTF-8, as the POST body. A null body sends none.
     */
    @Override
    public HttpURLConnection createHttpURLConnectionPost(URL url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setDoInput(true);
        if (body != null) {
            OutputStream os = connection.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.flush();
            os.close();
        }
        return connection;
    }
}
