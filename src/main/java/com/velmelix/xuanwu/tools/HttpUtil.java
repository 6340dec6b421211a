/*
 * Sends a url-encoded form by POST and hands back the reply. request returns the open response
 * stream without reading it, and readStream drains that stream into bytes and closes it, so a
 * caller passes the result of request to readStream.
 */
package com.velmelix.xuanwu.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP form posts.
 */
public class HttpUtil {

    /** Posts params as a url-encoded form in the given charset and returns the reply body. */
    public static InputStream request(String url, Map<String, String> params, String charset) throws Exception {
        StringBuilder body = new StringBuilder();
        // Keys and values are encoded in the given charset, and "&" goes only between pairs: {a=1,
        // b="x y"} gives "a=1&b=x+y". Empty params send an empty body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0)
                body.append('&');
            body.append(URLEncoder.encode(entry.getKey(), charset)).append('=')
                    .append(URLEncoder.encode(entry.getValue(), charset));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
        OutputStream out = connection.getOutputStream();
        out.write(body.toString().getBytes(charset));
        out.close();
        // For an error status, getInputStream throws an IOException instead of returning the body.
        return connection.getInputStream();
    }

    public static byte[] readStream(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1)
            out.write(buffer, 0, count);
        in.close();
        return out.toByteArray();
    }
}
