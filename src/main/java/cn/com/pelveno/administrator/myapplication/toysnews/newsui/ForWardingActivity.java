/*
 * Lets a logged-in user add a comment and forward one news item, whose id, image, title, prefilled
 * text and content type arrive as launch-intent extras. initView fills the screen from those
 * extras, and initSoft connects the input field to an emoji panel. The send button is enabled
 * whenever the field is not empty. Submitting requires a login token, non-blank text and a
 * confirmation before the Retrofit request is sent. On success it sets result 102, broadcasts a
 * refresh and finishes after one second. Back presses go to the emoji keyboard first, then ask
 * before discarding typed text.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.EmojiKeyboard;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForWardingActivity extends BaseSuperActivity implements View.OnClickListener, TextWatcher, EmojiconsFragment.OnEmojiconBackspaceClickedListener, EmojiconGridFragment.OnEmojiconClickedListener {

    /**
     * Id of the item to forward, read from the "Long" extra; it is 0 when the extra is missing,
     * and it is sent with the forward request.
     */
    private long mId;
    private Button mBtnSend;
    private EditText mEditInput;
    private EmojiKeyboard emojiKeyboard;
    /**
     * Created in initSoft and used only to insert or delete emoji in mEditInput, so it must exist
     * before any emoji callback arrives.
     */
    private EmojiconsFragment emojiconsFragment;

    /**
     * Launches without expecting a result; a caller that wants result code 102 should pass the
     * intent from startResult to startActivityForResult instead.
     */
    public static void start(Activity act, long id, String img, String titile, String content,int contentType) {
        act.startActivity(startResult(act, id, img, titile, content,contentType));
    }

    /**
     * The extra keys are fixed strings that initView reads back: "Long" holds the id, "key" the
     * image URL, "String" the title, "boolean" the prefilled text and "Integer" the content type.
     * Renaming one on either side silently loses that value.
     */
    public static Intent startResult(Activity act, long id, String img, String titile, String content,int contentType) {
        Intent intent = new Intent(act, ForWardingActivity.class);
        intent.putExtra("Long", id);
        intent.putExtra("key", img);
        intent.putExtra("String", titile);
        intent.putExtra("boolean", content);
        intent.putExtra("Integer",contentType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlines_forwarding);
        // initView must run first because the EmojiKeyboard built in initSoft takes mEditInput.
        initView();
        initSoft();
    }

    private void initView() {
        mEditInput = (EditText) findViewById(R.id.edit_input);
        // The watcher is registered before the prefilled text is set, so setText below triggers
        // afterTextChanged and enables send for non-empty prefilled text.
        mEditInput.addTextChangedListener(this);
        mBtnSend = (Button) findViewById(R.id.btn_sumbit);
        mBtnSend.setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.tv_address).setVisibility(View.GONE);
        findViewById(R.id.radio_group).setVisibility(View.GONE);
        if (getIntent().getStringExtra("boolean") != null) {
            mEditInput.setText(getIntent().getStringExtra("boolean"));
        }
        mId = getIntent().getLongExtra("Long", 0);
        // Content type 2 shows the video marker; any other value, including the default 0 for a
        // missing extra, hides it.
        findViewById(R.id.img_video).setVisibility(getIntent().getIntExtra("Integer",0) == 2 ? View.VISIBLE : View.GONE);
        setText(R.id.tv_title, getIntent().getStringExtra("String"));
        // If the image fails to load, Picasso shows the default banner instead.
        Picasso.with(this).load(getIntent().getStringExtra("key")).error(R.mipmap.default_banner).into((ImageView) findViewById(R.id.img_bg));
    }

    private void initSoft() {
        ToggleButton toggleSoft = (ToggleButton) findViewById(R.id.toggleButton);
        ToggleButton toggleEmoji = (ToggleButton) findViewById(R.id.toggle_emoji);

        LinearLayout emojiconsContainer = (LinearLayout) findViewById(R.id.ll_rootEmojiPanel);
        RelativeLayout rlInput = (RelativeLayout) findViewById(R.id.rl_soft);

        emojiconsFragment = EmojiconsFragment.newInstance(false);

        // The keyboard helper coordinates the input field, the emoji panel container, both toggles
        // and the input row.
        emojiKeyboard = new EmojiKeyboard(this, mEditInput, emojiconsContainer, toggleSoft, toggleEmoji, rlInput, true);
        // Both visibility callbacks are intentionally empty; panel changes need no extra handling
        // here.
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
        switch (v.getId()) {
            case R.id.btn_cancel:
                //取消
                onBackPressed();
                break;
            case R.id.btn_sumbit:
                //提交
                if (TextUtils.isEmpty(Login.getToken(this))){
                    startActivity(LoginActivity.class);
                    return;
                }
                // The text is trimmed here, but the button state is not. For example, "   "
                // enables send, yet value becomes "" and only the toast is shown.
                final String value = mEditInput.getText().toString().trim();
                if (TextUtils.isEmpty(value)){
                    showToast("请说说你的看法");
                    return;
                }
                // The request is sent only from the dialog's positive button. value and mId are
                // captured as they stand when submit is tapped.
                final Dialog ld = Utils.createNormalDialog(this, null, "确认要转发？", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        final ProgressDialog dialog = new ProgressDialog(ForWardingActivity.this);
                        dialog.setMessage("正在加载...");
                        dialog.show();
                        // The token is read again when the user confirms, not reused from the
                        // check above.
                        ServiceApi.BUILD.headForwording(Login.getToken(ForWardingActivity.this), value,mId).enqueue(new Callback<ResultData>() {
                            @Override
                            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                                dialog.dismiss();
                                if (response.isSuccessful()&&response!=null){
                                    // Success needs both an HTTP success status and a body result
                                    // code equal to the string "200"; every other outcome shows a
                                    // failure toast.
                                    if (response.body().result.code.equals("200")){
                                        ToastUtils.show("转发成功");
                                        // Result 102 tells a starting activity that forwarding
                                        // succeeded. The broadcast goes through the inherited
                                        // localBroadcastManager so other screens can refresh.
                                        setResult(102);
                                        localBroadcastManager.sendBroadcast(new Intent("com.zhaotoys.upload.refresh"));
                                        // The screen finishes one second after success rather than
                                        // immediately.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        },1000);
                                    }else {
                                        ToastUtils.show("转发失败");
                                    }
                                }else {
                                    showToast("转发失败！");
                                }
                            }

                            @Override
                            public void onFailure(Call<ResultData> call, Throwable t) {
                                // A network failure only dismisses the progress dialog. No message
                                // is shown and the screen stays open with the text intact.
                                dialog.dismiss();
                            }
                        });
                    }
                });
                ld.show();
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
        // This tests the untrimmed text, so whitespace alone keeps the button enabled.
        if (!TextUtils.isEmpty(s.toString()))
            mBtnSend.setEnabled(true);
        else
            mBtnSend.setEnabled(false);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        emojiconsFragment.input(mEditInput, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        emojiconsFragment.backspace(mEditInput);
    }

    @Override
    public void onBackPressed() {
        // If the emoji keyboard consumes the back press, nothing else happens. Otherwise,
        // non-empty text needs confirmation to finish, "取消" keeps editing, and empty text falls
        // through to the normal back behaviour. The cancel button routes through here too.
        if (!emojiKeyboard.interceptBackPress()) {
            if (!TextUtils.isEmpty(mEditInput.getText().toString()))
                new AlertDialog.Builder(this).setMessage("确定放弃编辑？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            else super.onBackPressed();
        }
    }
}
