package cn.com.pelveno.administrator.myapplication.toysnews.newsutils;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconsFragment;

/**
 * Switches an input bar between the soft keyboard and an emoji panel.
 * <p>
 * Checking the emoji toggle hides the keyboard and shows the panel (an EmojiconsFragment is put
 * into it the first time, so the panel needs an id); unchecking it hides the panel and brings
 * the keyboard back. A separate soft toggle shows or hides the keyboard itself. While the two
 * are swapped, the content view keeps its height so the screen does not jump. With
 * showSoftOnStart the edit text takes the focus and the keyboard opens at once.
 */
public class EmojiKeyboard {

    public interface OnEmojiPanelVisibilityChangeListener {
        void onShowEmojiPanel();

        void onHideEmojiPanel();
    }

    private final FragmentActivity mActivity;
    private final EditText mEditText;
    private final ViewGroup mEmojiPanel;
    private final CompoundButton mSoftToggle;
    private final CompoundButton mEmojiToggle;
    private final View mContentView;
    private final InputMethodManager mInputManager;
    private OnEmojiPanelVisibilityChangeListener mListener;
    private boolean mFragmentAdded;
    private Integer mSavedHeight;

    public EmojiKeyboard(FragmentActivity activity, EditText editText, ViewGroup emojiPanel,
                         CompoundButton softToggle, CompoundButton emojiToggle, View contentView,
                         boolean showSoftOnStart) {
        mActivity = activity;
        mEditText = editText;
        mEmojiPanel = emojiPanel;
        mEmojiToggle = emojiToggle;
        mSoftToggle = softToggle != emojiToggle ? softToggle : null;
        mContentView = contentView;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        mEmojiPanel.setVisibility(View.GONE);
        mEmojiToggle.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                showEmojiPanel();
            } else {
                hideEmojiPanel(true);
            }
        });
        if (mSoftToggle != null) {
            mSoftToggle.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    mEmojiToggle.setChecked(false);
                    showSoftInput();
                } else {
                    hideSoftInput();
                }
            });
        }
        if (showSoftOnStart) {
            mEditText.post(this::showSoftInput);
        }
    }

    public void setEmoticonPanelVisibilityChangeListener(OnEmojiPanelVisibilityChangeListener listener) {
        mListener = listener;
    }

    /** Closes an open emoji panel and returns true; returns false when there was none to close. */
    public boolean interceptBackPress() {
        if (mEmojiPanel.getVisibility() == View.VISIBLE) {
            // Hidden first, so unchecking the toggle does not bring the keyboard up.
            hideEmojiPanel(false);
            mEmojiToggle.setChecked(false);
            return true;
        }
        return false;
    }

    private void showEmojiPanel() {
        lockContentHeight();
        if (mSoftToggle != null) {
            mSoftToggle.setChecked(false);
        }
        hideSoftInput();
        if (!mFragmentAdded) {
            mActivity.getSupportFragmentManager().beginTransaction()
                    .replace(mEmojiPanel.getId(), EmojiconsFragment.newInstance(false))
                    .commitAllowingStateLoss();
            mFragmentAdded = true;
        }
        mEmojiPanel.setVisibility(View.VISIBLE);
        unlockContentHeight();
        if (mListener != null) {
            mListener.onShowEmojiPanel();
        }
    }

    private void hideEmojiPanel(boolean showSoft) {
        if (mEmojiPanel.getVisibility() != View.VISIBLE) {
            return;
        }
        lockContentHeight();
        mEmojiPanel.setVisibility(View.GONE);
        if (showSoft) {
            showSoftInput();
        }
        unlockContentHeight();
        if (mListener != null) {
            mListener.onHideEmojiPanel();
        }
    }

    private void showSoftInput() {
        mEditText.requestFocus();
        mInputManager.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void lockContentHeight() {
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        if (params != null && mContentView.getHeight() > 0 && mSavedHeight == null) {
            mSavedHeight = params.height;
            params.height = mContentView.getHeight();
            mContentView.setLayoutParams(params);
        }
    }

    private void unlockContentHeight() {
        // Released after the keyboard or panel has had time to settle.
        mContentView.postDelayed(() -> {
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            if (mSavedHeight != null && params != null) {
                params.height = mSavedHeight;
                mContentView.setLayoutParams(params);
            }
            mSavedHeight = null;
        }, 200);
    }
}
