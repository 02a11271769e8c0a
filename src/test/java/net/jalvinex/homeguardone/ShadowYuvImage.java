/*
 * Robolectric shadow that implements YuvImage.compressToJpeg in plain Java. It converts each pixel
 * of the requested rectangle from the NV21 data to RGB in a BufferedImage. It then hands that
 * image to an ImageIO JPEG writer at the requested quality, writing to the caller's stream.
 */
package net.jalvinex.homeguardone;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's stand-in for the native part of YuvImage, which Robolectric leaves unimplemented:
 * compressToJpeg encodes the NV21 frame the image holds as a JPEG of the given rectangle and
 * quality, through the JDK's JPEG writer. Registered in robolectric.properties.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        // Other formats, such as YUY2, answer false as a failed compression would.
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = image.getYuvData();
        int[] strides = image.getStrides();
        int height = image.getHeight();
        BufferedImage rgb = new BufferedImage(rectangle.width(), rectangle.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = rectangle.top; y < rectangle.bottom; y++) {
            for (int x = rectangle.left; x < rectangle.right; x++) {
                int luma = yuv[y * strides[0] + x] & 0xff;
                // In NV21 the full-size Y plane is followed by one interleaved V,U row per two
                // image rows, with one pair per two columns, so each pair serves a 2 x 2 block.
                // For x 5, y 3, stride 640 and height 480, the offset is 480*640 + 1*640 + 4.
                int chroma = height * strides[0] + (y / 2) * strides[1] + (x & ~1);
                // V comes before U in each NV21 pair; both are centred on 128.
                int v = (yuv[chroma] & 0xff) - 128;
                int u = (yuv[chroma + 1] & 0xff) - 128;
                // The usual full-range YUV-to-RGB factors. clamp keeps each result in 0..255, so
                // luma 250 with v 100 gives about 390 for red, which becomes 255.
                int r = clamp(luma + 1.402 * v);
                int g = clamp(luma - 0.344 * u - 0.714 * v);
                int b = clamp(luma + 1.772 * u);
                rgb.setRGB(x - rectangle.left, y - rectangle.top, (r << 16) | (g << 8) | b);
            }
        }
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        // Quality 0..100 maps to the writer's 0..1 scale, so 80 becomes 0.8.
        param.setCompressionQuality(quality / 100f);
        try (ImageOutputStream out = ImageIO.createImageOutputStream(stream)) {
            writer.setOutput(out);
            writer.write(null, new IIOImage(rgb, null, null), param);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The writer is released whether writing succeeded or not.
            writer.dispose();
        }
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
