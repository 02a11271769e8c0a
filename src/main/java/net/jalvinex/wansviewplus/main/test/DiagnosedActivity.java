/*
 * Hosts the device diagnosis flow by swapping two fragments in one container: it starts on the
 * initial fragment and moves to the checking fragment when showCheckFragment is called. The launch
 * extras supply the device id, which is kept in a public field. Public checking and finished flags
 * sit beside it for other code to read or set. Tapping the right toolbar area finishes the
 * activity.
 */
package net.jalvinex.wansviewplus.main.test;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import crash.Logger;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;

/**
 * 页面仅作fragment切换使用
 */
public class DiagnosedActivity extends BaseTittleActivity {
    private DiagnoseOneFragment oneFragment;    //无故障点检测初始状态
    private DiagnoseCheckFragment checkFragment;//无故障点检测中页面

    /**
     * Each call replaces whatever fragment is in the container, with slide animations for
     * entering, leaving and popping; no back-stack entry is added here.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction fm = this.getSupportFragmentManager().beginTransaction();
        fm.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        fm.replace(R.id.diagnose_fragment, fragment);
        try {
            // Committing now while allowing state loss runs the swap at once, even after state is
            // saved; any exception is only logged, and the previous fragment stays shown.
            fm.commitNowAllowingStateLoss();
        } catch (Exception e) {
            Logger.error("AppLog", e.getMessage());
        }
    }

    /**
     * Callers launch through this helper so that the extra keys match those read in initData.
     */
    public static void start(Context context, int from, String deviceId) {
        Intent intent = new Intent(context, DiagnosedActivity.class);
        intent.putExtra("from", from);
        intent.putExtra("deviceId", deviceId);
        context.startActivity(intent);
    }
    public boolean isChecking = false;  //是否在检测中
    public boolean isFinished = false; //是否已检测完毕
    public String deviceId;     //设备id

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diagnosed;
    }

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        deviceId = this.getIntent().getStringExtra("deviceId");
        int errorType = getIntent().getIntExtra("from", -1);
    }


    @Override
    protected void initView() {
        super.initView();
        getToolbar().setLeftImg(R.mipmap.ic_back_white);
        getToolbar().setTittle(R.string.login_diagnose);
        getToolbar().setCenterTittleColor(ContextCompat.getColor(this, R.color.white));
        getToolbar().setToolbarBg(ContextCompat.getColor(this, R.color.black_bg));
        showOneFragment();
    }

    @Override
    public void onClickView(View v) {
        super.onClickView(v);
        int vId = v.getId();
        if (vId == R.id.fl_right) {
            finish();
        }
    }


    public void showOneFragment() {
        if (oneFragment == null) {
            oneFragment = new DiagnoseOneFragment();
        }
        showFragment(oneFragment);
    }

    public void showCheckFragment() {
        // Dropping the reference means a later showOneFragment builds a new initial fragment
        // instead of reusing the old one, while the checking fragment is kept and reused.
        oneFragment = null;
        if (checkFragment == null) {
            checkFragment = new DiagnoseCheckFragment();
        }
        showFragment(checkFragment);
    }


}
