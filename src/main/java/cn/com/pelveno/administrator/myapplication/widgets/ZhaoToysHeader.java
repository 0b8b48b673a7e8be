/*
 * A custom pull-to-refresh header for SmartRefreshLayout. It inflates a layout holding a progress
 * image and a caption, then drives them from the RefreshHeader callbacks. During a pull,
 * onPullingDown turns the image in step with the drag distance. onStartAnimator then spins it
 * without end, and onFinish stops the spin and shows the completion text. Most other callbacks are
 * left empty.
 */
package cn.com.pelveno.administrator.myapplication.widgets;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ZhaoToysHeader extends FrameLayout implements RefreshHeader {

    private final TextView mTvDes;
    private final ImageView mIvProgress;
    /**
     * Combined height of the image and the caption, measured on the first pull that gives a
     * nonzero value. The image only starts turning once the pull passes this height.
     */
    private int mHeight;

    public ZhaoToysHeader(@NonNull Context context) {
        super(context);
        // The layout is inflated with attachToRoot false and then added explicitly, so this
        // FrameLayout becomes its parent.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.heander_base, this, false));
        mIvProgress = (ImageView) findViewById(R.id.iv_progress);
        mTvDes =  (TextView) findViewById(R.id.tv_des);
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onPullingDown(float percent, int offset, int headerHeight, int extendHeight) {
        // The child views have no size yet in the constructor, so they are measured here. If both
        // still report 0, mHeight stays 0 and is measured again on the next call.
        if(mHeight == 0) {
            mHeight = mIvProgress.getHeight() + mTvDes.getHeight();
        }

        // Rotation is one degree per pixel past the threshold. For example, with mHeight 100 and
        // offset 130 the image sits at 30 degrees.
        if(offset > mHeight) {
            mIvProgress.setRotation(offset - mHeight);
        }
        // Set on every pull event, so the "刷新完成" text left by the last onFinish is replaced as
        // soon as a new drag starts.
        mTvDes.setText("下拉可以刷新");
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {

    }

    @Override
    public void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the header move along with the content as it is pulled.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int maxDragHeight) {

        mTvDes.setText("正在刷新...");
        //开始时动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Pivot is the image centre (0.5 of its own size). Each full turn takes 800 ms.
        rotateAnimation.setDuration(800);
        rotateAnimation.setFillAfter(true);
        // 重复模式
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // The linear interpolator keeps a constant speed, and the infinite repeat keeps it
        // spinning until onFinish clears it.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // 无限次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        mIvProgress.startAnimation(rotateAnimation);


    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {

        mTvDes.setText("刷新完成");
        // This only stops the spin animation. Any rotation set by onPullingDown stays on the view.
        mIvProgress.clearAnimation();
        // The value 0 asks the layout for no extra delay before it closes the header.
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

}
