/*
 * Fills a RecyclerView from a list of GroupByBean. Each row shows a pile of avatars split from a
 * comma-separated string, an optional name, and a count of people still needed with its digits in
 * red. It also has a button that passes the row's top activity id to a listener, and a live
 * countdown to that activity's end time. Each countdown is a CountDownTimer held by the view
 * holder and also cached in timerMap under the activity id, and every id seen is recorded in
 * timerKeyList. The host should call onDestroy when the page goes away so that all cached timers
 * are cancelled.
 */
package com.dallario.www.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.GroupByBean;
import com.dallario.www.widget.view.PileAvertView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class BannerPinDanAdapter extends RecyclerView.Adapter {
    private final List<GroupByBean> datas;
    private final Context context;
    /**
     * Holds every top activity id bound so far, in first-bind order and without duplicates;
     * onDestroy walks it to find the timers in timerMap.
     */
    ArrayList<String> timerKeyList = new ArrayList<>();
    private final LayoutInflater layoutInflater;
    /**
     * This must be set through setOnPinTuanClickListener before any button tap, because onClick
     * calls it without a null check.
     */
    private onPinTuanClickListener onPinTuanClickListener;
    // 缓存每个活动最新的倒计时
    private HashMap<String, CountDownTimer> timerMap = new HashMap();

    public BannerPinDanAdapter(Context context, List<GroupByBean> bean) {
        this.datas = bean;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_pintuan_view, parent, false);
        return new BannerPinDanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BannerPinDanViewHolder) {
            final BannerPinDanViewHolder viewHolder = (BannerPinDanViewHolder) holder;
            String topAvar = datas.get(position).getTopAvar();
            // Splitting on commas gives one avatar per entry, so "a,b" yields two images; topAvar
            // must not be null, because split is called on it directly.
            String[] split = topAvar.split(",");
            String topName = datas.get(position).getTopName();
            int activity_top_need = datas.get(position).getActivity_top_need();
            ArrayList<String> list = new ArrayList<>();
            for (String s : split) {
                list.add(s);
            }
            viewHolder.pile_goup_view_top.setAvertImages(list);
            // The name is written only when it is non-empty, so on a recycled holder an empty name
            // leaves the previous row's text in place.
            if (!TextUtils.isEmpty(topName)) {
                viewHolder.goods_gourp_names_top.setText(topName);
            }
            // With activity_top_need 3 the text becomes "还差3人", and setNumColor paints the 3 red.
            viewHolder.goods_gourp_person_count.setText(setNumColor("还差" + activity_top_need + "人"));
            viewHolder.goods_gourp_btn_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is read from datas at click time, using the position captured when
                    // this row was bound.
                    onPinTuanClickListener.OnPinTuanClick(datas.get(position).getActivity_id_top());
                }
            });

            //顶部
            String activity_id_top = datas.get(position).getActivity_id_top();
            // The contains check keeps the key list duplicate-free when the same activity is bound
            // again after scrolling.
            if (!timerKeyList.contains(activity_id_top)) {
                timerKeyList.add(activity_id_top);
            }
            // A recycled holder may still own the timer of the row it showed before, and
            // cancelling it stops that timer from writing into this row's text.
            if (viewHolder.countDownTimer != null) {
                viewHolder.countDownTimer.cancel();
            }
            long curDate = System.currentTimeMillis();// 获取当前时间
            long endTime = getStringToDate(datas.get(position).getActivity_top_end());
            // This is negative when the end time has already passed.
            long millisLeft = endTime - curDate;
            // Timers are cached per top activity id, one at a time; a rebind cancels the cached
            // timer and replaces it with a new one writing into this holder.
            if (timerMap.get(datas.get(position).getActivity_id_top()) != null) {
                timerMap.get(datas.get(position).getActivity_id_top()).cancel();
            }
            // The timer ticks every 1000 ms and reformats the remaining milliseconds; onFinish is
            // empty, so the last tick's text stays on screen.
            viewHolder.countDownTimer = new CountDownTimer(millisLeft, 1000) {
                // 每1000毫秒刷新一次数据

                @Override
                public void onTick(long millisUntilFinished) {
                    String timeStr = getTimeStr(millisUntilFinished);
                    viewHolder.goods_gourp_time_top.setText("剩余" + timeStr);
                }

                @Override
                public void onFinish() {

                }
            }.start();
            // Storing under the activity id makes the newest timer for that id the one onDestroy
            // will cancel.
            timerMap.put(activity_id_top, viewHolder.countDownTimer);

        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone into epoch milliseconds. On a
     * ParseException, date keeps its new Date() value, so the call time is returned and the
     * countdown length comes out near zero.
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try {
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Converts milliseconds into days plus zero-padded hh:mm:ss by subtracting each unit in turn.
     * For example, 90061000 ms is 1 day (86400000), leaving 3661000, which is 1 hour, leaving
     * 61000, which is 1 minute and 1 second, giving "1天 01:01:01".
     */
    private String getTimeStr(long millisUntilFinished) {
        // Days are taken off first, so the hour value stays within 0 to 23 and always fits two
        // digits after padding.
        long day = millisUntilFinished / (24 * 60 * 60 * 1000);
        millisUntilFinished -= day * (24 * 60 * 60 * 1000);
        long hour = (millisUntilFinished
                / (60 * 60 * 1000));
        millisUntilFinished -= hour * (60 * 60 * 1000);
        long minute = (millisUntilFinished
                / (60 * 1000));
        millisUntilFinished -= minute * (60 * 1000);
        long second = (millisUntilFinished / 1000);
        String hourText = String.valueOf(hour);
        // A single digit gets a leading zero, so 5 becomes "05", while 12 is left as it is.
        if (hourText.length() == 1) {
            hourText = "0" + hourText;
        }
        String minuteText = String.valueOf(minute);
        if (minuteText.length() == 1) {
            minuteText = "0" + minuteText;
        }
        String secondText = String.valueOf(second);
        if (secondText.length() == 1) {
            secondText = "0" + secondText;
        }
        // The day prefix appears only when at least one full day remains; 3661000 ms gives
        // "01:01:01" alone.
        if (day == 0) {
            return hourText + ":" + minuteText + ":" + secondText;
        } else {
            return day + "天 " + hourText + ":" + minuteText + ":" + secondText;
        }
    }

    public void setOnPinTuanClickListener(onPinTuanClickListener onPinTuanClickListener) {
        this.onPinTuanClickListener = onPinTuanClickListener;
    }

    public interface onPinTuanClickListener {
        void OnPinTuanClick(String pintuanId);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Each ASCII digit gets its own red span, so in "还差12人" the characters at index 2 and 3 are
     * coloured and the rest keep the default colour.
     */
    public static SpannableStringBuilder setNumColor(String text) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < text.length(); i++) {
            char aChar = text.charAt(i);
            if (aChar >= '0' && aChar <= '9') {
                ssb.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    class BannerPinDanViewHolder extends RecyclerView.ViewHolder {
        private final PileAvertView pile_goup_view_top;
        private final TextView goods_gourp_names_top;
        private final TextView goods_gourp_btn_top;
        private final TextView goods_gourp_person_count;
        private final RelativeLayout goods_gourp_linear_top;
        //topLayout
        private final TextView goods_gourp_time_top;
        private CountDownTimer countDownTimer;
        private CountDownTimer bottom_countDownTimer;

        public BannerPinDanViewHolder(@NonNull View itemView) {
            super(itemView);
            pile_goup_view_top = itemView.findViewById(R.id.pile_goup_view_top);
            goods_gourp_names_top = itemView.findViewById(R.id.goods_gourp_names_top);
            goods_gourp_btn_top = itemView.findViewById(R.id.goods_gourp_btn_top);
            goods_gourp_person_count = itemView.findViewById(R.id.goods_gourp_person_count);
            goods_gourp_linear_top = itemView.findViewById(R.id.goods_gourp_linear_top);
            goods_gourp_time_top = itemView.findViewById(R.id.goods_gourp_time_top);
        }
    }

    /**
     * 页面销毁
     */
    public void onDestroy() {
        // Cancels the cached timer of every recorded id; it leaves timerKeyList and timerMap
        // filled.
        for (int i = 0; i < timerKeyList.size(); i++) {
            if (timerKeyList.get(i) != null) {
                if (timerMap.get(timerKeyList.get(i)) != null) {
                    CountDownTimer countDownTimer = timerMap.get(timerKeyList.get(i));
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }
        }
    }
}
