/*
 * Lets the user pick between a two-colour and a single-colour LED variant while adding a device,
 * then opens AddDeviceModeActivity with a device type adjusted to that choice. start packs the
 * device id, type and bind flag into the intent. initData reads them back and swaps the two
 * preview images, and each button's listener maps the type before handing off. initData writes to
 * image views that initView looks up, so initView must run first.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AddSelectLightActivity extends BaseTittleActivity {
    private String deviceId;
    private boolean isBind;
    private int type;

    private ImageView twoLedImage;
    private ImageView singleLedImage;

    /**
     * Launches this screen from any Context; the extra keys written here must match the ones read
     * in initData.
     */
    public static void start(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddSelectLightActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("type", type);
        intent.putExtra("isBind", isBind);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        super.initData();

        if (getIntent() != null) {
            deviceId = getIntent().getStringExtra("deviceId");
            isBind = getIntent().getBooleanExtra("isBind", false);
            // With no type extra the type falls back to 1, which takes the non-W9 image branch
            // below.
            type = getIntent().getIntExtra("type", 1);
        }

        // 类型 42 使用 W9 的图片
        if (type == 42) {
            twoLedImage.setImageResource(R.mipmap.ic_pair_led_two_w9);
            singleLedImage.setImageResource(R.mipmap.ic_pair_led_single_w9);
        } else {
            twoLedImage.setImageResource(R.mipmap.ic_pair_led_two_w);
            singleLedImage.setImageResource(R.mipmap.ic_pair_led_single_w);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back);
        getToolbar().setTittle(getResources().getString(R.string.add_select_led_type));

        twoLedImage = findViewById(R.id.iv_tow_led);
        singleLedImage = findViewById(R.id.iv_single_led);
        Button btnDouble = findViewById(R.id.btn_double_select);
        Button btnSingle = findViewById(R.id.btn_single_select);

        btnSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 单色灯
                int realType = type;
                // Single-colour gets its own type code: 4 becomes 41, 42 becomes 43, and any other
                // type, e.g. 1, passes through unchanged.
                if (AddSelectLightActivity.this.type == 4) {
                    realType = 41;
                } else if (AddSelectLightActivity.this.type == 42) {
                    realType = 43;
                }
                // The next screen receives a null device id and a bind flag of true, not the
                // values read in initData.
                AddDeviceModeActivity.start(AddSelectLightActivity.this, null, realType, true);
            }
        });

        btnDouble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双色灯
                AddDeviceModeActivity.start(AddSelectLightActivity.this, null, type, true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_select_light;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

}
