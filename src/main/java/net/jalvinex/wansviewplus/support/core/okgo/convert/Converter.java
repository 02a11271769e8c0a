/*
 * Implemented by FileConvert and, through AbsCallback, by every callback.
 */
package net.jalvinex.wansviewplus.support.core.okgo.convert;

/**
 * Turns a raw OkHttp response into the value a request yields. Runs on the calling thread.
 */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
