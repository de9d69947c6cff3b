/*
 * Shows open group-buy activities as cards, each with the first member's avatar, the member
 * nicknames, how many more people are needed and a live countdown to the activity's end. Binding
 * builds the text from the DataBean at that position. It then starts a one-second CountDownTimer
 * that is stored both in the view holder and in timerMap under the activity id, so a rebind
 * cancels the holder's old timer and any other timer for the same activity. onDestroy cancels the
 * timers recorded in timerMap and is meant to be called by the owner when the list goes away. Taps
 * on a card's button report the activity id to the listener given to setOnPinTuanClickListener.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.base.BaseApp;
import com.dallario.www.enitry.GoupBuyBean;
import com.dallario.www.util.GlideLoadUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class GoodsPinDanViewAdapter extends RecyclerView.Adapter {
    private final Context mContext;
    private final LayoutInflater layoutInflater;
    private List<GoupBuyBean.DataBean> data;
    /**
     * Holds one running timer per activity id, while timerKeyList records each id once, in
     * first-bind order, so that onDestroy can walk them.
     */
    HashMap<String, CountDownTimer> timerMap = new HashMap<>();
    ArrayList<String> timerKeyList = new ArrayList<>();


    public GoodsPinDanViewAdapter(Context context, List<GoupBuyBean.DataBean> data) {
        mContext = context;
        this.data = data;
        layoutInflater = LayoutInflater.from(context);


    }

    /**
     * Must be set before any card button is tapped, because the click handler calls it without a
     * null check.
     */
    private onPinTuanClickListener onPinTuanClickListener;


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = layoutInflater.inflate(R.layout.item_pintuan_all_view, parent, false);
        return new PinDanViewPagerViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PinDanViewPagerViewHolder) {
            PinDanViewPagerViewHolder pinDanViewPagerViewHolder = (PinDanViewPagerViewHolder) holder;
            List<GoupBuyBean.DataBean.UserBean> users = data.get(position).getUsers();
            ArrayList<String> ImaList = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer();
            int activity_need = data.get(position).getActivity_need();
            // Collects every member's avatar and builds one nickname line joined by 、; for
            // example, users "abcdefg" and "bob" give "abcde**、bob".
            for (GoupBuyBean.DataBean.UserBean userBean : users) {
                ImaList.add(userBean.getUser_avatar());
                String s = null;
                // Long nicknames keep their first five characters and are masked after that
                if (userBean.getUser_nickname().length() > 5) {
                    s = userBean.getUser_nickname().substring(0, 5) + "**";
                } else {
                    s = userBean.getUser_nickname();
                }


                // The separator is added only before the second and later names, so the line never
                // starts with 、.
                if (stringBuffer.length() > 0) {
                    stringBuffer.append("、");

                }
                stringBuffer.append(s);
            }
            // setNumColor paints each digit red; for example, "还差3人" gets a single red span on the
            // 3.
            pinDanViewPagerViewHolder.goods_gourp_person_count.setText(setNumColor("还差" + activity_need + "人"));
            // Only the first member's avatar is loaded, drawn as a circle.
            new GlideLoadUtil(BaseApp.getContext()).loadCircleImage(ImaList.get(0), pinDanViewPagerViewHolder.pile_goup_view_top);
            pinDanViewPagerViewHolder.goods_gourp_names_top.setText(stringBuffer.toString());

            String activity_id = data.get(position).getActivity_id();
            // Records the id only once, even when the same activity is bound many times.
            if (!timerKeyList.contains(activity_id)) {
                timerKeyList.add(activity_id);

            }

            // A recycled holder may still own a timer from the item it showed before. Cancelling
            // it stops that timer from writing into this holder's text view.
            if (pinDanViewPagerViewHolder.countDownTimer != null) {
                pinDanViewPagerViewHolder.countDownTimer.cancel();
            }
            long nowTime = System.currentTimeMillis();
            long eneTime = getStringToDate(data.get(position).getActivity_end());
            // Gives the milliseconds left until activity_end. If parsing failed, getStringToDate
            // returns the time of its own call, so this comes out close to zero.
            long l = eneTime - nowTime;
            // Ticks every 1000 ms, and onTick receives the remaining milliseconds, which
            // getTimeStr formats.
            pinDanViewPagerViewHolder.countDownTimer = new CountDownTimer(l, 1000) {
                @Override
                public void onTick(long l) {
                    pinDanViewPagerViewHolder.goods_gourp_time_top.setText("剩余" + getTimeStr(l));
                }

                @Override
                public void onFinish() {

                }
            }.start();
            // put returns the timer this activity had before, which may be running in another
            // holder. Cancelling it leaves one live timer per activity id.
            CountDownTimer previousTimer = timerMap.put(activity_id, pinDanViewPagerViewHolder.countDownTimer);
            if (previousTimer != null) {
                previousTimer.cancel();
            }

        }

    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds. On a
     * ParseException it prints the stack trace and returns the time of the call instead.
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try{
            date = dateFormat.parse(dateString);
        } catch(ParseException e){
            e.printStackTrace();
        }
        return date.getTime();
    }

    class PinDanViewPagerViewHolder extends RecyclerView.ViewHolder {

        private final ImageView pile_goup_view_top;
        private final TextView goods_gourp_names_top;
        private final TextView goods_gourp_btn_top;
        private final TextView goods_gourp_time_top;
        private final TextView goods_gourp_person_count;
        /**
         * The timer currently writing into goods_gourp_time_top, replaced on every bind.
         */
        private CountDownTimer countDownTimer;

        public PinDanViewPagerViewHolder(@NonNull View itemView) {
            super(itemView);
            pile_goup_view_top = itemView.findViewById(R.id.pile_goup_view_top);
            goods_gourp_names_top = itemView.findViewById(R.id.goods_gourp_names_top);
            goods_gourp_btn_top = itemView.findViewById(R.id.goods_gourp_btn_top);
            goods_gourp_time_top = itemView.findViewById(R.id.goods_gourp_time_top);
            goods_gourp_person_count = itemView.findViewById(R.id.goods_gourp_person_count);

            goods_gourp_btn_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the item by the holder's position at tap time rather than at bind
                    // time.
                    onPinTuanClickListener.OnPinTuanClick(data.get(getPosition()).getActivity_id());
                }
            });

        }
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds by repeated division and
     * subtraction, and pads the last three to two digits. For example, 90061000 ms is 1 day, 1
     * hour, 1 minute and 1 second, shown as "1天 01:01:01", while 3661000 ms shows as "01:01:01"
     * with no day part.
     */
    private String getTimeStr(long timestamp) {

        long DD = 24 * 60 * 60 * 1000;
        long HH = 60 * 60 * 1000;
        long MM = 60 * 1000;
        long ss = 1000;

        long day = timestamp / DD;
        timestamp -= day * DD;
        long hour = timestamp / HH;
        timestamp -= hour * HH;
        long minute = timestamp / MM;
        timestamp -= minute * MM;
        long second = timestamp / ss;

        String sh = String.valueOf(hour);
        if (sh.length() == 1) {
            sh = "0" + sh;
        }
        String sm = String.valueOf(minute);
        if (sm.length() == 1) {
            sm = "0" + sm;
        }
        String ss0 = String.valueOf(second);
        if (ss0.length() == 1) {
            ss0 = "0" + ss0;
        }

        if (day == 0) {
            return sh + ":" + sm + ":" + ss0;
        } else {
            return day + "天 " + sh + ":" + sm + ":" + ss0;
        }

    }

    /**
     * Cancels each timer found in timerMap for the recorded ids. Neither the map nor the list is
     * cleared, so later binds add to them.
     */
    public void onDestroy() {
        for (int i = 0; i < timerKeyList.size(); i++) {
            if (timerKeyList.get(i) != null && timerMap.get(timerKeyList.get(i)) != null) {
                CountDownTimer countDownTimer = timerMap.get(timerKeyList.get(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the list reference and rebinds the rows; each rebind cancels that holder's previous
     * timer before starting a new one.
     */
    public void setData(List<GoupBuyBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public interface onPinTuanClickListener {
        void OnPinTuanClick(String activity_id);
    }

    public void setOnPinTuanClickListener(GoodsPinDanViewAdapter.onPinTuanClickListener onPinTuanClickListener) {
        this.onPinTuanClickListener = onPinTuanClickListener;
    }

    /**
     * Wraps the text and puts a separate red ForegroundColorSpan, one character wide, on each
     * ASCII digit. All other characters keep the view's own colour.
     */
    public static SpannableStringBuilder setNumColor(String sourceString) {
        int color = Color.RED;
        SpannableStringBuilder builder = new SpannableStringBuilder(sourceString);
        for (int i = 0; i < sourceString.length(); i++) {
            char c = sourceString.charAt(i);
            if (c >= '0' && c <= '9') {
                ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
                builder.setSpan(redSpan, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

}
