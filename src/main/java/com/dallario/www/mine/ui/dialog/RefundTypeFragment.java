/*
 * Both option rows share one click listener that reads the label of the tapped TextView, so the
 * listener receives the layout's own text and the caller must compare against those strings. The
 * close icon only dismisses, and without a listener set, the options also only dismiss.
 */
package com.dallario.www.mine.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallario.www.R;

/**
 * Bottom sheet for the goods state of a refund: "未收到货" or "已收到货". A tap reports the text shown
 * and closes the sheet.
 */
public class RefundTypeFragment extends BottomSheetDialogFragment {
    private onRefundTypeSelectListener onRefundTypeSelectListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_type, container, false);
        // The sheet is dismissed first and the choice reported after; the cast relies on each
        // option view being a TextView.
        View.OnClickListener select = v -> {
            dismiss();
            if (onRefundTypeSelectListener != null) {
                onRefundTypeSelectListener.OnRefundTypeSelect(((TextView) v).getText().toString());
            }
        };
        view.findViewById(R.id.refund_type_not_received).setOnClickListener(select);
        view.findViewById(R.id.refund_type_received).setOnClickListener(select);
        // Closing reports nothing to the listener.
        view.findViewById(R.id.refund_type_close).setOnClickListener(v -> dismiss());
        return view;
    }

    public void setOnRefundTypeSelectListener(onRefundTypeSelectListener onRefundTypeSelectListener) {
        this.onRefundTypeSelectListener = onRefundTypeSelectListener;
    }

    public interface onRefundTypeSelectListener {
        void OnRefundTypeSelect(String type);
    }
}
