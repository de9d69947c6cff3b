package com.dallario.www.mine.ui.activity.requestion;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 首页装修链接 article_detail 打开的同一篇文章（id）
 */
@Route(path = "/mine/type_acticle")
public class TypeArticleActivity extends TypeDetailActivity {
}
