/*
 * Performs a blocking GET through OkHttpTransport and returns the whole response body decoded as
 * UTF-8 text.
 */
package com.mibelix.ibike.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * http get单步请求
 *
 *
 */
public class SyncHttpGet extends BaseRequest {

    private static final long serialVersionUID = -7690078845843324399L;

    /**
     * 单步请求
     *
     * @param baseUrl    请求地址
     * @param parameters 请求参数
     * @return 响应内容，无响应体或请求异常时返回null
     */
    public Object get(String baseUrl, List<RequestParameter> parameters) throws Exception {
        // The URL is built outside the try, so an unparseable baseUrl throws
        // IllegalArgumentException to the caller. Failures during the request itself are caught
        // and yield null.
        String url = OkHttpTransport.buildGetUrl(baseUrl, parameters);
        Response response = null;
        String outputString = null;
        BufferedReader in = null;
        try {
            response = OkHttpTransport.executeGet(url);

            ResponseBody body = response.body();
            if (body != null) {
                in = new BufferedReader(new InputStreamReader(body.byteStream(), StandardCharsets.UTF_8));
                StringBuffer sb = new StringBuffer("");
                String line;
                // readLine drops line terminators, so a multi-line body is joined without line
                // breaks. An empty body yields an empty string rather than null.
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                outputString = sb.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != response) {
                response.close();
            }
        }
        return outputString;
    }

}
