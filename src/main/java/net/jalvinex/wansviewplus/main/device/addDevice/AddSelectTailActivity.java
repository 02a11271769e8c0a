/*
 * Asks whether the device has a tail wire and routes the adding flow on that answer. With a tail
 * it goes on to AddSelectLightActivity; without one it jumps straight to AddDeviceModeActivity.
 * start stores the id, type and bind flag as extras. initData reads them and, for type 42, swaps
 * in the W9 preview images that initView has already looked up, so initView must run before
 * initData.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

public class AddSelectTailActivity extends BaseTittleActivity {
    private String deviceId;
    private boolean isBind;
    private int type;

    private ImageView tailImage;
    private ImageView tailLessImage;

    public static void start(Context context, String deviceId, int type, boolean isBind) {
        Intent intent = new Intent(context, AddSelectTailActivity.class);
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
            type = getIntent().getIntExtra("type", 1);
        }

        // 类型 42 使用 W9 的图片
        if (type == 42) {
            // Only type 42 changes the images; any other type keeps the images the layout defines.
            tailImage.setImageResource(R.mipmap.ic_pair_type_w9_tail);
            tailLessImage.setImageResource(R.mipmap.ic_pair_type_w9_tailless);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        getToolbar().setTittle(R.string.add_select_device_type_nav);
        getToolbar().setLeftImg(R.mipmap.ic_back);

        tailImage = findViewById(R.id.iv_tail);
        tailLessImage = findViewById(R.id.iv_tail_less);

        Button btnTail = (AppCompatButton) findViewById(R.id.btn_tail);
        Button btnTailLess = (AppCompatButton) findViewById(R.id.btn_tail_less);

        // The tailed choice keeps the type unchanged and leaves the colour choice to the LED
        // selection screen.
        btnTail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 有尾线
                AddSelectLightActivity.start(AddSelectTailActivity.this, null, type, true);
            }
        });

        btnTailLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 无尾线
                int realType = type;
                // Tailless type 42 becomes 44 and skips the LED screen; other types, e.g. 4, go on
                // unchanged.
                if (type == 42) {
                    realType = 44;
                }
                // As in the tail branch, a null id and a bind flag of true are passed on.
                AddDeviceModeActivity.start(AddSelectTailActivity.this, null, realType, true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_select_tail;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

}
