/*
 * Tab page that lists clerk orders for one status, loaded from plugin/clerk/order/clerk, with
 * pull-to-refresh. A confirm flow posts one order to order/order-clerk. The constructor label
 * picks the status: the one exact literal compared in initHttp requests status 1, and anything
 * else requests status 3. The status kept alongside (1 or 0) goes to the adapter and is posted as
 * a sticky ClerkBean together with the total count. initView must run before initData and
 * initListener, because the request callback and the refresh hook use the views it binds.
 */
package com.dallario.www.mine.ui.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.enitry.ClerkMsgBean;
import com.dallario.www.enitry.ClerkOrderListBean;
import com.dallario.www.event.ClerkBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.mine.ui.adapter.MineClerkRvAdapter;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;
import com.dallario.www.widget.view.ShowMsgHiteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ClerkFragment extends BaseFragment implements MineClerkRvAdapter.onItemClickListener{
    private RecyclerView clear_fm_rv;
    private MineClerkRvAdapter clerkRvAdapter;
    /**
     * Compared with exact equals in initHttp, so a label that differs even in spacing falls into
     * the status 3 branch.
     */
    private final String statusStr;


    private LinearLayout no_data_linear;

    public ClerkFragment(String statusStr) {
        this.statusStr = statusStr;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clerk;
    }

    @Override
    public void initView(View view) {
        clear_fm_rv = view.findViewById(R.id.clear_fm_rv);
        no_data_linear = view.findViewById(R.id.no_data_linear);
        refresh_layout_base=view.findViewById(R.id.refresh_layout_base);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        clear_fm_rv.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // Starts empty; rows appear once the response in initHttp replaces them through
        // setDataBean.
        List<ClerkOrderListBean.DataBean.ListBean> list = new ArrayList<>();
        clerkRvAdapter = new MineClerkRvAdapter(getActivity(), list);
        clear_fm_rv.setAdapter(clerkRvAdapter);
        initHttp();
    }
    /**
     * Written before each request and read in its callback.
     */
    private int status;
    private SmartRefreshLayout refresh_layout_base;

    private void initHttp() {
        // A new loading dialog is made for each call and dismissed in both callbacks.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // For a fragment built with this exact label, the request gets status=1 and the field
        // becomes 1. Any other label sends status=3 and sets the field to 0.
        if (statusStr.equals("待核销 (0)")) {
            map.put("status", "1");
            status = 1;
        } else {
            map.put("status", "3");
            status = 0;
        }

        // Always the first page of 10. A refresh repeats the same query rather than loading
        // further pages.
        map.put("page", "1");
        map.put("limit", "10");
        instants.initRetrofit().getWalletData("plugin/clerk/order/clerk", instants.getHttpHeader(), map).enqueue(new Callback<String>() {


            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_CLERK_EDIT", response.body());
                loadingDialog.dismiss();
                // Called on the initial load as well as after a pull.
                refresh_layout_base.finishRefresh();
                Gson gson = new Gson();
                try {
                    // A parse or null-access failure is caught and printed, leaving the list and
                    // empty-state views as they were. A code other than 0 also leaves them
                    // unchanged.
                    ClerkOrderListBean clerkOrderListBean = gson.fromJson(response.body(), ClerkOrderListBean.class);
                    if (clerkOrderListBean.getCode() == 0) {
                        clerkRvAdapter.setDataBean(clerkOrderListBean.getData().getList(), status);
                        // The empty state follows the server's total_count, not the size of the
                        // returned list: a total of 0 shows no_data_linear and hides the list.
                        if (clerkOrderListBean.getData().getPagination().getTotal_count() == 0) {
                            no_data_linear.setVisibility(View.VISIBLE);
                            clear_fm_rv.setVisibility(View.GONE);
                        } else {
                            no_data_linear.setVisibility(View.GONE);
                            clear_fm_rv.setVisibility(View.VISIBLE);
                        }
                        // Sticky, so a subscriber that registers after this post still receives
                        // the latest count for this status.
                        EventBus.getDefault().postSticky(new ClerkBean( status,clerkOrderListBean.getData().getPagination().getTotal_count()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                refresh_layout_base.finishRefresh();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        clerkRvAdapter.setOnItemClickListener(this);
        // A refresh reruns the first-page query, which replaces the list contents.
        refresh_layout_base.setOnRefreshListener(refreshLayout -> initHttp());

    }
    @Override
    public void OnItemClick(String id) {
        // Only the second button sends the order action; the first just closes the prompt.
        new ShowMsgHiteDialog(getActivity()).showDialog(getActivity(), "提示", "确认要核销该订单吗", "暂不核销", "确认核销", false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ClerkOrder(id);
            }
        });

    }

    private void ClerkOrder(String id) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Every order is sent with action_type 1 and the same fixed remark.
        map.put("action_type", "1");
        map.put("clerk_remark", "默认备注");
        instants.initRetrofit().getClerk("order/order-clerk", instants.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                LogUtil.loge("DEBUG_CLERK_EDIT", response.body());
                Gson gson = new Gson();
                // A null body makes fromJson return null, which the check below skips.
                ClerkMsgBean clerkMsgBean = gson.fromJson(response.body(), ClerkMsgBean.class);
                if (clerkMsgBean != null && clerkMsgBean.getCode() == 0) {
                    ToastUtils.show(BaseApp.getContext(), clerkMsgBean.getMsg());
                    // This fragment does not reload its own list; any update after success is left
                    // to the listener.
                    if(onClerkStatuChangeListener!=null){
                        onClerkStatuChangeListener.OnChange();
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Optional; when it is null, a successful action only shows the toast.
     */
    private onClerkStatuChangeListener onClerkStatuChangeListener;

    public void setOnClerkStatuChangeListener(ClerkFragment.onClerkStatuChangeListener onClerkStatuChangeListener) {
        this.onClerkStatuChangeListener = onClerkStatuChangeListener;
    }

    public interface onClerkStatuChangeListener {
        void OnChange();
    }
}
