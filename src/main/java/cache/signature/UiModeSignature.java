/*
 * Combines the app-version key with the night-mode bits of the current configuration into one
 * Glide Key, so images cached in light and dark mode get different keys. Equality and hashing
 * cover both parts, matching what updateDiskCacheKey writes.
 */
package cache.signature;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;

import com.bumptech.glide.load.Key;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class UiModeSignature implements Key {
    private final Key delegate;
    private final int uiMode;

    private UiModeSignature(int uiMode, Key key) {
        this.uiMode = uiMode;
        this.delegate = key;
    }

    @NonNull
    public static Key create(@NonNull Context context) {
        Key signature = AppVersionSignature.getSignature(context);
        // 0x30 is Configuration.UI_MODE_NIGHT_MASK; masking drops the UI mode type bits and keeps
        // only the night setting.
        int mode = context.getResources().getConfiguration().uiMode & 0x30;
        return new UiModeSignature(mode, signature);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        delegate.updateDiskCacheKey(messageDigest);
        // The mode follows the delegate's bytes as four big-endian bytes; for example night mode
        // 0x20 appends 00 00 00 20.
        messageDigest.update(ByteBuffer.allocate(4).putInt(uiMode).array());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof UiModeSignature) {
            UiModeSignature uiModeSignature = (UiModeSignature) obj;
            return uiMode == uiModeSignature.uiMode && delegate.equals(uiModeSignature.delegate);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(delegate, uiMode);
    }
}
