/*
 * Provides the login chooser screen. Account and phone-code login are opened as fragments through
 * LoginActivity.addFragment. QQ and WeChat login first check that the matching package is
 * installed, then call LoginActivity.threePartyLogin with the SHARE_MEDIA value. Registration
 * opens RegisterActivity for a result, and a successful result closes this screen through the
 * activity's back handling.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.RegisterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class LoginFragment extends BaseSuperFragment
{
	private LoginActivity mLoginActivity;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		mLoginActivity = (LoginActivity) getActivity();
		return inflater.inflate(R.layout.fm_login, container, false);
	}

	@Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.tv_accounts).setOnClickListener(v -> addFragment(new LoginAccountsFragment()));
		view.findViewById(R.id.tv_phone).setOnClickListener(v -> addFragment(new LoginCodeFragment()));
		view.findViewById(R.id.tv_qq).setOnClickListener(this::qqLoginClick);
		view.findViewById(R.id.weixin_click).setOnClickListener(this::weixinLoginClick);
		// REGISTER is the request code that onActivityResult checks below.
		view.findViewById(R.id.btn_register).setOnClickListener(v -> startActivityForResult(RegisterActivity.class, REGISTER));
	}

	private void addFragment(Fragment fragment)
	{
		mLoginActivity.addFragment(fragment);
	}

	private void qqLoginClick(View v)
	{
		if (isAppInstall("com.tencent.mobileqq"))
		{
			mLoginActivity.threePartyLogin(SHARE_MEDIA.QQ);
		}
		else
		{
			Utils.showToast(getContext(), "您未安装QQ");
		}
	}

	private void weixinLoginClick(View v)
	{
		if (isAppInstall("com.tencent.mm"))
		{
			mLoginActivity.threePartyLogin(SHARE_MEDIA.WEIXIN);
		}
		else
		{
			Utils.showToast(getContext(), "您未安装微信");
		}
	}

	/**
	 * Filled on the first isAppInstall call and reused afterwards, so the package manager is
	 * queried at most once per fragment instance.
	 */
	private List<ApplicationInfo> mInstalledApps;

	/**
	 * Scans the cached list for a case-insensitive package name match and stops at the first hit.
	 * It returns false when nothing matches. getContext() must be non-null, so this works only
	 * while the fragment is attached.
	 */
	public boolean isAppInstall(String packageName)
	{
		boolean flag = false;
		List<ApplicationInfo> ps;
		if (mInstalledApps == null)
		{
			mInstalledApps = getContext().getPackageManager().getInstalledApplications(0);
		}
		ps = mInstalledApps;
		for (int i = 0; i < ps.size(); i++)
		{
			ApplicationInfo pn = ps.get(i);
			if (pn.packageName.equalsIgnoreCase(packageName))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	private final int REGISTER = 12;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for the register request is acted on; any other result falls
		// through with no effect.
		if (requestCode == REGISTER && resultCode == Activity.RESULT_OK)
		{
			getActivity().onBackPressed();
		}
	}
}
