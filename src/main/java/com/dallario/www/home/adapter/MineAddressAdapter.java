/*
 * Binds address entries into cards that show the name, mobile number, address and a one-character
 * avatar, and marks the default entry with the picked icon. Taps are passed to four optional host
 * callbacks: select, card click, edit and delete. Each callback gets the row's id, and the card
 * click also gets the whole entry. checkList tracks the selector views that are on screen. Binding
 * and attaching add to it and detaching removes from it, so clearCheck can reset every visible
 * selector before the host marks a new one. setData replaces the backing list, addData appends to
 * it, and both redraw all rows.
 */
package com.dallario.www.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dallario.www.R;
import com.dallario.www.enitry.AddressBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MineAddressAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final LayoutInflater layoutInflater;
    /**
     * The adapter holds this list by reference, not a copy. addData calls addAll on whatever list
     * was passed in last, so that list must be mutable, or addAll throws
     * UnsupportedOperationException.
     */
    private List<AddressBean.DataDTO.ListDTO> list;
    /**
     * Selector views for which clearCheck swaps the icon. It can hold the same view more than
     * once, and detach removes every copy.
     */
    private ArrayList<TextView> checkList;
    private onItemClickListner onItemClickListner;
    private onItemUpdateListener onItemUpdateListener;
    private onItemDeleteListener onItemDeleteListener;
    private onItemSelectListener onItemSelectListener;

    public MineAddressAdapter(Context mContext, List<AddressBean.DataDTO.ListDTO> list) {
        this.mContext = mContext;
        this.list = list;
        checkList = new ArrayList<>();
        layoutInflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.address_item_view, parent, false);
        return new MineAddressViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof MineAddressViewHolder) {
            MineAddressViewHolder viewHolder = (MineAddressViewHolder) holder;
            // Because the holder is never reused for another position, the fresh layout's own icon
            // stays in place for non-default rows, and each listener's captured position stays
            // tied to one view.
            viewHolder.setIsRecyclable(false);
            viewHolder.home_address_name.setText(list.get(position).getName());
            viewHolder.home_address_phone.setText(list.get(position).getMobile());
            viewHolder.home_address_place.setText(list.get(position).getAddress());
            // Only the exact string "1" marks the default address; any other value leaves the
            // layout's icon. A null is_default throws NullPointerException here.
            if (list.get(position).getIs_default().equals("1")) {
                Drawable drawable = viewHolder.home_address_cb.getResources().getDrawable(R.drawable.joe_temp_pick);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set to the drawable's minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                viewHolder.home_address_cb.setCompoundDrawables(drawable, null, null, null);
            }
            // The avatar is the name's first char, for example "Anna" shows "A". An empty name
            // throws StringIndexOutOfBoundsException.
            char c = list.get(position).getName().charAt(0);
            viewHolder.home_address_img.setText(c + "");

            // Each bind appends the selector view and a view leaving the list is dropped, so
            // clearCheck reaches every selector still shown. A view bound twice appears twice.
            checkList.add(viewHolder.home_address_cb);
            // The adapter does not change the icon itself. It hands the id and the selector view
            // to the host, which can call clearCheck and then set the picked icon on this view.
            viewHolder.home_address_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed at bind time, so the click reads whatever the list holds
                    // at that index when tapped.
                    if (onItemSelectListener != null) {
                        onItemSelectListener.OnItemSelect(list.get(position).getId(), viewHolder.home_address_cb);
                    }
                }
            });

            // The card click is the only callback that also receives the full entry, along with
            // its id.
            viewHolder.home_address_item_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListner != null) {
                        onItemClickListner.OnItemClick(list.get(position).getId(), list.get(position));
                    }
                }
            });

            viewHolder.home_address_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemUpdateListener != null) {
                        onItemUpdateListener.OnItemUpdate(list.get(position).getId());
                    }
                }
            });

            viewHolder.home_address_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemDeleteListener != null) {
                        onItemDeleteListener.OnItemDelete(list.get(position).getId());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // A reattached selector is added back after detach removed it, and the contains check
        // keeps attach from adding a second copy.
        super.onViewAttachedToWindow(holder);
        if (holder instanceof MineAddressViewHolder) {
            TextView cb = ((MineAddressViewHolder) holder).home_address_cb;
            if (!checkList.contains(cb)) {
                checkList.add(cb);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof MineAddressViewHolder) {
            // removeAll with a one-item list drops every copy of the view, including duplicates
            // left by repeated binds, where remove(Object) would drop only the first.
            checkList.removeAll(Collections.singletonList(((MineAddressViewHolder) holder).home_address_cb));
        }
    }

    class MineAddressViewHolder extends RecyclerView.ViewHolder {

        private final TextView home_address_name;
        private final TextView home_address_phone;
        private final TextView home_address_place;
        private final TextView home_address_img;
        private final ImageView home_address_edit;
        private final TextView home_address_cb;
        private final CardView home_address_item_card;
        private final TextView home_address_delete;

        public MineAddressViewHolder(@NonNull View itemView) {
            super(itemView);
            home_address_item_card = itemView.findViewById(R.id.home_address_item_card);
            home_address_img = itemView.findViewById(R.id.home_address_img);
            home_address_name = itemView.findViewById(R.id.home_address_name);
            home_address_phone = itemView.findViewById(R.id.home_address_phone);
            home_address_place = itemView.findViewById(R.id.home_address_place);
            home_address_edit = itemView.findViewById(R.id.home_address_edit);
            home_address_cb = itemView.findViewById(R.id.home_address_cb);
            home_address_delete = itemView.findViewById(R.id.home_address_delete);
        }
    }

    /**
     * Later addData calls append to this new list, not the one given to the constructor.
     */
    public void setData(List<AddressBean.DataDTO.ListDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Only the views change: no entry's is_default is touched and no notify is sent, so a later
     * rebind shows the default from the data again.
     */
    public void clearCheck() {
        for (TextView item : checkList
        ) {
            Drawable drawable = item.getResources().getDrawable(R.drawable.joe_temp_no_pick);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            item.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * The entries are appended to the current list in place, then the whole list is rebound.
     */
    public void addData(List<AddressBean.DataDTO.ListDTO> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public interface onItemSelectListener {
        void OnItemSelect(String id, TextView cb);
    }

    public void setOnItemClickListner(MineAddressAdapter.onItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public void setOnItemUpdateListener(MineAddressAdapter.onItemUpdateListener onItemUpdateListener) {
        this.onItemUpdateListener = onItemUpdateListener;
    }

    public void setOnItemDeleteListener(MineAddressAdapter.onItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    public void setOnItemSelectListener(MineAddressAdapter.onItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }

    public interface onItemClickListner {
        void OnItemClick(String id, AddressBean.DataDTO.ListDTO item);
    }

    public interface onItemUpdateListener {
        void OnItemUpdate(String id);
    }

    public interface onItemDeleteListener {
        void OnItemDelete(String id);
    }


}
