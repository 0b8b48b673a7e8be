/*
 * Bottom sheet for writing a comment. getInstance stores a hint in the arguments, onCreate reads
 * it back and onViewCreated puts it on the input field. The submit button is enabled only while
 * there is text. Both the button and the keyboard's send action reject blank text after trimming,
 * and otherwise pass the untrimmed text and this dialog to the listener. The dialog never
 * dismisses itself, so closing is the listener's job, and setOnResultListener must be called
 * before the user can submit.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;

public class ReviewFragmentDialog extends BottomSheetDialogFragment implements View
        .OnClickListener, TextWatcher, TextView.OnEditorActionListener {

    /**
     * Receives the full text, including surrounding spaces, plus the dialog so the caller can
     * dismiss it after handling.
     */
    public interface OnResultListener {
        // 点击提交按钮获取编辑框的内容和当前的Dialog
        void onResutl(String content, ReviewFragmentDialog dialog);
    }

    /**
     * Arguments key for the hint text.
     */
    private static final String HIST = "hist";

    private String mHist;
    private EditText mEditInput;
    private Button mBtnSumbit;
    private OnResultListener onResultListener;


    /**
     * The hint goes in the arguments, so it survives recreation; the listener field does not.
     */
    public static ReviewFragmentDialog getInstance(String hist) {
        ReviewFragmentDialog dialog = new ReviewFragmentDialog();
        Bundle args = new Bundle();
        args.putString(HIST, hist);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHist = getArguments().getString(HIST);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Resize mode shrinks the sheet's window when the soft keyboard opens, keeping the input
        // visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        return inflater.inflate(R.layout.dialog_buttom_review, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBtnSumbit = (Button) view.findViewById(R.id.btn_sumbit);
        mBtnSumbit.setOnClickListener(this::onClick);
        mEditInput = (EditText) view.findViewById(R.id.edit_input);
        mEditInput.addTextChangedListener(this);
        mEditInput.setOnEditorActionListener(this);
        // A null or empty hint keeps the layout's own hint.
        if (!TextUtils.isEmpty(mHist)) {
            mEditInput.setHint(mHist);
        }
        // Puts the cursor at the end of any existing text.
        mEditInput.setSelection(mEditInput.getText().length());
    }

    // 点击提交按钮
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sumbit:
                // The trimmed check rejects input such as "   " with a toast, even though the
                // button is enabled for it.
                if (!TextUtils.isEmpty(mEditInput.getText().toString().trim())) {
                    onResultListener.onResutl(mEditInput.getText().toString(), this);
                } else {
                    ToastUtils.show("亲，评论内容不能为空哦");
                }
                break;
        }

    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    // 使按钮变为可编辑状态
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text enables submit, spaces included; the click handler applies the
        // stricter check.
        if (!TextUtils.isEmpty(s.toString())) {
            mBtnSumbit.setEnabled(true);
        } else {
            mBtnSumbit.setEnabled(false);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes the send action whether or not the text was accepted; any other
        // action returns false and keeps default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(mEditInput.getText().toString().trim())) {
                ToastUtils.show("亲，评论内容不能为空哦");
            } else {
                onResultListener.onResutl(mEditInput.getText().toString(), this);
            }
            return true;
        }
        return false;
    }
}
