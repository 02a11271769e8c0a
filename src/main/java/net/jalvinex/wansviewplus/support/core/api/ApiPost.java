/*
 * post checks the url, wraps the data with AppConfig.buildRequest, and sends it as JSON through
 * OkGo under the caller's tag. TypedCallback then parses the answer into a ResponseBean of the
 * requested result type. onError reports code -100 with the localized server-error text. A parsed
 * answer is split by isSuccess into the result or the server's own code and message.
 */
package net.jalvinex.wansviewplus.support.core.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.support.core.bean.ResponseBean;
import net.jalvinex.wansviewplus.support.core.okgo.OkGo;
import net.jalvinex.wansviewplus.support.core.okgo.callback.JsonCallback;
import net.jalvinex.wansviewplus.support.core.okgo.model.Response;

import org.json.JSONObject;

import okhttp3.ResponseBody;

/**
 * The request shape DeviceApi and CloudStorageApi share: data wrapped with the request meta
 * (AppConfig.buildRequest), posted as JSON, answered by a ResponseBean whose result has the
 * given type. The callback gets the result, the server's code and message, -100 for a transport
 * error or -1 when there is no url to post to.
 */
final class ApiPost {

    /**
     * One Gson shared by all parsing here and by CloudStorageApi when it turns beans into JSON.
     */
    static final Gson GSON = new Gson();

    private ApiPost() {
    }

    static <T> void post(Object tag, final Context context, String url, JSONObject data, String deviceId,
                         Type resultType, final ResultCallback<T> callback) {
        // An empty url means there is no endpoint (for example CloudStorageApi.join gives null for
        // a missing base). The callback then fails at once, synchronously, and no request is sent.
        if (TextUtils.isEmpty(url)) {
            callback.onFail(-1, "param empty");
            return;
        }
        OkGo.<ResponseBean<T>>post(url)
                .tag(tag)
                .upJson(AppConfig.buildRequest(data, deviceId))
                .execute(new TypedCallback<T>(resultType) {
                    @Override
                    public void onError(Response<ResponseBean<T>> response) {
                        super.onError(response);
                        callback.onFail(-100, context.getResources().getString(R.string.http_server_error));
                    }

                    @Override
                    public void onSuccess(Response<ResponseBean<T>> response) {
                        ResponseBean<T> bean = response.body();
                        // bean is never null here, since convertResponse throws instead of
                        // returning null.
                        if (bean.isSuccess()) {
                            callback.onSuccess(bean.result);
                        } else {
                            callback.onFail(bean.getResultCode(), bean.message);
                        }
                    }
                });
    }

    /** Parses the answer envelope with its result of the given type. */
    abstract static class TypedCallback<T> extends JsonCallback<ResponseBean<T>> {
        private final Type type;

        TypedCallback(Type resultType) {
            // Builds ResponseBean<resultType> at run time, for example
            // ResponseBean<GroupListBean>, because T is erased and Gson needs the full type to
            // fill result.
            this.type = TypeToken.getParameterized(ResponseBean.class, resultType).getType();
        }

        @Override
        public ResponseBean<T> convertResponse(okhttp3.Response response) throws Throwable {
            ResponseBody body = response.body();
            if (body == null) {
                throw new JsonParseException("empty body");
            }
            // body.string() reads the whole body once. Gson gives null for an empty body, which is
            // raised as the same parse error as a missing body.
            ResponseBean<T> value = GSON.fromJson(body.string(), type);
            if (value == null) {
                throw new JsonParseException("empty body");
            }
            return value;
        }
    }
}
