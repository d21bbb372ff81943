/*
 * Builds a URL-encoded form body from name-value pairs, posts it to the configured server plus a
 * path, and parses the JSON reply as an HttpResponse of the given data type. A non-zero code
 * becomes an HttpException, and network or parse errors are thrown as they occur. The call blocks
 * until the reply arrives.
 */
package com.galtelio.edu.ddmath.commons.http;

import com.galtelio.edu.ddmath.util.AssertUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 向服务器 POST 表单参数，并用 Gson 解析应答里的 data
 */
public class HttpHelper {
    private static final Gson GSON = new Gson();

    /**
     * 服务器地址，来自 assets/netconfig.properties
     */
    public static String getServerUrl() {
        return AssertUtils.getNetConfigProperties().getProperty("server_url");
    }

    /**
     * @param params 依次为参数名、参数值；值为 null 的参数不发送
     */
    public static <T> T post(String path, Type dataType, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time, and an odd trailing name is ignored. Names are not encoded
        // but values are: ("a", "x y", "b", null) gives a=x+y.
        for (int i = 0; i + 1 < params.length; i += 2) {
            if (params[i + 1] == null) continue;
            if (body.length() > 0) body.append('&');
            body.append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(getServerUrl() + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // For an HTTP error status, getInputStream throws an IOException, so such replies
            // never reach the code check.
            InputStream in = conn.getInputStream();
            byte[] bytes = readAll(in);
            in.close();
            HttpResponse<T> response = GSON.fromJson(new String(bytes, "UTF-8"),
                    TypeToken.getParameterized(HttpResponse.class, dataType).getType());
            if (response.getCode() != 0) {
                throw new HttpException(response);
            }
            return response.getData();
        } finally {
            // Runs on success and on every exception.
            conn.disconnect();
        }
    }

    /**
     * 读出流的全部字节
     */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Stops at the end of the stream, where read returns -1.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return bytes.toByteArray();
    }
}
