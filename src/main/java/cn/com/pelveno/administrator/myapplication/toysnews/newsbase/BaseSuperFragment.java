/*
 * Keeps the host's context from onAttach and a local broadcast manager from onCreate, and forwards
 * toasts, dialling, colours and screen starts to the host cast as BaseSuperActivity, so a host of
 * any other type fails with a ClassCastException on those calls. View lookups go through
 * getView(), which is only set between onCreateView and onDestroyView.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.ColorRes;
import android.support.annotation.IdRes;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Base of the app's fragments: the helpers of {@link BaseSuperActivity}, reached through the
 * activity that holds the fragment.
 */
public class BaseSuperFragment extends Fragment {

    protected LocalBroadcastManager localBroadcastManager;
    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContext() is not null here, as onCreate runs after onAttach.
        localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
    }

    public BaseSuperActivity getSuperActivity() {
        return (BaseSuperActivity) getActivity();
    }

    /** Finds a view in this fragment's view. */
    public <T extends View> T findViewById(@IdRes int id) {
        // getView() is null before onCreateView has returned a view, so call this from
        // onViewCreated or later; the result is cast to whatever T the caller expects.
        return getView().findViewById(id);
    }

    /** Finds a view in the given view and sets its click listener. */
    public View findViewById(View parent, @IdRes int id, View.OnClickListener listener) {
        View view = parent.findViewById(id);
        view.setOnClickListener(listener);
        return view;
    }

    public TextView setText(@IdRes int id, CharSequence text) {
        TextView textView = findViewById(id);
        textView.setText(text);
        return textView;
    }

    public TextView setText(@IdRes int id, int number) {
        return setText(id, String.valueOf(number));
    }

    public int getDrawableColor(@ColorRes int colorRes) {
        return getSuperActivity().getDrawableColor(colorRes);
    }

    public int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public String getEditText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public void showToast(String msg) {
        getSuperActivity().showToast(msg);
    }

    public void callPhone(String phone) {
        getSuperActivity().callPhone(phone);
    }

    public void startActivity(Class<?> cls) {
        getSuperActivity().startActivity(cls);
    }

    public void startActivity(Intent intent, boolean animation) {
        getSuperActivity().startAnimationActivity(intent, animation);
    }

    public void startAnimationActivity(Intent intent, boolean animation) {
        getSuperActivity().startAnimationActivity(intent, animation);
    }

    public void startAnimationActivityForResult(Intent intent, int requestCode) {
        // Goes through the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        // Same route, with an intent naming the class directly.
        startActivityForResult(new Intent(getContext(), cls), requestCode);
    }

    public void startActivityForResult(Intent intent, int requestCode, boolean animation) {
        startActivityForResult(intent, requestCode);
        if (animation) {
            // The transition is set on the host right after the start call, which is where
            // overridePendingTransition takes effect.
            getActivity().overridePendingTransition(cn.com.pelveno.administrator.myapplication.R.anim.slide_in_right,
                    cn.com.pelveno.administrator.myapplication.R.anim.slide_out_left);
        }
    }

    public void finishAnimationActivity() {
        getSuperActivity().finishAnimationActivity();
    }
}
