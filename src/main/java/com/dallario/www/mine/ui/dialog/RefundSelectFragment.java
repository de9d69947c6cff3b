package com.dallario.www.mine.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dallario.www.R;
import com.dallario.www.mine.ui.adapter.RefundSelectReasonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the reasons to pick from. refund_mode "2" (cancelling an order) titles it as
 * a cancel reason. The confirm button reports the picked reason, if any, and closes the sheet.
 */
public class RefundSelectFragment extends BottomSheetDialogFragment {
    private List<String> reasonList;
    private String refund_mode;
    private onRefundResonSelectListener onRefundResonSelectListener;

    /**
     * The reasons and the mode are kept in the arguments too, for the sheet the system re-creates
     * after a rotation or a restart of the process.
     */
    public RefundSelectFragment(List<String> reasonList, String refund_mode) {
        this.reasonList = reasonList;
        this.refund_mode = refund_mode;
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("reasons", new ArrayList<>(reasonList));
        arguments.putString("refund_mode", refund_mode);
        setArguments(arguments);
    }

    /**
     * The system's re-creation; the reasons and the mode come back from the arguments. The
     * listener does not, so its confirm button only closes the sheet.
     */
    public RefundSelectFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reasonList = getArguments().getStringArrayList("reasons");
        refund_mode = getArguments().getString("refund_mode");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(getContext(), R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_select, container, false);
        ((TextView) view.findViewById(R.id.refund_select_dialog_title)).setText("2".equals(refund_mode) ? "取消原因" : "退款原因");
        RecyclerView recyclerView = view.findViewById(R.id.refund_select_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        RefundSelectReasonAdapter adapter = new RefundSelectReasonAdapter(getContext(), reasonList);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.refund_select_commit).setOnClickListener(v -> {
            dismiss();
            if (onRefundResonSelectListener != null && adapter.getContent() != null) {
                onRefundResonSelectListener.OnRefundReasonSelect(adapter.getContent());
            }
        });
        return view;
    }

    public void setOnRefundReasonSelectListener(onRefundResonSelectListener onRefundResonSelectListener) {
        this.onRefundResonSelectListener = onRefundResonSelectListener;
    }

    public interface onRefundResonSelectListener {
        void OnRefundReasonSelect(String type);
    }
}
