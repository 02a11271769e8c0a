/*
 * Shows three guide pages in a ViewPager with a circle indicator and picks the artwork by
 * language. The guide is left through a button or a leftward fling on the last page.
 * onPageSelected records the page in currentPage and swaps the indicator for the button on the
 * last page. The gesture detector reads currentPage and the width-based swipeThreshold to decide
 * when a fling means entering the app. Every touch passes through dispatchTouchEvent to the
 * detector before the pager. enterApp then picks the next screen from the stored account state and
 * closes the guide.
 */
package net.jalvinex.wansviewplus.main.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import account.AccountManager;

import app.common.BiometricHelper;
import app.common.LanguageHelper;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.account.SigninActivity;
import net.jalvinex.wansviewplus.main.account.SigninBiometricActivity;
import net.jalvinex.wansviewplus.main.account.SigninGestureActivity;
import net.jalvinex.wansviewplus.main.account.SigninPhoneActivity;
import net.jalvinex.wansviewplus.main.account.SigninTwiceActivity;
import net.jalvinex.wansviewplus.main.application.BaseAppActivity;
import net.jalvinex.wansviewplus.main.application.MainApplication;
import net.jalvinex.wansviewplus.main.home.HomeActivity;
import net.jalvinex.wansviewplus.support.core.api.UserApiUnit;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.SigninBean;
import net.jalvinex.wansviewplus.support.customview.viewpagerindicator.CirclePageIndicator;

import prefs.PreferenceStore;

public class GuideActivity extends BaseAppActivity {

    /**
     * Kept up to date by onPageSelected; onFling reads it to tell whether the user is on the last
     * page.
     */
    private int currentPage = 0;

    /**
     * 引导页视图
     */
    private final List<View> pageViews = new ArrayList<>();

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    private Button nextButton;

    /**
     * The minimum leftward fling distance in pixels, a third of the display width; on a
     * 1080-pixel-wide display it is 360.
     */
    private int swipeThreshold;

    @Override
    protected void onMyCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);

        // 滑动阈值为屏幕宽度的三分之一
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        swipeThreshold = dm.widthPixels / 3;

        initPages();
        viewPager = (ViewPager) findViewById(R.id.home_viewPager);
        indicator = (CirclePageIndicator)findViewById(R.id.home_indicator);
        nextButton = (Button)findViewById(R.id.btn_next);
        // Hidden at first because the pager opens on page 0; only selecting page 2 shows it.
        nextButton.setVisibility(View.GONE);
        viewPager.setAdapter(new PageViewAdapter(pageViews));
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentPage = position;

                // Position 2 is the third and last page; the button takes the indicator's place
                // there, and any other page brings the indicator back.
                if (position == 2) {
                    nextButton.setVisibility(View.VISIBLE);
                    indicator.setVisibility(View.GONE);
                } else {
                    nextButton.setVisibility(View.GONE);
                    indicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // 创建手势监听器，用于检测滑动手势
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // 获取滑动的距离
                float distance = e1.getRawX() - e2.getRawX();
                // 如果在最后一页从右往左滑动
                if (currentPage == 2 && distance >= swipeThreshold) {
                    enterApp();
                    // Returning true marks the fling as handled, and dispatchTouchEvent turns that
                    // into a cancel for the views below.
                    return true;
                }
                return false;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 调用手势检测器来检测触摸事件
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Created in onMyCreate; both touch overrides feed events to it.
     */
    public GestureDetector gestureDetector;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees each event before any child view does. When the fling listener returns
        // true, the action is rewritten to ACTION_CANCEL, so the pager and button drop the gesture
        // instead of also paging or clicking.
        if (gestureDetector.onTouchEvent(event)) {
            // 如果手势识别了滑动，则需要消费掉该事件
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 引导页适配器
     */
    private class PageViewAdapter extends PagerAdapter {
        /**
         * Holds the activity's own list reference, so it shares the order and contents of
         * pageViews.
         */
        private final List<View> views;

        public PageViewAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built once and reused on each call; the view itself is returned as the
            // page key, which isViewFromObject matches by identity.
            View view = views.get(position);
            container.addView(view, 0);
            return view;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added; the view stays in the list so it
            // can be added again when the pager returns to that position.
            container.removeView(views.get(position));
        }
    }

    /**
     * 初始化引导页
     */
    private void initPages() {
        // Each page is inflated without a parent, so it gets its layout parameters only when the
        // pager adds it.
        LayoutInflater inflater = getLayoutInflater();

        // 第一页
        FrameLayout frameLayout1 = (FrameLayout) inflater.inflate(R.layout.guide_viewpage_one, null);
        // The ImageView id comes from the app resource class. Each page layout must
        // contain a view with that id, or the view found is null.
        ImageView image1 = (ImageView) frameLayout1.findViewById(net.jalvinex.homeguardone.R.id.image);

        // 第二页
        FrameLayout frameLayout2 = (FrameLayout) inflater.inflate(R.layout.guide_viewpage_two, null);
        ImageView image2 = (ImageView) frameLayout2.findViewById(net.jalvinex.homeguardone.R.id.image);

        // 第三页
        FrameLayout frameLayout3 = (FrameLayout) inflater.inflate(R.layout.guide_viewpage_three, null);
        ImageView image3 = (ImageView) frameLayout3.findViewById(net.jalvinex.homeguardone.R.id.image);

        // Default artwork is set first and replaced below for French, German, Italian and
        // Japanese; any other language keeps these images.
        image1.setImageResource(R.mipmap.ic_guide_page_1);
        image2.setImageResource(R.mipmap.ic_guide_page_2);
        image3.setImageResource(R.mipmap.ic_guide_page_3);

        // 根据语言加载图片，配图上有文字，不能简单的通过stringId来替换
        if (LanguageHelper.isFrench()) {
            image1.setImageResource(R.mipmap.ic_guide_page_1_fr);
            image2.setImageResource(R.mipmap.ic_guide_page_2_fr);
            image3.setImageResource(R.mipmap.ic_guide_page_3_fr);
        } else if (LanguageHelper.isGerman()) {
            image1.setImageResource(R.mipmap.ic_guide_page_1_de);
            image2.setImageResource(R.mipmap.ic_guide_page_2_de);
            image3.setImageResource(R.mipmap.ic_guide_page_3_de);
        } else if (LanguageHelper.isItalian()) {
            image1.setImageResource(R.mipmap.ic_guide_page_1_it);
            image2.setImageResource(R.mipmap.ic_guide_page_2_it);
            image3.setImageResource(R.mipmap.ic_guide_page_3_it);
        } else if (LanguageHelper.isJapanese()) {
            image1.setImageResource(R.mipmap.ic_guide_page_1_ja);
            image2.setImageResource(R.mipmap.ic_guide_page_2_ja);
            image3.setImageResource(R.mipmap.ic_guide_page_3_ja);
        }

        // The insertion order fixes page positions 0, 1 and 2, which the checks on position 2
        // depend on.
        pageViews.add(frameLayout1);
        pageViews.add(frameLayout2);
        pageViews.add(frameLayout3);
    }

    /**
     * 进入主界面
     */
    private void enterApp() {
        // Routes the same way as AdvActivity.skipToNext. With no stored name, the user goes to
        // phone or email sign-in by build. A valid token loads the account node URL into
        // AppConfig, keyed by ally code for names starting with G, then picks gesture sign-in,
        // biometric sign-in or home, in that order. An invalid token goes to a fresh sign-in for
        // third-party logins and to SigninTwiceActivity otherwise.
        String loginAccount = AccountManager.getInstance().getLoginUserName();
        if (TextUtils.isEmpty(loginAccount)){
            if (AppConfig.isJalvinexCn()){
                SigninPhoneActivity.Companion.start(this,null,null,null,true);
            } else {
                SigninActivity.Companion.start(this,null,true);
            }
        } else {
            if (AccountManager.getInstance().isTokenValid()) {
                if(loginAccount.startsWith("G")){
                    AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, AccountManager.getInstance().getAllyCode());
                } else {
                    AppConfig.uacBaseUrl = PreferenceStore.getAccountNodeUrl(this, loginAccount);
                }
                AppConfig.resetUrls();
                // A G account with no stored node URL goes to email sign-in and finishes here,
                // skipping the finish at the end.
                if (TextUtils.isEmpty(AppConfig.uacBaseUrl) && loginAccount.startsWith("G")) {
                    SigninActivity.Companion.start(this, null, true);
                    finish();
                    return;
                }
                // The gesture flag is stored per account under USE_GESTURE plus the name and
                // defaults to false. It takes priority over biometrics, which need both device
                // support and the account's own setting.
                if (PreferenceStore.getInstance(MainApplication.getInstance(), "ACCOUNT").get("USE_GESTURE" + loginAccount, false)) {
                    SigninGestureActivity.start(this, loginAccount);
                } else if (BiometricHelper.INSTANCE.canUseBiometric(this)
                        && BiometricHelper.INSTANCE.isBiometricEnabled(this,loginAccount)) {
                    SigninBiometricActivity.Companion.start(this, loginAccount);
                } else {
                    // Without a node URL, the saved password is sent again through
                    // signInWithEmail. The early return keeps the guide open under the progress
                    // dialog until a callback opens home or sign-in and finishes it.
                    if(TextUtils.isEmpty(AppConfig.uacBaseUrl)) {
                        progressDialogManager.show(TAG, this);
                        String password = AccountManager.getInstance().getRecentAccount().getPassword();
                        new UserApiUnit(this).signInWithEmail(loginAccount, password, new ResultCallback<SigninBean>() {
                            @Override
                            public void onSuccess(SigninBean data) {
                                progressDialogManager.dismiss(TAG, -1);
                                startActivity(new Intent(GuideActivity.this, HomeActivity.class));
                                finish();
                            }

                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                progressDialogManager.dismiss(TAG, -1);
                                SigninActivity.Companion.start(GuideActivity.this, null, true);
                                finish();
                            }
                        });
                        return;
                    }
                    startActivity(new Intent(this, HomeActivity.class));
                }
            } else {
                // 国内版跳转手机登录，国际版跳转邮箱登录，都要先判断是否用户名密码登录
                if (AppConfig.isJalvinexCn()) {
                    if (TextUtils.isEmpty(AccountManager.getInstance().getLoginUserName()) || AccountManager.getInstance().isThirdLogin()) {
                        SigninPhoneActivity.Companion.start(this,null,null,null,true);
                    } else {
                        SigninTwiceActivity.start(this, AccountManager.getInstance().getLoginUserName());
                    }
                } else {
                    if (TextUtils.isEmpty(AccountManager.getInstance().getLoginUserName()) || AccountManager.getInstance().isThirdLogin()) {
                        SigninActivity.Companion.start(this, null, true);
                    } else {
                        SigninTwiceActivity.start(this, AccountManager.getInstance().getLoginUserName());
                    }
                }
            }
        }
        // Branches that start their next screen synchronously end here, so the guide closes behind
        // that screen.
        finish();
    }
}
