/*
 * Shows the URLs from the chat_image extra in a ViewPager, one Glide-loaded ImageView per page,
 * and keeps a (position + 1)/total label in step with the selected page. The adapter and the label
 * both read the same images field, which is fixed once initView has read it.
 */
package com.dallario.www.home.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;

import java.util.ArrayList;

/**
 * Full-screen image viewer: swipes through "chat_image" starting at "chat_image_position", shows "n/total";
 * a tap closes it.
 */
@Route(path = "/home/img_list")
public class ImageListActivity extends BaseActivity {
    private ViewPager img_list_pager;
    private TextView img_list_index;
    /**
     * Never null after initView: a missing extra becomes an empty list, so getCount and showIndex
     * can call size().
     */
    private ArrayList<String> images;

    @Override
    public int getLayoutId() {
        return R.layout.activity_img_list;
    }

    @Override
    public void initView() {
        img_list_pager = findViewById(R.id.img_list_pager);
        img_list_index = findViewById(R.id.img_list_index);
        images = getIntent().getStringArrayListExtra("chat_image");
        if (images == null) {
            images = new ArrayList<>();
        }
    }

    @Override
    public void initData() {
        img_list_pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImageListActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Pages are built as ViewPager asks for them and removed again in destroyItem, so
                // only pages near the current one hold views.
                Glide.with(ImageListActivity.this).load(images.get(position)).into(imageView);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        int position = getIntent().getIntExtra("chat_image_position", 0);
        // ViewPager clamps the start index into range, so the label reads the current item back
        // instead of the raw extra: position 5 with 3 images shows 3/3.
        img_list_pager.setCurrentItem(position);
        showIndex(img_list_pager.getCurrentItem());
    }

    @Override
    public void initListener() {
        // Only later page changes pass through here; the first label is set directly in initData.
        img_list_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
    }

    private void showIndex(int position) {
        // Turns the 0-based position into a 1-based count, e.g. position 0 of 4 images reads 1/4.
        img_list_index.setText((position + 1) + "/" + images.size());
    }
}
