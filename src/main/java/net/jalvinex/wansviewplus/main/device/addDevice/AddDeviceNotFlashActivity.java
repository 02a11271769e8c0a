/*
 * Shows troubleshooting tips for when a device being added is not flashing, picking an image and
 * numbered tip lines by the device type passed to start. initView finds the views and hides the
 * second tip. Outside the three AppConfig brands checked there, initView also writes a numbered
 * default first tip and a "contact us" link line. initData then reads the type, selects that model
 * in PairModelManager and sets the image; isJalvinex builds go through a type switch and then
 * updateTips, while other builds use a smaller per-brand switch. The contact link opens
 * CustomerServiceActivity for isJalvinex and ContactActivity otherwise.
 */
package net.jalvinex.wansviewplus.main.device.addDevice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.ClickableTextBuilder;
import app.common.ImageLoader;
import app.common.LanguageHelper;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.device.kSeriesCamera.PairModelManager;
import net.jalvinex.wansviewplus.main.mine.ContactActivity;
import net.jalvinex.wansviewplus.main.mine.CustomerServiceActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

public class AddDeviceNotFlashActivity extends BaseTittleActivity {
    //tips布局
    private TextView tipsOne;
    private TextView tipsTwo;
    private TextView tipsThree;
    private ImageView tipImage;

    /**
     * Device type read from the "type" extra in initData, default 6; it selects the
     * PairModelManager model and which tip branch runs.
     */
    private int type;

    /**
     * Stores the device type under "type", the same key initData reads back.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, AddDeviceNotFlashActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_device_not_flash;
    }

    /**
     * 联系我们的点击事件
     */
    private void setupContactLinkTips() {
        // Always numbers the line "2", so the result matches setupPrefixedContactLinkTips("2"):
        // "2." followed by the tip text.
        String text = "2" + "." + getResources().getString(R.string.add_not_flashing_tips_2);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan; without it the link
        // is drawn but cannot be tapped.
        tipsThree.setMovementMethod(LinkMovementMethod.getInstance());
        // Passes the full text, the phrase from add_not_flashing_tips_2_match, the primary colour
        // and the span to ClickableTextBuilder to build the linked text.
        tipsThree.setText(ClickableTextBuilder.build(text, getResources().getString(R.string.add_not_flashing_tips_2_match),
                getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Clearing the highlight colour keeps a tap from leaving a coloured
                        // background over the link.
                        if (view instanceof TextView) {
                            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                        }
                        Intent intent = null;
                        // Brand check decides the target: CustomerServiceActivity for isJalvinex
                        // builds, ContactActivity for every other build.
                        if (AppConfig.isJalvinex()){
                            intent = new Intent(AddDeviceNotFlashActivity.this, CustomerServiceActivity.class);
                        }else {
                            intent = new Intent(AddDeviceNotFlashActivity.this, ContactActivity.class);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The span paints itself in the paint's link colour and drops the default
                        // underline.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }));
    }

    /**
     * 带有自定义序号前缀的“联系我们”链接。
     *
     * @param prefix 要显示在文本开头的字符串。
     */
    private void setupPrefixedContactLinkTips(String prefix) {
        // 使用传入的前缀构造最终显示文本。
        String text = prefix + "." + getResources().getString(R.string.add_not_flashing_tips_2);
        // Same link setup as setupContactLinkTips except for the number; for example prefix "3"
        // gives "3." followed by the tip text.
        tipsThree.setMovementMethod(LinkMovementMethod.getInstance());
        tipsThree.setText(ClickableTextBuilder.build(text, getResources().getString(R.string.add_not_flashing_tips_2_match),
                getResources().getColor(R.color.colorPrimary),
                new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (view instanceof TextView) {
                            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                        }
                        Intent intent = null;
                        if (AppConfig.isJalvinex()){
                            intent = new Intent(AddDeviceNotFlashActivity.this, CustomerServiceActivity.class);
                        }else {
                            intent = new Intent(AddDeviceNotFlashActivity.this, ContactActivity.class);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                }));
    }

    /**
     * 根据设备类型更新提示信息。
     * 为不同设备类型配置相应的提示文本、布局可见性和链接行为。
     */
    private void updateTips() {
        // Types not listed here keep the text and visibility that initData and initView already
        // set.
        switch (type) {
            // 电池类设备提示
            case 15:
            case 16:
            case 22:
                // The battery word is lowercased before it fills the placeholder in
                // add_battery_flashing_1.
                tipsOne.setText(String.format(getString(R.string.add_battery_flashing_1), getString(R.string.add_device_battery).toLowerCase()));
                tipsTwo.setText(getResources().getString(R.string.add_battery_flashing_2));
                tipsOne.setVisibility(View.VISIBLE);
                tipsTwo.setVisibility(View.VISIBLE);
                // The link is numbered 3 because two tips are shown above it.
                setupPrefixedContactLinkTips("3");

                break;
            // 单电池设备提示
            case 17:
                tipsOne.setVisibility(View.GONE); // 隐藏第一部分提示
                tipsTwo.setText(String.format(
                        "%s.%s",
                        "1",
                        getResources().getString(R.string.add_single_battery_pair_tips))); // 设置唯一操作提示
                tipsTwo.setVisibility(View.VISIBLE);
                // The link keeps number 2 because only one numbered tip is shown above it.
                setupContactLinkTips(); // 激活“联系我们”链接
                break;
            // 网关类设备提示
            case 14:
                // Only the text is set; tipsOne's visibility is left as earlier code set it.
                tipsOne.setText(getResources().getString(R.string.add_gateway_not_flash_1));
                // 对于此类型，第二条提示不显示。
                tipsTwo.setVisibility(View.GONE);
                setupContactLinkTips(); // 激活底部的“联系我们”链接
                break;
        }
    }

    @Override
    protected void initData() {
        // The views used below are found in initView, so initView must already have run.
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 6); // 获取设备类型，默认为 6
            // selectModel sets the manager's current model; notFlashingView then gives that
            // model's image.
            PairModelManager manager = PairModelManager.getInstance(this);
            manager.selectModel(type);
            tipImage.setImageResource(manager.notFlashingView.getImageId());
            // Only isJalvinex builds reach the type switch and updateTips; other builds take the
            // brand switches in the else branch.
            if (AppConfig.isJalvinex()){
                // Chinese text shows the first tip without the "1." prefix; other languages get
                // "1." followed by the text.
                if (LanguageHelper.isChinese()){
                    tipsOne.setText(getResources().getString(R.string.add_not_flashing_tips_1));
                }else {
                    tipsOne.setText(String.format(
                            "%s.%s",
                            "1",
                            getResources().getString(R.string.add_not_flashing_tips_1)
                    ));
                }
                // Types 11, 12 and 18 produce the same lines; 26 differs only in its first tip
                // text. Each of the four hides tipsTwo and numbers the link 2.
                switch (type) {
                    case 11:
                        tipsOne.setText(String.format(
                                "%s.%s",
                                "1",
                                getResources().getString(R.string.add_not_flashing_tips_1_w)
                        ));
                        tipsTwo.setVisibility(View.GONE);
                        setupPrefixedContactLinkTips("2");
                        break;
                    case 12:
                        tipsOne.setText(String.format(
                                "%s.%s",
                                "1",
                                getResources().getString(R.string.add_not_flashing_tips_1_w)
                        ));
                        tipsTwo.setVisibility(View.GONE);
                        setupPrefixedContactLinkTips("2");
                        break;
                    case 18:
                        tipsOne.setText(String.format(
                                "%s.%s",
                                "1",
                                getResources().getString(R.string.add_not_flashing_tips_1_w)
                        ));
                        tipsTwo.setVisibility(View.GONE);
                        setupPrefixedContactLinkTips("2");
                        break;
                    case 26:
                        tipsOne.setText(String.format(
                                "%s.%s",
                                "1",
                                getResources().getString(R.string.add_device_reset_led_turn_on)
                        ));
                        tipsTwo.setVisibility(View.GONE);
                        setupPrefixedContactLinkTips("2");
                        break;
                    case 22:
                        // Type 22 reloads the image through ImageLoader here; its tip text comes
                        // from updateTips right after the switch.
                        ImageLoader.getInstance().loadImage(this, manager.notFlashingView.getImageId(), tipImage);
                        break;
                    default:
                        break;
                }

                // Runs after the switch, so types 14, 15, 16, 17 and 22 get their final text and
                // visibility from updateTips.
                updateTips();
            }else {
                // Types 4, 55 and 5 are handled here; 55 and 5 show a second tip whose link closes
                // this screen.
                if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn() || AppConfig.isSeptekon()){
                    switch (type){
                        case 4:
                            tipsOne.setText(getString(R.string.add_not_flashing_tips_1_w));
                            break;
                        case 55:
                            // Type 55 fills the placeholder with the doorbell word; type 5 below
                            // uses the lowercased battery word.
                            tipsOne.setText(String.format(getString(R.string.add_battery_flashing_1), getString(R.string.add_device_doorbell)));
                            tipsTwo.setVisibility(View.VISIBLE);
                            tipsTwo.setMovementMethod(LinkMovementMethod.getInstance());
                            tipsTwo.setText(ClickableTextBuilder.build(getResources().getString(R.string.add_battery_flashing_2), getResources().getString(R.string.add_battery_flashing_2_match),
                                    getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View view) {
                                            if (view instanceof TextView) {
                                                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                                            }
                                            // Finishing this activity returns to the screen that
                                            // started it.
                                            AddDeviceNotFlashActivity.this.finish();
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);
                                        }
                                    }));
                            break;
                        case 5:
                            tipsOne.setText(String.format(getString(R.string.add_battery_flashing_1), getString(R.string.add_device_battery).toLowerCase()));
                            tipsTwo.setVisibility(View.VISIBLE);
                            tipsTwo.setMovementMethod(LinkMovementMethod.getInstance());
                            tipsTwo.setText(ClickableTextBuilder.build(getResources().getString(R.string.add_battery_flashing_2), getResources().getString(R.string.add_battery_flashing_2_match),
                                    getResources().getColor(R.color.colorPrimary), new ClickableSpan() {
                                        @Override
                                        public void onClick(@NonNull View view) {
                                            if (view instanceof TextView) {
                                                ((TextView) view).setHighlightColor(Color.TRANSPARENT);
                                            }
                                            AddDeviceNotFlashActivity.this.finish();
                                        }

                                        @Override
                                        public void updateDrawState(@NonNull TextPaint ds) {
                                            ds.setColor(ds.linkColor);
                                            ds.setUnderlineText(false);
                                        }
                                    }));
                            break;
                        default:
                            break;
                    }
                }else {
                    // For other brands only types 4 and 42 change the first tip; initView has
                    // already written the numbered default and the link.
                    switch (type){
                        case 4:
                            tipsOne.setText(getString(R.string.add_not_flashing_tips_1_w));
                            break;
                        case 42:
                            tipsOne.setText(getString(R.string.add_not_flashing_tips_1_w));
                            break;
                    }
                }

            }
        }

    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.add_no_flashing_button));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        tipsOne = findViewById(R.id.tv_tips_1);
        tipsTwo = findViewById(R.id.tv_tips_2);
        // tipsTwo starts hidden, and only the branches that set it VISIBLE show it.
        tipsTwo.setVisibility(View.GONE);
        tipsThree = findViewById(R.id.tv_tips_3);
        tipImage = findViewById(R.id.iv_tip);
        // For these brands the link line is hidden here; the later link setup calls only set its
        // text, not its visibility.
        if (AppConfig.isJalvinex() || AppConfig.isJalvinexCn() || AppConfig.isSeptekon()){
            tipsThree.setVisibility(View.GONE);
        }else {
            // Default for other brands: "1." plus the first tip, then the contact link numbered
            // "2".
            String firstMenu1 = getString(R.string.add_not_flashing_tips_1);
            tipsOne.setText(String.format("%s.%s", "1", firstMenu1));
            setupPrefixedContactLinkTips("2");
        }
    }


}
