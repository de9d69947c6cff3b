package com.dallario.www.home.ui.activity.nav;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies route extras into NavsGoodsActivity fields when inject(this) runs in initView. A missing
 * extra leaves its field null.
 */
public class NavsGoodsActivity$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    NavsGoodsActivity substitute = (NavsGoodsActivity)target;
    substitute.page_id = substitute.getIntent().getStringExtra("page_id");
    substitute.code = substitute.getIntent().getStringExtra("code");
  }
}
