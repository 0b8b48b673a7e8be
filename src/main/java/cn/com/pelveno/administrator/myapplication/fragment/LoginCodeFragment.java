/*
 * Runs the phone-number and SMS-code login screen. The phone watcher enables the get-code button
 * once an 11-character number passes AppUtils.isMobile, but only while no countdown is running.
 * Tapping it asks LoginActivity to send a code, and on success starts a 60-second RxJava countdown
 * that keeps the button disabled. The code watcher enables login only for a 6-character code after
 * a code was requested or sent. Login itself is handed to LoginActivity.loginCode, and
 * onDestroyView cancels any running countdown.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SimpleTextWatcher;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginCodeFragment extends BaseSuperFragment
{
	private EditText mEtPhone;
	private EditText mEtCode;

	private LoginActivity mLoginActivity;

	@Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// The host is cast here, so this fragment can only be attached to a LoginActivity.
		mLoginActivity = (LoginActivity) getActivity();
		return inflater.inflate(R.layout.fm_login_code, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		mEtPhone = (EditText) view.findViewById(R.id.et_phone);
		mEtCode = (EditText) view.findViewById(R.id.et_code);
		Button btnLogin = (Button) view.findViewById(R.id.btn_login);
		// Login starts disabled; only the code watcher below turns it on.
		btnLogin.setEnabled(false);
		btnLogin.setOnClickListener(this::toLogin);

		TextView tvGetCode = (TextView) view.findViewById(R.id.tv_get_code);
		tvGetCode.setOnClickListener(this::getCode);

		mEtPhone.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override public void afterTextChanged(Editable editable)
			{
				String str = editable.toString();
				boolean hasPhone = false;
				// Only an exact length of 11 is checked. Any other length leaves hasPhone false,
				// which disables get-code. The toast appears only for an 11-character string that
				// fails isMobile.
				if (str.length() == 11) {
					if (AppUtils.isMobile(str)) {
						hasPhone = true;
					} else {
						Utils.showToast(BaseApplication.getContext(), "请输入正确手机号码");
					}
				}

				// Only touch the button while no countdown is running
				if (mSubscribe == null || mSubscribe.isUnsubscribed())
				{
					tvGetCode.setEnabled(hasPhone);
				}
			}
		});

		mEtCode.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override public void afterTextChanged(Editable editable)
			{
				boolean enable = false;
				if (editable.length() == 6)
				{
					// A disabled get-code button means a code was requested or the countdown is
					// running. A code that was sent stays usable after the countdown ends.
					if (!tvGetCode.isEnabled() || mCodeSent)
					{
						enable = true;
					}
					else
					{
						Utils.showToast(BaseApplication.getContext(), "请先获取验证码!");
					}
				}
				// Any length other than 6 disables login again, including after getCode clears the
				// field.
				btnLogin.setEnabled(enable);
			}
		});
	}

	@Override public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// A saved "account" preference is written into the phone field with the cursor at its end.
		// setText fires the phone watcher, so a valid saved number enables get-code at once.
		String account = SharedPreferencesUtil.newInstance(getContext()).getString("account", "");
		if (AppUtils.isNotBlank(account))
		{
			mEtPhone.setText(account);
			mEtPhone.setSelection(account.length());
		}
	}

	private void getCode(View v)
	{
		// The button is disabled before the request so it cannot be sent twice while the request
		// is pending. onFail re-enables it, and onSuccess hands it to the countdown.
		v.setEnabled(false);
		// Clearing the code fires the code watcher, which disables login until a new 6-character
		// code is typed.
		mEtCode.setText("");

		mLoginActivity.getCode(getEditText(mEtPhone), new LoginActivity.GetCodeState() {
			@Override
			public void onSuccess() {
				Utils.showToast(BaseApplication.getContext(), "验证码已经发出 , 2分钟有效");
				// This stays true for the life of the fragment, so after the countdown ends an
				// earlier code still unlocks login.
				mCodeSent = true;
				countDown((TextView) v);
			}

			@Override
			public void onFail() {
				v.setEnabled(true);
			}
		});
	}

	private void toLogin(View view)
	{
		mLoginActivity.loginCode(getEditText(mEtPhone), getEditText(mEtCode));
	}

	/**
	 * Holds the countdown subscription. It is null until the first code is sent, and the phone
	 * watcher and onDestroyView test it.
	 */
	private Subscription mSubscribe;

	private boolean mCodeSent;

	@Override public void onDestroyView()
	{
		// Unsubscribing here stops the timer from writing into the TextView of a view that is
		// being destroyed.
		if (mSubscribe != null && !mSubscribe.isUnsubscribed())
		{
			mSubscribe.unsubscribe();
		}
		super.onDestroyView();
	}

	private void countDown(TextView tvGetCode)
	{
		// interval emits 0, 1, 2, … once a second. take(61) keeps 0 through 60, and map turns them
		// into 60 down to 0, so the label reads "60S" to "0S" over about 60 seconds. observeOn
		// moves onNext and onCompleted to the main thread for the UI updates. Completion restores
		// the label and re-enables the button.
		mSubscribe = Observable
			.interval(0, 1, TimeUnit.SECONDS)
			.take(60+1)
			.map(aLong -> 60 - aLong)
			.subscribeOn(Schedulers.computation())
			.doOnSubscribe(() -> {tvGetCode.setEnabled(false);})
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new Subscriber<Long>()
			{
				@Override public void onCompleted()
				{
					tvGetCode.setText("获取验证码");
					tvGetCode.setEnabled(true);
				}

				@Override public void onError(Throwable e)
				{
					e.printStackTrace();
				}

				@Override public void onNext(Long aLong)
				{
					tvGetCode.setText(aLong + "S");
				}
			});
	}
}
