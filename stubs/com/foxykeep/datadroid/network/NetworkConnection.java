// Stand-in for DataDroid's NetworkConnection: plain HttpURLConnection requests. When the system
// property shop.standin.url is set, requests go to that scheme, host and port instead (the real
// library is not available here).
package com.foxykeep.datadroid.network;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class NetworkConnection {

    public enum Method { GET, POST, PUT, DELETE }

    public static final class ConnectionResult {
        public final Map<String, List<String>> headerMap;
        public final String body;

        ConnectionResult(final Map<String, List<String>> headerMap, final String body) {
            this.headerMap = headerMap;
            this.body = body;
        }
    }

    private static final String TAG = "NetworkConnection";

    private final String url;
    private Method method = Method.GET;
    private ArrayList<BasicNameValuePair> parameters = new ArrayList<BasicNameValuePair>();

    public NetworkConnection(final Context context, final String url) {
        this.url = url;
    }

    public void setMethod(final Method method) {
        this.method = method;
    }

    public void setParameters(final ArrayList<BasicNameValuePair> params) {
        parameters = params;
    }

    /**
     * Runs the request. Any IOException or an HTTP status of 400 or more gives a null body.
     */
    public ConnectionResult execute() {
        HttpURLConnection connection = null;
        try {
            final String form = encode(parameters);
            final boolean hasBody = method == Method.POST || method == Method.PUT;
            String target = url;
            if (!hasBody && !form.isEmpty()) {
                target += (target.contains("?") ? "&" : "?") + form;
            }
            final String standIn = System.getProperty("shop.standin.url");
            if (standIn != null && !standIn.isEmpty()) {
                target = standIn.replaceAll("/+$", "") + new URL(target).getFile();
            }

            connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setRequestMethod(method.name());
            final String cookie = cookieHeader();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            if (hasBody) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }

            final int status = connection.getResponseCode();
            // A status of 400 or more comes back as a result with a null body, and anything lower
            // is read as a body. DataDroid's execute() instead throws ConnectionException carrying
            // the status code.
            if (status >= 400) {
                Log.e(TAG, method + " " + url + " answered HTTP " + status);
                return new ConnectionResult(connection.getHeaderFields(), null);
            }
            try (InputStream in = connection.getInputStream()) {
                return new ConnectionResult(connection.getHeaderFields(), readAll(in));
            }
        } catch (IOException | URISyntaxException e) {
            Log.e(TAG, method + " " + url + " failed", e);
            return new ConnectionResult(Collections.<String, List<String>>emptyMap(), null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(final List<BasicNameValuePair> params) throws IOException {
        final StringBuilder form = new StringBuilder();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                final String value = pair.getValue() == null ? "" : pair.getValue();
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        }
        return form.toString();
    }

    /** The cookies the default CookieManager holds for the original url, or null. */
    private String cookieHeader() throws IOException, URISyntaxException {
        final CookieHandler handler = CookieHandler.getDefault();
        if (!(handler instanceof CookieManager)) {
            return null;
        }
        final StringBuilder header = new StringBuilder();
        for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().get(new URL(url).toURI())) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return header.length() == 0 ? null : header.toString();
    }

    private static String readAll(final InputStream in) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}
