/*
 * Tabbed cloud storage explanation screen. initData builds one AboutCloudFragment per page into a
 * ViewPager, links the pager to the TabLayout, and selects the page given by the "type" extra.
 * Release builds get only the first page and a hidden tab bar, while debug builds get a second
 * page and visible tabs. The terms link opens TermsActivity through onClick.
 */
package net.jalvinex.wansviewplus.main.cloud;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.TermsActivity;
import net.jalvinex.wansviewplus.support.core.api.AppConfig;

public class CloudAboutActivity extends BaseTittleActivity {


    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_terms_cloud)
    TextView mTermsCloud;

    /**
     * Filled once in setupPager; the adapter serves these same instances rather than creating new
     * ones.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Always holds two titles, even when only one fragment is added.
     */
    private List<String> titles = new ArrayList<>();

    @Override
    protected boolean hasTittle() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to page 0 when no extra is given.
        int type = getIntent().getIntExtra("type",0);
        setupTabs();
        setupPager();
        // ViewPager clamps the index to the page count, so in a release build a type of 1 still
        // shows page 0.
        mViewPager.setCurrentItem(type);
        if(AppConfig.isDebugBuild()){
            mTabLayout.setVisibility(View.VISIBLE);
        }
        else{
            mTabLayout.setVisibility(View.GONE);
        }
    }

    private void setupTabs() {
        // Tab taps move the pager, and setupWithViewPager in setupPager also keeps the tab
        // selection in step with pager swipes.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    private void setupPager() {
        fragments.add(AboutCloudFragment.newInstance(0));
        if(AppConfig.isDebugBuild()){
            fragments.add(AboutCloudFragment.newInstance(1));
        }

        titles.add(getString(R.string.cloud_ipc_camera));
        // The second title's string depends on AppConfig checks; getPageTitle is asked only for
        // positions the adapter reports, so with one page the second title is never read.
        titles.add(getString(AppConfig.isJalvinex()||AppConfig.isJalvinexCn()?R.string.cloud_battery_camera:R.string.set_battery_camera));
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Must follow setAdapter so the tab bar is built from the adapter's page count and titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListener() {
        super.initListener();
        mTermsCloud.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        super.initView();
        getToolbar().setTittle(R.string.cloud_explain);
        getToolbar().setLeftImg(R.mipmap.ic_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cloud_about;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_terms_cloud:
                TermsActivity.start(this, 2, false);
                break;
        }
    }


}
