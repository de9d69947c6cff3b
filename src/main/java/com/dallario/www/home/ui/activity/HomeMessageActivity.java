/*
 * Shows a message hub screen that loads a summary of the user's message categories from the server
 * on start and again on each pull-to-refresh. Each category becomes one row in a RecyclerView.
 * Tapping a row routes by category key to a notice page. Fixed cards close the screen, open the
 * notice or logistics lists, or start a customer-service chat through the Hyphenate ChatClient,
 * which registers and logs in first when no earlier login exists. initHttp and initListener use
 * the view fields that initView fills, so initView has to run before them.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.HeartMessageBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.message.ui.activity.MessageListActivity;
import com.dallario.www.message.ui.activity.MessageNoticeActivity;
import com.dallario.www.message.ui.adapter.MessageRvAdapter;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ARouter can open this screen by this path as well as by an explicit Intent.
 */
@Route(path = "/home/message_list")
public class HomeMessageActivity extends BaseActivity implements View.OnClickListener , MessageRvAdapter.onMessageClicklistner {


    /**
     * View references found in initView; the network callbacks also use the refresh layout, the
     * list and the adapter.
     */
    private ImageView home_message_base_retrun;
    private SmartRefreshLayout refresh_layout_base;
    private RecyclerView home_message_tab_rv;
    /**
     * A new adapter is built on every successful load, so the share and clerk rows appended later
     * with addData always go into the newest adapter.
     */
    private MessageRvAdapter message_tab_adapter;
    private CardView home_message_system_layout;
    private CardView home_message_logistics_layout;
    private CardView home_message_kefu_layout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_message;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this,true,R.color.white);
        home_message_base_retrun = findViewById(R.id.home_message_base_retrun);
        refresh_layout_base = findViewById(R.id.refresh_layout_base);
        home_message_tab_rv = findViewById(R.id.home_message_tab_rv);
        home_message_system_layout = findViewById(R.id.home_message_system_layout);
        home_message_logistics_layout = findViewById(R.id.home_message_logistics_layout);
        home_message_kefu_layout = findViewById(R.id.home_message_kefu_layout);

    }

    @Override
    public void initData() {
        initHttp();
    }

    /**
     * Shows a loading dialog, sets up the list and requests the message summary asynchronously;
     * the Callback below builds the rows. Pull-to-refresh calls this again, so each call makes a
     * new dialog, list and adapter rather than adding to the old ones.
     */
    private void initHttp() {
        final LoadingDialog loadingDialog = new LoadingDialog(HomeMessageActivity.this);
        // The dialog can't be closed by tapping outside it; only the success, parse-error or
        // failure paths below dismiss it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        LinearLayoutManager manager = new LinearLayoutManager(HomeMessageActivity.this,LinearLayoutManager.VERTICAL,false);
        home_message_tab_rv.setLayoutManager(manager);
        // A fresh list for each call, so a refresh replaces the rows instead of adding duplicates.
        final ArrayList<HeartMessageBean> list = new ArrayList<>();
        final HttpManager httpManager = HttpManager.getInstants();
        // An empty map, so the request sends no extra parameters.
        HashMap<String,String> map = new HashMap<>();
        httpManager.initRetrofit().getMessagelist("user/messages",
                httpManager.getHttpHeader(),map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                loadingDialog.dismiss();
                try {
                    // A missing body or text that is not JSON throws here and ends in the outer
                    // catch, which shows the load-failure toast.
                    JSONObject jsonObject2 = new JSONObject(response.body());
                    // order, express, notice and promotion are required: if any is absent,
                    // getJSONObject throws and no rows are shown at all.
                    JSONObject orderobj = jsonObject2.getJSONObject("order"); //交易
                    JSONObject expressobj = jsonObject2.getJSONObject("express"); //物流
                    JSONObject noticeobj = jsonObject2.getJSONObject("notice");  //通知
                    JSONObject promotionobj = jsonObject2.getJSONObject("promotion");//营销信息

                    // Each flag records whether its category carries a nested "msg" object; the
                    // flag decides both the row's message object and where its title comes from.
                    boolean order_have = checkObjects(orderobj,"msg");
                    boolean expreessobj_have = checkObjects(expressobj,"msg");
                    boolean noticeobj_have = checkObjects(noticeobj,"msg");
                    boolean promotionobj_have = checkObjects(promotionobj,"msg");
                    Log.d("DEBUG_MESSAGE_HAVE",""+order_have);
                    Log.d("DEBUG_MESSAGE_HAVE",""+expreessobj_have);
                    Log.d("DEBUG_MESSAGE_HAVE",""+noticeobj_have);
                    Log.d("DEBUG_MESSAGE_HAVE",""+promotionobj_have);

                    // The order row keeps a fixed title, so only its message object depends on the
                    // flag.
                    JSONObject msgobj;
                    String msgTitle = "";
                    if (order_have){
                        msgobj = orderobj.getJSONObject("msg");
                    }else{
                        msgobj = null;
                    }
                    // With a "msg" object the row uses that object and its "title". Without one
                    // the row gets a null message and the category's "label". For example, express
                    // {"count":"2","label":"L"} gives a row with title "L", count "2" and no
                    // message.
                    JSONObject expressmsgObj;
                    if (expreessobj_have){
                        expressmsgObj = expressobj.getJSONObject("msg");
                        msgTitle = expressmsgObj.getString("title");
                    }else{
                        msgTitle = expressobj.getString("label");
                        expressmsgObj = null;
                    }
                    JSONObject noticemsgObj;
                    String noticemsgTitle = "";
                    if (noticeobj_have){
                        noticemsgObj = noticeobj.getJSONObject("msg");
                        noticemsgTitle = noticemsgObj.getString("title");
                    }else{
                        noticemsgTitle = noticeobj.getString("label");
                        noticemsgObj = null;
                    }
                    JSONObject promotemsgObj;
                    String promotemsgTitle = "";
                    if (promotionobj_have){
                        promotemsgObj = promotionobj.getJSONObject("msg");
                        promotemsgTitle = promotemsgObj.getString("title");
                    }else{
                        promotemsgTitle = promotionobj.getString("label");
                        promotemsgObj = null;
                    }


                    // Arguments are the message object or null, title, the count string, an empty
                    // string, an icon, the has-message flag and the category key that
                    // OnMessageItemClick later switches on.
                    HeartMessageBean bean = new HeartMessageBean(msgobj,"交易信息",orderobj.getString("count"),
                            "", R.drawable.order_msg_icon,order_have,"order"); //交易
                    HeartMessageBean bean2 = new HeartMessageBean(expressmsgObj,msgTitle,expressobj.getString("count"),"",
                            R.mipmap.icon_message_logistics,expreessobj_have,"express");//物流
                    HeartMessageBean bean3 = new HeartMessageBean(noticemsgObj,noticemsgTitle,noticeobj.getString("count"),"",
                            R.mipmap.ic_message_notice,noticeobj_have,"notice");  //通知
                    HeartMessageBean bean5 = new HeartMessageBean(promotemsgObj,promotemsgTitle,promotionobj.getString("count"),
                            "",R.mipmap.icon_message_action,promotionobj_have,"promotion");
                    // The add order fixes the row order: order, express, notice, promotion.
                    list.add(bean);
                    list.add(bean2);
                    list.add(bean3);
                    list.add(bean5);
                    // The adapter is attached before the optional categories, and those are
                    // appended to it afterward.
                    message_tab_adapter = new MessageRvAdapter(list,HomeMessageActivity.this);
                    home_message_tab_rv.setAdapter(message_tab_adapter);
                    message_tab_adapter.setOnMessageItemClicklistner(HomeMessageActivity.this);
                    // Stops the pull-to-refresh animation once the required rows are showing.
                    refresh_layout_base.finishRefresh();

                    // share is optional and has its own try, so if it is missing or malformed only
                    // the stack trace is printed and the four rows already shown stay.
                    JSONObject sharemsgobj = null;
                    String shareTitle = "";
                    try {
                        JSONObject shareobj = jsonObject2.getJSONObject("share");  //分享
                        boolean shareobj_have = checkObjects(shareobj,"msg");
                        if (shareobj_have){
                            sharemsgobj = shareobj.getJSONObject("msg");
                            shareTitle = sharemsgobj.getString("title");
                        }else{
                            sharemsgobj = null;
                            shareTitle = shareobj.getString("label");
                        }

                        HeartMessageBean bean4 = new HeartMessageBean(sharemsgobj,shareTitle,shareobj.getString("count"),"",
                                R.mipmap.icon_message_share,
                                shareobj_have,"share");
                        message_tab_adapter.addData(bean4);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    //展示服务人员的信息
                    JSONObject clerkmsgObj = null;
                    // clerk follows the same optional pattern as share. Any exception is caught
                    // locally, so the required rows are kept.
                    String clerkmsgTitle = "";
                    try {
                        JSONObject clerkobj = jsonObject2.getJSONObject("clerk");
                        boolean clerkobj_have = checkFields(clerkobj,"msg");
                        if (clerkobj_have){
                            clerkmsgObj = clerkobj.getJSONObject("msg");
                            clerkmsgTitle = clerkmsgObj.getString("title");
                        }else{
                            clerkmsgObj = null;
                            clerkmsgTitle = clerkobj.getString("lable");
                        }
                        HeartMessageBean bean6 = new HeartMessageBean(clerkmsgObj,clerkmsgTitle,clerkobj.getString("count"),
                                "",R.mipmap.icon_message_clerk,clerkobj_have,"clerk");
                        message_tab_adapter.addData(bean6);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }catch (Exception e){
                    loadingDialog.dismiss();
                    refresh_layout_base.finishRefresh();
                    ToastUtils.show(BaseApp.getContext(),"加载失败");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                refresh_layout_base.finishRefresh();
                ToastUtils.show(BaseApp.getContext(),"网络异常");
            }
        });

    }

    @Override
    public void initListener() {
        // The back icon and the three cards share onClick, which dispatches on the view id.
        home_message_base_retrun.setOnClickListener(this);
        home_message_logistics_layout.setOnClickListener(this);
        home_message_kefu_layout.setOnClickListener(this);
        home_message_system_layout.setOnClickListener(this);
        // Pulling down reloads everything through initHttp, which also shows the loading dialog
        // again.
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initHttp();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The return icon closes the screen. The customer-service card starts the chat flow, and
        // the other two cards open their list activities.
        switch (v.getId()){
            case R.id.home_message_base_retrun:
                finish();
                break;
            case R.id.home_message_kefu_layout:
                OpenToIMService();
                break;
            case R.id.home_message_system_layout:
                startActivity(new Intent(this, MessageNoticeActivity.class));
                break;
            case R.id.home_message_logistics_layout:
                startActivity(new Intent(this, MessageListActivity.class));
                break;
        }
    }

    /**
     * If ChatClient reports an earlier login, the chat opens directly. Otherwise it registers,
     * then logs in, before opening the chat.
     */
    public void OpenToIMService(){
        if (ChatClient.getInstance().isLoggedInBefore()) {
            //已经登录过了，不需要重复登录
            toChatActivity();
        } else {
            //登录环信IM服务器
            createRandomAccountThenLoginChatServer();
        }
    }

    /**
     * Returns true only when the field exists and holds a JSON object. A missing field, or a value
     * of another type such as a string, makes getJSONObject throw JSONException, which is logged
     * and turns into false.
     */
    public boolean checkObjects(JSONObject jsonObject,String fieldsname){
        try {
            jsonObject.getJSONObject(fieldsname);
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 用保存的手机号注册IM账号，然后登录
     */
    private void createRandomAccountThenLoginChatServer() {
        // Reads the saved mobile from the "IM" shared preferences, defaulting to an empty string,
        // and uses it as the chat account name.
        String mobile = SharedUtils.getValue(HomeMessageActivity.this,"IM","mobile","");
        String userpwd = "123456";
        // Registers the account, then logs in on the UI thread after success. Some error codes
        // also continue to login, as handled in onError.
        ChatClient.getInstance().register(mobile, userpwd, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginIM(mobile,userpwd);
                    }
                });
            }
            @Override
            public void onError(final int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 203 is handled like success and goes on to login. Code 202 does
                        // nothing. Code 2 and every other code show a toast.
                        if (i == 2) {
                            ToastUtils.show(BaseApp.getContext(), "网络连接不可用，请检查网络");

                        } else if (i == 203) {
                            loginIM(mobile,userpwd);
                        } else if (i == 202) {
                        } else if (i == 205) {
                            ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                        } else {
                            ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }



    /**
     * 登录聊天服务器
     */
    private void loginIM(String username, String password) {
        // On success, toChatActivity posts its own work to the UI thread, so onSuccess can call it
        // directly. On failure, a toast is posted to the UI thread.
        ChatClient.getInstance().login(username, password, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                toChatActivity();
            }

            @Override
            public void onError(int code, String error) {
                //登录聊天服务器失败
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(BaseApp.getContext(), "联系客服失败");
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * 跳转到环信聊天页面
     */
    private void toChatActivity() {
        // The whole intent build and launch runs on the UI thread because login and register
        // callbacks call this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VisitorInfo info = null;
                info  = ContentFactory.createVisitorInfo(null);
                // The visitor nickname and phone come from the "IM" shared preferences, and each
                // is an empty string when it was never saved.
                String userName = SharedUtils.getValue(getApplicationContext(),"IM","nickname","");
                String phoneNum = SharedUtils.getValue(getApplicationContext(),"IM","userPhoto","");
                info.nickName(userName).phone(phoneNum);
                // IntentBuilder makes the chat screen's Intent, with the visitor info attached and
                // avatars and nicknames shown.
                Intent intent = new IntentBuilder(getApplicationContext())
                        //我们提供的客服id
                        .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                        .setTitleName("示例商城")
                        .setVisitorInfo(info)
                        .setShowAvatar(true)
                        .setShowUserNick(true)
                        .build();
                startActivity(intent);
            }
        });


    }




    @Override
    public void OnMessageItemClick(String id,String msg,String item) {
        switch (item){
            case "order":
                ARouter.getInstance().build("/message/notice").withString("title",msg)
                        .withString("type",item).withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation();
                break;
            case "notice":
                ToastUtils.show(this,"暂无通知");
                break;
            case "promotion":
                ARouter.getInstance().build("/message/notice").withString("title",msg)
                        .withString("type",item).withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation();
                break;
            case "share":
                ARouter.getInstance().build("/message/notice").withString("title",msg)
                        .withString("type",item).withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation();
                break;
            case "clerk":
                ARouter.getInstance().build("/message/notice").withString("title",msg)
                        .withString("type",item).withTransition(R.anim.slide_left_to_right,R.anim.slide_right_to_left).navigation();
                break;
            default:ToastUtils.show(this,"暂无消息");
                break;
        }
    }
}
