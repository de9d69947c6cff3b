/*
 * Renders a DIY page as a vertical list with one row per JSON module. The constructor builds each
 * list module's inner adapter into adapters[], indexed by position. onCreateViewHolder picks a row
 * layout from the module id, since the view type is the position. onBindViewHolder then lays out
 * the inner list, banner, category pager or group-buy strip for that row. The goods, cat-goods and
 * cat-sort adapters are also kept in fields so that loadMoreData and the page can reach them.
 * setFragmentManager must be called before a cat-pages row binds, and the goods click listener
 * before flash-sale, pintuan or group-activity taps arrive.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dallario.www.R;
import com.dallario.www.constant.DiyARouterControl;
import com.dallario.www.home.ui.fragment.CatGoodsFragment;
import com.dallario.www.util.GlideLoadUtil;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One row per template module of a DIY page (template.data[] = {id, data}); each module is drawn
 * by its own adapter:
 * banner {list[{pic_url, link}]} a banner; nav {color, scrollType, list} HomeTabRecommendAdapter;
 * image {list[{pic_url, link}]} HomePicImageAdapter; offline {list[{pic_url, link, bottom_text}]}
 * HomeTabOfflineAdapter; tags {list} HomeTabTagsAdapter; goods {list, page_url, fill, goodsStyle,
 * listStyle, showStyle} HomeTabGoodsAdapter; cat-goods {catList[{name, menuName,
 * getting_data_goods, goodsList}], ...} HomeTabCatGoodsAdapter; cat-pages (same data) one
 * CatGoodsFragment page per category; cat-sort {cats[{name, page_url, is_children[{label,
 * page_url}]}], ...} HomeTabCatSortAdapter; miaosha {list: slots} HomeNewMiaoShaCatAdapter;
 * flash-sale {list, listStyle, end_time} HomeTabFlashAdapter under a countdown; miaosha-goods
 * {list} HomeMiaoShaRvAdapter; pintuan {list, fill, goodsStyle, listStyle} HomeTabPinTuanAdapter;
 * super-group {list} HomeTabSuperGroupRvAdapter; bargain {list} HomeTabBargainAdapter; mch {list}
 * HomeTabMchAdapter; pick {...} HomePickTabRvAdapter; group-activity {goods_id, pic_url, avatars}
 * group-buy avatars with a sliding picture; background {backgroundColor} paints the page's
 * container. Other ids (app-nav-bar, read by the page itself) take no room.
 */
public class HomeTabRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * The page's modules, each an object with an id string and a data object. Its length fixes the
     * row count and the sizes of adapters and countDownTimers.
     */
    private final JSONArray dataBean;
    /**
     * View whose background a background module paints. It is null with the two-argument
     * constructor, and then that module changes nothing.
     */
    private final View container;
    private final LayoutInflater layoutInflater;
    /**
     * Used only by cat-pages rows to host their CatGoodsFragment pages.
     */
    private FragmentManager fragmentManager;
    /**
     * Receives goods taps as (id, type) from flash-sale, pintuan and group-activity rows.
     */
    public onGoodsItemClickListner onGoodsItemClickListner;
    private onCatSortSelectListener onCatSortSelectListener;
    private HomeTabGoodsAdapter homeTabGoodsAdapter;
    private HomeTabCatGoodsAdapter homeTabCatGoodsAdapter;
    private HomeTabCatSortAdapter homeTabCatSortAdapter;
    /**
     * Inner adapter per module position. The slot is null for banner, cat-pages, group-activity,
     * background, unknown ids and modules whose data failed to parse; a null slot makes the row an
     * empty Space.
     */
    private final RecyclerView.Adapter<?>[] adapters;
    /**
     * The countdown started most recently, by whichever flash-sale row, exposed through
     * getProgressCountDownTimer.
     */
    private CountDownTimer progressCountDownTimer;
    /** The countdown of each flash-sale row, by position: a row built again stops its old one. */
    private final CountDownTimer[] countDownTimers;
    /**
     * page_url of the last goods module, read as the load-more url through getParm_url. It stays
     * null when the page has no goods module.
     */
    private String parm_url;

    /**
     * Without a container, a background module's colour is not applied anywhere.
     */
    public HomeTabRvAdapter(Context context, JSONArray dataBean) {
        this(context, dataBean, null);
    }

    public HomeTabRvAdapter(Context context, JSONArray dataBean, View container) {
        this.context = context;
        this.dataBean = dataBean;
        this.container = container;
        this.layoutInflater = LayoutInflater.from(context);
        // Both arrays are indexed by module position, which is also the view type.
        this.adapters = new RecyclerView.Adapter[dataBean.length()];
        this.countDownTimers = new CountDownTimer[dataBean.length()];
        // The list modules' adapters are built here, before any row is bound, so that the
        // load-more url and lists are known as soon as the page is set up. Load-more goes to the
        // last goods list of the page.
        for (int i = 0; i < dataBean.length(); i++) {
            try {
                JSONObject module = dataBean.getJSONObject(i);
                adapters[i] = createAdapter(module.getString("id"), module.getJSONObject("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a module id to its inner adapter. It reads list, fill, goodsStyle and listStyle once,
     * because most cases need them; optInt gives 0 and optJSONArray gives null for absent keys. It
     * throws JSONException when a required key such as page_url, catList, cats or backgroundColor
     * is missing. onBindViewHolder calls it again for cat-sort on every bind.
     */
    private RecyclerView.Adapter<?> createAdapter(String id, JSONObject data) throws JSONException {
        JSONArray list = data.optJSONArray("list");
        int fill = data.optInt("fill"), goodsStyle = data.optInt("goodsStyle"), listStyle = data.optInt("listStyle");
        switch (id) {
            case "nav":
                // The defaults are text colour #333333 and scrollType 1, a grid; bindModule reads
                // the same scrollType default.
                return new HomeTabRecommendAdapter(context, list, data.optString("color", "#333333"), data.optInt("scrollType", 1));
            case "image":
                return new HomePicImageAdapter(context, list);
            case "offline":
                return new HomeTabOfflineAdapter(context, list);
            case "tags":
                return new HomeTabTagsAdapter(context, list);
            case "goods":
                homeTabGoodsAdapter = new HomeTabGoodsAdapter(context, list, data, fill, goodsStyle, listStyle, data.optInt("showStyle"));
                homeTabGoodsAdapter.setOnItemGoodsClickListener(new GoodsItemClickForwarder(this));
                // getString throws when page_url is absent, after homeTabGoodsAdapter has already
                // been replaced.
                parm_url = data.getString("page_url");
                return homeTabGoodsAdapter;
            case "cat-goods":
                JSONArray catList = data.getJSONArray("catList");
                // The first category's goods are shown at first. catList needs at least one entry,
                // or getJSONObject(0) throws.
                homeTabCatGoodsAdapter = new HomeTabCatGoodsAdapter(context, catList.getJSONObject(0).getJSONArray("goodsList"),
                        data, fill, goodsStyle, listStyle, data.optInt("showStyle"), names(catList, "name"));
                return homeTabCatGoodsAdapter;
            case "cat-sort":
                JSONArray cats = data.getJSONArray("cats");
                homeTabCatSortAdapter = new HomeTabCatSortAdapter(context, cats, data, fill, goodsStyle, listStyle, data.optInt("showStyle"), names(cats, "name"));
                // Tab selections pass the tab's url on. The null check lets the page set the
                // listener after construction, or never.
                homeTabCatSortAdapter.setOnTabSelectListener(url -> {
                    if (onCatSortSelectListener != null) {
                        onCatSortSelectListener.OnCatSortSelect(url);
                    }
                });
                return homeTabCatSortAdapter;
            case "miaosha":
                return new HomeNewMiaoShaCatAdapter(context, list, data);
            case "flash-sale":
                HomeTabFlashAdapter flashAdapter = new HomeTabFlashAdapter(context, list, listStyle);
                // The goods type comes from the flash adapter and is forwarded unchanged.
                flashAdapter.setOnItemGoodClickListener((goodsId, goodsType) -> onGoodsItemClickListner.onItemClick(goodsId, goodsType));
                return flashAdapter;
            case "miaosha-goods":
                return new HomeMiaoShaRvAdapter(context, list);
            case "pintuan":
                HomeTabPinTuanAdapter pinTuanAdapter = new HomeTabPinTuanAdapter(context, list, data, fill, goodsStyle, listStyle);
                // Pintuan taps are always reported with the type group_buy.
                pinTuanAdapter.setOnGroupByItemClickListener(goodsId -> onGoodsItemClickListner.onItemClick(goodsId, "group_buy"));
                return pinTuanAdapter;
            case "super-group":
                return new HomeTabSuperGroupRvAdapter(context, list);
            case "bargain":
                return new HomeTabBargainAdapter(context, list, true);
            case "mch":
                return new HomeTabMchAdapter(context, list, true);
            case "pick":
                return new HomePickTabRvAdapter(context, data);
            case "background":
                if (container != null) {
                    // Painted while the adapter is built, so the colour is in place before any row
                    // binds. parseColor throws IllegalArgumentException on strings it cannot read,
                    // and that is not a JSONException.
                    container.setBackgroundColor(Color.parseColor(data.getString("backgroundColor")));
                }
                // There is no row content: the null slot makes this row a Space.
                return null;
            default:
                return null;
        }
    }

    /**
     * Collects the key value of each object, in order. For example, [{name:"A"},{name:"B"}] gives
     * [A, B], used as tab titles. It throws if any entry lacks the key.
     */
    private static List<String> names(JSONArray array, String key) throws JSONException {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            names.add(array.getJSONObject(i).getString(key));
        }
        return names;
    }

    @Override
    public int getItemCount() {
        return dataBean.length();
    }

    /** Each module keeps its own row (its view type is its position), as each builds its own list. */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType equals the position, so it indexes the module directly.
        String id = dataBean.optJSONObject(viewType).optString("id");
        switch (id) {
            case "banner":
                // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclasses for
                // rows that hold no views of their own.
                return new RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.home_tab_item_banner, parent, false)) {
                };
            case "group-activity":
                return new GroupActivityViewHolder(layoutInflater.inflate(R.layout.home_tab_item_group_activity, parent, false));
            case "cat-pages":
                return new RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.home_tab_item_cat_pages, parent, false)) {
                };
            default:
                // A module with an inner adapter gets the titled list row; any other unmatched
                // module gets an empty Space.
                if (adapters[viewType] != null) {
                    return new ModuleViewHolder(layoutInflater.inflate(R.layout.home_tab_item_module, parent, false));
                }
                return new RecyclerView.ViewHolder(new Space(context)) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder is not returned to the recycled-view pool, so a row scrolled away is created
        // and bound afresh when it returns.
        holder.setIsRecyclable(false);
        try {
            JSONObject module = dataBean.getJSONObject(position);
            JSONObject data = module.getJSONObject("data");
            if (holder instanceof GroupActivityViewHolder) {
                bindGroupActivity((GroupActivityViewHolder) holder, data);
            } else if (holder instanceof ModuleViewHolder) {
                if (module.getString("id").equals("cat-sort")) {
                    // Its goods row empties its first categories, so each bind takes a new one.
                    adapters[position] = createAdapter("cat-sort", data);
                }
                bindModule((ModuleViewHolder) holder, position, module.getString("id"), data, adapters[position]);
            } else if (module.getString("id").equals("banner")) {
                // Banner rows are plain holders, so the banner is looked up in the item view on
                // each bind.
                bindBanner(holder.itemView.findViewById(R.id.home_tab_banner), data.getJSONArray("list"));
            } else if (module.getString("id").equals("cat-pages")) {
                bindCatPages(holder.itemView, data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each entry's pic_url in list order. The click position indexes the same list, so
     * picture i opens link i.
     */
    private void bindBanner(Banner banner, JSONArray list) throws JSONException {
        List<String> pics = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            pics.add(list.getJSONObject(i).getString("pic_url"));
        }
        banner.setAdapter(new MultipleBannerAdapter(context, pics));
        // A tap opens the page's link: the link's route is bound to the banner and run at once.
        banner.setOnBannerListener((data, position) -> {
            try {
                DiyARouterControl.getInstants().setRouters(list.getJSONObject(position).getJSONObject("link"), banner, context);
                banner.performClick();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /** Lays a module's list out as its style asks (listStyle 2 or 3 columns, 1 or -1 down, else across). */
    private void bindModule(ModuleViewHolder holder, int position, String id, JSONObject data, RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = holder.home_tab_module_rv;
        // The inner list sits inside the outer list, so the outer list does the scrolling.
        rv.setNestedScrollingEnabled(false);
        int listStyle = data.optInt("listStyle");
        // Default vertical list, kept by image, miaosha, pintuan, mch and pick, and by goods or
        // flash-sale with listStyle 1 or -1.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        switch (id) {
            case "nav":
                // Columns follow the item count, clamped to 1..5. For example, 3 items give 3
                // columns and 8 items give 5. An empty list still gives 1, as GridLayoutManager
                // needs a span count of at least 1.
                int count = Math.max(1, Math.min(5, adapter.getItemCount()));
                // scrollType 0 puts the items in one horizontal line; any other value uses the
                // grid.
                layoutManager = data.optInt("scrollType", 1) == 0 ? new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                        : new GridLayoutManager(context, count);
                break;
            case "offline":
                layoutManager = new GridLayoutManager(context, 2);
                break;
            case "goods":
            case "flash-sale":
                // listStyle 2 or 3 is used directly as the column count. An absent listStyle reads
                // as 0 and so scrolls across.
                if (listStyle == 2 || listStyle == 3) {
                    layoutManager = new GridLayoutManager(context, listStyle);
                } else if (listStyle != 1 && listStyle != -1) {
                    layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                }
                if (id.equals("flash-sale")) {
                    // Each bind restarts this position's countdown; startCountDown cancels the
                    // earlier timer first.
                    startCountDown(holder.home_tab_module_title, position, data.optString("end_time"));
                }
                break;
            case "cat-sort":
                // Its goods row is empty (0 high) until its goods come, and a list lays out only the
                // rows its height has room for: one pixel more keeps that row in, so the goods show.
                layoutManager = new LinearLayoutManager(context) {
                    @Override
                    protected int getExtraLayoutSpace(RecyclerView.State state) {
                        return 1;
                    }
                };
                break;
            case "tags":
            case "miaosha-goods":
            case "super-group":
            case "bargain":
                layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
                break;
        }
        // A fresh layout manager is made on every bind and replaces the previous one.
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
    }

    /** Counts down to end_time ("yyyy-MM-dd HH:mm:ss") in the row's title, once a second. */
    private void startCountDown(TextView title, int position, String endTime) {
        long left;
        try {
            // left is the milliseconds until end_time in the device's time zone. An empty or
            // malformed end_time throws, so no timer starts and the title is left unchanged.
            left = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(endTime).getTime() - System.currentTimeMillis();
        } catch (Exception e) {
            return;
        }
        // Cancelling the old timer keeps two timers from writing to the same row's title.
        if (countDownTimers[position] != null) {
            countDownTimers[position].cancel();
        }
        title.setVisibility(View.VISIBLE);
        // A past end_time is clamped to 0, so the timer finishes at once and shows the ended text.
        progressCountDownTimer = new CountDownTimer(Math.max(0, left), 1000) {
            @Override
            public void onTick(long l) {
                // Splits the remaining seconds into hours, minutes and seconds. For example, l =
                // 3725000 gives s = 3725, shown as 01:02:05. Hours are not capped, so two days
                // show as 48.
                long s = l / 1000;
                title.setText(String.format(Locale.CHINA, "距结束 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            }

            @Override
            public void onFinish() {
                title.setText("已结束");
            }
        }.start();
        countDownTimers[position] = progressCountDownTimer;
    }

    private void bindCatPages(View itemView, JSONObject data) throws JSONException {
        TabLayout tab = itemView.findViewById(R.id.home_tab_cat_pages_tab);
        ViewPager pager = itemView.findViewById(R.id.home_tab_cat_pages_vp);
        // Every pager needs its own id, as its pages are fragments placed by that id.
        pager.setId(View.generateViewId());
        JSONArray catList = data.getJSONArray("catList");
        List<Fragment> fragments = new ArrayList<>();
        // One fragment per category in catList order, so page i and tab i share the title at
        // names[i].
        for (int i = 0; i < catList.length(); i++) {
            fragments.add(new CatGoodsFragment(data, i));
        }
        // fragmentManager must already be set through setFragmentManager.
        pager.setAdapter(new HomeTabViewAdapter(fragmentManager, names(catList, "name"), fragments));
        // Takes the tab titles from the pager and keeps tab and page selection in step.
        tab.setupWithViewPager(pager);
    }

    private void bindGroupActivity(GroupActivityViewHolder holder, JSONObject data) throws JSONException {
        // avatars is an array of strings, shown left to right in a horizontal strip.
        JSONArray avatars = data.getJSONArray("avatars");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < avatars.length(); i++) {
            list.add(avatars.getString(i));
        }
        holder.group_activity_rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        holder.group_activity_rv.setAdapter(new HomeGroupActivityAdapter(context, list));
        new GlideLoadUtil(context).LoadRoundImage(data.getString("pic_url"), holder.group_activity_move_img);
        String goodsId = data.getString("goods_id");
        // A tap anywhere on the row opens the goods as a group buy.
        holder.itemView.setOnClickListener(v -> onGoodsItemClickListner.onItemClick(goodsId, "group_buy"));
        // The picture fades in, then slides across (GroupActivityAnimationListener).
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.home_tab_load_animl);
        animation.setAnimationListener(new GroupActivityAnimationListener(new GroupActivityViewHolderOwner(this, holder)));
        // The animation starts again on every bind of the row.
        holder.group_activity_move_img.startAnimation(animation);
    }

    /** Appends a further page of goods to the list the load-more url came from. */
    public void loadMoreData(JSONArray list) {
        // Checked in a fixed order: cat-sort first, even when the page also has goods, then
        // cat-goods, then goods. With none of them, the list is dropped.
        if (homeTabCatSortAdapter != null) {
            homeTabCatSortAdapter.addData(list);
        } else if (homeTabCatGoodsAdapter != null) {
            homeTabCatGoodsAdapter.addData(list);
        } else if (homeTabGoodsAdapter != null) {
            homeTabGoodsAdapter.loadMoreData(list);
        }
    }

    public String getParm_url() {
        return parm_url;
    }

    public HomeTabCatGoodsAdapter getHomeTabCatGoodsAdapter() {
        return homeTabCatGoodsAdapter;
    }

    public HomeTabCatSortAdapter getHomeTabCatSortAdapter() {
        return homeTabCatSortAdapter;
    }

    /**
     * Only the last timer started; earlier ones are held only in countDownTimers.
     */
    public CountDownTimer getProgressCountDownTimer() {
        return progressCountDownTimer;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setOnGoodsItemClickListener(onGoodsItemClickListner onGoodsItemClickListner) {
        this.onGoodsItemClickListner = onGoodsItemClickListner;
    }

    public void setOnCatSortSelectListener(onCatSortSelectListener onCatSortSelectListener) {
        this.onCatSortSelectListener = onCatSortSelectListener;
    }

    /**
     * Holder for rows with an inner adapter; only the flash-sale countdown writes to the title.
     */
    static class ModuleViewHolder extends RecyclerView.ViewHolder {
        final TextView home_tab_module_title;
        final RecyclerView home_tab_module_rv;

        ModuleViewHolder(View itemView) {
            super(itemView);
            home_tab_module_title = itemView.findViewById(R.id.home_tab_module_title);
            home_tab_module_rv = itemView.findViewById(R.id.home_tab_module_rv);
        }
    }

    /**
     * Holder for the group-activity row: the avatar strip and the animated picture.
     */
    public static class GroupActivityViewHolder extends RecyclerView.ViewHolder {
        final RecyclerView group_activity_rv;
        final ImageView group_activity_move_img;

        GroupActivityViewHolder(View itemView) {
            super(itemView);
            group_activity_rv = itemView.findViewById(R.id.group_activity_rv);
            group_activity_move_img = itemView.findViewById(R.id.group_activity_move_img);
        }
    }

    /**
     * type travels with the id, for example group_buy for pintuan and group-activity taps.
     */
    public interface onGoodsItemClickListner {
        void onItemClick(String id, String type);
    }

    /**
     * Receives the selected cat-sort tab's url.
     */
    public interface onCatSortSelectListener {
        void OnCatSortSelect(String parm_Url);
    }
}
