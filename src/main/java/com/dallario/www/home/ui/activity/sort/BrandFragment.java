/*
 * Shows a bottom dialog that lists brand names as tappable labels and reports the chosen index.
 * The names come from the "brand" string-list argument. Each label tap stores its position in
 * selectedPosition. Confirm passes that position to the ClickBtn callback and closes the dialog;
 * cancel just closes it. onActivityCreated strips the title and sizes, clears and animates the
 * dialog window.
 */
package com.dallario.www.home.ui.activity.sort;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dallario.www.R;
import com.dallario.www.widget.view.LabelsViewCopy;

import java.util.ArrayList;

public class BrandFragment extends DialogFragment {
    private LabelsViewCopy issue_labels;
    private TextView brand_title;
    private TextView brand_cancel;
    private TextView brand_confirm;
    /**
     * -1 means no label was tapped, and confirming in that state reports -1 to the callback.
     */
    private int selectedPosition=-1;
    public BrandFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no arguments, or no "brand" key, the label view is given an empty list instead of
        // null.
        Bundle arguments = getArguments();
        ArrayList<String> lists = new ArrayList<>();
        if (arguments!=null){
            ArrayList<String> arrayList = arguments.getStringArrayList("brand");
            if (arrayList!=null){
                lists.addAll(arrayList);
            }

        }
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_brand, container, false);
        issue_labels = inflate.findViewById(R.id.issue_labels);
        brand_title = inflate.findViewById(R.id.brand_title);
        brand_cancel = inflate.findViewById(R.id.brand_cancel);
        brand_confirm = inflate.findViewById(R.id.brand_confirm);
        brand_cancel.setOnClickListener((v)->{
            dismiss();
        });

        issue_labels.setLabels(lists);

        issue_labels.setOnLabelClickListener(new LabelsViewCopy.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Only the latest tap is kept; tapping another label overwrites the earlier
                // position.
                selectedPosition = position;
            }
        });
        brand_confirm.setOnClickListener((v)->{

            // When no callback has been set, confirm does nothing and the dialog stays open.
            if (clickBtn!=null){
                clickBtn.onClick(selectedPosition);

                dismiss();
            }

        });
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // requestFeature has to run before super.onActivityCreated, because DialogFragment sets
        // the dialog's content view there and window features can't be requested after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog fills the screen width and wraps its content in height.
        getDialog().getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_animation_brand_style);

    }
    public interface ClickBtn{
        void onClick(int pos);
    }
    /**
     * Set by the host through setClickBtn before the dialog is shown; it receives the selected
     * index, or -1.
     */
    private ClickBtn clickBtn;
    public void setClickBtn(ClickBtn clickBtn){
        this.clickBtn = clickBtn;
    }
}
