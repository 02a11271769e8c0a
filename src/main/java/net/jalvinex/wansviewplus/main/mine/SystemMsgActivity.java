/*
 * Lists system messages fetched from the cloud, with pull-to-refresh and an empty-state layout.
 * initView sets up the toolbar, the adapter and a fade-in layout animation, then loads once. Each
 * refresh repeats the same request.
 */
package net.jalvinex.wansviewplus.main.mine;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.List;

import net.jalvinex.homeguardone.R;
import net.jalvinex.wansviewplus.main.application.BaseTittleActivity;
import net.jalvinex.wansviewplus.main.mine.adapter.SystemMsgAdapter;
import net.jalvinex.wansviewplus.support.core.api.CloudApi;
import net.jalvinex.wansviewplus.support.core.api.ResultCallback;
import net.jalvinex.wansviewplus.support.core.bean.SystemMsgBean;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SystemMsgActivity extends BaseTittleActivity {

    private RecyclerView recyclerView;
    private SystemMsgAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;

    /**
     * Turns the spinner on and off around one request. A non-empty list shows the RecyclerView and
     * passes the list to the adapter. A null or empty list, or a failure, hides the list and shows
     * the empty layout.
     */
    private void loadMessages() {
        refreshLayout.setRefreshing(true);
        new CloudApi(this).getSystemMessages(new ResultCallback<List<SystemMsgBean>>() {
            @Override
            public void onSuccess(List<SystemMsgBean> list) {
                refreshLayout.setRefreshing(false);
                if (list != null && list.size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    adapter.setMessages(list);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                refreshLayout.setRefreshing(false);
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initView() {
        getToolbar().setTittle(getResources().getString(R.string.me_system_message));
        getToolbar().setLeftImg(R.mipmap.ic_back);

        emptyLayout = findViewById(R.id.ll_msg_none);
        recyclerView = findViewById(R.id.rv_system_msg_recycle);
        refreshLayout = findViewById(R.id.srf_system_msg_swipe);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMessages();
            }
        });

        adapter = new SystemMsgAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Each item fades from alpha 0 to 1 over 200 ms. A delay of 0.5 starts each next item 0.5
        // × 200 = 100 ms after the one before.
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(200);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.5f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        recyclerView.setLayoutAnimation(controller);

        loadMessages();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    /**
     * Returning true asks the base activity for the toolbar that initView fills in.
     */
    @Override
    protected boolean hasTittle() {
        return true;
    }
}
