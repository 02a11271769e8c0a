/*
 * Converts JSON responses to the type the subclass declares, and throws JsonParseException when
 * nothing is parsed.
 */
package net.jalvinex.wansviewplus.support.core.okgo.callback;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Parses the JSON body with Gson into the type argument given where this class is extended,
 * for example ResponseBean&lt;SigninBean&gt; for new JsonCallback&lt;ResponseBean&lt;SigninBean&gt;&gt;() {...}.
 * An empty body or one that does not parse ends in onError.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {
    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) throw new JsonParseException("empty body");
        String json = body.string();
        T value = GSON.fromJson(json, resolveType());
        // Gson returns null for empty text, so an empty body is thrown as an error rather than
        // handed on.
        if (value == null) throw new JsonParseException("empty body");
        return value;
    }

    private Type resolveType() {
        // Walks up to the class that directly extends JsonCallback and reads its type argument.
        // For B extends A and A extends JsonCallback<Foo>, it stops at A and returns Foo. A raw
        // subclass gives Object.class.
        Class<?> cls = getClass();
        while (cls != null && cls.getSuperclass() != JsonCallback.class) {
            cls = cls.getSuperclass();
        }
        if (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
