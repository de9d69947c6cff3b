/*
 * Supplies pages to a banner view in one of two layouts chosen by the mode given at construction.
 * In message mode, each page shows an order cover and a title, and a tap passes the item's id to
 * the registered listener. The adapter also holds a date parser, a countdown text formatter and
 * two timer maps that onDestroy walks to cancel running timers.
 */
package com.dallario.www.mine.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.MessageTypeBean;
import com.dallario.www.util.GlideLoadUtil;
import com.dallario.www.widget.view.PileAvertView;
import com.youth.banner.adapter.BannerAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MineBannerInvateAdapter extends BannerAdapter {

    private List<MessageTypeBean.DataBean.ListBean> list;
    private Context context;
    /**
     * Countdown timers keyed by string; onDestroy reaches them through the keys held in
     * timerKeyMap.
     */
    private  HashMap<String ,CountDownTimer> timerMap;
    private  HashMap<String ,String > timerKeyMap;
    /**
     * Layout choice: 0 selects the "mine" page layout, and any other value selects the message
     * layout.
     */
    private  int mode;

    public MineBannerInvateAdapter(Context context, List<MessageTypeBean.DataBean.ListBean> mDatas, int mode) {
        super(mDatas);
        this.context = context;
        this.list = mDatas;
        this.mode = mode;
        timerKeyMap = new HashMap<>();
        timerMap = new HashMap<>();

    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, the same one onBindView reads by position.
        return list.size();
    }

    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        // Every holder in one adapter has the same layout, because mode is fixed at construction
        // and the view type is not used.
        View   view =null;
        if(mode ==0){
            view = LayoutInflater.from(context).inflate(R.layout.item_mine_banner_view,parent,false);
            return  new MineBannerInvateViewHolder(view);
        }else {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_banner_view,parent,false);
            return  new MessageBannerInvateViewHolder(view);
        }

    }

    @Override
    public void onBindView(Object holder, Object data, final int position, int size) {

        if(holder instanceof MineBannerInvateViewHolder){

        }else  if(holder instanceof MessageBannerInvateViewHolder){
            // Loads the order cover from the item's ext data as a rounded image.
            new GlideLoadUtil(context).LoadRoundImage(list.get(position).getExt().getOrder_cover(),((MessageBannerInvateViewHolder) holder).pile_img_view);
            list.get(position).getCate();
          ((MessageBannerInvateViewHolder) holder).banner_mine_content.setText(list.get(position).getTitle());
            ((MessageBannerInvateViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener must be set before any message page is tapped, since the tap
                    // calls it without a check.
                    onInvateFriendClickListener.OnInvateFriendClick(list.get(position).getId());
                }
            });
        }

    }

    class  MessageBannerInvateViewHolder extends  RecyclerView.ViewHolder{
        private  final TextView banner_mine_content;
        private  final TextView banner_mine_invate;
        private  final ImageView pile_img_view;

        public MessageBannerInvateViewHolder(@NonNull View itemView) {
            super(itemView);
            pile_img_view = itemView.findViewById(R.id.pile_img_view);
            // The fields keep "mine" names but are bound to the message layout's banner_message
            // ids.
            banner_mine_content = itemView.findViewById(R.id.banner_message_content);
            banner_mine_invate = itemView.findViewById(R.id.banner_message_invate);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the default time zone to epoch millis. If parsing
     * fails, the date stays the current time, so the result is "now".
     */
    public static long getStringToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        try{
            date = dateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds and pads each to two digits. For
     * example, 90061000 ms gives 1 day, 1 h, 1 min and 1 s, or "1天 01:01:01", and 3661000 ms gives
     * "01:01:01" with no day part.
     */
    private String getTimeStr(long millisUntilFinished) {

        long days = millisUntilFinished / (1000 * 60 * 60 * 24);
        long hours = (millisUntilFinished - days * ( 1000 * 60 * 60 * 24 ))/(1000* 60 * 60);
        long minutes = (millisUntilFinished-days*( 1000 * 60  * 60 * 24 )-hours*(1000*60*60 ))/(1000*60);
        long second = (millisUntilFinished-days*( 1000 * 60  * 60 * 24 )-hours*(1000*60*60 )-minutes*(1000*60))/1000;
        String show_time;
        String show_hour = String.valueOf(hours);
        String show_minute = String.valueOf(minutes);
        String show_second = String.valueOf(second);
        if (show_hour.length() == 1) {
            show_hour = "0" + show_hour;
        }
        if (show_minute.length() == 1) {
            show_minute = "0" + show_minute;
        }
        if (show_second.length() == 1) {
            show_second = "0" + show_second;
        }
        if (days == 0) {
            show_time = show_hour + ":" + show_minute + ":" + show_second;
        } else {
            show_time = days + "天 " + show_hour + ":" + show_minute + ":" + show_second;
        }
        return  show_time;
    }

    class MineBannerInvateViewHolder extends  RecyclerView.ViewHolder{

        private CountDownTimer countDownTimer;
        private final TextView banner_mine_content;
        private final TextView banner_mine_invate;
        private final PileAvertView pile_goup_view;

        public MineBannerInvateViewHolder(@NonNull View itemView) {
           super(itemView);
            pile_goup_view = itemView.findViewById(R.id.pile_goup_view);
            banner_mine_content = itemView.findViewById(R.id.banner_mine_content);
            banner_mine_invate = itemView.findViewById(R.id.banner_mine_invate);
        }
    }
    /**
     * Cancels the countdown timers reached through timerKeyMap and timerMap. Call this when the
     * owner is torn down so no timer keeps ticking.
     */
    public  void  onDestroy(){
        for(int i =0;i<timerKeyMap.size();i++){
            if(timerKeyMap.get(i)!=null){
                if(timerMap.get(timerKeyMap.get(i))!=null){
                    CountDownTimer  countDownTimer = timerMap.get(timerKeyMap.get(i));
                    if(countDownTimer!=null){
                        countDownTimer.cancel();
                    }
                }
            }
        }
    }
    public interface onInvateFriendClickListener {
        public  void  OnInvateFriendClick(String id);

    }
    public void setOnInvateFriendClickListener(onInvateFriendClickListener  l){
          this.onInvateFriendClickListener = l;
    }
    /**
     * Set only through setOnInvateFriendClickListener; it stays null until then.
     */
    private  onInvateFriendClickListener onInvateFriendClickListener ;
}
