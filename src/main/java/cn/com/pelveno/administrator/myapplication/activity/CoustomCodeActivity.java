/*
 * Hosts the zxing capture fragment with a custom camera layout and returns its decoding outcome to
 * the caller. Success and failure both finish with RESULT_OK and a bundle whose result_type is 1
 * with the decoded text, or 2 with an empty string. Callers therefore tell the outcome apart by
 * result_type, not by the result code.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;

import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.activity.CodeUtils;

public class CoustomCodeActivity extends BaseActivity {

    @Override
    public void initView() {
        /**
         * 执行扫面Fragment的初始化操作
         */
        CaptureFragment captureFragment = new CaptureFragment();
// 为二维码扫描界面设置定制化界面
        CodeUtils.setFragmentArgs(captureFragment, R.layout.my_carmer);
        captureFragment.setAnalyzeCallback(analyzeCallback);
        // Puts the scanner into fl_my_container; analyzeCallback is already non-null here, because
        // field initializers run while the activity is constructed.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();

    }

    @Override
    public void initData() {
        setTitle("二维码扫描");

    }


    /**
     * 二维码解析回调函数
     */
    CodeUtils.AnalyzeCallback analyzeCallback = new CodeUtils.AnalyzeCallback() {
        // Success: result_type 1 with the decoded text, then the screen closes.
        @Override
        public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 1);
            bundle.putString("result_string", result);
            resultIntent.putExtras(bundle);
            CoustomCodeActivity.this.setResult(RESULT_OK, resultIntent);
            CoustomCodeActivity.this.finish();
        }

        // Failure still reports RESULT_OK; only result_type 2 and the empty result_string mark it.
        @Override
        public void onAnalyzeFailed() {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("result_type", 2);
            bundle.putString("result_string", "");
            resultIntent.putExtras(bundle);
            CoustomCodeActivity.this.setResult(RESULT_OK, resultIntent);
            CoustomCodeActivity.this.finish();

        }
    };

    @Override
    public int getLayoutResID() {
        // This layout must contain fl_my_container for the fragment transaction in initView.
        return R.layout.activity_code;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View view, int id) {

    }
}
