/*
 * Runs a shopping-cart screen: it loads the cart from cart/list into a selectable list, shows a
 * recommended-goods list built from a page template, and handles quantity edits, deletion and the
 * checkout preview. The cart adapter's item list is the shared state: each item's select flag and
 * num feed isCheckAll, the "合计" total from getAllMoney and the set of goods sent at checkout.
 * initView(View) binds the views and registers for EventBus, then initData builds the cart adapter
 * before any request can touch it. A successful delete re-fetches the cart, while a quantity edit
 * changes the local item only after the server accepts it.
 */
package com.dallario.www.buycar.ui.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallario.www.MainActivity;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.base.BaseFragment;
import com.dallario.www.buycar.ui.adapter.ShopingBuyCarAdapter;
import com.dallario.www.buycar.ui.bean.BuyCarOrderBean;
import com.dallario.www.buycar.ui.bean.CarEditBean;
import com.dallario.www.constant.Api;
import com.dallario.www.enitry.BuyCarGoodsBean;
import com.dallario.www.enitry.CarDeleteBean;
import com.dallario.www.enitry.ShopCarGoodsBean;
import com.dallario.www.enitry.ShowMsgBean;
import com.dallario.www.event.MessageEvent;
import com.dallario.www.home.adapter.HomeTabRvAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.LogUtil;
import com.dallario.www.util.ToastUtils;
import com.dallario.www.widget.view.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyCarFragment extends BaseFragment implements HomeTabRvAdapter.onGoodsItemClickListner {
    /**
     * Page number appended to the recommendation load-more URL. Refresh resets it to 1 and
     * load-more increments it.
     */
    private int page = 1;
    private TextView buy_car_check_all_tv;
    private TextView buy_car_all_money, buy_car_goods_edit;
    private LinearLayout buy_car_nodata;
    private SmartRefreshLayout refresh_layout_base;
    private HomeTabRvAdapter homeTabRvAdapter;
    private TextView buy_car_delete;
    private RelativeLayout buy_car_bottom_relea;
    private ShopingBuyCarAdapter shopingBuyCarAdapter;
    private RecyclerView buy_car_rv, buy_car_goods_rv;
    /**
     * Mirrors the check-all icon. The icon click toggles it, and it is also set whenever a single
     * item's selection makes every item (or no longer every item) selected.
     */
    private boolean isCheckAll;
    /**
     * True while the bottom bar shows the delete button in place of the commit button. Tapping the
     * edit text or finishing a delete switches it back.
     */
    private boolean isEdit;
    private ImageView buy_car_check_all_iv;
    private TextView buy_car_sendtoHome, buy_car_goods_num, buy_car_commit;

    /**
     * Fetches the cart's first page and shows its goods, the "共N件宝贝" count and the badge count on
     * the main tab, or the empty state when the server returns no groups. Every caller (startup, a
     * finished delete, a MessageEvent) reloads the whole cart this way.
     */
    public void initHttp() {

        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        // The cart always loads its first page; the page field only pages the recommendations.
        int page = 1;
        map.put("page", page + "");
        map.put("limit", "10");
        http.initRetrofit().getBindBackCardList("cart/list", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    Log.d("DENIG_BUYCAR_ERRO", response.body());
                    Gson gson = new Gson();
                    ShopCarGoodsBean shopCarGoodsBean = gson.fromJson(response.body(), ShopCarGoodsBean.class);
                    if (shopCarGoodsBean.getCode() == 0) {
                        int size = shopCarGoodsBean.getData().getList().size();
                        // Always true here, because the local page above shadows the field.
                        if (page == 1) {
                            if (size > 0) {
                                // Only the first group in the response list is shown. Its
                                // goods_list replaces the adapter's data and sets the count.
                                List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> goods_list = shopCarGoodsBean.getData().getList().get(0).getGoods_list();
                                buy_car_rv.setVisibility(View.VISIBLE);
                                buy_car_nodata.setVisibility(View.GONE);
                                buy_car_sendtoHome.setVisibility(View.GONE);
                                shopingBuyCarAdapter.setData(goods_list);
                                buy_car_goods_num.setText("共" + goods_list.size() + "件宝贝");
                                MainActivity.home_Tab_Buycar_count.setVisibility(View.VISIBLE);
                                // The badge counts cart lines, not quantities. With 150 lines it
                                // reads " 99+ ", and with 3 it reads " 3 ".
                                if (goods_list.size() > 99) {
                                    MainActivity.home_Tab_Buycar_count.setText(" 99+ ");
                                } else {
                                    MainActivity.home_Tab_Buycar_count.setText(" " + goods_list.size() + " ");
                                }
                            } else {
                                buy_car_goods_num.setText("共0件宝贝");
                                MainActivity.home_Tab_Buycar_count.setVisibility(View.GONE);
                                buy_car_rv.setVisibility(View.GONE);
                                buy_car_sendtoHome.setVisibility(View.VISIBLE);
                                buy_car_nodata.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("DENIG_BUYCAR_ERRO", e.toString());
                    e.printStackTrace();

                }
                // Both spinners are stopped outside the try, so they finish even when the body is
                // null or fails to parse.
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                refresh_layout_base.finishRefresh();
                refresh_layout_base.finishLoadMore();
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    @Override
    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        buy_car_goods_num = rootView.findViewById(R.id.buy_car_goods_num);
        buy_car_goods_edit = rootView.findViewById(R.id.buy_car_goods_edit);
        refresh_layout_base = rootView.findViewById(R.id.refresh_layout_base);
        buy_car_rv = rootView.findViewById(R.id.buy_car_rv);
        buy_car_nodata = rootView.findViewById(R.id.buy_car_nodata);
        buy_car_sendtoHome = rootView.findViewById(R.id.buy_car_sendtoHome);
        buy_car_check_all_iv = rootView.findViewById(R.id.buy_car_check_all_iv);
        buy_car_check_all_tv = rootView.findViewById(R.id.buy_car_check_all_tv);
        buy_car_goods_rv = rootView.findViewById(R.id.buy_car_goods_rv);
        buy_car_all_money = rootView.findViewById(R.id.buy_car_all_money);
        buy_car_commit = rootView.findViewById(R.id.buy_car_commit);
        buy_car_delete = rootView.findViewById(R.id.buy_car_delete);
        buy_car_bottom_relea = rootView.findViewById(R.id.buy_car_bottom_relea);

    }

    /**
     * Loads the "recommended_car" template and builds a fresh recommendation adapter from
     * data.home_pages.navs[0].template.data. Each call replaces the previous adapter, so a
     * pull-to-refresh drops any pages added by load-more.
     */
    private void initDIY() {
        HttpManager http = HttpManager.getInstants();
        HashMap<String, String> map = new HashMap<>();
        map.put("code", "recommended_car");

        http.initRetrofit().getNavsGoodsDetail(Api.INDEX_TPL_INDEX, http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    LogUtil.loge("DEBUG_NAV_HOMEFRAGMENT", response.body());
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject home_pages = data.getJSONObject("home_pages");
                    JSONArray navs = home_pages.getJSONArray("navs");
                    JSONObject navs_json = (JSONObject) navs.get(0);

                    JSONObject template = navs_json.getJSONObject("template");
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    buy_car_goods_rv.setLayoutManager(linearLayoutManager);
                    homeTabRvAdapter = new HomeTabRvAdapter(getActivity(), template.getJSONArray("data"));
                    homeTabRvAdapter.setFragmentManager(getChildFragmentManager());
                    buy_car_goods_rv.setAdapter(homeTabRvAdapter);
                    // The fragment receives item taps from the recommendations and opens the goods
                    // detail in onItemClick.
                    homeTabRvAdapter.setOnGoodsItemClickListener(BuyCarFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block ends the refresh even when a key is missing or the array
                    // is empty, which throws inside the try.
                    refresh_layout_base.finishRefresh();//dismiss refresh
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
                refresh_layout_base.finishRefresh();
            }
        });
    }

    /**
     * Second-stage setup that runs after the views are bound. It seeds the total text and wires
     * the check-all icon.
     */
    public void initView() {
        buy_car_all_money.setText("合计: ￥0.0");
        buy_car_rv.setLayoutManager(new LinearLayoutManager(buy_car_rv.getContext(), RecyclerView.VERTICAL, false));
        // Toggles isCheckAll and copies it onto every cart item, so the total becomes either the
        // sum of all items or "0.00". With an empty cart only the icon changes.
        buy_car_check_all_iv.setOnClickListener(v -> {
            if (isCheckAll) {
                isCheckAll = false;
                buy_car_check_all_iv.setImageResource(R.drawable.joe_temp_no_pick);
            } else {
                isCheckAll = true;
                buy_car_check_all_iv.setImageResource(R.drawable.joe_temp_pick);
            }
            List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> data = shopingBuyCarAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(isCheckAll);
            }
            shopingBuyCarAdapter.setData(data);
            buy_car_all_money.setText("合计: ￥" + getAllMoney());
        });

    }

    /**
     * Creates the cart adapter with an empty list and wires its callbacks. initData calls this
     * first because initView() and the cart response both use shopingBuyCarAdapter.
     */
    public void initAdapter() {
        List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> shopDatas = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        buy_car_rv.setLayoutManager(linearLayoutManager);
        shopingBuyCarAdapter = new ShopingBuyCarAdapter(getActivity(), shopDatas);
        buy_car_rv.setAdapter(shopingBuyCarAdapter);
        shopingBuyCarAdapter.setOnGoodsSelectListener(new ShopingBuyCarAdapter.onGoodsSelectListener() {
            @Override
            public void OnGoodsSelectOrNoSelect(int cart_id, int position, boolean isSelect) {
                int selectCount = 0;
                for (int i = 0; i < shopingBuyCarAdapter.getData().size(); i++) {
                    if (shopingBuyCarAdapter.getData().get(i).isSelect()) {
                        selectCount++;
                    }
                }
                if (selectCount == shopingBuyCarAdapter.getData().size()) {
                    isCheckAll = true;
                    buy_car_check_all_iv.setImageResource(R.drawable.joe_temp_pick);
                } else {
                    isCheckAll = false;
                    buy_car_check_all_iv.setImageResource(R.drawable.joe_temp_no_pick);
                }
                buy_car_all_money.setText("合计: ￥" + getAllMoney());
                buy_car_all_money.setTextColor(getResources().getColor(R.color.base_color));
            }
        });
        shopingBuyCarAdapter.setOnShopGoodsNumAddListener(new ShopingBuyCarAdapter.onShopGoodsNumAddlistener() {
            @Override
            public void OnShopGoodsNumAdd(List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> shopDatas, int num, int attr_id, int goods_id, TextView goods_num, int goods_position) {
                changeCommodityNum(num, attr_id, goods_id, goods_num, goods_position);

            }
        });
        shopingBuyCarAdapter.setOnShopGoodsNumReduceListener(new ShopingBuyCarAdapter.onShopGoodsNumReduceListener() {
            @Override
            public void OnShopGoodsNumReduce(List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> shopDatas, int num, int attr_id, int goods_id, TextView goods_num, int goods_position) {
                changeCommodityNum(num, attr_id, goods_id, goods_num, goods_position);

            }
        });
        shopingBuyCarAdapter.setOnShopGoodsDeleteListener(new ShopingBuyCarAdapter.onShopGoodsDeleteListener() {
            @Override
            public void OnGoodsDelete(int cart_id, int mch_id, int position) {
                CarDeleteBean carDeleteBean = new CarDeleteBean();
                List<Integer> cart_id_list = new ArrayList<>();
                cart_id_list.add(cart_id);
                carDeleteBean.set_Cart_id_list(cart_id_list);
                deleteCommodity(carDeleteBean); //delete http
                shopingBuyCarAdapter.getData().remove(position);
                shopingBuyCarAdapter.notifyItemRemoved(position);
            }
        });

    }

    /**
     * Posts the cart ids under "cart_id_list" to cart/delete. On code 0 it shows the empty state
     * if the adapter has no items left, then calls initHttp so the list, count and badge come from
     * the server again.
     */
    private void deleteCommodity(CarDeleteBean carDeleteBean) {
        HttpManager http = HttpManager.getInstants();
        List<Integer> list = carDeleteBean.get_cart_id_list();
        HashMap<String, Object> map = new HashMap<>();
        map.put("cart_id_list", list);
        http.initRetrofit().deleteGoodToCar("cart/delete", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Gson gson = new Gson();
                ShowMsgBean showMsgBean = gson.fromJson(response.body(), ShowMsgBean.class);
                // Gson returns null for a null body, so a response with no body is ignored here.
                if (showMsgBean == null) {
                    return;
                }
                int code = showMsgBean.getCode();
                if (code == 0) {
                    ToastUtils.show(BaseApp.getContext(), "删除成功");
                    if (shopingBuyCarAdapter.getItemCount() == 0) {
                        buy_car_rv.setVisibility(View.GONE);
                        buy_car_sendtoHome.setVisibility(View.VISIBLE);
                        buy_car_nodata.setVisibility(View.VISIBLE);
                    }
                    initHttp();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");

            }
        });
    }

    @Override
    public void initData() {
        initAdapter();
        initView();
        initHttp();
        initDIY();
    }

    @Override
    public void initListener() {
        // Switches between checkout mode (commit visible) and edit mode (delete visible), and
        // labels the toggle "编辑" or "完成" to match.
        buy_car_goods_edit.setOnClickListener(v -> {
            if (isEdit) {
                isEdit = false;
                buy_car_commit.setVisibility(View.VISIBLE);
                buy_car_delete.setVisibility(View.GONE);
                buy_car_goods_edit.setText("编辑");
            } else {
                isEdit = true;
                buy_car_commit.setVisibility(View.GONE);
                buy_car_delete.setVisibility(View.VISIBLE);
                buy_car_goods_edit.setText("完成");
            }
        });
        // Removes every selected item locally and sends all their ids in one delete request. The
        // Iterator's remove is used because removing from the list inside a for-each would throw
        // ConcurrentModificationException.
        buy_car_delete.setOnClickListener(v -> {
            CarDeleteBean carDeleteBean = new CarDeleteBean();
            List<Integer> cart_id_list = new ArrayList<>();
            Iterator<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> shopDataBeanIterator = shopingBuyCarAdapter.getData().iterator();
            while (shopDataBeanIterator.hasNext()) {
                ShopCarGoodsBean.DataBean.ListBean.GoodsListBean shopDataBean = shopDataBeanIterator.next();
                if (shopDataBean.isSelect()) {
                    BuyCarGoodsBean goods = new BuyCarGoodsBean(shopDataBean.getId());
                    goods.setMch_id(shopDataBean.getMch_id());
                    cart_id_list.add(shopDataBean.getId());
                    shopDataBeanIterator.remove();
                    shopingBuyCarAdapter.notifyDataSetChanged();
                }
            }

            carDeleteBean.set_Cart_id_list(cart_id_list);
            deleteCommodity( carDeleteBean);
            // The total is recomputed after the removal, so deleted items no longer count. The
            // screen then leaves edit mode and clears check-all.
            buy_car_all_money.setText("合计: ￥" + getAllMoney());
            isCheckAll = false;
            buy_car_check_all_iv.setImageResource(R.drawable.joe_temp_no_pick);
            isEdit = false;

            buy_car_commit.setVisibility(View.VISIBLE);
            buy_car_delete.setVisibility(View.GONE);
            buy_car_goods_edit.setText("编辑");
        });


        // Builds the checkout payload from the selected items, asks the server to preview the
        // order, and on success opens the create-order screen with the same JSON.
        buy_car_commit.setOnClickListener(v -> {
            if (!isSelect()){
                ToastUtils.show(BaseApp.getContext(),"请选中商品");
                return ;
            }
            // The click goes on only when ClickUtils.isFastClick returns true.
            if (!ClickUtils.isFastClick()) {
                return;
            }
            BuyCarOrderBean buyCarOrderBean = new BuyCarOrderBean();
            List<BuyCarOrderBean.Data> dataList = new ArrayList<>();
            BuyCarOrderBean.Data data = new BuyCarOrderBean.Data();
            List<ShopCarGoodsBean.DataBean.ListBean.GoodsListBean> goodsListBeans = shopingBuyCarAdapter.getData();
            // A single order group holds all the selected goods, with mch_id 0, express delivery
            // and zero coupon, integral and distance.
            data.setMch_id(0);
            data.setDistance(0);
            data.setRemark("0");
            data.setSend_type("express");
            data.setUser_coupon_id("0");
            data.setUser_integral(0);
            List<Object> order_forms = new ArrayList<>();
            data.setOrder_forms(order_forms);
            List<BuyCarOrderBean.Data.Goods> goodsList = new ArrayList<>();
            for (int j = 0; j < goodsListBeans.size(); j++) {
                if (goodsListBeans.get(j).isSelect()) {
                    BuyCarOrderBean.Data.Goods goods = new BuyCarOrderBean.Data.Goods();
                    List<BuyCarOrderBean.Data.Goods.AttrsBean> goods_attr = new ArrayList<>();
                    goods.setGoods_attr_id(goodsListBeans.get(j).getAttr_id());
                    goods.setId(goodsListBeans.get(j).getGoods().getId());
                    goods.setNum(goodsListBeans.get(j).getNum());
                    goods.setCover(goodsListBeans.get(j).getGoods().getCover_pic());
                    goods.setPrice(goodsListBeans.get(j).getGoods().getPrice());
                    goods.setGoods_attr_id(goodsListBeans.get(j).getAttrs().getId());
                    // Only the first attribute of each item's attrs goes into goods_attr.
                    ShopCarGoodsBean.DataBean.ListBean.GoodsListBean.AttrsBean.AttrBean carGoods = goodsListBeans.get(j).getAttrs().getAttr().get(0);
                    BuyCarOrderBean.Data.Goods.AttrsBean attrsBean = new BuyCarOrderBean.Data.Goods.AttrsBean();
                    attrsBean.setAttr_id(carGoods.getAttr_id());
                    attrsBean.setAttr_group_id(carGoods.getAttr_group_id());
                    goods_attr.add(attrsBean);
                    goods.setAttrs(goods_attr);
                    goodsList.add(goods);
                    data.setList(goodsList);
                }

            }
            dataList.add(data);
            buyCarOrderBean.setOrderBeanList(dataList);
            buyCarOrderBean.setAddress_id(0);
            buyCarOrderBean.setSend_type("express");
            String json = new Gson().toJson(buyCarOrderBean);//最终的商品参数;
            HttpManager http = HttpManager.getInstants();
            HashMap<String, String> map = new HashMap<>();
            // The whole order is sent as one JSON string in the "form_data" field.
            map.put("form_data", json);
            Log.d("DEBUG_X-TOKEN", map.toString());
            http.initRetrofit().getPreViewOrder(Api.ORDER_PREVIEW, http.getHttpHeader(), map).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    try {
                        Log.d("DEBUG_BUY_GOODS", response.body());
                        JSONObject jsonObject = new JSONObject(response.body());
                        int code = jsonObject.getInt("code");
                        // Code 0 opens "/home/createorder" with the payload, and -1 sends the user
                        // to the login route. Any other code shows the server's msg. A null body
                        // or malformed JSON lands in the catch and is only printed.
                        if (code == 0) {
                            isCheckAll = false;

                            buy_car_check_all_iv.setImageResource(R.drawable.joe_temp_no_pick);
                            ARouter.getInstance().build("/home/createorder")
                                    .withString("json", json)
                                    .withString("type", "buy")
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation();
                        } else if (code == -1) {
                            //未登录
                            ToastUtils.show(BaseApp.getContext(), "请先登录");
                            ARouter.getInstance().build("/login/aKeyLogin").withString("from", "goodsDetail")
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation();
                        } else {
                            ToastUtils.show(BaseApp.getContext(), jsonObject.getString("msg"));
                        }

                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");

                }
            });


        });

        // A pull-to-refresh resets the recommendation page and reloads only the recommendations,
        // not the cart.
        refresh_layout_base.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                initDIY();
            }
        });
        refresh_layout_base.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // page is incremented before the request, so the first load-more asks for page 2.
                page++;
                loadMore();
            }
        });
        buy_car_sendtoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the main activity's static ViewPager to its first page.
                MainActivity.viewpager.setCurrentItem(0);
            }
        });

        // Setting a listener makes the bottom bar clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        buy_car_bottom_relea.setOnClickListener(v -> {

        });

    }

    /**
     * 新增商品
     */
    private void loadMore() {
        // Until the recommended list has arrived there is nothing to page.
        if (homeTabRvAdapter == null) {
            refresh_layout_base.finishLoadMore();
            return;
        }
        // A category goods adapter inside the recommended list, when present, supplies the query
        // instead of the top-level one. Either is a whole goods-list URL with its query.
        String NavAdGoodsUrl = homeTabRvAdapter.getParm_url();
        if (homeTabRvAdapter.getHomeTabCatGoodsAdapter() != null) {
            NavAdGoodsUrl = homeTabRvAdapter.getHomeTabCatGoodsAdapter().getParm_url();
        }
        HttpManager http = HttpManager.getInstants();
        Log.d("DEBUG_ADD_LOAD_URL", NavAdGoodsUrl + "&page=" + page);
        // The page number is appended to the adapter's URL. A list of length 0 shows "没有更多了", and
        // any other list is handed to the adapter to add.
        http.initRetrofit().LoadMoreGoods(NavAdGoodsUrl + "&page=" + page, http.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    if (list.length() == 0) {
                        ToastUtils.show(BaseApp.getContext(), "没有更多了");
                    } else {
                        homeTabRvAdapter.loadMoreData(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Load-more finishes even after a JSONException. A null body throws before this
                // line and escapes the catch.
                refresh_layout_base.finishLoadMore();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
                refresh_layout_base.finishLoadMore();
            }
        });
    }

    /**
     * Sums price times num over the selected items, skipping items whose attrs is null, and
     * formats the result with two decimals. For example, selected items priced "12.50" x2 and "3"
     * x1 give 25.0 + 3.0 = 28.0, which returns "28.00". With nothing selected it returns "0.00".
     */
    public String getAllMoney() {
        double all_money = 0;
        for (int i = 0; i < shopingBuyCarAdapter.getData().size(); i++) {
            if (shopingBuyCarAdapter.getData().get(i).isSelect()) {
                if (shopingBuyCarAdapter.getData().get(i).getAttrs() != null) {
                    all_money += (Double.parseDouble(shopingBuyCarAdapter.getData().get(i).getAttrs().getPrice()) * shopingBuyCarAdapter.getData().get(i).getNum());
                }
            }

        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(all_money);
    }

    /**
     * Sends the new quantity for one cart item to cart/edit while a non-cancelable loading dialog
     * blocks the screen. The dialog is dismissed in both callbacks.
     */
    private void changeCommodityNum(int num, int attr_id, int goods_id, TextView goods_num, int goods_position) {
        LoadingDialog loadingDialog = new LoadingDialog(buy_car_rv.getContext());
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        HashMap<String, String> map = new HashMap<>();
        CarEditBean carEditBean = new CarEditBean();
        List<CarEditBean.ListBean> listBeanList = new ArrayList<>();
        CarEditBean.ListBean listBean = new CarEditBean.ListBean();
        listBean.setAttr(attr_id);
        listBean.setGoods_id(goods_id);
        listBean.setNum(num);
        listBeanList.add(listBean);
        carEditBean.setList(listBeanList);
        HttpManager http = HttpManager.getInstants();
        // Only the one-element list is serialized under "list", as attr, goods_id and num.
        map.put("list", new Gson().toJson(listBeanList));
        Log.d("DEBUG_BUYCAR_UPDATE", map.toString());
        http.initRetrofit().updateBuyCar("cart/edit", http.getHttpHeader(), map).enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                Log.d("DEBUG_BUYCAR_UPDATE", String.valueOf(response.body()));
                loadingDialog.dismiss();
                ShowMsgBean showMsgBean = new Gson().fromJson(response.body(), ShowMsgBean.class);
                // The model's num, the total and the row's count text change only after code 0. On
                // any other result the row keeps its old quantity.
                if (showMsgBean != null && showMsgBean.getCode() == 0) {
                    //修改计算商品数量
                    shopingBuyCarAdapter.getData().get(goods_position).setNum(num);
                    buy_car_all_money.setText("合计: ￥" + getAllMoney());
                    goods_num.setText(String.valueOf(num));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingDialog.dismiss();
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    /**
     * Returns true when at least one cart item is selected, and false for an empty cart. Checkout
     * uses it to refuse an empty order.
     */
    private boolean isSelect() {
        for (int i = 0; i < shopingBuyCarAdapter.getData().size(); i++) {
            if (shopingBuyCarAdapter.getData().get(i).isSelect()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Sticky, so a MessageEvent posted before registration is also delivered when the fragment
     * registers. POSTING runs the handler on the posting thread. Each event reloads the cart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void OnRefreshShopCarEvent(MessageEvent message) {
        Log.d("DEBUG_SHOP_CAR", message.getStr());
        initHttp(); //刷新
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters to match the register in initView(View).
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(String goods_id, String goods_name) {//商品去详情
        if (!ClickUtils.isFastClick())
            return;

        ARouter.getInstance().build("/home/home/goodsDetail").withString("id", goods_id).withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).navigation(getActivity());
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_buycar;
    }
}
