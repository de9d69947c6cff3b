/*
 * Compound layout that inflates a PileView and fills it with circular avatar images that Glide
 * loads from lists of URLs. The set methods each add a new ImageView per URL, so calling them
 * twice stacks a second set of avatars. setSuperAvertImages also keeps its views in imglist, so
 * updateSuperAvertImages can later load new URLs into the same views without adding children.
 */
package com.dallario.www.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;

import java.util.ArrayList;
import java.util.List;

public class PileAvertView extends LinearLayout {

    /**
     * 默认可见头像数
     */
    public static final int VISIBLE_COUNT = 3;

    private Context          context;
    PileView pileView;
    private ArrayList<ImageView> imglist;

    public PileAvertView(Context context) {
        this(context, null);
        this.context = context;
    }

    public PileAvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflates with the application context from BaseApp and attaches the result to this
        // layout, so pileView becomes a child of this LinearLayout.
        View view = LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.layout_group_pile_avert, this);
        pileView = view.findViewById(R.id.pile_view);
    }
    /**
     * @param list 传入需要显示的头像url的list
     */
    public void setAvertImages(List<String> list) {
        setAvertImages(list, VISIBLE_COUNT);
    }
    /**
     * Requires setMinAvertImages to have run first, since it reloads into the views that call
     * stored.
     */
    public void upMinAvertImages(List<String> list) {
        updateSuperAvertImages(list, VISIBLE_COUNT);
    }
    public void setMinAvertImages(List<String> list) {
        setSuperAvertImages(list, VISIBLE_COUNT);
    }

    /**
     * Images are circle-cropped, decoded at 230 by 230 pixels, show a placeholder while loading
     * and use every disk cache strategy. Each URL gets a freshly inflated item view, appended to
     * pileView in list order.
     */
    public void setAvertImages(List<String> list, int visibleCount) {

        RequestOptions options = new RequestOptions();
        options.circleCrop();

        options.override(230, 230);

        options.placeholder(R.mipmap.icon_gourp_buy_nobody);

        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        String currentPicUrl;
        for (int i = 0; i < list.size(); i++) {
            currentPicUrl = list.get(i);
            ImageView imageView = (ImageView) LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_group_round_avert, pileView, false);
            Glide.with(BaseApp.getContext()).load(currentPicUrl).apply(options).into(imageView);
            pileView.addView(imageView);
        }
    }
    /**
     * Replaces imglist with a new list holding only the views added by this call, in URL order;
     * updateSuperAvertImages indexes into it.
     */
    public void setSuperAvertImages(List<String> list, int visibleCount) {

        imglist = new ArrayList<ImageView>();
        // 截取结果未被使用，列表保持不变
        if (list.size() > visibleCount) {
            list.subList(list.size() - 1 - visibleCount, list.size() - 1);
        }

        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.override(230, 230);
        // 占位图
        options.placeholder(R.mipmap.icon_gourp_buy_nobody);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        String currentPicUrl;
        for (int i = 0; i < list.size(); i++) {
            currentPicUrl = list.get(i);
            ImageView imageView = (ImageView) LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_group_super_round_avert, pileView, false);

            Glide.with(BaseApp.getContext()).load(currentPicUrl).apply(options).into(imageView);
            pileView.addView(imageView);
            imglist.add(imageView);
        }
    }
    /**
     * Loads the i-th URL into the i-th stored view. The list must have no more entries than the
     * last setSuperAvertImages call stored, or imglist.get(i) throws. Fewer entries leave the
     * remaining views showing their previous images.
     */
    public void updateSuperAvertImages(List<String> list, int visibleCount) {

        // 截取结果未被使用，列表保持不变
        if (list.size() > visibleCount) {
            list.subList(list.size() - 1 - visibleCount, list.size() - 1);
        }

        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.override(230, 230);
        // 占位图
        options.placeholder(R.mipmap.icon_gourp_buy_nobody);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);

        String currentPicUrl;
        for (int i = 0; i < list.size(); i++) {
            currentPicUrl = list.get(i);
            Glide.with(BaseApp.getContext()).load(currentPicUrl).apply(options).into(imglist.get(i));
        }
    }

    /**
     * Like setAvertImages, but without the size override or disk cache setting, so Glide's
     * defaults apply to those.
     */
    public void setPlaceAvertImages( ArrayList<String> list) {
        // 截取结果未被使用，列表保持不变
        if (list.size() > VISIBLE_COUNT) {
            list.subList(list.size() - 1 - VISIBLE_COUNT, list.size() - 1);
        }
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        // 占位图
        options.placeholder(R.mipmap.icon_gourp_buy_nobody);


        String currentPicUrl;
        for (int i = 0; i < list.size(); i++) {
            currentPicUrl = list.get(i);
            ImageView imageView = (ImageView) LayoutInflater.from(BaseApp.getContext()).inflate(R.layout.item_group_round_avert, pileView, false);

            Glide.with(BaseApp.getContext()).load(currentPicUrl).apply(options).into(imageView);
            pileView.addView(imageView);
        }
    }
}
