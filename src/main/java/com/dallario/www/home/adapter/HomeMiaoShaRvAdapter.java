/*
 * Shows flash-sale goods from a JSONArray, one row per element, each with a cover image and a
 * price. Binding reads cover_pic, id and price_content as strings and shows the price "免费" as
 * plain text. Any other price goes through changTVsize, which sets the currency sign and the
 * decimal part to a fixed 30-pixel size. Tapping a row opens the flash-sale goods detail route
 * through ARouter, passing the goods id.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dallario.www.R;
import com.dallario.www.util.GlideLoadUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMiaoShaRvAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The array's length drives getItemCount, and each element is read as a JSON object holding
     * the three keys used in onBindViewHolder.
     */
    private JSONArray jsonArray;

    public HomeMiaoShaRvAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_miao_sha_item_line, parent, false);
        return new HomeMiaoShaViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HomeMiaoShaViewHolder) {
            HomeMiaoShaViewHolder homeMiaoShaViewHolder = (HomeMiaoShaViewHolder) holder;
            // getJSONObject and getString throw a JSONException for a missing key or a non-object
            // element. The catch prints it and skips the rest of this bind, including setting the
            // click listener.
            try {

                JSONObject jsonObject = jsonArray.getJSONObject(position);
                String cover_pic = jsonObject.getString("cover_pic");
                String id = jsonObject.getString("id");
                String price_content = jsonObject.getString("price_content");
                new GlideLoadUtil(context).loadImage(cover_pic, homeMiaoShaViewHolder.mall_home_miaosha_goods_icon);

                // Only an exact match counts; a free price is shown without any size spans.
                if (price_content.equals("免费")) {
                    homeMiaoShaViewHolder.mall_home_goods_price.setText("免费");
                } else {
                    changTVsize(price_content, homeMiaoShaViewHolder.mall_home_goods_price);
                }


                homeMiaoShaViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Passes the id and goods_type "flash" as string extras, uses slide
                        // animations between screens, and navigates from context.
                        ARouter.getInstance().
                                build("/home/home/goodsmiaoshaDetail").
                                withString("id", id).
                                withString("goods_type","flash").
                                withTransition(R.anim.slide_left_to_right, R.anim.slide_right_to_left).
                                navigation(context);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    class HomeMiaoShaViewHolder  extends RecyclerView.ViewHolder {
        private final ImageView mall_home_miaosha_goods_icon;
        private final TextView mall_home_goods_price;

        public HomeMiaoShaViewHolder(@NonNull View itemView) {
            super(itemView);
            mall_home_miaosha_goods_icon = itemView.findViewById(R.id.mall_home_miaosha_goods_icon);
            mall_home_goods_price = itemView.findViewById(R.id.mall_home_goods_price);

        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length();
    }


    /**
     * Sets two 30-pixel size spans: one on the first "￥" and one from the first "." to the end.
     * For "￥12.50", "￥" at index 0 and ".50" at indices 3 to 5 become 30 px, while "12" keeps the
     * view's own text size. Two span objects are needed because setting the same span again would
     * move it rather than add a second one. If there is neither sign nor dot, the text is set
     * unchanged.
     */
    public void changTVsize(String content, TextView textView) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        AbsoluteSizeSpan symbolSpan = new AbsoluteSizeSpan(30);
        AbsoluteSizeSpan decimalSpan = new AbsoluteSizeSpan(30);
        int symbolIndex = content.indexOf("￥");
        if (symbolIndex >= 0) {
            spannableString.setSpan(symbolSpan, symbolIndex, symbolIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dotIndex = content.indexOf(".");
        if (dotIndex >= 0) {
            spannableString.setSpan(decimalSpan, dotIndex, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }
}
