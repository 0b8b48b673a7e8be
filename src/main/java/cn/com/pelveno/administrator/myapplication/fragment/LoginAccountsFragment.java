/*
 * Provides the account-and-password login form inside LoginActivity, to which it casts its host in
 * onCreateView. A saved "account" preference prefills the name field. A shared text watcher
 * enables the login button only while both fields are long enough. A click hands both texts to
 * LoginActivity.login, and the forgot-password link opens ForgetActivity.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ForgetActivity;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

public class LoginAccountsFragment extends BaseSuperFragment {

    private EditText mEtName;
    private EditText mEtPassword;
    private Button   mBtnLogin;
    /**
     * The cast in onCreateView throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    private LoginActivity mLoginAcitivty;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mLoginAcitivty = (LoginActivity) getActivity();
        return inflater.inflate(R.layout.fm_login_accounts, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mEtName = view.findViewById(R.id.et_name);
        mEtPassword = view.findViewById(R.id.et_password);
        mBtnLogin = view.findViewById(R.id.btn_login);
        // Starts disabled, and only the text watcher re-enables it.
        mBtnLogin.setEnabled(false);
        SharedPreferencesUtil share = SharedPreferencesUtil.newInstance(getContext());
        String account=share.getString("account","");

        if (AppUtils.isNotBlank(account)){
            // Set before the watcher is attached, so the prefill alone does not fire
            // afterTextChanged; the password is empty anyway.
            mEtName.setText(account);
            // Moves the cursor to the end of the prefilled name.
            mEtName.setSelection(account.length());
        }
        mBtnLogin.setOnClickListener(v -> toLogin(v));

        mEtName.addTextChangedListener(mTextWatcher);
        mEtPassword.addTextChangedListener(mTextWatcher);
        findViewById(view, R.id.tv_forget_pwd, v -> startActivity(ForgetActivity.class));
    }

    private void toLogin(View v) {

        mLoginAcitivty.login(getEditText(mEtName), getEditText(mEtPassword));
    }

    /**
     * Field-initialised at construction, but attached only in onViewCreated, after the three views
     * it reads are assigned.
     */
    private SimpleTextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String name = getEditText(mEtName);
            String pwd = getEditText(mEtPassword);
            // Needs a name of at least 4 characters and a password of at least 6. For example,
            // "abcd" with "123456" enables the button, while "abc" with the same password does
            // not.
            boolean enable = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)
                                     && name.length() > 3 && pwd.length() >= 6;
            mBtnLogin.setEnabled(enable);
        }
    };
}
