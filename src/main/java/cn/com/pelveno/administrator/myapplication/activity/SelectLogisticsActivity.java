/*
 * Collects return shipping details for one returned item. It shows the item passed in the starting
 * intent and loads the shipping company names from the server. A wheel dialog that slides up from
 * the bottom lets the user pick a company, and submit posts the company name and tracking number
 * for the return id. The company list and the wheel view are static fields, so the nested dialog
 * reads the list that selectLogistics fills, and its click handler reads the wheel that
 * onViewCreated assigned. Choosing 其他 reveals a field for a typed company name.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.WheelRecyclerView;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 物流界面
 */

public class SelectLogisticsActivity extends BaseSuperActivity implements View.OnClickListener {
    private LinearLayout mLlEditConpany;
    private TextView mTvLogistcsname;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvAttribute;
    private Button mBtnCommit;
    private EditText mTvLogistcsNum;
    private ImageView mIVCommodityName;

    /**
     * Request body for submit; reused and cleared before each submission so no keys carry over.
     */
    private Map<String, String> map = new HashMap<>();
    private int mReturnId;
    private EditText mEdtLogistcsCompany;
    /**
     * Static so the static nested dialog can reach them; both are shared by every instance of this
     * screen and outlive it.
     */
    static WheelRecyclerView mRecyclerView;
    static List<String> mLogisticsConpany = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_logistics);
        setText(R.id.tv_title, "填写退货物流");
        findViewById(R.id.btn_back).setOnClickListener(this);

        mIVCommodityName = (ImageView) findViewById(R.id.iv_photo);

        mTvName = (TextView) findViewById(R.id.tvProdName);
        mTvLogistcsname = (TextView) findViewById(R.id.tv_logistcs);
        mTvLogistcsNum = (EditText) findViewById(R.id.edit_logistics_num);
        mTvPrice = (TextView) findViewById(R.id.tv_unit_price);
        mBtnCommit = (Button) findViewById(R.id.btn_submit);
        mTvAttribute = (TextView) findViewById(R.id.tv_commodity_colot);
        mLlEditConpany = (LinearLayout) findViewById(R.id.ll_EditConpany);
        mEdtLogistcsCompany = (EditText) findViewById(R.id.edit_logistics_conpany);

        Intent intent = getIntent();

        // The callers pass the return id as text; it is sent as the return id in submit.
        mReturnId = Integer.parseInt(intent.getStringExtra("id"));
        // The "id" extra must hold a decimal integer string, otherwise parseInt above throws while
        // the screen is being created.
        String image = intent.getStringExtra("image");
        String commodityName = intent.getStringExtra("commodityName");
        String attribute = intent.getStringExtra("attribute");
        double price = intent.getDoubleExtra("price", 0);

        LogUtil.LogShitou("price:" + price);
        if (AppUtils.isNotBlank(commodityName)) {
            mTvName.setText(commodityName);
        }
        if (AppUtils.isNotBlank(attribute)) {
            mTvAttribute.setText(attribute);
        }
        // A missing price extra defaults to 0, which leaves the price view unchanged; a real price
        // of 0 is treated the same way.
        if (price != 0) {
            mTvPrice.setText(SortUtil.setPriceDouble(price));
        }
        if (AppUtils.isNotBlank(image)) {
            ImageUtils.getInstance().disPlayUrl(this, image, mIVCommodityName);
        }


        selectLogistics();


        // One dialog instance is reused for every tap, so its remembered selection index survives
        // between openings.
        final SelectorTypeDialog dialog = new SelectorTypeDialog();
        dialog.setOnDismiss(new SelectorTypeDialog.OnDismiss() {
            @Override
            public void onDismiss(String selectText) {
                mTvLogistcsname.setText(selectText);
                // Picking another entry later does not hide the field again; submit reads the
                // typed name only when the choice is 其他.
                if (selectText.trim().equals("其他")){
                    mLlEditConpany.setVisibility(View.VISIBLE);
                }
            }
        });
        mTvLogistcsname.setOnClickListener(v -> {
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialog.show(fragmentManager, "");
        });
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void selectLogistics() {
        // Fills the static list in the background; until the response arrives the list may be
        // empty, and the dialog's confirm tap then does nothing. Errors are dropped, leaving the
        // list as it was.
        RetrofitHelper.getInstance(getContext()).getServer()
                .logisticsCompanyList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        Log.d("SelectorTypeDialog", "resultList.size():" + resultDto);
                        Log.d("SelectorTypeDialog", "resultListstring" + resultDto.getResult().toString().replace("[","").replace("]",""));
                        if (resultDto.getResult() != null) {
                            // the list is static, so drop entries from an earlier screen
                            mLogisticsConpany.clear();
                            // If the result prints like a Java list, e.g. "[A, B]", this yields
                            // "A" and " B". Entries after the first keep a leading space, hence
                            // the trims in onDismiss and submit. A name containing a comma would
                            // split into two entries.
                            for (String s : resultDto.getResult().toString().replace("[","").replace("]","").split(",")) {
                                Log.d("SelectorTypeDialog", "mLogisticsConpany" + s);
                                mLogisticsConpany.add(s);
                            }
                        }
                    }
                });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void submit() {
        String logistcsname = mTvLogistcsname.getText().toString().trim();
        String logistcsnum = mTvLogistcsNum.getText().toString().trim();
        String conpanyName = mEdtLogistcsCompany.getText().toString().trim();




        // Checks run in order and stop at the first failure: a company must be chosen, 其他 needs a
        // typed name, the tracking number must not be blank, then it must contain no emoji.
        if (TextUtils.isEmpty(logistcsname)) {
            Utils.showToast(this, "请选择物流公司");
            return;
        } else if("其他".equals(logistcsname)&&TextUtils.isEmpty(conpanyName)){
            Utils.showToast(this, "请输入物流公司");
            return;
        } if (AppUtils.isBlank(logistcsnum)) {
            Utils.showToast(this, "请填写物流单号");
            return;
        }
        if (AppUtils.hasEmoji(logistcsnum)) {
            Utils.showToast(this, "物流单号不支持表情符号");
            return;
        }


        map.clear();
        // For 其他 the typed company name is sent instead of the label itself.
        map.put("expressName", "其他".equals(logistcsname) ? conpanyName : logistcsname);
        map.put("expressNo", logistcsnum);
        RetrofitHelper.getInstance(this).getPServer()
                .subLogistic(mReturnId, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {


                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.LogShitou("sjz=return=err=" + throwable.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=return=onNext=" + resultDto);
                        // Status 1 means saved and closes the screen; any other status shows the
                        // server's message and keeps the form for another try.
                        if (resultDto.getStatus() == 1) {
                            showToast("保存成功");
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 选择项
     */
    public static class SelectorTypeDialog extends DialogFragment {


        /**
         * Wheel index of the last confirmed choice, starting at 0; used to restore the wheel when
         * the dialog is shown again.
         */
        private int mSelector;


        private OnDismiss mOnDismiss;

        public SelectorTypeDialog setOnDismiss(OnDismiss onDismiss) {
            mOnDismiss = onDismiss;
            return SelectorTypeDialog.this;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Uses a custom style and puts the window at the bottom of the screen with a pop
            // animation; onStart sets its size.
            Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.windowAnimations = R.style.PopAnimation;
            dialog.getWindow().setAttributes(params);

            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_select_type, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            // Every ImageView in the title row is tinted with the accent colour and every TextView
            // acts as a confirm button.
            for (int index = 0; index < llTitle.getChildCount(); index++) {
                View child = llTitle.getChildAt(index);
                if (child instanceof ImageView) {
                    ((ImageView) child).setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
                }
                if (child instanceof TextView) {
                    child.setOnClickListener(v -> {
                        // The index check keeps get() in range; if the list is empty or smaller
                        // than the wheel's selection, the tap neither reports a choice nor closes
                        // the dialog.
                        if (mOnDismiss != null && mRecyclerView.getSelected() < mLogisticsConpany.size()) {
                            String select = mLogisticsConpany.get(mRecyclerView.getSelected());
                            mSelector = mRecyclerView.getSelected();
                            mOnDismiss.onDismiss(select);
                            dismiss();
                        }
                    });
                }
            }



            // Reassigns the static field each time the view is created, so the confirm handler
            // always reads the wheel currently shown.
            mRecyclerView = (WheelRecyclerView) view.findViewById(R.id.wheel_view);
            mRecyclerView.setData(mLogisticsConpany);
            // Restores the earlier choice only if it still falls inside the current list, which
            // may have been replaced since.
            if (mSelector < mLogisticsConpany.size()) {
                mRecyclerView.setSelect(mSelector);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            int width = getResources().getDisplayMetrics().widthPixels;
            // Full screen width by a fixed 275dp height; set in onStart because the dialog window
            // exists by then.
            getDialog().getWindow().setLayout(width, Utils.dp2px(getContext(), 275));
        }

        public interface OnDismiss {
            void onDismiss(String value);
        }
    }

}
