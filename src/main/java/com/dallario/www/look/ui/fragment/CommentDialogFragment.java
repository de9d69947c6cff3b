/*
 * Full-screen dialog that lists the comments of one dynamic, lets the user post a top-level
 * comment or a reply, and reports the comment count. onCreateView reads the dynamic id and the
 * starting count from the arguments. It then builds the list, wires pull-to-refresh, load-more and
 * the write bar, and loads page 1. Every list request goes through initCommentData, which reads
 * the shared page field: refresh resets it to 1, load-more raises it, and a failed load-more
 * lowers it again. New comments and replies both go through issueSubmit, which reloads from page 1
 * on any server response; replies arrive from the adapter through OnResultInput.
 */
package com.dallario.www.look.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.CommentListBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.VideoCommentEvent;
import com.dallario.www.home.ui.fragment.InputTextMsgDialog;
import com.dallario.www.http.HttpManager;
import com.dallario.www.login.akey.AppUtils;
import com.dallario.www.look.ui.adapter.VideoCommentRvAdapter;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the adapter's child click listener in initCommentView, so reply taps on list rows
 * reach OnResultInput.
 */
public class CommentDialogFragment extends DialogFragment implements VideoCommentRvAdapter.onChildItemClicklistener {

    private RecyclerView diary_detail_comment_rv;
    private VideoCommentRvAdapter commentRvAdapter;
    private InputTextMsgDialog inputTextMsgDialog;
    private TextView text_show_title;
    private SmartRefreshLayout refresh_layout;
    /**
     * Page sent with the comment-list request; set to 1 by refresh or a submit, raised by
     * load-more and lowered again if that load fails.
     */
    private int page=1;//评论第一页
    private CommentClick click;
    /**
     * Starts as the count passed in the arguments, then is replaced after each load by the
     * top-level plus child comments of the returned page.
     */
    String commentNum="";//评论总数量
    /**
     * Sent with every list and submit request; stays empty when no arguments are given.
     */
    String dynamic_id="";//动态ID值


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置style
        setStyle(DialogFragment.STYLE_NORMAL, R.style.loadingDialogStyle);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // Both keys default to empty, so with no count the title shows only the suffix until the
        // first load replaces it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            commentNum = bundle.getString("commentNum", "");
            dynamic_id= bundle.getString("dynamic_id", "");
        }

        view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_look_commnet, container, false);
        text_show_title = view.findViewById(R.id.text_show_title);
        ImageView common_dialog_close= view.findViewById(R.id.common_dialog_close);
        refresh_layout= view.findViewById(R.id.refresh_layout);
        LinearLayout commnet_linear= view.findViewById(R.id.commnet_linear);
        RelativeLayout plt_discount_affirm_layout=view.findViewById(R.id.plt_discount_affirm_layout);

        text_show_title.setText(commentNum + "条评论");

        common_dialog_close.setOnClickListener(v -> {
            //dialog关闭
            dismiss();
        });

        // A tap on this container closes the dialog the same way as the close icon.
        commnet_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**
         * 刷新
         */
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 so the response replaces the adapter data and the
                // title instead of appending.
                page=1;
                initCommentData();
            }
        });


        /**
         * 加载更多
         */
        refresh_layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; onFailure lowers it again so a retry asks for the
                // same page.
                page++;
                initCommentData();
            }
        });

        //写评论
        plt_discount_affirm_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier input dialog is closed and dropped first, so only one exists and the
                // new one carries this send listener.
                dismissInputDialog();
                inputTextMsgDialog = new InputTextMsgDialog(getActivity(), R.style.MyDialogOne);
                inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
                    @Override
                    public void onTextSend(String msg) {
                        //提交文本消息
                        issueSubmit(msg,false,"","","");
                    }

                    @Override
                    public void dismiss() {

                    }
                });
                showInputTextMsgDialog();
            }
        });

        // The adapter must exist before initCommentData runs, because its callback writes into it.
        initCommentView(view);
        initCommentData();
        return view;
    }

    /**
     * 提交发布评论
     * @param isChild              父子评论判断
     * @param msg
     */
    private void issueSubmit(String msg,boolean isChild,String pid,String target_id,String floor_id) {
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<String, String>();
        if (!isChild){
            map.put("dynamic_id", dynamic_id);
            map.put("pid", "0");
            map.put("target_id", "");
            map.put("floor_id", "0");
            map.put("content",msg);
        }else {
            map.put("dynamic_id", dynamic_id);
            map.put("pid", pid);
            map.put("target_id", target_id);
            map.put("floor_id",floor_id);
            map.put("content",msg);
            Log.d("DEBUG_COMMIT_PLUN",map.toString());
        }
        instants.initRetrofit().commit_Comment("plugin/dynamic/dynamic/submit-comment", instants.getHttpHeader(), map).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Gson myGson = new Gson();
                        // The server message is shown whatever it says. The list is then reloaded
                        // from page 1, which replaces the list and the
                        // title.
                        ShowMsgBean showMsgBean = myGson.fromJson(response.body(), ShowMsgBean.class);
                        // Gson returns null for a null body, so in that case no message is shown
                        // but the list still reloads.
                        if (showMsgBean != null) {
                            ToastUtils.show(BaseApp.getContext(), ((showMsgBean.getMsg())));
                        }
                        page=1;
                        initCommentData();
                        Log.d("DEBUG_COMMIT_COMMENT",String.valueOf(response.body()));
                    }
                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failed submit leaves the list untouched and does not reload.
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });

    }

    /**
     * Dismisses the dialog if it is showing, cancels it and clears the field, so each comment or
     * reply gets a fresh InputTextMsgDialog.
     */
    private void dismissInputDialog() {
        if(inputTextMsgDialog != null){
            if(inputTextMsgDialog.isShowing()) {
                inputTextMsgDialog.dismiss();
            }
            inputTextMsgDialog.cancel();
            inputTextMsgDialog = null;
        }
    }

    private void showInputTextMsgDialog(){
        // Needs inputTextMsgDialog to be set; both callers create it just before calling this.
        inputTextMsgDialog.show();
    }



    //评论view
    private void initCommentView(View view) {
        diary_detail_comment_rv = (RecyclerView) view.findViewById(R.id.diary_detail_comment_rv);
        // A vertical list that starts empty; rows come from setData or addData in the load
        // callback.
        diary_detail_comment_rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        List<CommentListBean.DataBean> datas = new ArrayList<>();
        commentRvAdapter = new VideoCommentRvAdapter(getActivity(), datas);
        diary_detail_comment_rv.setAdapter(commentRvAdapter);
        commentRvAdapter.setOnChildItemClickListener(this);
    }


    //评论数据
    private void initCommentData() {
        // A new loading dialog for each call, shown before the request and dismissed on every
        // outcome: success, parse error or network failure.
        final LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        HttpManager instants = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dynamic_id", dynamic_id);
        // Asks for 10 top-level comments per page; page is read when the request is built, so
        // later changes do not affect this call.
        map.put("page", page+"");
        map.put("limit", "10");
        Log.d("DEBUG_COMMENT_ID",map.toString());
        loadingDialog.show();
        instants.initRetrofit().getVideoComment("plugin/dynamic/dynamic/comment-list", instants.getHttpHeader(), map).
                enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.d("DEBUG_VIDEO_PL",String.valueOf(response.body()));
                        // The count adds the children of each top-level item to the number of
                        // top-level items; for 3 items with 2, 0 and 1 children it is 3 + 3 = 6.
                        int num = 0;
                        Gson gson=new Gson();
                        try {
                            CommentListBean commentListBean=gson.fromJson(response.body(),CommentListBean.class);
                            List<CommentListBean.DataBean> datas = commentListBean.getData();
                            for (CommentListBean.DataBean bean :datas){
                              num=num+bean.getChildren().size();
                            }
                            commentNum=num+datas.size()+"";
                            loadingDialog.dismiss();
                            // Page 1 replaces the list and the title. Later pages only append; an
                            // empty later page shows a toast instead and leaves page as it is.
                            if (page==1){
                                commentRvAdapter.setData(datas);
                                text_show_title.setText(commentNum+"条评论");
                                refresh_layout.finishRefresh();
                            }else {
                                if (datas.size()>0){
                                    commentRvAdapter.addData(datas);
                                }else {
                                    ToastUtils.show(BaseApp.getContext(), "没有更多了");
                                }
                                refresh_layout.finishLoadMore();
                            }
                            // Posted sticky after each parsed load, so a subscriber that registers
                            // later still gets the latest count; after a later page it carries
                            // that page's count.
                            EventBus.getDefault().postSticky(new VideoCommentEvent("评论数量刷新",commentNum));
                        } catch (Exception e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            refresh_layout.finishRefresh();
                            refresh_layout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        loadingDialog.dismiss();
                        // Only a load-more raised page, so only then is it lowered and load-more
                        // finished; on page 1 the refresh is finished.
                        if (page>1){
                            page--;
                            refresh_layout.finishLoadMore();
                        }else {
                            refresh_layout.finishRefresh();
                        }
                        ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                    }
                });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content, which happens in
        // the superclass call, so this line comes first.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        // A transparent background and a match-parent size make the dialog cover the whole screen,
        // with the layout's own background showing through.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AppUtils.transparencyBar(getDialog().getWindow());
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_style);
    }

    public void setClick(CommentClick click) {
        this.click = click;
    }


    /**
     * 二级评论回复
     *
     * @param reply_nick
     * @param target_id
     * @param floor_id
     */
    @Override
    public void OnResultInput(String reply_nick,String target_id, String floor_id,String pid) {
        //提交
        dismissInputDialog();
        // Replaces any previous input dialog; its listener captures this reply's pid, target_id
        // and floor_id, so sending posts a reply.
        inputTextMsgDialog = new InputTextMsgDialog(getActivity(), R.style.MyDialogOne);
        inputTextMsgDialog.setmOnTextSendListener(new InputTextMsgDialog.OnTextSendListener() {
            @Override
            public void onTextSend(String msg) {
                Log.d("DEBUG_RELPY",msg);
                issueSubmit(msg,true,pid,target_id,floor_id);
            }

            @Override
            public void dismiss() {

            }
        });
        // The hint names the user being replied to.
        inputTextMsgDialog.setHint("回复："+reply_nick);
        showInputTextMsgDialog();
    }

    public interface CommentClick {
        void cClick(String click);
    }

}
