package com.dallario.www.home.ui.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * Copies the route extras json (the order's form_data) and type into CreateOrderActivity's fields
 * when inject(this) runs in initView.
 */
public class CreateOrderActivity$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    CreateOrderActivity substitute = (CreateOrderActivity)target;
    substitute.json = substitute.getIntent().getStringExtra("json");
    substitute.type = substitute.getIntent().getStringExtra("type");
  }
}
