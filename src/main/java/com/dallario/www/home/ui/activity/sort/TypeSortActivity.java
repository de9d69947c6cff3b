package com.dallario.www.home.ui.activity.sort;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * A home nav entry's category ("cat_id", titled "name"): the same screen as /home/category.
 */
@Route(path = "/home/type/sort")
public class TypeSortActivity extends CategoryGoodsActivity {
}
