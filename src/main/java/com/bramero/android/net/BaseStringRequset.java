/*
 * Builds Volley string requests for the older screens, with a URL made of the configured base
 * address plus the given path parts. POST requests send the given text as a UTF-8 body. Requests
 * without a body fall back to Volley's form encoding of params. Headers start empty and are filled
 * only when addHeaders is called.
 */
package com.bramero.android.net;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.bramero.android.rebuild.net.core.ProducerHttpConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The older screens' Volley request: the URL is the server's address and the given parts joined
 * by "/", the body the given JSON text.
 */
public class BaseStringRequset extends StringRequest {

    private final String body;
    private final Map<String, String> params;
    private final Map<String, String> headers = new HashMap<String, String>();

    private BaseStringRequset(int method, String body, Map<String, String> params, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, String... urlParts) {
        super(method, url(urlParts), listener, errorListener);
        this.body = body;
        this.params = params;
    }

    public static BaseStringRequset requsetByPost(String body, Map<String, String> params, Response.Listener<String> listener,
                                                  Response.ErrorListener errorListener, String... urlParts) {
        return new BaseStringRequset(Request.Method.POST, body, params, listener, errorListener, urlParts);
    }

    public static BaseStringRequset requsetByGet(Map<String, String> params, Response.Listener<String> listener,
                                                 Response.ErrorListener errorListener, String... urlParts) {
        return new BaseStringRequset(Request.Method.GET, null, params, listener, errorListener, urlParts);
    }

    private static String url(String... urlParts) {
        // Trailing slashes are stripped from the base, so a base ending in "/api//" with parts "x"
        // and "y" gives ".../api/x/y", with one slash between each part.
        StringBuilder url = new StringBuilder(ProducerHttpConfig.baseUrl().replaceAll("/+$", ""));
        for (String part : urlParts) {
            url.append('/').append(part);
        }
        return url.toString();
    }

    /**
     * Call this before Volley reads the headers; without it, getHeaders returns an empty map.
     */
    public void addHeaders() {
        headers.put("Accept", "application/json");
        headers.put("source", "android");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    public String getBodyContentType() {
        // With a body, the content type is JSON in UTF-8, matching getBody; otherwise it is
        // Volley's form type for params.
        return body != null ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // With no body, Volley's own body, built from getParams, is used instead.
        if (body == null) {
            return super.getBody();
        }
        try {
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
