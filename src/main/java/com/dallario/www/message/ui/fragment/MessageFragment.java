package com.dallario.www.message.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.HeartMessageBean;
import com.dallario.www.event.MessageFmEvent;
import com.dallario.www.http.ApiService;
import com.dallario.www.http.HttpManager;
import com.dallario.www.message.ui.adapter.MessageRvAdapter;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.ToastUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MessageFragment extends BaseFragment implements MessageRvAdapter.onMessageClicklistner, View.OnClickListener {
    private LinearLayout message_tab_logistics,message_tab_action,message_tab_coupon;
    private ImageView message_fm_setting;
    private TextView message_total_count;
    private LinearLayout message_total_count_clear;
    private RecyclerView message_tab_rv;
    private Banner message_banner_show;
    private MessageRvAdapter message_tab_adapter;
    private SmartRefreshLayout refresh_layout_base;
    private int total_count;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View view) {
        setEventBusEnable(true);
        refresh_layout_base = view.findViewById(R.id.refresh_layout_base);
        message_tab_logistics = (LinearLayout) view.findViewById(R.id.message_tab_logistics);
        message_tab_action = (LinearLayout) view.findViewById(R.id.message_tab_action);
        message_tab_coupon = (LinearLayout) view.findViewById(R.id.message_tab_coupon);
        message_fm_setting = (ImageView) view.findViewById(R.id.message_fm_setting);
        message_total_count = (TextView) view.findViewById(R.id.message_total_count);
        message_total_count_clear = (LinearLayout)view.findViewById(R.id.message_total_count_clear);
        message_tab_rv = (RecyclerView) view.findViewById(R.id.message_tab_rv);
        message_banner_show = (Banner) view.findViewById(R.id.message_banner_show);
    }

    @Override
    public void onResume() {
        super.onResume();
        initHttp();
    }

    public void initHttp(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        message_tab_rv.setLayoutManager(linearLayoutManager);
        ArrayList<HeartMessageBean> message_tab_list = new ArrayList<>();
        PersistentCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(BaseApp.getContext()));
        OkHttpClient client_get = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)//错误重连
                .cookieJar(cookieJar)//添加cookie缓存
                .build();
        Retrofit retrofit_get = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Api.BASE_URL)
                .client(client_get)
                .build();
        ApiService send_get = retrofit_get.create(ApiService.class);
        HashMap<String, String> params = new HashMap<>();
        if (ClickUtils.isFastClick()){
            Call<String> call_get = send_get.getMessagelist("user/messages", HttpManager.getInstants().getHttpHeader(), params);
            call_get.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.d("DEBUG_MESSAGE_FM",""+response.body());
                    try {
                        JSONObject jsonObject = new JSONObject(response.body());
                        JSONObject jsonObjectOrder = jsonObject.getJSONObject("order");
                        JSONObject jsonObjectExpress = jsonObject.getJSONObject("express");
                        JSONObject jsonObjectNotice = jsonObject.getJSONObject("notice");
                        JSONObject jsonObjectPromotion = jsonObject.getJSONObject("promotion");
                        boolean order_have,express_have,notice_have,promotion_have;
                        order_have = checkObjects(jsonObjectOrder, "msg");
                        express_have = checkObjects(jsonObjectExpress, "msg");
                        notice_have = checkObjects(jsonObjectNotice, "msg");
                        promotion_have = checkObjects(jsonObjectPromotion, "msg");
                        Log.d("DEBUG_MESSAGE_HAVE",""+order_have);
                        Log.d("DEBUG_MESSAGE_HAVE",""+express_have);
                        Log.d("DEBUG_MESSAGE_HAVE",""+notice_have);
                        Log.d("DEBUG_MESSAGE_HAVE",""+promotion_have);
                        JSONObject jsonorder_msg = null,jsonexpress_msg = null,jsonnotice_msg = null,jsonpromotion_msg = null;
                        String express_title = null,notice_title = null,promotion_title = null;
                        if (order_have) {
                            jsonorder_msg = jsonObjectOrder.getJSONObject("msg");
                        }
                        if (express_have) {
                            jsonexpress_msg = jsonObjectExpress.getJSONObject("msg");
                            express_title = jsonexpress_msg.getString("title");
                        }else {
                            express_title = jsonObjectExpress.getString("label");
                        }
                        if (notice_have) {
                            jsonnotice_msg = jsonObjectNotice.getJSONObject("msg");
                            notice_title = jsonnotice_msg.getString("title");
                        }else {
                            notice_title = jsonObjectNotice.getString("label");
                        }
                        if (promotion_have) {
                            jsonpromotion_msg = jsonObjectPromotion.getJSONObject("msg");
                            promotion_title = jsonpromotion_msg.getString("title");
                        }else {
                            promotion_title= jsonObjectPromotion.getString("label");
                        }

                        message_tab_list.add(new HeartMessageBean(jsonorder_msg,"交易信息",jsonObjectOrder.getString("count"),"",R.drawable.order_msg_icon,order_have,"order"));
                        message_tab_list.add(new HeartMessageBean(jsonexpress_msg,express_title,jsonObjectExpress.getString("count"),"",R.mipmap.icon_message_logistics,express_have,"express"));
                        message_tab_list.add(new HeartMessageBean(jsonnotice_msg,notice_title,jsonObjectNotice.getString("count"),"",R.mipmap.ic_message_notice,notice_have,"notice"));
                        message_tab_list.add(new HeartMessageBean(jsonpromotion_msg,promotion_title,jsonObjectPromotion.getString("count"),"",R.mipmap.icon_message_action,promotion_have,"promotion"));
                        message_tab_adapter = new MessageRvAdapter(message_tab_list,getActivity());
                        message_tab_rv.setAdapter(message_tab_adapter);
                        message_tab_adapter.setOnMessageItemClicklistner(MessageFragment.this);
                        refresh_layout_base.finishRefresh();
                        JSONObject jsonObjectshare = null;
                        JSONObject jsonObjectclerk = null;
                        String share_title = null,clerk_title = null;
                        //当分享顾客或者消息推送无时不存在
                        try {
                            jsonObjectshare = jsonObject.getJSONObject("share");
                            boolean share_have = false;
                            share_have = checkObjects(jsonObjectshare, "msg");
                            JSONObject jsonshare_msg =null;
                            if (share_have) {
                                jsonshare_msg = jsonObjectshare.getJSONObject("msg");
                                share_title= jsonshare_msg.getString("title");
                            } else {
                                share_title = jsonObjectshare.getString("label");
                            }
                            message_tab_adapter.addData(new HeartMessageBean(jsonshare_msg, share_title, jsonObjectshare.getString("count"), "", R.mipmap.icon_message_share, share_have, "share"));
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                        try {
                            jsonObjectclerk = jsonObject.getJSONObject("clerk");
                            boolean clerk_have = false;
                            clerk_have = checkObjects(jsonObjectclerk, "msg");
                            JSONObject jsonclerk_msg =null;
                            if (clerk_have) {
                                jsonclerk_msg = jsonObjectclerk.getJSONObject("msg");
                                clerk_title= jsonclerk_msg.getString("title");
                            } else {
                                // The server spells this key "lable" in the clerk section only.
                                clerk_title = jsonObjectclerk.getString("lable");
                            }
                            message_tab_adapter.addData(new HeartMessageBean(jsonclerk_msg, clerk_title, jsonObjectclerk.getString("count"), "", R.mipmap.icon_message_clerk, clerk_have, "clerk"));
                        }catch (Exception exception){
                            exception.printStackTrace();
                        }
                        total_count = 0;
                        //防止少数字段报错
                        try {
                            total_count = jsonObjectOrder.getInt("count") + jsonObjectExpress.getInt("count") + jsonObjectNotice.getInt("count") + jsonObjectPromotion.getInt("count");
                           message_total_count.setText("("+total_count+")");
                           int with_clerk = total_count + (jsonObjectclerk == null ? 0 : jsonObjectclerk.getInt("count"));
                           message_total_count.setText("("+with_clerk+")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            total_count = jsonObjectOrder.getInt("count") + jsonObjectExpress.getInt("count") + jsonObjectNotice.getInt("count") + jsonObjectPromotion.getInt("count");
                            message_total_count.setText("("+total_count+")");
                            int with_share = total_count + (jsonObjectshare == null ? 0 : jsonObjectshare.getInt("count"));
                            message_total_count.setText("("+with_share+")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            total_count = jsonObjectOrder.getInt("count") + jsonObjectExpress.getInt("count") + jsonObjectNotice.getInt("count") + jsonObjectPromotion.getInt("count");
                            message_total_count.setText("("+total_count+")");
                            total_count = total_count + (jsonObjectshare == null ? 0 : jsonObjectshare.getInt("count"));
                            message_total_count.setText("("+total_count+")");
                            total_count = total_count + (jsonObjectclerk == null ? 0 : jsonObjectclerk.getInt("count"));
                            message_total_count.setText("("+total_count+")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            total_count = jsonObjectOrder.getInt("count") + jsonObjectExpress.getInt("count") + jsonObjectNotice.getInt("count") + jsonObjectPromotion.getInt("count");
                            message_total_count.setText("("+total_count+")");
                            total_count = total_count + (jsonObjectclerk == null ? 0 : jsonObjectclerk.getInt("count"));
                            message_total_count.setText("("+total_count+")");
                            total_count = total_count + (jsonObjectshare == null ? 0 : jsonObjectshare.getInt("count"));
                            message_total_count.setText("("+total_count+")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }catch (Exception e){
                        refresh_layout_base.finishRefresh();
                        e.printStackTrace();
                    }finally {
                        //底栏显示消息小红点
                        MainActivity.home_Tab_Message_count.setVisibility(View.VISIBLE);
                        if (total_count > 99){
                            MainActivity.home_Tab_Message_count.setText("99+");
                        }else {
                            if (total_count == 0){
                                MainActivity.home_Tab_Message_count.setVisibility(View.GONE);
                            }else {
                                MainActivity.home_Tab_Message_count.setText(" "+total_count+" ");
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    refresh_layout_base.finishRefresh();
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                }
            });

        }
    }

    @Override
    public void initListener() {
        message_fm_setting.setOnClickListener(this);
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initHttp();
            }
        });
        message_total_count_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMessageReads();
            }
        });
    }

    //设置成消息已读
    private void setMessageReads(){
        HttpManager httpManager = HttpManager.getInstants();
        ApiService apiService = httpManager.initRetrofit();
        HashMap<String,String> hashMap = new HashMap<>();
        Call<String>call = apiService.preOrderCommit("user/msg-read",httpManager.getHttpHeader(),hashMap);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("DEBUG_DELETE_MESSAGE",""+response.body());
                initHttp();
                ToastUtils.show(getActivity(), "清除成功");
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(getActivity(), "清除失败，请重试");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.message_fm_setting:
                if (ClickUtils.isFastClick()){
                    //跳转设置
                    ARouter.getInstance()
                            .build("/mine/setting_config")
                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                            .navigation(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void OnLoginSuccssEvent(MessageFmEvent event) {
        initData();
    }

    @Override
    public void OnMessageItemClick(String msg_id,String title,String type) {
        switch (type){
            case "order":
                //跳转内部消息
                ARouter.getInstance()
                        .build("/message/notice")
                        .withString("title", title)
                        .withString("type", type)
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation();
                break;
            case "notice":
                ToastUtils.show(getActivity(),"暂无通知");
                break;
            case "promotion":
                //跳转—内部活动通知
                ARouter.getInstance()
                        .build("/message/notice")
                        .withString("title", title)
                        .withString("type", type)
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation();
                break;
            case "share":
                //跳转—客户分享
                ARouter.getInstance()
                        .build("/message/notice")
                        .withString("title", title)
                        .withString("type", type)
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation();
                break;
            case "clerk":
                ARouter.getInstance()
                        .build("/message/notice")
                        .withString("title", title)
                        .withString("type", type)
                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                        .navigation();
                break;
            default:
                ToastUtils.show(getActivity(),"暂无消息");
                break;
        }
    }
}
