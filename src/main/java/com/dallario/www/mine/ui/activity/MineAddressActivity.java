/*
 * Manages the user's shipping addresses through a list backed by MineAddressAdapter and one inline
 * form that serves both adding and editing. initHttp fetches the list and toggles the empty view.
 * The add button, item edit and set-default actions all go through detail, showForm and save,
 * while save and delete share the changed callback. editId is the only state passed from opening
 * the form to pressing save, so showForm has to run before save to send the right id. Every
 * successful change hides the form, reloads the list and posts an AddressEvent.
 */
package com.dallario.www.mine.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.dallario.www.R;
import com.dallario.www.base.BaseActivity;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.AddressBean;
import com.dallario.www.event.AddressEvent;
import com.dallario.www.home.adapter.MineAddressAdapter;
import com.dallario.www.http.HttpManager;
import com.dallario.www.util.OldStatusBarUtil;
import com.dallario.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收货地址: lists, adds, edits, deletes the user's addresses and sets the default one. Opened for a
 * result (checkout, order detail: request 10085), a tapped address goes back with result 10086 and
 * its name, mobile, address and address_id; opened from Mine (type "from") a tap edits it.
 */
@Route(path = "/mine/address")
public class MineAddressActivity extends BaseActivity {

    private MineAddressAdapter adapter;
    private LinearLayout mine_address_form;
    private LinearLayout mine_address_nodata;
    private EditText mine_address_name, mine_address_mobile, mine_address_province, mine_address_city,
            mine_address_district, mine_address_detail;
    private CheckBox mine_address_default;
    /** The address the form edits; "0" adds a new one. */
    private String editId = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_address;
    }

    @Override
    public void initView() {
        OldStatusBarUtil.setStatusBarMode(this, true, R.color.white);
        mine_address_form = findViewById(R.id.mine_address_form);
        mine_address_nodata = findViewById(R.id.mine_address_nodata);
        mine_address_name = findViewById(R.id.mine_address_name);
        mine_address_mobile = findViewById(R.id.mine_address_mobile);
        mine_address_province = findViewById(R.id.mine_address_province);
        mine_address_city = findViewById(R.id.mine_address_city);
        mine_address_district = findViewById(R.id.mine_address_district);
        mine_address_detail = findViewById(R.id.mine_address_detail);
        mine_address_default = findViewById(R.id.mine_address_default);
        RecyclerView mine_address_rv = findViewById(R.id.mine_address_rv);
        mine_address_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter starts with an empty list, and initHttp later replaces its contents through
        // setData. It must exist before initListener registers its item callbacks on it.
        adapter = new MineAddressAdapter(this, new ArrayList<>());
        mine_address_rv.setAdapter(adapter);
    }

    @Override
    public void initData() {
        initHttp();
    }

    private void initHttp() {
        HttpManager http = HttpManager.getInstants();
        // Posts an empty parameter map with the shared headers. The same request runs again after
        // each successful save or delete, so the list follows the server.
        http.initRetrofit().getMyAddress("user/address-list", http.getHttpHeader(), new HashMap<>()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AddressBean addressBean = new Gson().fromJson(response.body(), AddressBean.class);
                // Only a non-null data object updates the screen. When data is null, the list and
                // the empty view keep whatever they showed before.
                if (addressBean.getData() != null) {
                    adapter.setData(addressBean.getData().getList());
                    // The empty view follows the adapter count after setData: zero addresses make
                    // it VISIBLE, and three hide it.
                    mine_address_nodata.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.mine_address_retrun).setOnClickListener(v -> finish());
        // An empty JSONObject makes optString return "" for every key. That blanks all the fields,
        // leaves the default box unchecked and resets editId to "0".
        findViewById(R.id.mine_address_add).setOnClickListener(v -> showForm("0", new JSONObject()));
        // Sends whatever editId showForm last set, so the form keeps targeting a loaded address
        // until add or another edit replaces it. The trimmed values are sent without local checks.
        findViewById(R.id.mine_address_save).setOnClickListener(v -> save(editId, mine_address_name.getText().toString().trim(),
                mine_address_mobile.getText().toString().trim(), mine_address_province.getText().toString().trim(),
                mine_address_city.getText().toString().trim(), mine_address_district.getText().toString().trim(),
                mine_address_detail.getText().toString().trim(), mine_address_default.isChecked()));
        // What a tap does depends on the launching intent. With type "from" it opens the form to
        // edit the address; otherwise it returns the chosen address to the caller.
        adapter.setOnItemClickListner((id, item) -> {
            if ("from".equals(getIntent().getStringExtra("type"))) {
                detail(id, false);
                return;
            }
            Intent data = new Intent();
            data.putExtra("name", item.getName());
            data.putExtra("mobile", item.getMobile());
            data.putExtra("address", item.getAddress());
            data.putExtra("address_id", id);
            // Result code 10086 answers the caller's request. address_id comes from the id the
            // adapter passes, not from a field of item.
            setResult(10086, data);
            finish();
        });
        adapter.setOnItemUpdateListener(id -> detail(id, false));
        // The checkbox argument is not read. Making an address default first loads its full
        // detail, because save sends every field and only the id is known here.
        adapter.setOnItemSelectListener((id, cb) -> detail(id, true));
        adapter.setOnItemDeleteListener(id -> {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", id);
            HttpManager http = HttpManager.getInstants();
            // Delete sends only the id, and the shared changed callback reloads the list on
            // success.
            http.initRetrofit().deleteAddress("user/address-delete", http.getHttpHeader(), map).enqueue(changed());
        });
    }

    /** Loads one address, then fills the form with it, or saves it again as the default one. */
    private void detail(String id, boolean makeDefault) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().AddressDetail("user/address-detail", http.getHttpHeader(), map).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The fields are read from data.detail. A missing key throws JSONException,
                    // which is only printed, so nothing changes on screen.
                    JSONObject d = new JSONObject(response.body()).getJSONObject("data").getJSONObject("detail");
                    // With makeDefault set, the fetched values are saved again with is_default
                    // forced true, and the form never opens. For example, the select box of
                    // address 7 sends id 7 with its stored name, mobile, province, city, district
                    // and detail.
                    if (makeDefault) {
                        save(id, d.optString("name"), d.optString("mobile"), d.optString("province"), d.optString("city"),
                                d.optString("district"), d.optString("detail"), true);
                    } else {
                        showForm(id, d);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        });
    }

    private void showForm(String id, JSONObject d) {
        // Setting editId here is what ties the visible form to the next save.
        editId = id;
        mine_address_name.setText(d.optString("name"));
        mine_address_mobile.setText(d.optString("mobile"));
        mine_address_province.setText(d.optString("province"));
        mine_address_city.setText(d.optString("city"));
        mine_address_district.setText(d.optString("district"));
        mine_address_detail.setText(d.optString("detail"));
        // optString turns a numeric 1 into "1", so 1 and "1" both check the box. 0, a missing key
        // or any other value leaves it unchecked.
        mine_address_default.setChecked("1".equals(d.optString("is_default")));
        mine_address_form.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one form map for both new and existing addresses. The add path passes id "0", and
     * edits pass the loaded address id.
     */
    private void save(String id, String name, String mobile, String province, String city, String district,
                      String detail, boolean isDefault) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("detail", detail);
        // The flag is sent as "1" or "0", the same encoding showForm reads back from is_default.
        map.put("is_default", isDefault ? "1" : "0");
        HttpManager http = HttpManager.getInstants();
        http.initRetrofit().InsertAddress("user/address-save", http.getHttpHeader(), map).enqueue(changed());
    }

    /** Answer of a save or delete: shows the server's message; on success reloads and tells the order screen. */
    private Callback<String> changed() {
        // Each call returns a new instance, used by both save and delete. It expects a JSON body
        // with msg and code.
        return new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // msg is shown before code is checked, so server-side refusals also reach the
                    // user. A missing msg throws here, and then neither the toast nor the reload
                    // happens.
                    ToastUtils.show(BaseApp.getContext(), jsonObject.getString("msg"));
                    // Only code 0 hides the form, refetches the list and posts AddressEvent. Any
                    // other code leaves the form open with its input, so the user can try again.
                    if (jsonObject.getInt("code") == 0) {
                        mine_address_form.setVisibility(View.GONE);
                        initHttp();
                        EventBus.getDefault().post(new AddressEvent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.show(BaseApp.getContext(), "网络异常，请检查网络连接");
            }
        };
    }
}
