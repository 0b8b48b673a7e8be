/*
 * Shows a bottom-anchored publishing dialog whose buttons either open a publishing activity or
 * open a small popup menu of further publishing choices. getInstance stores a position in the
 * arguments, and onCreate reads it back. onCreateDialog styles the window, and onStart sizes it
 * from the login state and the stored "isAttestation" flag. onViewCreated wires the buttons and
 * builds the popup once per view. Each popup entry starts an activity and then closes both the
 * popup and the dialog, and the popup's dismiss listener restores the mImgState image.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ReleaseVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.EditArticleActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.GraphicActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ReleaseImeTxtActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.SelectorVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ShotVideoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

public class HomeReleaseDialog extends DialogFragment implements View.OnClickListener{
    /**
     * Built in initPopu during onViewCreated; popuShow and btnArt check for null because the field
     * stays unset until then.
     */
    private PopupWindow mPopu;
    /**
     * Swapped between two mipmaps: popuShow sets one when the popup opens, and the dismiss
     * listener restores the other.
     */
    private ImageView mImgState;
    /**
     * Copied from the arguments in onCreate, falling back to 0 when the "changePosition" key is
     * absent.
     */
    private int mPosition;

    /**
     * Puts the position in the arguments bundle rather than a field, because the framework
     * restores fragment arguments when it recreates the fragment.
     */
    public static HomeReleaseDialog getInstance(int position) {
        HomeReleaseDialog homeReleaseDialog = new HomeReleaseDialog();
        Bundle args = new Bundle();
        args.putInt("changePosition",position);
        homeReleaseDialog.setArguments(args);
        return homeReleaseDialog;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on getInstance having set the arguments; a fragment created without setArguments
        // gets null from getArguments().
        mPosition = getArguments().getInt("changePosition",0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        // Requested here, before DialogFragment installs the fragment view as the dialog content,
        // because window features must be requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.PopAnimation;
        // Pins the dialog to the bottom edge and plays the PopAnimation style when it shows and
        // hides.
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        // Replaces the background colour set in onCreateDialog with a transparent resource; the
        // layout below is applied here, once the dialog window exists.
        window.setBackgroundDrawableResource(R.color.transparent);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        // A logged-in user with isAttestation == 1 gets half the display height, e.g. 1920 px
        // gives 960; everyone else gets a third, 640. Integer division truncates.
        if (AppUtils.isLogin()) {
            if(SharedPreferencesUtil.newInstance(getContext()).getInt("isAttestation",0)==1){
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight() / 2);
            }else{
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight() / 3);
            }
        }else{
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, display.getHeight() / 3);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_release, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgState = view.findViewById(R.id.img_bg);
        view.findViewById(R.id.btn_img).setOnClickListener(this);
        view.findViewById(R.id.btn_video).setOnClickListener(this);
        view.findViewById(R.id.btn_tth).setOnClickListener(this);
        view.findViewById(R.id.ibn_del).setOnClickListener(this);
        // fl_layout is shown only when logged in with isAttestation == 1; when logged out its
        // visibility is left as the layout inflated it.
        View videoView = view.findViewById(R.id.fl_layout);
        if (AppUtils.isLogin()) {

            int isAttestation = SharedPreferencesUtil.newInstance(getContext()).getInt("isAttestation",0);
            LogUtils.v("isAttestation:"+isAttestation);
            if (isAttestation==1) {
                videoView.setVisibility(View.VISIBLE);
            }else{
                videoView.setVisibility(View.GONE);
            }

        }
        initPopu();

    }

    @Override
    public void onClick(View v) {
        // btn_img and btn_video launch an activity and close the dialog; btn_tth opens the popup
        // and leaves the dialog open; ibn_del only closes.
        switch (v.getId()){
            case R.id.btn_img:
                GraphicActivity.start(getActivity(),66);
                dismiss();
                break;
            case R.id.btn_video:
                ReleaseVideoActivity.start(getActivity(),66);
                dismiss();
                break;
            case R.id.btn_tth:
                popuShow(v);
                break;
            case R.id.ibn_del:
                dismiss();
                break;
        }
    }

    private void popuShow(View v) {
        if (mPopu!=null){
            // v only supplies the window token; Gravity.RIGHT with a 20 dp x offset places the
            // popup relative to the right edge of the screen.
            mPopu.showAtLocation(v, Gravity.RIGHT,
                    ScreenUtil.dip2px(20), 0);
            mImgState.setImageResource(R.mipmap.shangjiantou2);
        }

    }
    private void initPopu() {
        mPopu = new PopupWindow(getContext());
        mPopu.setWidth(ScreenUtil.dip2px(155));
        mPopu.setHeight(ScreenUtil.dip2px(180));
        // Inflated with a null parent because the PopupWindow hosts the view, not a layout in the
        // dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.news_popuwindow_layout, null);
        mPopu.setContentView(view);
        // btn_art1 and the view with id "view" are forced visible here, whatever the layout's
        // default is.
        view.findViewById(R.id.btn_art1).setVisibility(View.VISIBLE);
        view.findViewById(R.id.view).setVisibility(View.VISIBLE);
        view.findViewById(R.id.btn_art1).setOnClickListener(v -> btnArt(v));
        view.findViewById(R.id.btn_art).setOnClickListener(v -> btnArt(v));
        // These ids are looked up in the popup view, so they do not clash with the dialog's own
        // btn_img and btn_video; btnArt maps them to different activities.
        view.findViewById(R.id.btn_img).setOnClickListener(v -> btnArt(v));
        view.findViewById(R.id.btn_video).setOnClickListener(v -> btnArt(v));
        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopu.setOutsideTouchable(false);
        // Focusable so the popup receives input focus while it is shown.
        mPopu.setFocusable(true);
        mPopu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs however the popup closes, including the dismiss called from btnArt.
                mImgState.setImageResource(R.mipmap.xiajiantou2);
            }
        });
    }

    /**
     * Maps the clicked popup entry to an activity. An unknown id leaves intent null, so nothing
     * starts, but the popup and dialog still close. startActivity runs before dismiss, while the
     * fragment is still attached.
     */
    private void btnArt(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.btn_art://写头条文章
                intent = new Intent(getContext(), ReleaseImeTxtActivity.class);
                break;
            case R.id.btn_art1://头条号文章
                intent = new Intent(getContext(), EditArticleActivity.class);
                break;
            case R.id.btn_img:
                intent = new Intent(getContext(), ShotVideoActivity.class);
                break;
            case R.id.btn_video:
                intent = new Intent(getContext(), SelectorVideoActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
        if (mPopu!=null){
            mPopu.dismiss();
        }
        dismiss();
    }
}
