/*
 * Turns server-supplied link objects into click listeners that open in-app screens through
 * ARouter, and opens goods-detail screens directly. Both setRouters overloads follow the same
 * path: clear the old listener, read "open_type" and "app_url", and, for a "navigate" link, attach
 * a listener chosen by app_url. Some listeners check a saved login flag, gate on
 * ClickUtils.isFastClick(), or read extra ids from "app_params" when clicked. Every navigation
 * uses the same slide-in and slide-out animation pair. The shared singleton holds no fields of its
 * own, so calls don't depend on each other's order.
 */
package com.dallario.www.constant;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.util.ClickUtils;
import com.dallario.www.util.SharedUtils;
import com.dallario.www.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless router helper. Callers reach it through getInstants() instead of constructing it,
 * though the default constructor stays public.
 */
public class DiyARouterControl {

    /**
     * Created on the first getInstants() call and returned by every later call.
     */
    private static DiyARouterControl control;

    /**
     * Double-checked locking. The outer null check skips the lock once the instance exists. The
     * inner check, made under the class lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static DiyARouterControl getInstants() {
        if (control == null) {
            synchronized (DiyARouterControl.class) {
                if (control == null) {
                    control = new DiyARouterControl();
                }
            }
        }

        return control;
    }


    /**
     * Binds a click listener to the holder's item view from a link object carrying "open_type" and
     * "app_url". Only "navigate" with one of the six listed app_url values attaches a listener.
     * Any other value, or a missing key, leaves the item view with no click listener. Keep this
     * mapping in step with the View overload below.
     */
    public void setRouters(JSONObject link, RecyclerView.ViewHolder viewHolder, Context context) {
        // RecyclerView reuses holders, so a listener bound for an earlier link would stay on this
        // item unless it is cleared first. It must be cleared before the lookups below, because a
        // JSONException jumps straight to the catch.
        viewHolder.itemView.setOnClickListener(null);
        try {
            // getString throws JSONException when the key is absent. Control then goes to the
            // outer catch, which leaves the item with the null listener set above.
            String openType = link.getString("open_type");
            String url = link.getString("app_url");

            // The match is exact and case-sensitive, so "Navigate" or any other open_type skips
            // the switch and leaves the item unclickable.
            if (openType.equals("navigate")) {
                switch (url) {
                    case "coupon_center":
                        // This is the only case whose click is neither login-checked nor passed
                        // through ClickUtils.isFastClick(), so every tap navigates.
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/mine/coupons_center")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        });
                        break;
                    case "my_coupon":
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "isLogin" flag in the "config" preferences, defaulting to
                                // false, is read at click time, not at bind time. Logging in after
                                // the list was bound takes effect on the next tap without
                                // rebinding.
                                if (SharedUtils.getValue(context, "config", "isLogin", false)) {
                                    // Navigation happens only when ClickUtils.isFastClick()
                                    // returns true. Otherwise the tap is silently ignored.
                                    if (ClickUtils.isFastClick()) {
                                        ARouter.getInstance()
                                                .build("/mine/my_coupons")
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);
                                    }
                                } else {
                                    // The toast uses the application context from BaseApp rather
                                    // than the context passed in.
                                    ToastUtils.show(BaseApp.getContext(), "登录之后才可查看");
                                }
                            }
                        });
                        break;
                    case "invate":
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    ARouter.getInstance()
                                            .build("/mine/show_invate_friend")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        });
                        break;
                    case "diy":
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    try {
                                        // app_params is read only when the item is clicked, and
                                        // from the captured link reference. A link without
                                        // app_params or page_id still binds a listener; the tap
                                        // then only prints the stack trace and opens nothing.
                                        String page_id = link.getJSONObject("app_params").getString("page_id");
                                        // page_id is forwarded as a String extra under the same
                                        // key it had in app_params.
                                        ARouter.getInstance()
                                                .build("/home/navs_goods")
                                                .withString("page_id", page_id)
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        break;
                    case "article_list":
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    ARouter.getInstance()
                                            .build("/mine/setting_question")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        });
                        break;
                    case "article_detail":
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    try {
                                        // Read lazily, as in the "diy" case. A missing app_params
                                        // or id makes the tap print a stack trace and do nothing.
                                        String id = link.getJSONObject("app_params").getString("id");
                                        ARouter.getInstance()
                                                .build("/mine/type_acticle")
                                                .withString("id", id)
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        break;

                }
            }


        } catch (JSONException e) {
            // This catch only sees failures of the two top-level lookups. Exceptions thrown inside
            // listeners are caught within each onClick.
            e.printStackTrace();
        }
    }



    /**
     * Same routing as the ViewHolder overload, but it sets the listener on the given view
     * directly. An unmatched link or a missing key leaves the view with no click listener.
     */
    public void setRouters(JSONObject link, View view, Context context) {
        // Logged on every call, whether or not the link matches.
        Log.d("DEBUG_SET_ROUTERS", "view");
        // Cleared first for the same reason as the holder overload: a reused view must not keep a
        // listener from a previous link when this one is unmatched or malformed.
        view.setOnClickListener(null);
        try {
            String openType = link.getString("open_type");
            String url = link.getString("app_url");

            if (openType.equals("navigate")) {
                switch (url) {
                    case "coupon_center":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ARouter.getInstance()
                                        .build("/mine/coupons_center")
                                        .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                        .navigation(context);
                            }
                        });
                        break;
                    case "my_coupon":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same click-time login check as the holder overload, with the
                                // same "isLogin" default of false.
                                if (SharedUtils.getValue(context, "config", "isLogin", false)) {
                                    if (ClickUtils.isFastClick()) {
                                        ARouter.getInstance()
                                                .build("/mine/my_coupons")
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);
                                    }
                                } else {
                                    ToastUtils.show(BaseApp.getContext(), "登录之后才可查看");
                                }
                            }
                        });
                        break;
                    case "invate":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    ARouter.getInstance()
                                            .build("/mine/show_invate_friend")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        });
                        break;
                    case "diy":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    try {
                                        // page_id is looked up per click from the captured link,
                                        // so a later edit to that JSONObject changes where the tap
                                        // goes.
                                        String page_id = link.getJSONObject("app_params").getString("page_id");
                                        ARouter.getInstance()
                                                .build("/home/navs_goods")
                                                .withString("page_id", page_id)
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        break;
                    case "article_list":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    ARouter.getInstance()
                                            .build("/mine/setting_question")
                                            .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                            .navigation(context);
                                }
                            }
                        });
                        break;
                    case "article_detail":
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    try {
                                        // Missing app_params or id is caught below; the listener
                                        // stays set but the tap opens nothing.
                                        String id = link.getJSONObject("app_params").getString("id");
                                        ARouter.getInstance()
                                                .build("/mine/type_acticle")
                                                .withString("id", id)
                                                .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                                                .navigation(context);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        break;

                }
            }


        } catch (JSONException e) {
            // Unlike the holder overload, this one also logs the exception text under its own tag
            // before printing the trace.
            Log.d("DEBUG_JSON_EXCEPTION", e.toString());
            e.printStackTrace();
        }
    }


    /**
     * Navigates at once instead of binding a listener. type must be non-null, since equals is
     * called on it. For example, type "flash_sale" with id "42" opens goodsmiaoshaDetail with id
     * "42" and goods_type "flash". type "miaosha" opens the same path with goods_type "miaosha".
     * Any other type, such as "normal", opens goodsDetail with only the id.
     */
    public void setGoodsDetailIntent(Context context, String type, String id)
    {
        String path = "/home/home/goodsDetail";
        // An empty goodsType marks the plain route. Only the two flash-sale types set it.
        String goodsType = "";
        // The comparison is exact, so "Flash_Sale" falls through to the plain route.
        if (type.equals("flash_sale")) {
            path = "/home/home/goodsmiaoshaDetail";
            goodsType = "flash";
        }else if (type.equals("miaosha"))
        {
            path = "/home/home/goodsmiaoshaDetail";
            goodsType = "miaosha";
        }

        // Still empty only when type matched neither flash-sale value, so the plain route gets no
        // goods_type extra.
        if (TextUtils.isEmpty(goodsType))
        {
            ARouter.getInstance()
                    .build(path)
                    .withString("id", id)
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(context);

        }else {
            // Both flash-sale types share one path, so the goods_type extra is all that lets the
            // target screen tell them apart.
            ARouter.getInstance()
                    .build(path)
                    .withString("id", id)
                    .withString("goods_type", goodsType)
                    .withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left)
                    .navigation(context);
        }

    }

}
