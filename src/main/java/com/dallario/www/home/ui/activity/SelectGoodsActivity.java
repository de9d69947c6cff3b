/*
 * Runs the goods search screen: a locally stored search history shown as clickable labels, a
 * server-fetched hot goods list and a search box. History lives in the SearchDetailBean table
 * reached through BaseDBManager's DAO session; the search button adds new terms, the delete icon
 * wipes the table, and a label click or search opens the search detail page through ARouter with
 * the term as the "content" extra. Hot goods come from the goods/hot-search endpoint, are parsed
 * with Gson and handed to SearchHotAdapter, whose item clicks open the goods detail page by id.
 * initListener needs initData to have created that adapter first.
 */
package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseDBManager;
import com.dallario.www.enitry.SearchDetailBean;
import com.dallario.www.enitry.SearchHotGoodsBean;
import com.dallario.www.home.adapter.SearchHotAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.StatusBarUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LabelsViewCopy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers this screen under the ARouter path "/home/search", so other screens can open it by
 * that path.
 */
@Route(path = "/home/search")
public class SelectGoodsActivity extends BaseActivity {

    private ImageView search_back, search_delete;
    private LinearLayout home_search;
    private TextView home_search_tv, home_search_cancle_tv;
    private LabelsViewCopy item_commodity_labels;
    private EditText search_content_et;
    private RecyclerView home_search_goods_rv;
    /**
     * Created in initData with an empty list, refilled when the hot goods reply arrives, and given
     * its item click listener in initListener.
     */
    private SearchHotAdapter searchHotAdapter;

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(SelectGoodsActivity.this, true, R.color.F5F5F5);
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        search_back = findViewById(R.id.search_back);
        home_search = findViewById(R.id.home_search);
        search_delete = findViewById(R.id.search_delete);
        home_search_tv = findViewById(R.id.home_search_btn);
        home_search_cancle_tv = findViewById(R.id.home_search_cancle_tv);
        search_content_et = findViewById(R.id.search_content_et);
        home_search_goods_rv = findViewById(R.id.home_search_goods_rv);
        item_commodity_labels = findViewById(R.id.item_commodity_labels);
        // Must come after home_search_goods_rv is bound, because initAinm attaches the layout
        // animation to that view.
        initAinm();
    }

    @Override
    public void initData() {
        BaseDBManager dbUtils = BaseDBManager.getInstants();
        dbUtils.setDatabase();
        // Reads at most ten history rows, in the DAO's default query order.
        List<SearchDetailBean> list =
                dbUtils.getDaoSession().getSearchDetailBeanDao().queryBuilder().limit(10).list();
        // Reverses the rows in place before they become labels, so rows returned as A, B, C are
        // shown as C, B, A.
        Collections.reverse(list);
        // 历史搜索
        final ArrayList<String> lableList = new ArrayList<>();
        if (list.size() != 0) {
            for (SearchDetailBean bean : list) {
                lableList.add(bean.getContent());
            }
        }
        // With no stored history this gets an empty list and shows no labels.
        item_commodity_labels.setLabels(lableList);
        // Marks the label at index 0 as selected.
        item_commodity_labels.setSelects(new int[]{0});
        item_commodity_labels.setOnLabelClickListener(
                new LabelsViewCopy.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(TextView label, Object data, int position) {
                        // position indexes lableList, which holds the label strings in the same
                        // order; ClickUtils.isFastClick decides whether the navigation runs.
                        if (ClickUtils.isFastClick()) {
                            ARouter.getInstance()
                                    .build("/home/search_detail")
                                    .withString("content", lableList.get(position))
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation(SelectGoodsActivity.this);
                        }
                    }
                });

        // Starting with an empty list lets the RecyclerView be set up before the network reply
        // arrives.
        List<SearchHotGoodsBean.DataBean.ListBean> beans = new ArrayList<>();
        searchHotAdapter = new SearchHotAdapter(SelectGoodsActivity.this, beans);
        home_search_goods_rv.setAdapter(searchHotAdapter);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(SelectGoodsActivity.this, RecyclerView.VERTICAL, false);
        home_search_goods_rv.setLayoutManager(linearLayoutManager);
        // Called after the adapter exists, since the response callback writes into
        // searchHotAdapter.
        initHotGoods();
    }

    private void initAinm() {
        // Every child row of the goods list plays this animation in layout order.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rv_load_animl);
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The delay is a fraction of the animation's duration, so with a 400 ms animation each row
        // starts 80 ms after the one before it.
        lac.setDelay(0.2f);
        home_search_goods_rv.setLayoutAnimation(lac);
    }

    private void initHotGoods() {
        HttpManager instance = HttpManager.getInstants();
        Map<String, String> paramsMap = new HashMap<>();
        Call<String> call =
                instance.initRetrofit()
                        .getHomeListData("goods/hot-search", instance.getHttpHeader(), paramsMap);
        call.enqueue(
                new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        List<SearchHotGoodsBean.DataBean.ListBean> list = new ArrayList<>();
                        // body() is null for a non-successful response; Gson.fromJson then returns
                        // null, and the check below returns early, so the adapter keeps its
                        // current list.
                        String resp = response.body();
                        SearchHotGoodsBean searchHotGoodsBean =
                                new Gson().fromJson(resp, SearchHotGoodsBean.class);
                        if (searchHotGoodsBean == null) {
                            return;
                        }
                        list.clear();
                        list = searchHotGoodsBean.getData().getList();

                        // Replaces the adapter's data with the server's list.
                        searchHotAdapter.setData(list);
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // On a transport failure only a network error toast appears; the list is
                        // left unchanged.
                        ToastUtils.show(BaseApp.getContext(), "网络异常");
                    }
                });
    }

    @Override
    public void initListener() {
        search_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
        search_content_et.setOnEditorActionListener(
                new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // A soft keyboard's search key arrives as IME_ACTION_SEARCH, often with a
                        // null event, while a hardware Enter supplies a KeyEvent, so the event is
                        // null-checked before its key code is read.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null
                                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            // 点击搜索要执行的方法
                            goToDetails(search_content_et.getText().toString().trim());
                            // Returning true consumes the action, so the keyboard does not handle
                            // it further.
                            return true;
                        }
                        return false;
                    }
                });
        home_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 获取焦点
                        search_content_et.requestFocus();
                        // Moves the cursor to the end of the current text; for "shoe" it lands at
                        // position 4.
                        search_content_et.setSelection(search_content_et.getText().toString().length());
                        InputMethodManager imm =
                                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Opens the soft keyboard on the box that just took focus.
                        imm.showSoftInput(search_content_et, 0);
                    }
                });

        home_search_cancle_tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        search_delete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseDBManager dbUtils = BaseDBManager.getInstants();
                        dbUtils.setDatabase();
                        // Removes every stored history row; the labels are then replaced with an
                        // empty list so the screen matches the emptied table.
                        dbUtils.getDaoSession().getSearchDetailBeanDao().deleteAll();
                        ArrayList<String> list = new ArrayList<>();
                        item_commodity_labels.setLabels(list);
                        ToastUtils.show(BaseApp.getContext(), "删除成功");
                    }
                });
        home_search_tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the editor action path, this text is not trimmed, so a term made
                        // only of spaces passes the isEmpty check below.
                        String search_data = search_content_et.getText().toString();
                        if (!TextUtils.isEmpty(search_data)) {
                            if (ClickUtils.isFastClick()) {
                                SearchDetailBean searchDetailBean = new SearchDetailBean();
                                searchDetailBean.setContent(search_data);
                                BaseDBManager dbUtils = BaseDBManager.getInstants();
                                dbUtils.setDatabase();
                                // Set when the term equals the content of one of the rows read
                                // below, so only a new term is stored.
                                boolean isHave = false;
                                // The duplicate check scans only the up to ten rows this query
                                // returns.
                                List<SearchDetailBean> list =
                                        dbUtils.getDaoSession()
                                                .getSearchDetailBeanDao()
                                                .queryBuilder()
                                                .limit(10)
                                                .list();
                                for (SearchDetailBean bean : list) {
                                    if (search_data.equals(bean.getContent())) {
                                        isHave = true;
                                        break;
                                    }
                                }
                                if (!isHave) {
                                    // Inserts the new term as a history row; a term already found
                                    // above is not written again.
                                    dbUtils.getDaoSession()
                                            .getSearchDetailBeanDao()
                                            .insertOrReplace(searchDetailBean);
                                }
                                // Navigation happens whether or not the term was newly stored,
                                // with the untrimmed text as the "content" extra.
                                ARouter.getInstance()
                                        .build("/home/search_detail")
                                        .withString("content", search_data)
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(SelectGoodsActivity.this);
                            }

                        } else {
                            ToastUtils.show(BaseApp.getContext(), "搜索内容不能为空");
                        }
                    }
                });
        searchHotAdapter.setOnHotGoodsItemClickListener(
                new SearchHotAdapter.onHotGoodsItemClickListener() {
                    @Override
                    public void OnHotGoodsItemClick(String goods_id) {
                        if (ClickUtils.isFastClick()) {
                            ARouter.getInstance()
                                    .build("/home/home/goodsDetail")
                                    .withString("id", goods_id)
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation(SelectGoodsActivity.this);
                        }
                    }
                });
    }

    /**
     * Hides the keyboard in every case, then shows a prompt toast only when the trimmed search
     * text is empty; it does not navigate anywhere.
     */
    private void goToDetails(String searchString) {
        hideKeyboard(search_content_et);
        if (TextUtils.isEmpty(searchString)) {
            ToastUtils.show(BaseApp.getContext(), "请先输入搜索内容");
        }
    }

    /** 隐藏键盘 */
    public static void hideKeyboard(View view) {
        // Uses the view's own context, which lets this static helper work from any screen.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null, so the hide call is skipped in that case.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout that holds every view id bound in initView.
        return R.layout.activity_goods_select;
    }
}
