/*
 * Builds the pairing QR code from the extras and shows it. buildContent produces the text and
 * createQrCode renders it with ZXing into a black-and-white bitmap. The toolbar's next action
 * opens the waiting page with the same token and closes this page.
 */
package net.jalvinex.wansviewplus.main.device.addDevice.wifi;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

/**
 * Shows the QR code the camera scans to join the Wi-Fi and bind itself to the account: it holds
 * the network name, its password and the binding token, one "key=value" line each (S, P, T).
 * Once the camera has scanned it the user goes on ("next") to the waiting page, which polls the
 * bind status of the token.
 */
public class AddDeviceScanQRActivity extends BaseTittleActivity {
    /**
     * Requested width and height in pixels.
     */
    private static final int QR_SIZE = 600;

    private String ssid;
    private String password;
    private String token;
    private String deviceId;
    private int deviceType;
    private boolean isBind;
    private ImageView qrImage;

    /**
     * The token was issued before this page opened. The waiting page later polls with this same
     * token.
     */
    public static void startWithToken(Context context, String ssid, String password, String token, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddDeviceScanQRActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", password);
        intent.putExtra("token", token);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    /**
     * The text of the pairing QR code: "S=ssid\nP=password\nT=token".
     */
    public static String buildContent(String ssid, String password, String token) {
        // A null ssid or password becomes an empty value, while the token is appended as it is.
        // For example, ssid "home", password "pw" and token "abc" give "S=home\nP=pw\nT=abc".
        return "S=" + (ssid == null ? "" : ssid) + "\nP=" + (password == null ? "" : password) + "\nT=" + token;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_qrcode;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_wifi_set_nav));
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setRightText(R.string.common_next);
        qrImage = findViewById(R.id.iv_qr_code);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            ssid = getIntent().getStringExtra("ssid");
            password = getIntent().getStringExtra("password");
            token = getIntent().getStringExtra("token");
            deviceId = getIntent().getStringExtra("deviceId");
            // When the extra is missing, 6 is used as the type.
            deviceType = getIntent().getIntExtra("type", 6);
            isBind = getIntent().getBooleanExtra("isBind", false);
        }
        // If encoding fails, the bitmap is null and the layout's image stays.
        Bitmap qrBitmap = createQrCode(buildContent(ssid, password, token), QR_SIZE);
        if (qrBitmap != null) {
            qrImage.setImageBitmap(qrBitmap);
        }
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        // Closing this page means going back from the waiting page does not return to the code.
        if (v.getId() == R.id.rl_right) {
            AddDeviceWifiWaitingActivity.start(this, deviceId, token, deviceType, isBind);
            finish();
        }
    }

    private static Bitmap createQrCode(String content, int size) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // UTF-8 encodes non-ASCII network names and passwords as UTF-8. MARGIN sets a quiet zone
        // two modules wide.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        try {
            // The matrix size is read back rather than assumed, so the bitmap always matches the
            // encoded grid.
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major fill: the pixel at (x, y) is stored at index y*width+x. Set
                    // modules become black and the rest white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
