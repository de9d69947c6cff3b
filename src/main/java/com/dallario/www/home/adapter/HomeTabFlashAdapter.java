/*
 * Shows a list of flash-sale goods from a JSONArray of goods objects, using one of four layouts
 * that the constructor's style picks once for the whole list. onCreateViewHolder picks the holder
 * class from that style. onBindViewHolder then branches on the holder's class, reads the item's
 * fields, loads its cover with Glide and fills prices, titles and, depending on the style, a sold
 * progress bar or a live countdown. Item and button clicks open the flash-sale detail route
 * through ARouter with the goods id. initActivityTime starts the countdowns and keeps each one
 * both in the time view's tag and in timerMap; onDetachedFromRecyclerView cancels them all, and
 * setData swaps the array and rebinds every row.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.util.ClickUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabFlashAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Each entry must be a JSONObject at the same index as its adapter position, and the array
     * must be non-null because getItemCount reads its length.
     */
    private JSONArray nav;
    /**
     * Layout style for every row: -1 is the list line, 1 the one-line countdown, 2 the two-line
     * countdown, and any other value the plain grid item. setData does not change it, so it stays
     * fixed for the adapter's life.
     */
    private int listStyle;
    /**
     * The grid, one-line and two-line styles check this only for null, and navigate only when it
     * has been set.
     */
    private onItemGoodClickListener onItemGoodClickListener;
    /**
     * Running countdown timers keyed by the goods id as a string. A later put for the same id
     * replaces and cancels the earlier entry; all are cancelled when the list lets go of this
     * adapter.
     */
    HashMap<String, CountDownTimer> timerMap = new HashMap<>();
    /**
     * tabStyle becomes listStyle, and nav is kept by reference because it is only assigned, not
     * copied.
     */
    public HomeTabFlashAdapter(Context context, JSONArray nav, int tabStyle) {
        this.context = context;
        this.nav = nav;
        this.listStyle = tabStyle;
    }

    //这里可以在不同的布局中展示
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not read and getItemViewType is not overridden, so every row gets the holder
        // class picked here from listStyle.
        if(this.listStyle == -1){
            View view = LayoutInflater.from(context).inflate(R.layout.home_tab_flash_line_view, parent, false);
            return new HomeFlashLineViewHolder(view);
        }else if(this.listStyle == 1){
            View view = LayoutInflater.from(context).inflate(R.layout.home_tab_flash_one_line_view, parent, false);
            return new HomeFlashCountOneViewHolder(view);
        }else if(this.listStyle == 2){
            View view = LayoutInflater.from(context).inflate(R.layout.home_tab_flash_two_line_view, parent, false);
            return new HomeFlashCountTwoViewHolder(view);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.home_tab_flash_itemview, parent, false);
            return new HomeFlashViewHolder(view);
        }

    }

    /**
     * Each bind reads the item at position from nav afresh, so changes to nav appear only after a
     * notify call such as the one in setData.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Each branch matches one holder class from onCreateViewHolder. A JSONException from any
        // lookup stops that item's binding at that point, so a recycled row keeps whatever its
        // views showed before, and even lookups whose value is discarded can trigger this when the
        // key is missing.
        if(holder instanceof HomeFlashViewHolder){
            //自定义ViewHolder
            HomeFlashViewHolder HomeFlashHolder = (HomeFlashViewHolder) holder;
            try {
                //得到列表中位置的商品
                JSONObject jsonObject = (JSONObject) nav.get(position);
                //得到ID
                int id = jsonObject.getInt("id");
                //得到图片封面
                String cover_pic = jsonObject.getString("cover_pic");
                //得到现价
                String price = jsonObject.getString("price");
                //得到链接
                jsonObject.getString("page_url");
                //得到原价
                jsonObject.getString("original_price");
                // The cover is decoded at 250 by 250 pixels. DiskCacheStrategy.ALL keeps both the
                // source and the resized image in Glide's disk cache.
                RequestOptions options = new RequestOptions();
                options.override(250,250);
                //添加磁盘缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                //加载图片
                Glide.with(BaseApp.getContext())
                        .load(cover_pic)
                        .apply(options)
                        .into(HomeFlashHolder.home_tab_item_flash_img);
                //显示价格
                HomeFlashHolder.home_tab_item_flash_orgin_price.setText("￥"+price);
                //设定控件的点击事件
                HomeFlashHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Navigation needs a registered listener and a true result from
                        // ClickUtils.isFastClick(). The id is the final local captured when this
                        // item was bound, so a recycled row opens the goods it currently shows.
                        if (onItemGoodClickListener != null) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance()
                                        .build("/home/home/goodsmiaoshaDetail")
                                        .withString("id", id + "")
                                        .withString("goods_type", "miaosha")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(holder instanceof HomeFlashLineViewHolder){
            HomeFlashLineViewHolder HomeFlashLineHolder = (HomeFlashLineViewHolder) holder;
            try {
                //得到列表中位置的商品
                JSONObject jsonObject = (JSONObject) nav.get(position);
                //得到ID
                int id = jsonObject.getInt("id");
                //得到图片封面
                String cover_pic = jsonObject.getString("cover_pic");
                //得到现价
                String price = jsonObject.getString("price");
                //得到商品标题
                String title = jsonObject.getString("name");
                //得到销量信息
                jsonObject.getString("sales");
                //得到商品销量
                int sales_count = jsonObject.getInt("sales_count");
                //得到库存
                int goods_stock = jsonObject.getInt("goods_stock");
                //得到原价
                String orginprice = jsonObject.getString("original_price");
                RequestOptions options = new RequestOptions();
                options.override(250,250);
                //添加磁盘缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                //加载图片
                Glide.with(BaseApp.getContext())
                        .load(cover_pic)
                        .apply(options)
                        .into(HomeFlashLineHolder.mall_home_flash_goods_icon);
                //添加标题
                HomeFlashLineHolder.mall_home_flash_title.setText("        " + title);
                //添加商品价格
                HomeFlashLineHolder.mall_home_flash_price.setText("秒杀价￥"+price);
                //添加销量
                HomeFlashLineHolder.mall_home_flash_sale.setText(sales_count+"人已抢");
                //设置原价
                HomeFlashLineHolder.mall_home_goods_orgin_price.setText("￥"+orginprice);
                //设置抢购进度：已抢 / (已抢 + 剩余库存goods_stock)，两者都为0时不做除法
                HomeFlashLineHolder.enable_coupon_progress.setProgress(sales_count + goods_stock == 0 ? 0 : sales_count * HomeFlashLineHolder.enable_coupon_progress.getMax() / (sales_count + goods_stock));

                // Unlike the grid branch, this row navigates without needing a listener; only the
                // ClickUtils gate applies.
                HomeFlashLineHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            ARouter.getInstance()
                                    .build("/home/home/goodsmiaoshaDetail")
                                    .withString("id", id + "")
                                    .withString("goods_type", "miaosha")
                                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                    .navigation(context);
                        }
                    }
                });
                // The pick button opens the same detail route as the row, with no listener check
                // and no ClickUtils gate.
                HomeFlashLineHolder.mall_home_goods_pick_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance()
                                .build("/home/home/goodsmiaoshaDetail")
                                .withString("id", id + "")
                                .withString("goods_type", "miaosha")
                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                .navigation(context);
                    }
                });

            } catch (JSONException e) {
                // Missing fields in the line style are logged under this debug tag as well as
                // printed as a stack trace.
                Log.d("DEBUG_ERRORASFASFSAXA",e.toString());
                e.printStackTrace();
            }
        }else if(holder instanceof HomeFlashCountOneViewHolder){
            HomeFlashCountOneViewHolder HomeFlashOneHolder = (HomeFlashCountOneViewHolder) holder;
            try {
                //得到列表中位置的商品
                JSONObject jsonObject = (JSONObject) nav.get(position);
                //得到ID
                int id = jsonObject.getInt("id");
                //得到图片封面
                String cover_pic = jsonObject.getString("cover_pic");
                //得到现价
                String price = jsonObject.getString("price");
                //得到商品标题
                String title = jsonObject.getString("name");
                //得到链接
                jsonObject.getString("page_url");
                //得到活动开始时间
                String start_time = jsonObject.getString("start_time");
                //得到活动结束时间
                String end_time = jsonObject.getString("end_time");

                //得到原价
                String orginprice = jsonObject.getString("original_price");
                // No size override here, so Glide sizes the cover to its target view; the options
                // only set the disk cache.
                RequestOptions options = new RequestOptions();
                //添加磁盘缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                //设置倒计时
                initActivityTime(id,start_time,end_time,HomeFlashOneHolder.goods_detail_flash_time,HomeFlashOneHolder.countDownTimer);

                //加载图片
                Glide.with(BaseApp.getContext())
                        .load(cover_pic)
                        .apply(options)
                        .into(HomeFlashOneHolder.mall_home_flash_one_line_img);
                //添加产品名称
                HomeFlashOneHolder.mall_home_flash_one_title.setText(title);
                //添加商品价格
                HomeFlashOneHolder.mall_home_flash_one_price.setText("￥"+price);
                //设置原价
                HomeFlashOneHolder.mall_home_flash_orgin_price.setText("￥"+orginprice);
                //设定控件的点击事件
                HomeFlashOneHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same gate as the grid style: a listener must be set and
                        // ClickUtils.isFastClick() must return true.
                        if (onItemGoodClickListener != null) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance()
                                        .build("/home/home/goodsmiaoshaDetail")
                                        .withString("id", id + "")
                                        .withString("goods_type", "miaosha")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    }
                });
                // The pick button uses the same listener and ClickUtils gate as the row itself.
                HomeFlashOneHolder.mall_home_flash_pick_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemGoodClickListener != null) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance()
                                        .build("/home/home/goodsmiaoshaDetail")
                                        .withString("id", id + "")
                                        .withString("goods_type", "miaosha")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(holder instanceof HomeFlashCountTwoViewHolder){
            HomeFlashCountTwoViewHolder HomeFlashTwoHolder = (HomeFlashCountTwoViewHolder) holder;
            try {
                //得到列表中位置的商品
                JSONObject jsonObject = (JSONObject) nav.get(position);
                //得到ID
                int id = jsonObject.getInt("id");
                //得到图片封面
                String cover_pic = jsonObject.getString("cover_pic");
                //得到现价
                String price = jsonObject.getString("price");
                //得到商品标题
                String title = jsonObject.getString("name");
                //得到链接
                jsonObject.getString("page_url");
                //得到活动开始时间
                String start_time = jsonObject.getString("start_time");
                //得到活动结束时间
                String end_time = jsonObject.getString("end_time");
                //得到原价
                String orginprice = jsonObject.getString("original_price");
                // As in the one-line style, only the disk cache strategy is set on the image
                // request.
                RequestOptions options = new RequestOptions();
                //添加磁盘缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                //加载图片
                Glide.with(BaseApp.getContext())
                        .load(cover_pic)
                        .apply(options)
                        .into(HomeFlashTwoHolder.mall_home_flash_one_line_img);
                //设置倒计时
                initActivityTime(id,start_time,end_time,HomeFlashTwoHolder.goods_detail_flash_time,HomeFlashTwoHolder.countDownTimer);
                //加入商品标题
                HomeFlashTwoHolder.mall_home_flash_one_title.setText(title);
                //add商品价格
                HomeFlashTwoHolder.mall_home_flash_one_price.setText("￥"+price);
                //设置原价
                HomeFlashTwoHolder.mall_home_flash_orgin_price.setText("￥"+orginprice);
                // Row and pick button here both need a set listener and a true
                // ClickUtils.isFastClick() before navigating.
                HomeFlashTwoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemGoodClickListener != null) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance()
                                        .build("/home/home/goodsmiaoshaDetail")
                                        .withString("id", id + "")
                                        .withString("goods_type", "miaosha")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    }
                });
                HomeFlashTwoHolder.mall_home_flash_pick_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemGoodClickListener != null) {
                            if (ClickUtils.isFastClick()) {
                                ARouter.getInstance()
                                        .build("/home/home/goodsmiaoshaDetail")
                                        .withString("id", id + "")
                                        .withString("goods_type", "miaosha")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        }
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares the current time with start_time and end_time, both parsed as yyyy-MM-dd HH:mm:ss,
     * and picks one of three phases. Before the start it shows a not-started text, before the end
     * it runs a one-second countdown to the end, and otherwise it shows an expired text. If end is
     * not after start, the middle test fails and the item shows as expired. The countDownTimer
     * argument is a copy of the holder's reference, so assigning the new timer to it leaves the
     * holder field unchanged; the timer kept between binds is the one in the view tag and in
     * timerMap.
     */
    private void initActivityTime(int id, String start_time, String end_time, TextView goods_detail_flash_time, CountDownTimer countDownTimer) {
        //时间阶段
        //未开始
        //已开始
        //已结束
        Object previousTimer = goods_detail_flash_time.getTag(R.id.goods_detail_flash_time);
        // Cancelling the timer left on this view by its previous bind stops a recycled row from
        // being driven by two timers, one for its old goods and one for its new goods.
        if (previousTimer instanceof CountDownTimer) {
            ((CountDownTimer) previousTimer).cancel();
        }
        // An unparseable string yields about the current time (see getStringToDate). For example,
        // if start_time fails to parse, start_millis is roughly now, and the item falls into the
        // running or expired phase depending on end_millis.
        long start_millis = getStringToDate(start_time, "yyyy-MM-dd HH:mm:ss");
        long end_millis = getStringToDate(end_time, "yyyy-MM-dd HH:mm:ss");
        // 活动是否开始
        if(System.currentTimeMillis() < start_millis){
            // 活动未开始
            goods_detail_flash_time.setText("活动还未开始");
        }else if(System.currentTimeMillis() - start_millis < end_millis - start_millis){
            // 活动进行中，倒计时到结束时间
            if(countDownTimer != null){
                countDownTimer.cancel();
            }
            // The duration is end minus now, with a tick every 1000 ms. For example, with now at
            // 10:00:00 and end at 12:30:05 the same day, this gives 9005000 ms, first shown as
            // about 剩余02:30:05.
            countDownTimer = new CountDownTimer(end_millis - System.currentTimeMillis(), 1000) {
                @Override
                public void onTick(long l) {
                    goods_detail_flash_time.setText("剩余"+getTimeStr(l));
                }

                // Nothing happens at the end, so the view keeps the last remaining-time text until
                // the row is bound again, and only then does it switch to the expired text.
                @Override
                public void onFinish() {

                }
            }.start();
            // Stores the new timer on its view and under this goods id; an earlier timer for that id
            // is cancelled.
            goods_detail_flash_time.setTag(R.id.goods_detail_flash_time, countDownTimer);
            // If two positions share a goods id, binding the later one cancels the earlier one's
            // timer, so only the most recently bound of them keeps counting.
            CountDownTimer replacedTimer = timerMap.put(id + "", countDownTimer);
            if (replacedTimer != null && replacedTimer != countDownTimer) {
                replacedTimer.cancel();
            }
        }else {
            // 活动已经结束
            goods_detail_flash_time.setText("活动已过期");
        }
    }

    /**
     * Parses dateString with a new SimpleDateFormat on each call, using the default locale and
     * time zone, and returns epoch milliseconds. On ParseException the date stays at the moment
     * the method began, so the result is roughly the current time instead of an error.
     */
    public long getStringToDate(String dateString, String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        Date date= new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            Log.d("DEBUG_FLASH_TIME",e.toString());
            e.printStackTrace();
        }
        return date.getTime();
    }
    /**
     * Formats a millisecond span as HH:mm:ss, with a day count and 天 in front when there is at
     * least one whole day. Hours, minutes and seconds are padded to two digits, but days are not.
     * Each unit subtracts the larger units already taken: for example, 90061000 ms gives day 1,
     * hour 25-24=1, minute 1501-1440-60=1 and second 90061-90060=1, so 1天 01:01:01.
     */
    private String getTimeStr(long time){
        long day=time/(24*60*60*1000);
        long hour=(time/(60*60*1000)-day*24);
        long minute=((time/(60*1000))-day*24*60-hour*60);
        long s=(time/1000-day*24*60*60-hour*60*60-minute*60);
        String str_hour = String.valueOf(hour);
        // A single-digit value is under 10, so one leading zero makes it two characters; the same
        // holds for minutes and seconds below.
        if(str_hour.length() == 1){
            str_hour = "0" + str_hour;
        }
        String str_minute = String.valueOf(minute);
        if(str_minute.length() == 1){
            str_minute = "0" + str_minute;
        }
        String str_s = String.valueOf(s);
        if(str_s.length() == 1){
            str_s = "0" + str_s;
        }
        // Days appear only when non-zero, so spans under 24 hours show just HH:mm:ss.
        if(day == 0){
            return str_hour+":"+str_minute+":"+str_s;
        }else {
            return day+"天"+" "+str_hour+":"+str_minute+":"+str_s;
        }
    }
    //这里是返回数据的数量
    @Override
    public int getItemCount() {
        // Row count follows the array length, so a null array here throws.
        return nav.length();
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The view tags still point at these same timer objects, which stay cancelled; a bind
        // after the list is attached again starts new timers.
        for (CountDownTimer timer : timerMap.values()) {
            timer.cancel();
        }
        // Clearing drops every reference, so later puts start from an empty map.
        timerMap.clear();
    }


    /**
     * Grid holder; binding uses only the cover and the price view.
     */
    class HomeFlashViewHolder extends RecyclerView.ViewHolder{

        private final ImageView home_tab_item_flash_img;
        private final TextView home_tab_item_flash_orgin_price;
        public HomeFlashViewHolder(@NonNull View itemView) {
            super(itemView);
            home_tab_item_flash_img = itemView.findViewById(R.id.home_tab_item_flash_img);
            home_tab_item_flash_orgin_price = itemView.findViewById(R.id.home_tab_item_flash_orgin_price);
        }
    }

    /**
     * Line-style holder with the sold progress bar and pick button.
     */
    class HomeFlashLineViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mall_home_flash_goods_icon;
        private final ImageView mall_home_flash_tags_icon;
        private final TextView mall_home_flash_title;
        private final TextView mall_home_flash_price;
        private final TextView mall_home_flash_sale;
        private final ProgressBar enable_coupon_progress;
        private final TextView mall_home_goods_orgin_price;
        private final LinearLayout mall_home_goods_pick_btn;
        private CountDownTimer countDownTimer;


        public HomeFlashLineViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_flash_goods_icon = (ImageView) itemView.findViewById(R.id.mall_home_flash_goods_icon);
            mall_home_flash_tags_icon = (ImageView) itemView.findViewById(R.id.mall_home_flash_tags_icon);
            mall_home_flash_title = (TextView) itemView.findViewById(R.id.mall_home_flash_title);
            mall_home_flash_price = (TextView) itemView.findViewById(R.id.mall_home_flash_price);
            mall_home_flash_sale = (TextView) itemView.findViewById(R.id.mall_home_flash_sale);
            enable_coupon_progress =  (ProgressBar)itemView.findViewById(R.id.enable_coupon_progress);
            mall_home_goods_orgin_price = (TextView) itemView.findViewById(R.id.mall_home_goods_orgin_price);
            mall_home_goods_pick_btn = (LinearLayout)itemView.findViewById(R.id.mall_home_goods_pick_btn);
            //为了加上删除线
            mall_home_goods_orgin_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
    /**
     * Holder for style 1. goods_detail_flash_time carries its running timer in its tag, keyed by
     * its own id.
     */
    class HomeFlashCountOneViewHolder extends RecyclerView.ViewHolder {

        private final ImageView mall_home_flash_one_line_img;
        private final ImageView mall_home_flash_tags_icon;
        private final TextView mall_home_flash_one_title;
        private final TextView goods_detail_flash_time;
        private final TextView mall_home_flash_one_price;
        private final TextView mall_home_flash_orgin_price;
        private final LinearLayout mall_home_flash_pick_btn;
        private final TextView mall_home_flash_pick_tv;
        /**
         * Passed to initActivityTime on each bind; that call does not write a new timer back into
         * this field.
         */
        private CountDownTimer countDownTimer;

        public HomeFlashCountOneViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_flash_one_line_img = (ImageView) itemView.findViewById(R.id.mall_home_flash_one_line_img);
            mall_home_flash_tags_icon = (ImageView) itemView.findViewById(R.id.mall_home_flash_tags_icon);
            mall_home_flash_one_title = (TextView) itemView.findViewById(R.id.mall_home_flash_one_title);
            goods_detail_flash_time = (TextView) itemView.findViewById(R.id.goods_detail_flash_time);
            mall_home_flash_one_price = (TextView) itemView.findViewById(R.id.mall_home_flash_one_price);
            mall_home_flash_orgin_price = (TextView) itemView.findViewById(R.id.mall_home_flash_orgin_price);
            mall_home_flash_pick_btn = (LinearLayout) itemView.findViewById(R.id.mall_home_flash_pick_btn);
            mall_home_flash_pick_tv = (TextView) itemView.findViewById(R.id.mall_home_flash_pick_tv);

        }
    }

    /**
     * Holder for style 2; it looks up the same view ids as style 1 from its own layout.
     */
    class HomeFlashCountTwoViewHolder  extends RecyclerView.ViewHolder {

        private final ImageView mall_home_flash_one_line_img;
        private final TextView goods_detail_flash_time;
        private final ImageView mall_home_flash_tags_icon;
        private final TextView mall_home_flash_one_title;
        private final TextView mall_home_flash_one_price;
        private final TextView mall_home_flash_orgin_price;
        private final LinearLayout mall_home_flash_pick_btn;
        private final TextView mall_home_flash_pick_tv;
        private CountDownTimer countDownTimer;

        public HomeFlashCountTwoViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_flash_one_line_img = (ImageView) itemView.findViewById(R.id.mall_home_flash_one_line_img);
            goods_detail_flash_time = (TextView) itemView.findViewById(R.id.goods_detail_flash_time);
            mall_home_flash_tags_icon = (ImageView) itemView.findViewById(R.id.mall_home_flash_tags_icon);
            mall_home_flash_one_title = (TextView) itemView.findViewById(R.id.mall_home_flash_one_title);
            mall_home_flash_one_price = (TextView) itemView.findViewById(R.id.mall_home_flash_one_price);
            mall_home_flash_orgin_price = (TextView) itemView.findViewById(R.id.mall_home_flash_orgin_price);
            mall_home_flash_pick_btn = (LinearLayout) itemView.findViewById(R.id.mall_home_flash_pick_btn);
            mall_home_flash_pick_tv = (TextView) itemView.findViewById(R.id.mall_home_flash_pick_tv);
        }
    }
    /**
     * Replaces the array reference and rebinds every row. Running timers are not cancelled here;
     * that is left to the per-view cancel in initActivityTime and to onDetachedFromRecyclerView.
     */
    public void setData(JSONArray flash_sale_goods)
    {
        this.nav = flash_sale_goods;
        notifyDataSetChanged();
    }

    /**
     * Both arguments are strings, matching the id and goods_type extras put on the detail route.
     */
    public interface onItemGoodClickListener {
        void OnItemGoodClick(String id, String goods_type);
    }

    /**
     * A non-null listener is what enables navigation in the grid, one-line and two-line styles;
     * the line style navigates regardless.
     */
    public void setOnItemGoodClickListener(onItemGoodClickListener onItemGoodClickListener) {
        this.onItemGoodClickListener = onItemGoodClickListener;
    }

}
