/*
 * Shows a bottom-sheet dialog for choosing a gender and saves the choice. Each choice button
 * writes its label into the given TextView, closes the dialog and calls upDateSex with a
 * one-letter code. upDateSex sends the update on an IO thread and shows a toast with the outcome
 * on the main thread.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GenderDilog {
    /**
     * Reuses layout_camera_control: btn_open_camera picks male ("M"), btn_choose_img picks female
     * ("F") and btn_screct_img picks secret ("B"). btn_cancel only dismisses. The layout must
     * contain all four ids, or findViewById returns null.
     */
    public static void showGenderDialog(Context context,TextView tv_sexSex) {
        final Dialog dialog = new BottomSheetDialog(context);
         dialog.setContentView(R.layout.layout_camera_control);
        dialog.findViewById(R.id.btn_open_camera).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The label is set before the request is sent, so the TextView shows the
                        // new value even if the server later rejects it.
                        tv_sexSex.setText("男");
                        dialog.dismiss();
                        upDateSex("M");
                    }
                }
        );
        dialog.findViewById(R.id.btn_choose_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sexSex.setText("女");
                        dialog.dismiss();
                        upDateSex("F");
                    }
                }
        );
        dialog.findViewById(R.id.btn_screct_img).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tv_sexSex.setText("保密");
                        dialog.dismiss();
                        upDateSex("B");
                    }
                }
        );
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }
        );
        // Clears the background of the design library's bottom-sheet container, so only the
        // inflated layout's own background is drawn.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.show();
    }
    /**
     * Status 1 means success; anything else shows a failure toast, as does onError. The
     * application context is used, so toasts do not depend on the dialog's context.
     */
    public static void upDateSex(String sex) {
        // Each call subscribes on its own, so rapid choices send separate requests whose toasts
        // may arrive in any order.
        RetrofitHelper.getInstance(BaseApplication.getContext()).getPServer().updateSex(sex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Utils.showToast(BaseApplication.getContext(),"修改失败");
            }

            @Override
            public void onNext(ResultDto resultDto) {
                // Only status 1 counts as success; the toast is the only feedback, and the
                // TextView is not reverted on failure.
                if(resultDto.getStatus()==1){
                    Utils.showToast(BaseApplication.getContext(),"修改成功");
                }else{
                    Utils.showToast(BaseApplication.getContext(),"修改失败");
                }
            }
        });
    }
}
