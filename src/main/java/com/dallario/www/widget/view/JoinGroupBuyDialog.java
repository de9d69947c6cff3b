/*
 * Shows a group-buy invitation built from a GroupBuyingInfoBean.DataBean that the caller must pass
 * to setBeanData before the dialog is shown, because onCreate reads it at once and takes the first
 * user as the organizer. onCreate fills a grid of avatar URLs plus "http" slot entries for the
 * adapter. It then branches on activity_status: while it is 0 it shows the remaining slots and
 * starts a once-per-second text countdown to activity_end, otherwise it shows the ended state. The
 * countdown is a Handler loop driven by runnable, which onStart restarts and onStop removes. The
 * commit button either forwards to the registered listener or dismisses.
 */
package com.dallario.www.widget.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.GroupBuyingInfoBean;
import com.dallario.www.mine.ui.adapter.ShareGroupBuyImgAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JoinGroupBuyDialog extends Dialog {
    private final Context mContext;
    private TextView join_group_time;
    /**
     * End time in yyyy-MM-dd HH:mm:ss, set by getTimeDuring; while it is null, onStart does not
     * start the countdown loop.
     */
    private String timefromServer;
    private TextView join_group_commit;
    private TextView join_group_title;
    private TextView join_group_limit;
    private RecyclerView join_group_rv;
    private ImageView join_group_close;
    /**
     * 0 means the activity is running. It is read from beanData in onCreate and checked again by
     * the commit button, where 1 dismisses and any other value does nothing.
     */
    private int activity_status = 0;
    private GroupBuyingInfoBean.DataBean beanData;

    public JoinGroupBuyDialog(Context context) {
        super(context, R.style.LoadingDialogLight);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invate_group_dialog);
        getWindow().setWindowAnimations(android.R.style.Animation_Toast);
        join_group_title = findViewById(R.id.join_group_title);
        join_group_rv = findViewById(R.id.join_group_rv);
        join_group_limit = findViewById(R.id.join_group_limit);
        join_group_time = findViewById(R.id.join_group_time);
        join_group_close = findViewById(R.id.join_group_close);
        join_group_commit = findViewById(R.id.join_group_commit);
        ArrayList<String> list = new ArrayList<>();
        // Requires at least one user, because the first one is shown as the organizer in the
        // title.
        List<GroupBuyingInfoBean.DataBean.UsersBean> users = beanData.getUsers();
        String user_nickname = users.get(0).getUser_nickname();
        join_group_title.setText("参与 " + user_nickname + " 的拼单");
        for (GroupBuyingInfoBean.DataBean.UsersBean bean : users) {
            list.add(bean.getUser_avatar());
        }
        String activity_end = beanData.getActivity_end();
        activity_status = beanData.getActivity_status();
        // Above 5 total slots the grid has a fixed 5 columns: at most 3 members, padded with "http"
        // entries up to 3, then one "省略" entry and one trailing "http". Example: 1 member and 6
        // needed gives [avatar, http, http, 省略, http].
        if (beanData.getUsers().size() + beanData.getActivity_need() > 5) {
            ArrayList<String> users1 = new ArrayList<>();
            for (int i = 0; i < Math.min(beanData.getUsers().size(), 3); i++) {
                users1.add(list.get(i));
            }
            if (users1.size() == 1) {
                users1.add("http");
                users1.add("http");
            } else if (users1.size() == 2) {
                users1.add("http");
            }
            users1.add("省略");
            users1.add("http");
            // users1 always holds exactly 5 entries here (min(size, 3) padded to 3, plus 2), so it
            // fills one row of 5 columns.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
            join_group_rv.setLayoutManager(manager);
            ShareGroupBuyImgAdapter imgAdapter = new ShareGroupBuyImgAdapter(getContext(), users1);
            join_group_rv.setAdapter(imgAdapter);
        } else {
            // Pads the avatars with one "http" entry per open slot, and the column count equals
            // the list size so all entries sit on one row. Example: 2 members and 2 needed give 4
            // entries in 4 columns.
            for (int i = 0; i < beanData.getActivity_need(); i++) {
                list.add("http");
            }
            GridLayoutManager manager = new GridLayoutManager(getContext(), list.size());
            join_group_rv.setLayoutManager(manager);
            ShareGroupBuyImgAdapter imgAdapter = new ShareGroupBuyImgAdapter(getContext(), list);
            join_group_rv.setAdapter(imgAdapter);
        }
        //活动进行中：显示剩余名额并开始倒计时
        if (activity_status == 0) {
            int activity_need = beanData.getActivity_need();
            join_group_limit.setText(setNumColor("仅剩" + activity_need + "个名额"));
            join_group_commit.setText("立即参与拼单");
            // The clock gets the end time in seconds, because date2TimeStamp divides milliseconds
            // by 1000, and it dismisses the dialog through timeEnd. The visible countdown text
            // comes from getTimeDuring and runnable instead.
            CustomDigitalClock clock1 = new CustomDigitalClock(mContext);
            clock1.setClockListener(new CustomDigitalClock.ClockListener() {
                @Override
                public void timeEnd() {
                    dismiss();
                }

                @Override
                public void remainFiveMinutes() {
                }
            });
            long aLong = Long.parseLong(date2TimeStamp(activity_end, "yyyy-MM-dd HH:mm:ss"));
            clock1.setEndTime(aLong);
            // Stores activity_end for runnable, draws the first text at once and queues the next
            // tick.
            getTimeDuring(activity_end);
        } else {
            join_group_limit.setText("活动已结束");
            join_group_time.setVisibility(View.GONE);
            join_group_commit.setText("去开启新的拼单");
        }

        join_group_commit.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                switch (activity_status) {
                    case 0:
                        if (onJoinActivityListener != null)
                            onJoinActivityListener.onJoinActivity();
                        break;
                    case 1:
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
        join_group_close.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NonConstantResourceId")
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // show runs onCreate before onStart, so the tick already queued by getTimeDuring is
        // removed here and one is posted right away. Without the removal, two loops would each
        // repost themselves and the text would update twice per second.
        handler.removeCallbacks(runnable);
        if (timefromServer != null) handler.post(runnable);
    }

    @Override
    protected void onStop() {
        // Stops the self-reposting loop so it no longer writes to join_group_time once the dialog
        // is hidden.
        handler.removeCallbacks(runnable);
        super.onStop();
    }

    /**
     * Created while the dialog is constructed, so it uses that thread's Looper and runnable runs
     * there.
     */
    Handler handler = new Handler();

    /**
     * Each run recomputes the remaining time from the wall clock instead of counting down, so a
     * late tick does not drift. It then reposts itself after 1000 ms until onStop removes it; a
     * parse failure ends the loop because nothing is reposted.
     */
    Runnable runnable = new Runnable() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void run() {

            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date endDate = null;
            try {
                endDate = formatter.parse(timefromServer);
                Date nowDate = new Date();
                String time = GetStringFromLong(endDate.getTime() - nowDate.getTime());
                join_group_time.setText("," + time + "后结束");
                handler.postDelayed(this, 1000);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    };

    private void getTimeDuring(String end_time) {
        timefromServer = end_time;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date endDate = null;
        try {
            endDate = formatter.parse(timefromServer);
            Date nowDate = new Date();
            String time = GetStringFromLong(endDate.getTime() - nowDate.getTime());
            join_group_time.setText("," + time + "后结束");
            handler.postDelayed(runnable, 1000);

        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("SimpleDateFormat")
    public static String date2TimeStamp(String date_str, String format) {
        String t = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            t = String.valueOf(simpleDateFormat.parse(date_str).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }


    /**
     * Must be called before the dialog is first shown, because onCreate dereferences beanData.
     */
    public void setBeanData(GroupBuyingInfoBean.DataBean mDataBean) {
        this.beanData = mDataBean;
    }

    /**
     * Colors each ASCII digit red, one character at a time. Example: "仅剩12个名额" gets spans on
     * indices 2 and 3, and the other characters keep the view's color.
     */
    public static SpannableStringBuilder setNumColor(String content) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        for (int i = 0; i < content.length(); i++) {
            char ch = content.charAt(i);
            if (ch >= '0' && ch <= '9') {
                builder.setSpan(new ForegroundColorSpan(Color.RED), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Called only from the commit button when activity_status is 0; while null, that click does
     * nothing.
     */
    private onJoinActivityListener onJoinActivityListener;

    public interface onJoinActivityListener {
        void onJoinActivity();
    }

    public void setOnJoinActivityListener(JoinGroupBuyDialog.onJoinActivityListener onJoinActivityListener) {
        this.onJoinActivityListener = onJoinActivityListener;
    }

    /**
     * Formats as HH:mm:ss with two-digit fields. Example: 3,725,000 ms is 3725 s, which gives
     * "01:02:05". Hours are not wrapped, so 61 hours show as "61".
     */
    public static String GetStringFromLong(long millisecond) {
        //把毫秒数格式化为 时:分:秒
        long second = millisecond / 1000;
        long minute = second / 60;
        long hour = minute / 60;
        String string = "";
        // The modulo comes after minute and hour are derived, so those are built from the full
        // totals.
        second = second % 60;
        if (second < 10) string += "0" + second;
        else string += "" + second;
        minute = minute % 60;
        if (minute < 10) string = "0" + minute + ":" + string;
        else string = "" + minute + ":" + string;
        if (hour < 10) string = "0" + hour + ":" + string;
        else string = "" + hour + ":" + string;
        return string;
    }
}
