/*
 * Wraps Glide to load images from resource ids, URLs, byte arrays and files into ImageViews. Each
 * entry point first checks that its Activity, Context or Fragment is still usable, and logs an
 * error instead of loading when it is not. Most loads use the same default device mipmap as
 * placeholder and error image. loadUrlWithFallback adds a failure listener that retries certain
 * network failures once through DomainUtils.replaceDomain. A single shared instance is reached
 * through getInstance.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

import com.bumptech.glide.request.target.Target;
import cache.signature.CacheKey;
import crash.Logger;
import com.bumptech.glide.Glide;
import net.jalvinex.homeguardone.R;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ImageLoader {

    private String tag = "ImageLoader";

    /**
     * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
     * initialization makes that creation thread-safe without locking.
     */
    private static class InstanceHolder {
        private static final ImageLoader instance = new ImageLoader();
    }

    public static ImageLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Treats a null, finishing or destroyed Activity as unusable, so Glide is never started
     * against a dead Activity.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        return (activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Loads a local resource cropped to fill the view with a 100 ms cross-fade; no placeholder or
     * error image is set.
     */
    public void loadImage(Activity activity, int resId, final ImageView iv) {
        if (!isActivityDestroyed(activity)) {
            Glide.with(activity)
                    .load(resId)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * Uses the default device image both while loading and when the URL fails, so the view is
     * never left empty.
     */
    public void loadUrl(Activity activity, String url, final ImageView iv) {
        if (!isActivityDestroyed(activity)) {
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,activity is Destroyed");
        }
    }

    /**
     * A non-Activity context, such as an application context, skips the lifecycle check and is
     * passed straight to Glide. Animation is disabled, so the resource replaces the placeholder
     * without a fade.
     */
    public void loadResourceWithContext(Context context, int resId, final ImageView iv) {
        if (context != null) {
            if (context instanceof Activity) {
                if (isActivityDestroyed((Activity) context)) {
                    Logger.error(tag, "Picture loading failed,activity is Destroyed");
                    return;
                }
            }
            Glide.with(context)
                    .asDrawable()
                    .load(resId)
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default)
                    .dontAnimate()
                    .centerCrop()
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,context is null");
        }
    }

    /**
     * Fetches the URL into Glide's cache without a target, so a later load of the same URL can be
     * served from cache.
     */
    public void preloadUrl(Context context, String url) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .preload();
        } else {
            Logger.error(tag, "Picture loading failed,context is null");
        }
    }

    public void loadUrlWithContext(Context context, String url, final ImageView iv) {
        if (context != null) {
            if (context instanceof Activity) {
                if (isActivityDestroyed((Activity) context)) {
                    Logger.error(tag, "Picture loading failed,activity is Destroyed");
                    return;
                }
            }
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .centerCrop()
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default)
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,context is null");
        }
    }

    /**
     * The byte array is handed to Glide as the model; there is no placeholder or error image here.
     */
    public void loadBytes(Context context, byte[] data, final ImageView iv) {
        if (context != null) {
            if (context instanceof Activity) {
                if (isActivityDestroyed((Activity) context)) {
                    Logger.error(tag, "Picture loading failed,activity is Destroyed");
                    return;
                }
            }
            Glide.with(context)
                    .load(data)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,context is null");
        }
    }

    /**
     * Requires the fragment to be attached (getActivity non-null) before binding the request to
     * the fragment's lifecycle.
     */
    public void loadFragmentResource(Fragment fragment, int resId, final ImageView iv) {
        if (fragment != null && fragment.getActivity() != null) {
            Glide.with(fragment)
                    .load(resId)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,fragment is null");
        }
    }

    /**
     * Decodes the resource as an animated GIF. DiskCacheStrategy.RESOURCE caches only the decoded
     * result on disk, not the original data.
     */
    public void loadResourceData(Activity activity, int data, ImageView imageView) {
        if (!isActivityDestroyed(activity)) {
            Glide.with(activity)
                    .asGif()
                    .load(data)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(imageView);
        } else {
            Logger.error(tag, "Picture loading failed,activity is Destroyed");
        }
    }

    public void loadFragmentResourceData(Fragment fragment, int data, ImageView imageView) {
        if (fragment != null && fragment.getActivity() != null) {
            Glide.with(fragment)
                    .asGif()
                    .load(data)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(DrawableTransitionOptions.withCrossFade(100))
                    .into(imageView);
        } else {
            Logger.error(tag, "Picture loading failed,fragment is null");
        }
    }

    /**
     * Unlike the other context-based loaders, this one has no null-context branch. The listener
     * lets Glide's normal failure handling run unless one of the failure causes matches the retry
     * condition below.
     */
    public void loadUrlWithFallback(Context context, String url, final ImageView iv) {
        if (context instanceof Activity) {
            if (isActivityDestroyed((Activity) context)) {
                Logger.error(tag, "Picture loading failed,activity is Destroyed");
                return;
            }
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.ic_device_default)
                .transition(DrawableTransitionOptions.withCrossFade(100))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        Logger.debug(tag, "onLoadFailed, replace with b2Proxy");
                        // Scans each root cause's message; only messages that are non-empty are
                        // checked.
                        if (e != null && e.getCauses() != null) {
                            e.printStackTrace();
                            for (Throwable throwable : e.getCauses()) {
                                String cause = throwable.getMessage();
                                if (!TextUtils.isEmpty(cause)) {
                                    // A retry happens only when the failure came from a
                                    // .backblazeb2.com host and the message names a socket timeout
                                    // or an unknown host.
                                    if (cause.contains(".backblazeb2.com")) {
                                        if (cause.contains("SocketTimeoutException") || cause.contains("UnknownHostException")) {
                                            // retry on the main thread through the replacement domain
                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                // The lifecycle check is repeated inside the posted
                                                // task because the Activity may have been destroyed
                                                // between the failure and the task running.
                                                if (!(context instanceof Activity) || !isActivityDestroyed((Activity) context)) {
                                                    Glide.with(context)
                                                            .load(DomainUtils.replaceDomain(url))
                                                            .into(iv);
                                                }
                                            });

                                            // Returning true marks the failure as handled, so
                                            // Glide does not go on to its own failure handling
                                            // while the retry is pending.
                                            return true;
                                        }
                                    }

                                }
                            }
                        }
                        // No matching cause, so Glide handles the failure normally.
                        return false;

                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Logger.debug(tag, "onResourceReady");
                        // Returning false lets Glide set the drawable on the view as usual; the
                        // callback only logs.
                        return false;

                    }
                })
                .into(iv);
    }

    public void loadFile(Context context, File url, ImageView iv) {
        if (context != null) {
            if (context instanceof Activity) {
                if (isActivityDestroyed((Activity) context)) {
                    Logger.error(tag, "Picture loading failed,activity is Destroyed");
                    return;
                }
            }
            // The CacheKey signature is built from the file's last-modified time, so a file
            // rewritten at the same path gets a new cache key instead of the old cached image.
            Glide.with(context)
                    .asDrawable()
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .signature(new CacheKey(String.valueOf(url.lastModified())))
                    .placeholder(R.mipmap.ic_device_default)
                    .error(R.mipmap.ic_device_default)
                    .into(iv);
        } else {
            Logger.error(tag, "Picture loading failed,context is null");
        }
    }

}
