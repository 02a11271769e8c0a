/*
 * Builds Glide cache keys tied to the installed app's version code and keeps one per package name.
 * getSignature checks the shared concurrent map first, and on a miss createSignature reads the
 * package info and wraps its version code in a CacheKey. When the package info cannot be resolved,
 * a random UUID string is used instead, so that key differs from any made in an earlier process.
 */
package cache.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class AppVersionSignature {

    /**
     * Nothing in this class removes entries, so a package's key stays fixed until the process
     * ends.
     */
    private static final ConcurrentMap<String, Key> signatureCache =
            new ConcurrentHashMap();

    @Nullable
    private static PackageInfo getPackageInfo2(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("AppVersionSignature", "Cannot resolve info for" + context.getPackageName(), e);
            return null;
        }
    }

    /**
     * Version code 42 gives "42"; null package info gives a fresh random UUID string.
     */
    @NonNull
    private static String getVersionString(@Nullable PackageInfo packageInfo) {
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }


    @NonNull
    public static Key getSignature(@NonNull Context context) {
        final String packageName = context.getPackageName();
        ConcurrentMap<String, Key> cache = signatureCache;

        Key result = cache.get(packageName);
        if(result ==null){
            result = createSignature(context);
            // If two threads miss at once, putIfAbsent keeps the first stored key and every caller
            // returns that same instance.
            Key previous=cache.putIfAbsent(packageName,result);
            if(previous!=null){
                result=previous;
            }

        }
        return result;
    }

    @NonNull
    private static Key createSignature(@NonNull Context context) {
        PackageInfo packageInfo = getPackageInfo2(context);
        String versionCode = getVersionString(packageInfo);
        return new CacheKey(versionCode);
    }
}
