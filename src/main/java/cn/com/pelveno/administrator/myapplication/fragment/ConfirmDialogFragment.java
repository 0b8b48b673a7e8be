package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Asks whether to submit. Confirming sends result code 24 to the target fragment with its
 * request code; cancelling sends nothing.
 */
public class ConfirmDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage("确认提交？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) ->
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 24, null))
                .create();
    }
}
