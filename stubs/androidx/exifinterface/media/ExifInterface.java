// Stand-in for androidx.exifinterface.media.ExifInterface (androidx.exifinterface, which Glide
// uses, is not on the served registry): reads the EXIF tags Glide asks for through the
// platform's android.media.ExifInterface.
package androidx.exifinterface.media;

import java.io.IOException;
import java.io.InputStream;

public class ExifInterface {
    private final android.media.ExifInterface platform;

    public ExifInterface(InputStream inputStream) throws IOException {
        // Needs API 24 for this platform constructor; androidx's own ExifInterface parses the
        // stream itself and also runs on older releases.
        platform = new android.media.ExifInterface(inputStream);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return platform.getAttributeInt(tag, defaultValue);
    }
}
