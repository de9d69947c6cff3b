/*
 * Downloads the whole category tree from cat/list, searches it depth-first for cat_id, and shows
 * what it finds in a TypeSortFragment placed in category_container. Each top-level entry is turned
 * into the child type by a Gson round trip, so one recursive find can test the top entry and its
 * descendants. The first match wins; if no entry has cat_id, no fragment is added and only the
 * title shows.
 */
package com.dallario.www.home.ui.activity.sort;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.HomeLeftSortBean;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.ToastUtils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The goods of one category ("cat_id", titled "title"): its sub-categories as labels over their
 * goods (TypeSortFragment), or the category alone when it has none.
 */
@Route(path = "/home/category")
public class CategoryGoodsActivity extends BaseActivity {
    private String cat_id;
    private String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_goods;
    }

    @Override
    public void initView() {
        cat_id = getIntent().getStringExtra("cat_id");
        // The heading comes from the "title" extra when present, else from "name", so callers
        // using either key get one; with neither it is null.
        title = getIntent().getStringExtra(getIntent().hasExtra("title") ? "title" : "name");
        ((TextView) findViewById(R.id.category_title)).setText(title);
    }

    @Override
    public void initData() {
        HttpManager instants = HttpManager.getInstants();
        instants.initRetrofit().getLeftSortList("cat/list", instants.getHttpHeader()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Gson gives null for a null body, and that is the only case toasted here.
                HomeLeftSortBean bean = new Gson().fromJson(response.body(), HomeLeftSortBean.class);
                if (bean == null) {
                    ToastUtils.show(BaseApp.getContext(), "网络异常");
                    return;
                }
                // The Gson round trip keeps the fields whose JSON names ChildBeanX shares and
                // drops the rest, giving find a list of exactly one entry per top category.
                for (HomeLeftSortBean.DataBean.ListBean top : bean.getData().getList()) {
                    // The top category is looked up as a child too, so that one without sub-categories stands alone.
                    List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> list = find(Collections.singletonList(
                            new Gson().fromJson(new Gson().toJson(top), HomeLeftSortBean.DataBean.ListBean.ChildBeanX.class)));
                    if (list != null) {
                        getSupportFragmentManager().beginTransaction()
                                .replace(R.id.category_container, new TypeSortFragment("", list, title)).commitAllowingStateLoss();
                        return;
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常");
            }
        });
    }

    /** The sub-categories of cat_id below these, or cat_id alone if it has none; null if not here. */
    private List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> find(List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> children) {
        // Pre-order: each child is tested before its own descendants, and the first hit ends the
        // search. With A (id 1) holding B (id 2) holding C (id 3), cat_id "2" gives [C], "3" gives
        // [C] alone since C has no children, and "9" gives null.
        for (HomeLeftSortBean.DataBean.ListBean.ChildBeanX child : children) {
            if (child.getId().equals(cat_id)) {
                return child.getChild().isEmpty() ? Collections.singletonList(child) : child.getChild();
            }
            List<HomeLeftSortBean.DataBean.ListBean.ChildBeanX> found = find(child.getChild());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void initListener() {
        findViewById(R.id.category_back).setOnClickListener(v -> finish());
    }
}
