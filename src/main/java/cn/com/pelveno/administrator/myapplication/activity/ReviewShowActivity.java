/*
 * Runs a bottom-aligned input dialog for writing a comment. Callers open it with start, which uses
 * request code 1101. Text can be typed, or emoji can be inserted and deleted through the emojicon
 * callbacks, with EmojiKeyboard wired to the input, the emoji panel and both toggles. Pressing the
 * submit button or the keyboard's send action returns the text under "reviewResult" with result
 * code 1102. Tapping the outer layout or pressing back closes the dialog without setting a result.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.EmojiKeyboard;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

/**
 * 评论输入弹框
 */
public class ReviewShowActivity extends AppCompatActivity implements
        View.OnClickListener, TextWatcher, EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener, TextView.OnEditorActionListener {
    private EditText mEditInput;
    private ToggleButton mToggleSoft;
    private ToggleButton mToggleEmoji;
    private Button mBtnSumbit;
    private EmojiconsFragment emojiconsFragment;
    private EmojiKeyboard emojiKeyboard;

    /**
     * Callers should match request code 1101 in onActivityResult and expect result code 1102 when
     * a comment was submitted.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ReviewShowActivity.class), 1101);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Removing the title bar has to happen before setContentView, as Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getBaseContext(), R.color.translucentBlack));
        }
        setContentView(R.layout.activity_review_show);
        Window window = getWindow();
        // Bottom gravity keeps the dialog window pinned to the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        mEditInput = (EditText) findViewById(R.id.edit_input);
        mBtnSumbit = (Button) findViewById(R.id.btn_sumbit);
        mBtnSumbit.setOnClickListener(this);
        // The outer layout closes the dialog when tapped; the same view is also handed to
        // EmojiKeyboard as its root layout.
        findViewById(R.id.ll_autor).setOnClickListener(this);
        mEditInput.addTextChangedListener(this);
        mEditInput.setOnEditorActionListener(this);


        mToggleSoft = (ToggleButton) findViewById(R.id.toggleButton);

        mToggleEmoji = (ToggleButton) findViewById(R.id.toggle_emoji);

        emojiconsFragment = EmojiconsFragment.newInstance(false);

        LinearLayout rootPanelView = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);
        View mRootLayout = findViewById(R.id.ll_autor);

        // Receives the input field, the emoji panel container, the soft-keyboard and emoji
        // toggles, and the root layout.
        emojiKeyboard = new EmojiKeyboard(this, mEditInput, rootPanelView, mToggleSoft, mToggleEmoji, mRootLayout, true);

        // Both visibility callbacks are empty, so panel changes trigger nothing here.
        emojiKeyboard.setEmoticonPanelVisibilityChangeListener(new EmojiKeyboard.OnEmojiPanelVisibilityChangeListener() {
            @Override
            public void onShowEmojiPanel() {
            }

            @Override
            public void onHideEmojiPanel() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_sumbit:
                // The emptiness check uses the trimmed text, so whitespace-only input is rejected.
                // Accepted text is returned untrimmed, so "  hi " comes back with its spaces.
                if (!TextUtils.isEmpty(mEditInput.getText().toString().trim())) {
                    setResultBack(mEditInput.getText().toString());
                } else {
                    ToastUtils.show("亲，评论内容不能为空哦");
                }
                break;
            case R.id.ll_autor:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The submit button is enabled for any non-empty text, including whitespace only; the
        // click handler then rejects that case with a toast.
        if (TextUtils.isEmpty(s.toString())) {
            mBtnSumbit.setEnabled(false);
        } else {
            mBtnSumbit.setEnabled(true);
        }
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the chosen emoji into the input field.
        EmojiconsFragment.input(mEditInput, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes from the input field as if backspace were pressed.
        EmojiconsFragment.backspace(mEditInput);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The send action is always consumed, and it shows the empty-comment toast when the
        // trimmed text is blank. Other actions return false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            if (TextUtils.isEmpty(mEditInput.getText().toString().trim())) {
                ToastUtils.show("亲，评论内容不能为空哦");
            } else {
                setResultBack(mEditInput.getText().toString());
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        //此处拦截的是返回事件
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Packs the comment under "reviewResult", sets result code 1102 and closes the dialog.
     */
    private void setResultBack(String text) {
        Intent data = new Intent();
        data.putExtra("reviewResult", text);
        setResult(1102, data);
        finish();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
