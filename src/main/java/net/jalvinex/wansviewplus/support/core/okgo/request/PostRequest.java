/*
 * Builds a POST OkHttp request whose body is the JSON text set by upJson, sent with a UTF-8 JSON
 * media type.
 */
package net.jalvinex.wansviewplus.support.core.okgo.request;

import net.jalvinex.wansviewplus.support.core.okgo.request.base.Request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST request; upJson sets its body as application/json text.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    /**
     * A null object clears the body text instead of failing.
     */
    public PostRequest<T> upJson(org.json.JSONObject json) {
        this.json = json == null ? null : json.toString();
        return this;
    }

    @Override
    protected okhttp3.Request buildRequest() {
        // When no JSON text was set, an empty body is still posted, with the same media type.
        RequestBody body = RequestBody.create(json == null ? "" : json, MEDIA_TYPE_JSON);
        return new okhttp3.Request.Builder().url(url).tag(tag).post(body).build();
    }
}
