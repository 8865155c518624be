// Stand-in for the live-stream SDK's HTTP transport: sends an Apache request over HttpURLConnection to the stand-in server (the service's hosts are pointed there by the app's setting) and wraps the answer as an Apache response.
package com.rentario.android.network;

import com.rentario.android.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.util.EntityUtils;

public final class HttpTransport {
    private static final int TIMEOUT_MS = 20000;

    private HttpTransport() {
    }

    public static HttpResponse execute(HttpUriRequest request, boolean followRedirects) throws IOException {
        URL url = new URL(Utils.serviceUrl(request.getURI().toString()));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setInstanceFollowRedirects(followRedirects);
            connection.setRequestMethod(request.getMethod());
            for (Header header : request.getAllHeaders()) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            if (request instanceof HttpEntityEnclosingRequest && ((HttpEntityEnclosingRequest) request).getEntity() != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                ((HttpEntityEnclosingRequest) request).getEntity().writeTo(out);
                out.close();
            }
            int code = connection.getResponseCode();
            BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, code, connection.getResponseMessage());
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    for (String value : header.getValue()) {
                        response.addHeader(header.getKey(), value);
                    }
                }
            }
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
                // The whole body is read into memory and the connection is closed before
                // returning. The entity therefore stays readable after disconnect and can be read
                // more than once. An Apache HttpClient response differs: its entity streams from
                // the open connection.
                ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
                entity.setContentType(connection.getContentType());
                response.setEntity(entity);
            }
            return response;
        } finally {
            connection.disconnect();
        }
    }

    /** The response body as text, or null when it has none. */
    public static String readContent(HttpResponse response) throws IOException {
        HttpEntity entity = response.getEntity();
        return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
    }
}
