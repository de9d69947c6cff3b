/*
 * Shows a list of JSON entries in a bottom sheet that opens expanded at two thirds of the screen
 * height. The entries travel as JSON text in the fragment arguments, and onCreate parses them back
 * into jsonArray before onCreateView builds the RecyclerView and its adapter from it. This keeps
 * the list when the system re-creates the fragment. onStart resizes the sheet container each time
 * the fragment starts.
 */
package com.dallario.www.home.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallario.www.R;
import com.dallario.www.home.adapter.BottomHiteAdapter;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;

public class HiteBottomFragment extends BottomSheetDialogFragment {

    private JSONArray jsonArray;

    /**
     * The entries are kept in the arguments too, as JSON text, for the sheet the system re-creates
     * after a rotation or a restart of the process.
     */
    public HiteBottomFragment(JSONArray jsonArray) {
        this.jsonArray=jsonArray;
        Bundle arguments = new Bundle();
        // String.valueOf gives the array's JSON text; a null array becomes the text "null".
        arguments.putString("services", String.valueOf(jsonArray));
        setArguments(arguments);
    }

    /** The system's re-creation; the entries come back from the arguments. */
    public HiteBottomFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments() must be non-null here, so the no-argument constructor depends on
            // restored arguments. The parsed copy replaces the constructor's array. If the text is
            // not a JSON array, such as "null", the exception is caught and jsonArray keeps its
            // earlier value, which is null after re-creation.
            jsonArray = new JSONArray(getArguments().getString("services"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 底部实现上拉列表

    private InputStream is;
    private LinearLayout bottom_hite_linear;
    private ImageView bottom_hite_img;
    private RecyclerView bottom_hite_rv;
    private android.content.Context mContext;
    private View view;

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Returns a BottomSheetDialog that uses the app's BottomSheetDialog style.
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        // design_bottom_sheet is the Material container that holds the content; if it is not
        // found, the sheet keeps its default sizing.
        FrameLayout bottomSheet = dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) bottomSheet.getLayoutParams();
            // Giving the container height and the peek height the same value makes the sheet
            // exactly that tall, and STATE_EXPANDED opens it fully at once.
            layoutParams.height = getPeekHeight();
            bottomSheet.setLayoutParams(layoutParams);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setPeekHeight(getPeekHeight());
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    protected int getPeekHeight() {
        // Example: heightPixels 1920 gives 1920 - 640 = 1280; integer division rounds the third
        // down, so 1000 gives 1000 - 333 = 667.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        //设置弹窗高度为屏幕高度的2/3
        return peekHeight - peekHeight / 3;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated without attaching to the container; the fragment attaches the returned view
        // itself.
        view = inflater.inflate(R.layout.layoyt_bottomsheet_goods_hite, container, false);
        initViews(view);
        initData();
        initListener();
        return view;
    }

    private void initViews(View inflate) {
        bottom_hite_linear = inflate.findViewById(R.id.bottom_hite_linear);
        bottom_hite_rv = inflate.findViewById(R.id.bottom_hite_rv);
    }


    private void initData() {
        //显示内容
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        bottom_hite_rv.setLayoutManager(linearLayoutManager);
        // jsonArray is already set by onCreate, which runs before onCreateView.
        BottomHiteAdapter bottomHiteAdapter = new BottomHiteAdapter(getContext(), jsonArray);
        bottom_hite_rv.setAdapter(bottomHiteAdapter);
    }

    private void initListener() {
    }
}
