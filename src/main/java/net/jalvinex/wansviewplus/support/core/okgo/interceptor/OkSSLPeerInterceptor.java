/*
 * Retries a request once against an accelerated "-acc" host after an SSLException. intercept
 * forwards requests under the service domain and, on an SSL failure, rewrites the URL with "-acc"
 * unless it is a uac or sdc URL. Before the retry it moves shared state to the accelerated host:
 * the emc-portal or cloud-stor-portal base URL in AppConfig, the gateway URLs in the device cache
 * for fetch-infos requests, or one stored URL of the camera named by the JSON body's
 * meta.deviceId. Each update runs under its own AppConfig lock, and bodyToString with getCharset
 * only serves to read that body.
 */
package net.jalvinex.wansviewplus.support.core.okgo.interceptor;

import android.text.TextUtils;

import okio.Buffer;

import crash.Logger;

import java.nio.charset.Charset;

import javax.net.ssl.SSLException;

import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.device.Camera;
import net.jalvinex.wansviewplus.support.core.okgo.utils.OkLogger;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * SSL Check
 */
public class OkSSLPeerInterceptor implements Interceptor {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TAG = "OkSSLPeerInterceptor";
    private static final String SPEED_TAG = "-acc";
    private static final String BASE = ".jalvinex.net";

    /**
     * Returns null both when the request has no body and when writing or decoding it throws, so
     * the caller turns null into an empty string.
     */
    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            RequestBody requestBody = copy.body();
            if (requestBody == null) return null;
            final Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = getCharset(requestBody.contentType());
            final String body = buffer.readString(charset);
            return body;
        } catch (final Exception e) {
            OkLogger.printStackTrace(e);
            return null;
        }
    }

    /**
     * Falls back to UTF-8 when the content type is absent and when it names no charset, e.g.
     * application/json with no charset parameter decodes as UTF-8.
     */
    private static Charset getCharset(MediaType contentType) {
        Charset charset = contentType != null ? contentType.charset(UTF_8) : UTF_8;
        if (charset == null) charset = UTF_8;
        return charset;
    }

    /**
     * Only jalvinex.net URLs that are not yet "-acc" and do not contain "-isc" get one retry, and
     * only after an SSLException. The retry goes to the "-acc" host. Any other exception is
     * rethrown.
     */
    @Override
    public Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request request = chain.request();
        String requestUrl = request.url().url().toString();
        boolean contains = requestUrl.contains(SPEED_TAG);//是否已经切换成加速
        boolean isJalviNexUrl = requestUrl.contains(BASE);//是否为目标域名
        //非目标域名或已加速，直接请求
        if (TextUtils.isEmpty(requestUrl) || requestUrl.contains("-isc")
                || contains || !isJalviNexUrl) {
            return chain.proceed(request);
        }
        // Becomes true only on the SSLException path; any other exception leaves it false and is
        // rethrown at the end.
        boolean retry = false;
        try {
            Response proceed = chain.proceed(request);
            return proceed;
        } catch (Exception e) {
            if (e instanceof SSLException) {
                Logger.debug(TAG, "===================SSL error\uff0cretry===================");
                //SSL error，try change host by -acc and retry
                retry = true;
                String newUrl = null;
                Logger.debug(TAG, "=======synchronized====start=====" + requestUrl);
                // URLs containing uac or sdc are never switched, so their SSLException goes to the
                // caller unchanged; emc-portal is checked before cloud-stor-portal.
                if (requestUrl.contains("uac") || requestUrl.contains("sdc")) {
                    //不加速
                    throw e;
                } else if (requestUrl.contains("emc-portal")) {
                    // Check and replace happen under the lock, so concurrent SSL failures append
                    // the suffix to emcBaseUrl only once, and resetUrls runs only when the base
                    // actually changed.
                    synchronized (AppConfig.accountLock) {
                        if (!AppConfig.emcBaseUrl.contains(SPEED_TAG)) {
                            AppConfig.emcBaseUrl = AppConfig.emcBaseUrl.replace("emc-portal", "emc-portal"+ SPEED_TAG);
                            AppConfig.resetUrls();
                        }
                    }
                    // The retry URL is rewritten whether or not this thread was the one that
                    // changed the shared base.
                    newUrl = requestUrl.replace("emc-portal", "emc-portal"+ SPEED_TAG);
                } else if (requestUrl.contains("cloud-stor-portal")) {
                    synchronized (AppConfig.cloudStorLock) {
                        if (!AppConfig.storeBaseUrl.contains(SPEED_TAG)) {
                            AppConfig.storeBaseUrl = AppConfig.storeBaseUrl.replace("cloud-stor-portal", "cloud-stor-portal"+ SPEED_TAG);
                            AppConfig.resetUrls();
                        }
                    }
                    newUrl = requestUrl.replace("cloud-stor-portal", "cloud-stor-portal"+ SPEED_TAG);
                } else {
                    //按设备切换加速域名
                    try {
                        newUrl = requestUrl.split(".jalvinex.net")[0] +"-acc.jalvinex.net"+ requestUrl.split(".jalvinex.net")[1];
                        String bodyString = bodyToString(request);
                        // A null body becomes "", which JSONObject rejects with JSONException, as
                        // does a body without a meta object.
                        JSONObject requestBody = new JSONObject(bodyString == null ? "" : bodyString);
                        JSONObject meta = requestBody.getJSONObject("meta");
                        if(requestUrl.contains("fetch-infos")){
                            synchronized (AppConfig.shareLock) {
                                // Removing the fetch-infos path leaves the URL prefix that is
                                // passed to the device cache's updateCamGwUrls.
                                String domainUrl = requestUrl.replace(AppConfig.fetchInfosPath,"");
                                MainApplication.getInstance().getDeviceCache().updateCamGwUrls(domainUrl);
                            }
                        }else {
                            // The deviceId in meta selects the camera whose stored URL is
                            // switched.
                            String deviceId = meta.getString("deviceId");
                            Camera camera = MainApplication.getInstance().getDeviceCache().get(deviceId);
                            // Only the first match among cam-gw, cloud-stor and emc is updated,
                            // and only when that stored URL lacks "-acc", so repeated failures
                            // never append it twice.
                            if(requestUrl.contains("cam-gw") && !camera.getGatewayUrl().contains(SPEED_TAG)){
                                synchronized (AppConfig.shareLock) {
                                    // Same split as the request URL: the part before the service
                                    // domain plus the part after it, with "-acc" inserted between.
                                    String s = camera.getGatewayUrl().split(".jalvinex.net")[0];
                                    String s1 = camera.getGatewayUrl().split(".jalvinex.net")[1];
                                    String newGatewayUrl = s + "-acc.jalvinex.net" + s1;
                                    camera.setGatewayUrl(newGatewayUrl);
                                }
                            }else if(requestUrl.contains("cloud-stor") && !camera.getCloudStorUrl().contains(SPEED_TAG)){
                                synchronized (AppConfig.deviceLock) {
                                    String s = camera.getCloudStorUrl().split(".jalvinex.net")[0];
                                    String s1 = camera.getCloudStorUrl().split(".jalvinex.net")[1];
                                    String newCloudStorUrl = s + "-acc.jalvinex.net" + s1;
                                    camera.setCloudStorUrl(newCloudStorUrl);
                                }
                            } else if(requestUrl.contains("emc") && !camera.getEmcUrl().contains(SPEED_TAG)){
                                synchronized (AppConfig.pushLock) {
                                    String s = camera.getEmcUrl().split(".jalvinex.net")[0];
                                    String s1 = camera.getEmcUrl().split(".jalvinex.net")[1];
                                    String newEmcUrl = s + "-acc.jalvinex.net" + s1;
                                    camera.setEmcUrl(newEmcUrl);
                                }
                            }
                        }
                    } catch (JSONException jsonException) {
                        jsonException.printStackTrace();
                    }
                }
                Logger.debug(TAG, "=======synchronized====end=====" + requestUrl);
                // Every branch that reaches this point has assigned newUrl, so the rebuilt request
                // carries the accelerated host.
                request = request.newBuilder()
                        .url(newUrl)
                        .build();
            }
            // The retry goes to the rest of the chain, not back through this interceptor, so it
            // happens at most once and any failure of it reaches the caller.
            if (retry) {
                return chain.proceed(request);
            } else {
                throw e;
            }
        }
    }
}
