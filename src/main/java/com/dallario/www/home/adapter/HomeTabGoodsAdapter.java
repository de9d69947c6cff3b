/*
 * Binds a JSONArray of goods objects into a RecyclerView row by row, choosing among many layouts
 * from the adapter-wide settings goodstyle, showStyle, listStyle and fill plus each item's
 * is_group_buying flag. onCreateViewHolder picks the holder class, and onBindViewHolder dispatches
 * on that class to fill images, prices, labels and visibility from the item and from the shared
 * data object of display switches. Click handlers in the holders read the shared array at their
 * current position and either report the goods id through onItemGoodsClickListener or, for pick
 * rows, open a detail route or fetch goods details to show a buy dialog. setData replaces the
 * array and loadMoreData appends to it, and both then call notifyDataSetChanged.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.constant.Api;
import com.dallario.www.constant.Constants;
import com.dallario.www.enitry.GoodsDeatailBean;
import com.dallario.www.enitry.PickGoodsBean;
import com.dallario.www.event.PickGoodsListEvent;
import com.dallario.www.http.HttpManager;
import com.dallario.www.sku.ShowBuyDialog;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.util.ToastUtils;

import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the raw RecyclerView.Adapter, so the framework hands back plain RecyclerView.ViewHolder
 * objects and onBindViewHolder recovers each concrete holder with instanceof. The holders are
 * inner classes so that their click handlers can read array, context and onItemGoodsClickListener
 * of the adapter that created them.
 */
public class HomeTabGoodsAdapter extends RecyclerView.Adapter {
    /**
     * Built once in the constructor from the given context and used by every branch of
     * onCreateViewHolder.
     */
    private final LayoutInflater layoutInflater;
    private Context context;
    /**
     * The buy dialog most recently opened by initGoodsDetail; a new response dismisses the
     * previous one before assigning a new instance, so dialogs replace rather than stack.
     */
    private ShowBuyDialog showBuyCarDialog;
    /**
     * Row source shared by the view-type lookup, binding and every click handler, all of which
     * index it by adapter position; its length is the item count. setData swaps the reference and
     * loadMoreData appends into it in place.
     */
    private JSONArray array;
    /**
     * May stay null; every click handler that uses it checks for null first and then does nothing,
     * while the pick-row handlers in HomeTabPickItemViewHolder do not use it.
     */
    private onItemGoodsClickListener onItemGoodsClickListener;
    /**
     * Read only for non-group-buy rows when listStyle is -1 and showStyle is not 2: 1 selects the
     * line layout bound by HomeTabGoodsItemViewHolder, any other value the link layout.
     */
    private int fill;
    /**
     * The value 5 switches onCreateViewHolder to the pick layouts, which ignore showStyle, fill
     * and the item's is_group_buying flag.
     */
    private int goodstyle;
    /**
     * Display switches shared by all rows, such as showGoodsName, showGoodsPrice,
     * isUnderLinePrice, showGoodsTag, goodsTagPicUrl, showBuyBtn, buyBtn and buyBtnText. They are
     * read with getBoolean and getString, so a missing key throws JSONException and the rest of
     * that row's binding is skipped by the catch.
     */
    private JSONObject data;
    /**
     * Handled values are -1, 0, 1 and 2; any other value falls into the final else branch of each
     * group, which inflates a *_count_three_line layout.
     */
    private int listStyle;
    /**
     * 2 forces the nav-site layout for every non-pick row; 1 makes link rows replace their spanned
     * price with plain text.
     */
    private int showStyle;
    private PickGoodsBean.DataBean dataBean;

    /**
     * Stores the array reference as passed, not a copy, so the put calls in loadMoreData also
     * change the caller's JSONArray.
     */
    public HomeTabGoodsAdapter(Context context, JSONArray array, JSONObject data, int fill, int goodstyle, int listStyle, int showstyle) {
        this.context = context;
        this.array = array;
        this.fill = fill;
        this.listStyle = listStyle;
        this.goodstyle = goodstyle;
        this.data = data;
        this.showStyle = showstyle;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so onCreateViewHolder receives the position as
        // viewType and can look up that row's JSON to choose a layout. It also means RecyclerView
        // never hands a holder built for one position to a different position.
        return position;
    }

    /**
     * 创建viewHolder，相当于listView到getView方法
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // holder starts null and every branch of the layout choice below assigns it, so neither
        // return yields null.
        View view;
        RecyclerView.ViewHolder holder = null;
        // Defaults to an empty string so that, when the lookup below fails, the row falls through
        // to the ordinary goods layouts instead of the group-buy ones.
        String status = "";
        String is_clerk = "";
        try {
            // getItemViewType returns its argument unchanged, so this is simply
            // array.get(position); it works only while view types equal positions.
            JSONObject jsonObject = (JSONObject) array.get(getItemViewType(viewType));
            // A missing is_group_buying throws before is_clerk is read and leaves status empty; a
            // missing is_clerk after it keeps the status already read. getString turns a numeric 1
            // into "1", so both forms count as group buying and any other value does not.
            status = jsonObject.getString("is_group_buying");
            is_clerk = jsonObject.getString("is_clerk");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every goodstyle other than 5 goes through the regular goods layouts below.
        if (goodstyle != 5) {
            // showStyle 2 wins over both listStyle and the group-buy status.
            if (showStyle == 2) {
                view = layoutInflater.inflate(R.layout.home_tab_item_site_goods_line, parent, false);
                holder = new HomeTabNavSiteViewHolder(view);
            } else {
                // Group-buy rows: listStyle -1 gets the single group-buy item layout, 0 the plain
                // link layout, and 1, 2 or anything else one of three layouts bound by the same
                // HomeTabGroupBuyOneViewHolder.
                if (status.equals("1")) {
                    if (listStyle == -1) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_group_buy_goods_line, parent, false);
                        holder = new HomeTabGroupBuyItemViewHolder(view);
                    } else if (listStyle == 0) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_link_goods, parent, false);
                        holder = new HomeTabLinkItemViewHolder(view);
                    } else if (listStyle == 1) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_group_buy_one_line, parent, false);
                        // These three layouts share one holder class, so each must contain every
                        // id it looks up; its constructor calls setOnClickListener on
                        // mall_home_pingtuan_corller, so a layout without that id fails with
                        // NullPointerException.
                        holder = new HomeTabGroupBuyOneViewHolder(view);
                    } else if (listStyle == 2) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_group_buy_count_line, parent, false);
                        holder = new HomeTabGroupBuyOneViewHolder(view);
                    } else {
                        view = layoutInflater.inflate(R.layout.home_tab_item_group_buy_count_three_line, parent, false);
                        holder = new HomeTabGroupBuyOneViewHolder(view);
                    }
                } else {
                    // listStyle -1 for ordinary goods is split again by fill.
                    if (listStyle == -1) {
                        if (fill == 1) {
                            view = layoutInflater.inflate(R.layout.home_tab_item_link_goods_line, parent, false);
                            holder = new HomeTabGoodsItemViewHolder(view);
                        } else {
                            view = layoutInflater.inflate(R.layout.home_tab_item_link_goods, parent, false);
                            holder = new HomeTabLinkItemViewHolder(view);
                        }
                    } else if (listStyle == 0) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_link_goods, parent, false);
                        holder = new HomeTabLinkItemViewHolder(view);
                    } else if (listStyle == 1) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_link_goods_one_line, parent, false);
                        // As with group-buy rows, listStyle 1, 2 and any other value share
                        // HomeTabGoodsLineOneViewHolder with different layouts, so each layout
                        // needs all ids that holder uses, including mall_home_goods_orgin_price
                        // whose paint is changed in the constructor.
                        holder = new HomeTabGoodsLineOneViewHolder(view);
                    } else if (listStyle == 2) {
                        view = layoutInflater.inflate(R.layout.home_tab_item_link_goods_count_line, parent, false);
                        holder = new HomeTabGoodsLineOneViewHolder(view);
                    } else {
                        view = layoutInflater.inflate(R.layout.home_tab_item_link_goods_count_three_line, parent, false);
                        holder = new HomeTabGoodsLineOneViewHolder(view);
                    }
                }
            }
            return holder;
        } else {
            // Pick layouts have no listStyle 0 case, so 0 lands in the final else: goodstyle 5
            // with listStyle 0 inflates home_tab_item_pick_goods_count_three_line.
            if (listStyle == -1) {
                view = layoutInflater.inflate(R.layout.home_tab_item_pick_goods_line, parent, false);
                holder = new HomeTabPickItemViewHolder(view);
            } else if (listStyle == 1) {
                view = layoutInflater.inflate(R.layout.home_tab_item_pick_goods_one_line, parent, false);
                holder = new HomeTabPickOneViewHolder(view);
            } else if (listStyle == 2) {
                view = layoutInflater.inflate(R.layout.home_tab_item_pick_goods_count_line, parent, false);
                holder = new HomeTabPickOneViewHolder(view);
            } else {
                view = layoutInflater.inflate(R.layout.home_tab_item_pick_goods_count_three_line, parent, false);
                holder = new HomeTabPickOneViewHolder(view);
            }
        }
        return holder;
    }

    /**
     * 获取数据条数
     */
    @Override
    public int getItemCount() {
        // Read live from whichever array is current, so it reflects setData and loadMoreData as
        // soon as they run.
        return array.length();
    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Marks the holder non-recyclable so it is not put back in the pool for reuse; together
        // with per-position view types, a holder is never rebound with another row's data, which
        // matters because several branches below only ever hide or show views without resetting
        // them.
        holder.setIsRecyclable(false);
        // The holder classes are unrelated subclasses of RecyclerView.ViewHolder, so at most one
        // branch matches and the order of the instanceof tests does not matter.
        if (holder instanceof HomeTabLinkItemViewHolder) {
            HomeTabLinkItemViewHolder link_holder = (HomeTabLinkItemViewHolder) holder;
            try {
                // Each branch reads its row from the shared array at the bound position; array.get
                // throws JSONException for an index with no value, and the cast requires the
                // element to be a JSONObject.
                JSONObject jsonData = (JSONObject) array.get(position);
                String price = jsonData.getString("price");
                String sales = jsonData.getString("sales");
                int id = jsonData.getInt("id");
                String cover_pic = jsonData.getString("cover_pic");
                new GlideLoadUtil(context).loadImage(cover_pic, link_holder.mall_home_link_goods_icon);
                changTVsize("￥" + price, link_holder.mall_home_goods_price);
                // Image and price above are bound before these switches are read, so a missing
                // switch key still leaves them set while the tag and visibility steps below are
                // skipped.
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");
                boolean showGoodsTag = data.getBoolean("showGoodsTag");
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                // The tag icon appears only when showGoodsTag is true and the URL is non-empty;
                // otherwise it is set GONE, so a switch that is on with an empty URL also hides
                // it.
                if (showGoodsTag && !TextUtils.isEmpty(goodsTagPicUrl)) {
                    link_holder.mall_home_goods_tags_icon.setVisibility(View.VISIBLE);
                    new GlideLoadUtil(context).loadTabImage(goodsTagPicUrl, link_holder.mall_home_goods_tags_icon);
                } else {
                    link_holder.mall_home_goods_tags_icon.setVisibility(View.GONE);
                }
                if (showGoodsPrice) {
                    link_holder.mall_home_goods_price.setVisibility(View.VISIBLE);
                } else {
                    link_holder.mall_home_goods_price.setVisibility(View.GONE);
                }
                // setText with a plain String replaces the spans applied by changTVsize above, so
                // with showStyle 1 the whole price, "￥" and decimals included, is drawn at the
                // TextView's own size.
                if (showStyle == 1) {
                    link_holder.mall_home_goods_price.setText("￥" + price);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof HomeTabGoodsItemViewHolder) {
            HomeTabGoodsItemViewHolder goods_holder = (HomeTabGoodsItemViewHolder) holder;
            try {
                JSONObject jsonData = (JSONObject) array.get(position);
                String goods_name = jsonData.getString("name");
                String orign_price = jsonData.getString("original_price");
                String price = jsonData.getString("price");
                String sales = jsonData.getString("sales");
                String cover_pic = jsonData.getString("cover_pic");
                // name, original_price, price, sales, cover_pic and id must all be present; the
                // first missing key throws and leaves every later view of this row as the layout
                // defines it.
                int id = jsonData.getInt("id");
                new GlideLoadUtil(context).loadImage(cover_pic, goods_holder.mall_home_link_goods_icon);
                goods_holder.mall_home_goods_title.setText(goods_name);
                // The strike-through on this view comes from the holder constructor, not from
                // binding.
                goods_holder.mall_home_goods_orgin_price.setText("￥" + orign_price);
                changTVsize("￥" + price, goods_holder.mall_home_goods_price);

                boolean isUnderLinePrice = data.getBoolean("isUnderLinePrice");
                boolean showGoodsName = data.getBoolean("showGoodsName");
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");
                boolean showGoodsTag = data.getBoolean("showGoodsTag");
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                if (showGoodsTag && !TextUtils.isEmpty(goodsTagPicUrl)) {
                    goods_holder.mall_home_goods_tags_icon.setVisibility(View.VISIBLE);
                    new GlideLoadUtil(context).loadTabImage(goodsTagPicUrl, goods_holder.mall_home_goods_tags_icon);
                } else {
                    goods_holder.mall_home_goods_tags_icon.setVisibility(View.GONE);
                }

                // Only hides the original price; when isUnderLinePrice is true its visibility is
                // whatever the layout sets.
                if (!isUnderLinePrice) {
                    goods_holder.mall_home_goods_orgin_price.setVisibility(View.GONE);
                }
                if (showGoodsName) {
                    goods_holder.mall_home_goods_title.setVisibility(View.VISIBLE);
                } else {
                    goods_holder.mall_home_goods_title.setVisibility(View.GONE);
                }
                if (showGoodsPrice) {
                    goods_holder.mall_home_goods_price.setVisibility(View.VISIBLE);
                } else {
                    goods_holder.mall_home_goods_price.setVisibility(View.GONE);
                }
                goods_holder.mall_home_goods_sales.setText(sales);
                // getJSONArray throws when services is missing or not an array; this branch
                // catches Exception, so that case and an unparseable color below both skip the
                // remaining steps, including the buy button.
                JSONArray labels = jsonData.getJSONArray("services");
                // Zero labels leave both label views as the layout defines them; one label fills
                // only the left one; two or more fill both from the first two entries and ignore
                // the rest.
                if (labels.length() > 0) {
                    if (labels.length() == 1) {
                        JSONObject jsonObject = labels.getJSONObject(0);
                        String bg_color = jsonObject.getString("bg_color");
                        String color = jsonObject.getString("color");
                        String name = jsonObject.getString("name");
                        goods_holder.mall_home_goods_lable_one.setText(name);
                        // An empty color keeps the layout's color; a non-empty one goes through
                        // Color.parseColor, which accepts forms such as "#RRGGBB" or "#AARRGGBB"
                        // and throws IllegalArgumentException otherwise.
                        if (!TextUtils.isEmpty(color)) {
                            goods_holder.mall_home_goods_lable_one.setTextColor(Color.parseColor(color));
                        }
                        if (!TextUtils.isEmpty(bg_color)) {
                            goods_holder.mall_home_goods_lable_one.setBackgroundColor(Color.parseColor(bg_color));
                        }
                        // CardView.setRadius takes pixels, so the same 20f corner looks smaller on
                        // denser screens.
                        goods_holder.mall_home_goods_lable_left_card.setRadius(20f);
                    } else {
                        // Two or more services: the first entry fills the left label and the
                        // second the right one, each with the same empty-color rule as the
                        // single-label case.
                        JSONObject jsonObject = labels.getJSONObject(0);
                        JSONObject jsonObject1 = labels.getJSONObject(1);

                        String bg_color = jsonObject.getString("bg_color");
                        String color = jsonObject.getString("color");
                        String name = jsonObject.getString("name");
                        goods_holder.mall_home_goods_lable_one.setText(name);
                        if (!TextUtils.isEmpty(color)) {
                            goods_holder.mall_home_goods_lable_one.setTextColor(Color.parseColor(color));
                        }

                        if (!TextUtils.isEmpty(bg_color)) {
                            goods_holder.mall_home_goods_lable_one.setBackgroundColor(Color.parseColor(bg_color));
                        }


                        String bg_color1 = jsonObject1.getString("bg_color");
                        String color1 = jsonObject1.getString("color");
                        String name1 = jsonObject1.getString("name");
                        goods_holder.mall_home_goods_lable_two.setText(name1);
                        if (!TextUtils.isEmpty(color1)) {
                            goods_holder.mall_home_goods_lable_two.setTextColor(Color.parseColor(color1));
                        }

                        if (!TextUtils.isEmpty(bg_color1)) {
                            goods_holder.mall_home_goods_lable_two.setBackgroundColor(Color.parseColor(bg_color1));
                        }
                        goods_holder.mall_home_goods_lable_left_card.setRadius(20f);
                        goods_holder.mall_home_goods_lable_right_card.setRadius(20f);
                    }
                }
                // All three keys are read even when showBuyBtn is false, so any missing one
                // throws. The button is made visible only when showBuyBtn is true and buyBtn is
                // exactly "text"; in every other case it is left as the layout defines it.
                boolean showBuyBtn = data.getBoolean("showBuyBtn");
                String buyBtnText = data.getString("buyBtnText");
                String buyBtn = data.getString("buyBtn");
                if (showBuyBtn) {
                    if (buyBtn.equals("text")) {
                        goods_holder.mall_home_goods_btn.setVisibility(View.VISIBLE);
                        goods_holder.mall_home_goods_btn.setText(buyBtnText);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder instanceof HomeTabGoodsLineOneViewHolder) {
            HomeTabGoodsLineOneViewHolder goods_line_one_hodler = (HomeTabGoodsLineOneViewHolder) holder;
            try {
                // Same required item keys as the line layout; a missing one skips everything after
                // it, including the points display.
                JSONObject jsonData = (JSONObject) array.get(position);
                String goods_name = jsonData.getString("name");
                String orign_price = jsonData.getString("original_price");
                String price = jsonData.getString("price");
                String sales = jsonData.getString("sales");
                int id = jsonData.getInt("id");
                String cover_pic = jsonData.getString("cover_pic");
                new GlideLoadUtil(context).loadImage(cover_pic, goods_line_one_hodler.mall_home_goods_one_line_img);
                goods_line_one_hodler.mall_home_goods_one_title.setText(goods_name);
                goods_line_one_hodler.mall_home_goods_orgin_price.setText("￥" + orign_price);
                changTVsize("￥" + price, goods_line_one_hodler.mall_home_goods_one_price);
                // An empty sales value explicitly clears the text instead of leaving the layout's
                // text.
                if (!TextUtils.isEmpty(sales)) {
                    goods_line_one_hodler.mall_home_goods_sale_num.setText(sales);
                } else {
                    goods_line_one_hodler.mall_home_goods_sale_num.setText("");
                }
                boolean isUnderLinePrice = data.getBoolean("isUnderLinePrice");
                boolean showGoodsName = data.getBoolean("showGoodsName");
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");
                // As in the line layout, this only hides; the points branches below may hide it
                // again.
                if (!isUnderLinePrice) {
                    goods_line_one_hodler.mall_home_goods_orgin_price.setVisibility(View.GONE);
                }

                // Labels follow the same rule as the line layout: zero entries leave them
                // untouched, one fills the left label, two or more fill both from the first two.
                JSONArray labels = jsonData.getJSONArray("services");
                if (labels.length() > 0) {
                    if (labels.length() == 1) {
                        JSONObject jsonObject = labels.getJSONObject(0);
                        String bg_color = jsonObject.getString("bg_color");
                        String color = jsonObject.getString("color");
                        String name = jsonObject.getString("name");
                        goods_line_one_hodler.mall_home_goods_lable_one.setText(name);
                        if (!TextUtils.isEmpty(color)) {
                            goods_line_one_hodler.mall_home_goods_lable_one.setTextColor(Color.parseColor(color));
                        }
                        if (!TextUtils.isEmpty(bg_color)) {
                            goods_line_one_hodler.mall_home_goods_lable_one.setBackgroundColor(Color.parseColor(bg_color));
                        }
                        goods_line_one_hodler.mall_home_goods_lable_left_card.setRadius(20f);
                    } else {
                        JSONObject jsonObject = labels.getJSONObject(0);
                        JSONObject jsonObject1 = labels.getJSONObject(1);

                        String bg_color = jsonObject.getString("bg_color");
                        String color = jsonObject.getString("color");
                        String name = jsonObject.getString("name");
                        goods_line_one_hodler.mall_home_goods_lable_one.setText(name);
                        if (!TextUtils.isEmpty(color)) {
                            goods_line_one_hodler.mall_home_goods_lable_one.setTextColor(Color.parseColor(color));
                        }

                        if (!TextUtils.isEmpty(bg_color)) {
                            goods_line_one_hodler.mall_home_goods_lable_one.setBackgroundColor(Color.parseColor(bg_color));
                        }


                        String bg_color1 = jsonObject1.getString("bg_color");
                        String color1 = jsonObject1.getString("color");
                        String name1 = jsonObject1.getString("name");
                        goods_line_one_hodler.mall_home_goods_lable_two.setText(name1);
                        if (!TextUtils.isEmpty(color1)) {
                            goods_line_one_hodler.mall_home_goods_lable_two.setTextColor(Color.parseColor(color1));
                        }

                        if (!TextUtils.isEmpty(bg_color1)) {
                            goods_line_one_hodler.mall_home_goods_lable_two.setBackgroundColor(Color.parseColor(bg_color1));
                        }

                        goods_line_one_hodler.mall_home_goods_lable_left_card.setRadius(20f);
                        goods_line_one_hodler.mall_home_goods_lable_right_card.setRadius(20f);
                    }
                }

                if (showGoodsName) {
                    goods_line_one_hodler.mall_home_goods_one_title.setVisibility(View.VISIBLE);
                } else {
                    goods_line_one_hodler.mall_home_goods_one_title.setVisibility(View.GONE);
                }
                if (showGoodsPrice) {
                    goods_line_one_hodler.mall_home_goods_one_price.setVisibility(View.VISIBLE);
                } else {
                    goods_line_one_hodler.mall_home_goods_one_price.setVisibility(View.GONE);
                }

                // Same buy-button rule as the line layout: visible only with showBuyBtn true and
                // buyBtn "text".
                boolean showBuyBtn = data.getBoolean("showBuyBtn");
                String buyBtnText = data.getString("buyBtnText");
                String buyBtn = data.getString("buyBtn");
                if (showBuyBtn) {
                    if (buyBtn.equals("text")) {
                        goods_line_one_hodler.mall_home_goods_buy_btn.setVisibility(View.VISIBLE);
                        goods_line_one_hodler.mall_home_goods_buy_btn.setText(buyBtnText);
                    }
                }


                // The tag step comes after labels and the buy button here, so a bad label color
                // leaves the tag icon unset.
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                boolean showGoodsTag = data.getBoolean("showGoodsTag");
                if (showGoodsTag && !TextUtils.isEmpty(goodsTagPicUrl)) {
                    goods_line_one_hodler.mall_home_goods_tags_icon.setVisibility(View.VISIBLE);
                    new GlideLoadUtil(context).loadTabImage(goodsTagPicUrl, goods_line_one_hodler.mall_home_goods_tags_icon);
                } else {
                    goods_line_one_hodler.mall_home_goods_tags_icon.setVisibility(View.GONE);
                }

                // Both keys are required for every row of this holder; if either is missing, the
                // catch logs the error after the earlier steps were already bound, and the normal
                // price stays on screen.
                String forehead_integral_type = jsonData.getString("forehead_integral_type");
                String forehead_integral = jsonData.getString("forehead_integral");

                // Only types "1" and "2" change the price display; any other value, including an
                // empty string, keeps the price set by changTVsize.
                switch (forehead_integral_type) {
                    case "1": // 全积分

                        // Exact string comparison, so only "0.00" skips; "0" takes the else branch
                        // with a zero deduction and shows the full price plus 0.0 points.
                        if (forehead_integral.equals("0.00")) {  // 无限制
                            break;
                        } else {
                            // Example: price "59.90" and forehead_integral "20.00" give realPrice
                            // 39.9, vippoint 20 and point = getTwoDecimal(20 ×
                            // INTEGRAL_CONVERSION_PRICE); the text becomes "￥39.9 + " followed by
                            // the point value and "积分". Concatenating a double drops trailing
                            // zeros, so 39.90 prints as 39.9.
                            double totolPrice = Double.parseDouble(price);
                            double realPrice = getTwoDecimal(totolPrice - Double.parseDouble(forehead_integral));
                            double vippoint = Double.parseDouble(forehead_integral);
                            // vippoint − (vippoint − totolPrice) equals totolPrice, capping the
                            // deducted amount at the price. Example: price 10.00 and integral
                            // 15.00 give vippoint 10 and realPrice −5, which the next step clamps
                            // to 0.
                            if (totolPrice < vippoint) {
                                vippoint = vippoint - (vippoint - totolPrice);
                            }
                            if (realPrice < 0) {
                                realPrice = 0.00;
                            }
                            double point = getTwoDecimal(vippoint * Constants.INTEGRAL_CONVERSION_PRICE);
                            // With nothing left to pay only the points are shown, at 14sp; a mixed
                            // cash-and-points text uses 12sp. setTextSize(float) takes sp units.
                            if (realPrice <= 0.0) {
                                goods_line_one_hodler.mall_home_goods_integral.setText(point + "积分");
                                goods_line_one_hodler.mall_home_goods_integral.setTextSize(14);
                            } else {
                                goods_line_one_hodler.mall_home_goods_integral.setText("￥" + realPrice + " + " + point + "积分");
                                goods_line_one_hodler.mall_home_goods_integral.setTextSize(12);
                            }

                            // INVISIBLE keeps the normal price's space in the layout, while GONE
                            // removes the original price from it entirely.
                            goods_line_one_hodler.mall_home_goods_one_price.setVisibility(View.INVISIBLE);
                            goods_line_one_hodler.mall_home_goods_orgin_price.setVisibility(View.GONE);
                            goods_line_one_hodler.mall_home_goods_integral.setVisibility(View.VISIBLE);

                        }
                        break;
                    case "2":   // 部分积分

                        // parseDouble throws NumberFormatException on a non-numeric price or
                        // integral, which the Exception catch below logs.
                        double totolPrice = Double.parseDouble(price);
                        double vippoint = Double.parseDouble(forehead_integral);

                        // Exactly "100.00" means the whole price in points; the int cast
                        // truncates, and the value is written into the normal price view, which
                        // stays visible, while the integral view keeps its layout visibility.
                        if (forehead_integral.equals("100.00")) {
                            int point = (int) (totolPrice * Constants.INTEGRAL_CONVERSION_PRICE);
                            goods_line_one_hodler.mall_home_goods_one_price.setText(point + "积分");
                        } else {
                            // 现价-现价的指定百分比
                            double realPrice = getTwoDecimal(getTwoDecimal(100 - vippoint) * 0.01 * totolPrice);
                            // Example: price 59.90 and forehead_integral "30.00" give realPrice =
                            // getTwoDecimal(70 × 0.01 × 59.9) = 41.93 and point = (int)((59.9 −
                            // 41.93) × INTEGRAL_CONVERSION_PRICE), dropping any fraction of a
                            // point. The price view is hidden and the integral view shows "￥41.93
                            // + " plus the points.
                            int point = (int) ((totolPrice - realPrice) * Constants.INTEGRAL_CONVERSION_PRICE);
                            goods_line_one_hodler.mall_home_goods_one_price.setVisibility(View.INVISIBLE);
                            goods_line_one_hodler.mall_home_goods_orgin_price.setVisibility(View.GONE);
                            goods_line_one_hodler.mall_home_goods_integral.setVisibility(View.VISIBLE);
                            goods_line_one_hodler.mall_home_goods_integral.setText("￥" + realPrice + " + " + point + "积分");
                            goods_line_one_hodler.mall_home_goods_integral.setTextSize(12);
                        }
                        break;
                }


            } catch (Exception e) {
                // Logs under the DEBUG_HOME_TAB_GOODS tag in addition to the stack trace, so a
                // failed row of this layout can be found by that tag.
                Log.d("DEBUG_HOME_TAB_GOODS", e.toString());
                e.printStackTrace();
            }

        } else if (holder instanceof HomeTabNavSiteViewHolder) {
            // Nav-site rows bind only image, name, sales and prices; none of the display switches
            // in data are read, so the tag icon keeps its layout state.
            HomeTabNavSiteViewHolder holder1 = (HomeTabNavSiteViewHolder) holder;
            try {
                JSONObject jsonData = (JSONObject) array.get(position);
                String goods_name = jsonData.getString("name");
                String orign_price = jsonData.getString("original_price");
                String price = jsonData.getString("price");
                String sales = jsonData.getString("sales");
                int id = jsonData.getInt("id");
                String cover_pic = jsonData.getString("cover_pic");
                new GlideLoadUtil(context).loadImage(cover_pic, holder1.mall_home_link_goods_icon);
                holder1.mall_home_goods_title.setText(goods_name);
                // sales is shown as given, with no empty check.
                holder1.mall_home_goods_sale_num.setText(sales);

                holder1.mall_home_goods_orgin_price.setText("￥" + orign_price);
                changTVsize("￥" + price, holder1.mall_home_goods_price);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (holder instanceof HomeTabPickItemViewHolder) {
            HomeTabPickItemViewHolder pick_holder = (HomeTabPickItemViewHolder) holder;
            try {
                JSONObject jsonData = (JSONObject) array.get(position);
                String goods_name = jsonData.getString("name");
                String price = jsonData.getString("price");
                String cover_pic = jsonData.getString("cover_pic");
                int id = jsonData.getInt("id");
                new GlideLoadUtil(context).loadImage(cover_pic, pick_holder.mall_home_link_goods_icon);
                // The name is prefixed with twelve spaces, which indents the first line of the
                // title.
                pick_holder.mall_home_goods_title.setText("            " + goods_name);
                // The plain setText on the next line replaces the spanned text produced here, so
                // this row's price is drawn at a single size.
                changTVsize("￥" + price, pick_holder.mall_home_goods_price);
                pick_holder.mall_home_goods_price.setText("￥" + price);
                String sales = jsonData.getString("sales");
                String rule_price = jsonData.getString("rule_price");
                String rule_num = jsonData.getString("rule_num");
                String orign_price = jsonData.getString("original_price");
                // Unlike the other rows the original price is shown without a "￥" prefix; its
                // strike-through comes from the holder constructor.
                pick_holder.mall_home_goods_orgin_price.setText(orign_price);
                pick_holder.mall_home_goods_sales.setText(sales);
                // Builds the rule label, e.g. rule_price "99" and rule_num "3" give "99元任选3件".
                pick_holder.mall_home_pick_lable_one.setText(rule_price + "元" + "任选" + rule_num + "件");

                boolean isUnderLinePrice = data.getBoolean("isUnderLinePrice");
                boolean showGoodsName = data.getBoolean("showGoodsName");
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");

                // Unlike the goods line layouts, pick rows also set the original price VISIBLE
                // explicitly when isUnderLinePrice is true.
                if (isUnderLinePrice) {
                    pick_holder.mall_home_goods_orgin_price.setVisibility(View.VISIBLE);
                } else {
                    pick_holder.mall_home_goods_orgin_price.setVisibility(View.GONE);
                }
                if (showGoodsName) {
                    pick_holder.mall_home_goods_title.setVisibility(View.VISIBLE);
                } else {
                    pick_holder.mall_home_goods_title.setVisibility(View.GONE);
                }
                if (showGoodsPrice) {
                    pick_holder.mall_home_goods_price.setVisibility(View.VISIBLE);
                } else {
                    pick_holder.mall_home_goods_price.setVisibility(View.GONE);
                }
                boolean showGoodsTag = data.getBoolean("showGoodsTag");
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                if (showGoodsTag && !TextUtils.isEmpty(goodsTagPicUrl)) {
                    pick_holder.mall_home_goods_tags_icon.setVisibility(View.VISIBLE);
                    new GlideLoadUtil(context).loadTabImage(goodsTagPicUrl, pick_holder.mall_home_goods_tags_icon);
                } else {
                    pick_holder.mall_home_goods_tags_icon.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (holder instanceof HomeTabPickOneViewHolder) {
            HomeTabPickOneViewHolder holder_pick_one = (HomeTabPickOneViewHolder) holder;
            try {
                // Binding follows the pick line row but without sales, rule label or the
                // space-indented title.
                JSONObject jsonData = (JSONObject) array.get(position);
                String goods_name = jsonData.getString("name");
                String orign_price = jsonData.getString("original_price");
                String price = jsonData.getString("price");
                String cover_pic = jsonData.getString("cover_pic");
                int id = jsonData.getInt("id");
                new GlideLoadUtil(context).loadImage(cover_pic, holder_pick_one.mall_home_goods_one_line_img);
                holder_pick_one.mall_home_goods_one_title.setText(goods_name);
                holder_pick_one.mall_home_goods_orgin_price.setText("￥" + orign_price);
                changTVsize("￥" + price, holder_pick_one.mall_home_goods_one_price);
                boolean isUnderLinePrice = data.getBoolean("isUnderLinePrice");
                boolean showGoodsName = data.getBoolean("showGoodsName");
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");
                if (isUnderLinePrice) {
                    holder_pick_one.mall_home_goods_orgin_price.setVisibility(View.VISIBLE);
                } else {
                    holder_pick_one.mall_home_goods_orgin_price.setVisibility(View.GONE);
                }
                if (showGoodsName) {
                    holder_pick_one.mall_home_goods_one_title.setVisibility(View.VISIBLE);
                } else {
                    holder_pick_one.mall_home_goods_one_title.setVisibility(View.GONE);
                }
                if (showGoodsPrice) {
                    holder_pick_one.mall_home_goods_one_price.setVisibility(View.VISIBLE);
                } else {
                    holder_pick_one.mall_home_goods_one_price.setVisibility(View.GONE);
                }
                boolean showGoodsTag = data.getBoolean("showGoodsTag");
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                if (showGoodsTag && !TextUtils.isEmpty(goodsTagPicUrl)) {
                    holder_pick_one.mall_home_goods_tags_icon.setVisibility(View.VISIBLE);
                    new GlideLoadUtil(context).loadTabImage(goodsTagPicUrl, holder_pick_one.mall_home_goods_tags_icon);
                } else {
                    holder_pick_one.mall_home_goods_tags_icon.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else if (holder instanceof HomeTabGroupBuyItemViewHolder) {
            HomeTabGroupBuyItemViewHolder holderItem = (HomeTabGroupBuyItemViewHolder) holder;

            try {
                // name, original_price, price, sales and cover_pic must all be present; a missing
                // one skips everything after it in this row.
                JSONObject jsonData = (JSONObject) array.get(position);
                String goods_name = jsonData.getString("name");
                String orign_price = jsonData.getString("original_price");
                String price = jsonData.getString("price");
                String sales = jsonData.getString("sales");
                String cover_pic = jsonData.getString("cover_pic");
                new GlideLoadUtil(context).loadImage(cover_pic, holderItem.mall_home_pingtuan_img);
                holderItem.mall_home_pingtuan_title.setText(goods_name);
                holderItem.mall_home_pingtuan_origin_price.setText("￥" + orign_price);
                changTVsize("￥" + price, holderItem.mall_home_pingtuan_price);
                boolean isUnderLinePrice = data.getBoolean("isUnderLinePrice");
                boolean showGoodsName = data.getBoolean("showGoodsName");
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                // reward_money, buyer_limit and group_buying_show_type are all required; a missing
                // one skips the person count, reward and visibility steps.
                String reward_money = jsonData.getString("reward_money");
                String buyer_limit = jsonData.getString("buyer_limit");
                String group_buying_show_type = jsonData.getString("group_buying_show_type");
                // e.g. buyer_limit "3" and reward_money "5.00" show "3人团" and "返￥5.00".
                holderItem.mall_home_pingtuan_person.setText(buyer_limit + "人团");
                holderItem.mall_home_pingtuan_reward.setText("返￥" + reward_money);
                if (isUnderLinePrice) {
                    holderItem.mall_home_pingtuan_origin_price.setVisibility(View.VISIBLE);
                } else {
                    holderItem.mall_home_pingtuan_origin_price.setVisibility(View.GONE);
                }
                // An empty sales value leaves the layout's text in place rather than clearing it.
                if (!TextUtils.isEmpty(sales)) {
                    holderItem.mall_home_pingtuan_sale_num.setText(sales);
                }

                if (showGoodsName) {
                    holderItem.mall_home_pingtuan_title.setVisibility(View.VISIBLE);
                } else {
                    holderItem.mall_home_pingtuan_title.setVisibility(View.GONE);
                }
                if (showGoodsPrice) {
                    holderItem.mall_home_pingtuan_price.setVisibility(View.VISIBLE);
                } else {
                    holderItem.mall_home_pingtuan_price.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (holder instanceof HomeTabGroupBuyOneViewHolder) {
            HomeTabGroupBuyOneViewHolder holderOne = (HomeTabGroupBuyOneViewHolder) holder;
            try {
                JSONObject jsonObject = (JSONObject) array.get(position);
                // Logs the whole item JSON under DEBUG_GROUP_SALES on every bind of this layout.
                Log.d("DEBUG_GROUP_SALES", jsonObject.toString());
                String name = jsonObject.getString("name");
                String original_price = jsonObject.getString("original_price");
                String price = jsonObject.getString("price");
                String sales = jsonObject.getString("sales");
                String cover_pic = jsonObject.getString("cover_pic");
                new GlideLoadUtil(context).loadImage(cover_pic, holderOne.mall_home_pingtuan_img);
                holderOne.mall_home_pingtuan_title.setText(name);
                holderOne.mall_home_pingtuan_origin_price.setText("￥" + original_price);
                changTVsize("￥" + price, holderOne.mall_home_pingtuan_price);
                // This holder's constructor sets no strike-through, so it is applied at bind time;
                // setFlags replaces the paint's flags with just strike-through and anti-aliasing.
                holderOne.mall_home_pingtuan_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                boolean showUnderPrice = data.getBoolean("isUnderLinePrice");
                boolean showGoodsName = data.getBoolean("showGoodsName");
                boolean showGoodsPrice = data.getBoolean("showGoodsPrice");
                String goodsTagPicUrl = data.getString("goodsTagPicUrl");
                String reward_money = jsonObject.getString("reward_money");
                String buyer_limit = jsonObject.getString("buyer_limit");
                String group_buying_show_type = jsonObject.getString("group_buying_show_type");
                holderOne.mall_home_pingtuan_person.setText(buyer_limit + "人团");
                // The reward here has no "￥", unlike the group-buy item row: "5.00" shows as
                // "返5.00".
                holderOne.mall_home_pingtuan_reward.setText("返" + reward_money);
                boolean showBuyBtn = data.getBoolean("showBuyBtn");
                String buyBtnText = data.getString("buyBtnText");
                String buyBtn = data.getString("buyBtn");
                // Same buy-button rule as the goods rows, applied to
                // mall_home_goods_group_buy_btn.
                if (showBuyBtn) {
                    if (buyBtn.equals("text")) {
                        holderOne.mall_home_goods_group_buy_btn.setVisibility(View.VISIBLE);
                        holderOne.mall_home_goods_group_buy_btn.setText(buyBtnText);
                    }
                }
                // Sales becomes visible only when non-empty; otherwise the view keeps its layout
                // visibility and text.
                if (!TextUtils.isEmpty(sales)) {
                    holderOne.mall_home_pingtuan_sale_num.setVisibility(View.VISIBLE);
                    holderOne.mall_home_pingtuan_sale_num.setText(sales);
                }

                // Labels follow the same zero, one, two-or-more rule as the goods rows; they come
                // before the visibility switches, so a bad color here leaves title, price and
                // original price at their layout visibility.
                JSONArray labels = jsonObject.getJSONArray("services");
                if (labels.length() > 0) {
                    if (labels.length() == 1) {
                        JSONObject jsonOb = labels.getJSONObject(0);
                        String bg_color = jsonOb.getString("bg_color");
                        String color = jsonOb.getString("color");
                        String name_label = jsonOb.getString("name");
                        holderOne.mall_home_goods_lable_one.setText(name_label);
                        if (!TextUtils.isEmpty(color)) {
                            holderOne.mall_home_goods_lable_one.setTextColor(Color.parseColor(color));
                        }
                        if (!TextUtils.isEmpty(bg_color)) {
                            holderOne.mall_home_goods_lable_one.setBackgroundColor(Color.parseColor(bg_color));
                        }
                        holderOne.mall_home_goods_lable_left_card.setRadius(20f);
                    } else {
                        JSONObject jsonObject1 = labels.getJSONObject(0);
                        JSONObject jsonObject2 = labels.getJSONObject(1);
                        String bg_color = jsonObject1.getString("bg_color");
                        String color = jsonObject1.getString("color");
                        String name_label = jsonObject1.getString("name");
                        holderOne.mall_home_goods_lable_one.setText(name_label);
                        if (!TextUtils.isEmpty(color)) {
                            holderOne.mall_home_goods_lable_one.setTextColor(Color.parseColor(color));
                        }

                        if (!TextUtils.isEmpty(bg_color)) {
                            holderOne.mall_home_goods_lable_one.setBackgroundColor(Color.parseColor(bg_color));
                        }


                        String bg_color1 = jsonObject2.getString("bg_color");
                        String color1 = jsonObject2.getString("color");
                        String name1 = jsonObject2.getString("name");
                        holderOne.mall_home_goods_lable_two.setText(name1);
                        if (!TextUtils.isEmpty(color1)) {
                            holderOne.mall_home_goods_lable_two.setTextColor(Color.parseColor(color1));
                        }

                        if (!TextUtils.isEmpty(bg_color1)) {
                            holderOne.mall_home_goods_lable_two.setBackgroundColor(Color.parseColor(bg_color1));
                        }
                        holderOne.mall_home_goods_lable_left_card.setRadius(20f);
                        holderOne.mall_home_goods_lable_right_card.setRadius(20f);
                    }
                }

                if (showUnderPrice) {
                    holderOne.mall_home_pingtuan_origin_price.setVisibility(View.VISIBLE);
                } else {
                    holderOne.mall_home_pingtuan_origin_price.setVisibility(View.GONE);
                }

                if (showGoodsName) {
                    holderOne.mall_home_pingtuan_title.setVisibility(View.VISIBLE);
                } else {
                    holderOne.mall_home_pingtuan_title.setVisibility(View.GONE);
                }

                if (showGoodsPrice) {
                    holderOne.mall_home_pingtuan_price.setVisibility(View.VISIBLE);
                } else {
                    holderOne.mall_home_pingtuan_price.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Rounds through text to two decimals, for example 17.968 → "17.97" → 17.97. String.format
     * uses Locale.US so the text always has a '.' decimal separator, which parseDouble expects.
     */
    private double getTwoDecimal(double f) {
        //最后一位四舍五入保留两位小数
        return Double.parseDouble(String.format(Locale.US, "%.2f", Double.valueOf(f)));
    }


    /**
     * Example: "￥59.90" gets spans on [0,1) and [3,6), so "￥" and ".90" are drawn at 30px and "59"
     * at the TextView's own size. AbsoluteSizeSpan(int) is in pixels, so the visible size varies
     * with screen density. str must contain "￥" because a missing one makes indexOf return -1,
     * and setSpan throws IndexOutOfBoundsException for a negative start. Without "." only the
     * "￥" span is applied.
     */
    public void changTVsize(String str, TextView tv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
        spannableStringBuilder.setSpan(
                new AbsoluteSizeSpan(30),
                str.indexOf("￥"),
                str.indexOf("￥") + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // indexOf finds the first ".", so everything from it to the end of the string is drawn at
        // the smaller size.
        if (str.indexOf(".") >= 0) {
            spannableStringBuilder.setSpan(
                    new AbsoluteSizeSpan(30),
                    str.indexOf("."),
                    str.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        // The TextView keeps the builder's spans; a later plain setText on the same view, as in
        // the showStyle 1 link rows and the pick rows, drops them.
        tv.setText(spannableStringBuilder);
    }

    /**
     * The parameter data shadows the field holding the display switches, so inside this method
     * data is the incoming page of items. Items are written at indexes startSize + i, after the
     * existing ones and in their original order, into the same array object the caller and the
     * click handlers see.
     */
    public void loadMoreData(JSONArray data) {
        int startSize = array.length();
        for (int i = 0; i < data.length(); i++) {
            try {
                // getJSONObject throws for an element that is not an object; that element is not
                // put and the loop continues with the next one.
                array.put(startSize + i, data.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Refreshes every row rather than only the appended range.
        notifyDataSetChanged();
    }

    /**
     * Replaces the reference without copying, so the caller's array becomes the row source for
     * binding, the item count and all click handlers.
     */
    public void setData(JSONArray array) {
        this.array = array;
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHoler，用来保存，把持有的布局初始化的到View中
     */
    public class HomeTabLinkItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mall_home_link_goods_icon;
        private final ImageView mall_home_goods_tags_icon;
        private final TextView mall_home_goods_price;

        /**
         * Binding sets only image, price and tag; the whole row view reports the goods id on
         * click.
         */
        public HomeTabLinkItemViewHolder(View view) {
            super(view);
            mall_home_link_goods_icon = view.findViewById(R.id.mall_home_link_goods_icon);
            mall_home_goods_tags_icon = view.findViewById(R.id.mall_home_goods_tags_icon);
            mall_home_goods_price = view.findViewById(R.id.mall_home_goods_price);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            // The id is read from the array at click time using the holder's
                            // current position, so after setData the click reports whatever item
                            // is now at that position; an out-of-range position makes array.get
                            // throw JSONException, and the click is dropped in the catch.
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            // The id goes out as a decimal string with an empty second argument.
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 自定义ViewHoler，用来保存，把持有的布局初始化的到View中
     */
    public class HomeTabGoodsItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mall_home_link_goods_icon;
        private final RelativeLayout mall_home_link_goods_rela;
        private final ImageView mall_home_goods_tags_icon;
        private final TextView mall_home_goods_title;
        private final TextView mall_home_goods_price;
        private final TextView mall_home_goods_sales;
        private final TextView mall_home_goods_btn;

        private final TextView mall_home_goods_orgin_price;
        private final TextView mall_home_goods_lable_one;
        private final TextView mall_home_goods_lable_two;
        /**
         * Wrap the two service labels; binding gives each a 20px corner radius when it fills the
         * matching label.
         */
        private final CardView mall_home_goods_lable_left_card;
        private final CardView mall_home_goods_lable_right_card;


        /**
         * Both the content area mall_home_link_goods_rela and the buy button report the same goods
         * id through the listener, so the button leads to the same handling as a tap on the item.
         */
        public HomeTabGoodsItemViewHolder(View view) {
            super(view);
            mall_home_link_goods_icon = view.findViewById(R.id.mall_home_link_goods_icon);
            mall_home_link_goods_rela = view.findViewById(R.id.mall_home_link_goods_rela);
            mall_home_goods_tags_icon = view.findViewById(R.id.mall_home_goods_tags_icon);
            mall_home_goods_title = view.findViewById(R.id.mall_home_goods_title);
            mall_home_goods_price = view.findViewById(R.id.mall_home_goods_price);
            mall_home_goods_sales = view.findViewById(R.id.mall_home_goods_sales);
            mall_home_goods_btn = view.findViewById(R.id.mall_home_goods_btn);
            mall_home_goods_orgin_price = view.findViewById(R.id.mall_home_goods_orgin_price); //中间横线
            // setFlags replaces the paint's flags with strike-through and anti-aliasing; done once
            // here because each holder is built for a single position.
            mall_home_goods_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mall_home_goods_lable_one = view.findViewById(R.id.mall_home_goods_lable_one);
            mall_home_goods_lable_two = view.findViewById(R.id.mall_home_goods_lable_two);
            mall_home_goods_lable_left_card = view.findViewById(R.id.mall_home_goods_lable_left_card);
            mall_home_goods_lable_right_card = view.findViewById(R.id.mall_home_goods_lable_right_card);
            mall_home_link_goods_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            mall_home_goods_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 自定义ViewHoler，用来保存，把持有的布局初始化的到View中
     */
    public class HomeTabNavSiteViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mall_home_link_goods_icon;
        private final ImageView mall_home_goods_tags_icon;
        private final TextView mall_home_goods_title;
        private final TextView mall_home_goods_price;
        private final TextView mall_home_goods_orgin_price;
        private final TextView mall_home_goods_sale_num;

        /**
         * The whole row view reports the goods id through the listener when one is set.
         */
        public HomeTabNavSiteViewHolder(View view) {
            super(view);
            mall_home_link_goods_icon = view.findViewById(R.id.mall_home_link_goods_icon);
            mall_home_goods_tags_icon = view.findViewById(R.id.mall_home_goods_tags_icon);
            mall_home_goods_title = view.findViewById(R.id.mall_home_goods_title);
            mall_home_goods_sale_num = view.findViewById(R.id.mall_home_goods_sale_num);
            mall_home_goods_price = view.findViewById(R.id.mall_home_goods_price);
            mall_home_goods_orgin_price = view.findViewById(R.id.mall_home_goods_orgin_price);
            mall_home_goods_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中间横线
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 自定义ViewHoler，用来保存，把持有的布局初始化的到View中
     */
    public class HomeTabPickItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mall_home_link_goods_icon;
        private final RelativeLayout mall_home_link_goods_rela;
        private final ImageView mall_home_goods_tags_icon;
        private final TextView mall_home_goods_title;
        private final TextView mall_home_goods_price;
        private final TextView mall_home_pick_lable_one;
        private final LinearLayout mall_home_goods_pick_btn;
        private final TextView mall_home_goods_sales;
        private final TextView mall_home_goods_orgin_price;

        /**
         * Pick rows do not go through the listener: tapping mall_home_link_goods_rela routes by
         * path, and the pick button fetches details to open the buy dialog.
         */
        public HomeTabPickItemViewHolder(View view) {
            super(view);
            mall_home_link_goods_icon = view.findViewById(R.id.mall_home_link_goods_icon);
            mall_home_link_goods_rela = view.findViewById(R.id.mall_home_link_goods_rela);
            mall_home_goods_tags_icon = view.findViewById(R.id.mall_home_goods_tags_icon);
            mall_home_goods_title = view.findViewById(R.id.mall_home_goods_title);
            mall_home_goods_price = view.findViewById(R.id.mall_home_goods_price);
            mall_home_pick_lable_one = view.findViewById(R.id.mall_home_pick_lable_one);
            mall_home_goods_pick_btn = view.findViewById(R.id.mall_home_goods_pick_btn);
            mall_home_goods_sales = view.findViewById(R.id.mall_home_goods_sales);
            mall_home_goods_orgin_price = view.findViewById(R.id.mall_home_goods_orgin_price); //中间横线
            mall_home_goods_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mall_home_link_goods_rela.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Neither handler here checks onItemGoodsClickListener, so both work when it
                    // is null.
                    try {
                        JSONObject jsonObject = (JSONObject) array.get(getPosition());
                        int goodsId = jsonObject.getInt("id");
                        // ARouter navigates to "/home/pick/goodsDetail" with the id as a string
                        // extra named "id", using the adapter's context.
                        ARouter.getInstance().build("/home/pick/goodsDetail").withString("id", goodsId + "").navigation(context);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            mall_home_goods_pick_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject jsonObject = (JSONObject) array.get(getPosition());
                        int goodsId = jsonObject.getInt("id");
                        // initGoodsDetail sends its request asynchronously, so the dialog appears
                        // only after the response arrives.
                        initGoodsDetail(goodsId + "", getPosition(), mall_home_goods_pick_btn);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 自定义ViewHoler，用来保存，把持有的布局初始化的到View中
     */
    public class HomeTabPickOneViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mall_home_goods_one_line_img;
        private final ImageView mall_home_goods_tags_icon;
        private final TextView mall_home_goods_one_title;
        private final TextView mall_home_goods_one_price;
        private final TextView mall_home_goods_orgin_price;
        private final LinearLayout mall_home_goods_pick_btn;

        /**
         * Binding shows or hides the original price, title, price and tag from the display
         * switches; a tap anywhere on the row view reports the goods id through the listener.
         */
        public HomeTabPickOneViewHolder(View view) {
            super(view);
            mall_home_goods_one_line_img = view.findViewById(R.id.mall_home_goods_one_line_img);
            mall_home_goods_tags_icon = view.findViewById(R.id.mall_home_goods_tags_icon);
            mall_home_goods_one_title = view.findViewById(R.id.mall_home_goods_one_title);
            mall_home_goods_one_price = view.findViewById(R.id.mall_home_goods_one_price);
            mall_home_goods_orgin_price = view.findViewById(R.id.mall_home_goods_orgin_price); //中间横线
            mall_home_goods_pick_btn = view.findViewById(R.id.mall_home_goods_pick_btn);
            mall_home_goods_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    public class HomeTabGroupBuyItemViewHolder extends RecyclerView.ViewHolder {
        private final CardView mall_home_pingtuan_corller;
        public final ImageView mall_home_pingtuan_img;
        private final ImageView mall_home_pingtuan_tag;
        private final TextView mall_home_pingtuan_title;
        private final TextView mall_home_pingtuan_price;
        private final TextView mall_home_pingtuan_person;
        private final TextView mall_home_pingtuan_reward;
        private final TextView mall_home_pingtuan_sale_num;
        private final TextView mall_home_pingtuan_origin_price;
        private final TextView mall_home_goods_group_buy_btn;
        private final LinearLayout mall_home_pingtuan_rule_linear;
        private final LinearLayout mall_home_pingtuan_intent;

        /**
         * Two views report clicks, the card mall_home_pingtuan_corller and the
         * mall_home_pingtuan_intent layout, both with the same goods id; the strike-through is set
         * here, unlike in HomeTabGroupBuyOneViewHolder.
         */
        public HomeTabGroupBuyItemViewHolder(View view) {
            super(view);
            mall_home_pingtuan_corller = view.findViewById(R.id.mall_home_pingtuan_corller);
            mall_home_pingtuan_img = view.findViewById(R.id.mall_home_pingtuan_img);
            mall_home_pingtuan_tag = view.findViewById(R.id.mall_home_pingtuan_tag);
            mall_home_pingtuan_title = view.findViewById(R.id.mall_home_pingtuan_title);
            mall_home_pingtuan_price = view.findViewById(R.id.mall_home_pingtuan_price);
            mall_home_pingtuan_person = view.findViewById(R.id.mall_home_pingtuan_person);
            mall_home_pingtuan_reward = view.findViewById(R.id.mall_home_pingtuan_reward);
            mall_home_goods_group_buy_btn = view.findViewById(R.id.mall_home_goods_group_buy_btn);
            mall_home_pingtuan_sale_num = view.findViewById(R.id.mall_home_pingtuan_sale_num);
            mall_home_pingtuan_origin_price = view.findViewById(R.id.mall_home_pingtuan_origin_price);
            mall_home_pingtuan_rule_linear = view.findViewById(R.id.mall_home_pingtuan_rule_linear);
            mall_home_pingtuan_intent = view.findViewById(R.id.mall_home_pingtuan_intent);
            mall_home_pingtuan_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mall_home_pingtuan_corller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mall_home_pingtuan_intent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public class HomeTabGroupBuyOneViewHolder extends RecyclerView.ViewHolder {
        private final CardView mall_home_pingtuan_corller;
        public final ImageView mall_home_pingtuan_img;
        private final ImageView mall_home_pingtuan_tag;
        private final TextView mall_home_pingtuan_title;
        private final TextView mall_home_pingtuan_price;
        private final TextView mall_home_pingtuan_person;
        private final TextView mall_home_pingtuan_reward;
        private final FrameLayout mall_home_pintuan_frame;
        private final RelativeLayout mall_home_pintuan_rela;
        private final TextView mall_home_pingtuan_sale_num;
        private final TextView mall_home_pingtuan_origin_price;
        private final TextView mall_home_goods_group_buy_btn;
        private final LinearLayout mall_home_goods_one_lables;
        private final CardView mall_home_goods_lable_left_card;
        private final TextView mall_home_goods_lable_one;
        private final CardView mall_home_goods_lable_right_card;
        private final TextView mall_home_goods_lable_two;


        /**
         * Only the card mall_home_pingtuan_corller gets a click listener in this constructor; the
         * strike-through on the original price is applied in onBindViewHolder instead.
         */
        public HomeTabGroupBuyOneViewHolder(View view) {
            super(view);
            mall_home_pingtuan_corller = view.findViewById(R.id.mall_home_pingtuan_corller);
            mall_home_pingtuan_img = view.findViewById(R.id.mall_home_pingtuan_img);
            mall_home_pingtuan_tag = view.findViewById(R.id.mall_home_pingtuan_tag);
            mall_home_pingtuan_title = view.findViewById(R.id.mall_home_pingtuan_title);
            mall_home_pingtuan_price = view.findViewById(R.id.mall_home_pingtuan_price);
            mall_home_pingtuan_person = view.findViewById(R.id.mall_home_pingtuan_person);
            mall_home_pingtuan_reward = view.findViewById(R.id.mall_home_pingtuan_reward);
            mall_home_pintuan_frame = view.findViewById(R.id.mall_home_pintuan_frame);
            mall_home_pintuan_rela = view.findViewById(R.id.mall_home_pintuan_rela);
            mall_home_goods_group_buy_btn = view.findViewById(R.id.mall_home_goods_group_buy_btn);
            mall_home_pingtuan_sale_num = view.findViewById(R.id.mall_home_pingtuan_sale_num);
            mall_home_pingtuan_origin_price = view.findViewById(R.id.mall_home_pingtuan_origin_price);
            mall_home_goods_one_lables = view.findViewById(R.id.mall_home_goods_one_lables);
            mall_home_goods_lable_left_card = view.findViewById(R.id.mall_home_goods_lable_left_card);
            mall_home_goods_lable_one = view.findViewById(R.id.mall_home_goods_lable_one);
            mall_home_goods_lable_right_card = view.findViewById(R.id.mall_home_goods_lable_right_card);
            mall_home_goods_lable_two = view.findViewById(R.id.mall_home_goods_lable_two);
            mall_home_pingtuan_corller.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }


    /**
     * 自定义ViewHoler，用来保存，把持有的布局初始化的到View中
     */
    public class HomeTabGoodsLineOneViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mall_home_goods_one_line_img;
        private final ImageView mall_home_goods_tags_icon;
        private final TextView mall_home_goods_one_title;
        private final TextView mall_home_goods_one_price;
        private final TextView mall_home_goods_orgin_price;
        private final TextView mall_home_goods_sale_num;
        private final TextView mall_home_goods_buy_btn;
        private final TextView mall_home_goods_lable_one;
        private final TextView mall_home_goods_lable_two;
        private final CardView mall_home_goods_lable_left_card;
        private final CardView mall_home_goods_lable_right_card;

        /**
         * Shows the cash-plus-points text; onBindViewHolder makes it VISIBLE only in the
         * forehead_integral branches that write to it.
         */
        private final TextView mall_home_goods_integral;


        /**
         * The whole row view reports the goods id through the listener when one is set.
         */
        public HomeTabGoodsLineOneViewHolder(View view) {
            super(view);
            mall_home_goods_one_line_img = view.findViewById(R.id.mall_home_goods_one_line_img);
            mall_home_goods_tags_icon = view.findViewById(R.id.mall_home_goods_tags_icon);
            mall_home_goods_one_title = view.findViewById(R.id.mall_home_goods_one_title);
            mall_home_goods_one_price = view.findViewById(R.id.mall_home_goods_one_price);
            mall_home_goods_integral = view.findViewById(R.id.mall_home_goods_integral);
            mall_home_goods_orgin_price = view.findViewById(R.id.mall_home_goods_orgin_price); //中间横线
            mall_home_goods_orgin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mall_home_goods_sale_num = view.findViewById(R.id.mall_home_goods_sale_num);
            mall_home_goods_buy_btn = view.findViewById(R.id.mall_home_goods_buy_btn);
            mall_home_goods_lable_one = view.findViewById(R.id.mall_home_goods_lable_one);
            mall_home_goods_lable_two = view.findViewById(R.id.mall_home_goods_lable_two);
            mall_home_goods_lable_left_card = view.findViewById(R.id.mall_home_goods_lable_left_card);
            mall_home_goods_lable_right_card = view.findViewById(R.id.mall_home_goods_lable_right_card);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemGoodsClickListener != null) {
                        try {
                            JSONObject jsonObject = (JSONObject) array.get(getPosition());
                            int goodsId = jsonObject.getInt("id");
                            onItemGoodsClickListener.OnItemClick(goodsId + "", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Requests goods details for goods_id with the shared HTTP header and opens the buy dialog on
     * success. Retrofit's enqueue runs the call in the background and, on Android, delivers the
     * callback on the main thread, so the dialog can be created and shown directly in it.
     */
    private void initGoodsDetail(String goods_id, int position, LinearLayout mall_home_goods_pick_btn) {
        HashMap<String, String> httpHeader = HttpManager.getInstants().getHttpHeader();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", goods_id);
        // Api.GOODS_DETAILS is passed with the header map and a params map holding only the id.
        HttpManager.getInstants().initRetrofit().getGoodDetail(Api.GOODS_DETAILS, httpHeader, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // For a non-2xx response body() is null, and Gson.fromJson returns null for a null
                // string, so the callback then returns without any message.
                GoodsDeatailBean goodsDeatailBean = new Gson().fromJson(response.body(), GoodsDeatailBean.class);
                if (goodsDeatailBean == null) {
                    return;
                }
                // Code 1 shows a toast through the application context saying the goods are off
                // the shelf; any other code opens the dialog.
                if (goodsDeatailBean.getCode() == 1) {
                    ToastUtils.show(BaseApp.getContext(), "商品已下架");
                } else {
                    // Dismisses a dialog left from an earlier tap before replacing it.
                    if (showBuyCarDialog != null) {
                        showBuyCarDialog.dismiss();
                    }
                    // The third argument "pick" is passed to ShowBuyDialog; when it reports an add
                    // to the pick pool, the listener below posts PickGoodsListEvent("pick") on the
                    // default EventBus for subscribers elsewhere.
                    showBuyCarDialog = new ShowBuyDialog(context, goodsDeatailBean, "pick");
                    showBuyCarDialog.setOnAddToPickPoolListener(new ShowBuyDialog.onAddToPickPoolListener() {
                        @Override
                        public void OnAddToPickPool() {
                            EventBus.getDefault().post(new PickGoodsListEvent("pick"));
                        }
                    });
                    showBuyCarDialog.show();

                }
            }

            // Failures are ignored: no toast is shown and no dialog opens.
            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    /**
     * Stores the reference only; no refresh is triggered.
     */
    public void setPickData(PickGoodsBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }


    /**
     * May be set at any time; handlers read the field when clicked, so setting it after binding
     * still takes effect, and setting null turns those clicks off.
     */
    public void setOnItemGoodsClickListener(onItemGoodsClickListener onItemGoodsClickListener) {
        this.onItemGoodsClickListener = onItemGoodsClickListener;
    }

    /**
     * 商品列表的点击事件
     */
    public interface onItemGoodsClickListener {
        void OnItemClick(String goods_id, String detail_form);
    }
}
