/*
 * Lets the user file a new refund or return-and-refund request for an order item, or edit an
 * existing one, with a reason, an amount, a quantity, a written description and uploaded proof
 * pictures. initData reads the intent extras to set the title, prefill and lock the amount and
 * quantity, and store the static sFlagDialog that also chooses the reason list shown by
 * CheckFragmentDialog. Pictures go from the trailing slot of the horizontal list, through a
 * permission request, SelectPhotoDialog and CropHelper, into onActivityResult, which uploads the
 * cropped file and appends the returned URLs to urlList, the list the adapter displays. On submit,
 * switchSubmitType picks submitReturn or submit; each checks the fields, joins urlList with
 * commas, posts through RetrofitHelper and, on status 1, sets a result code and finishes.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.AbstractSpinerAdapter;
import cn.com.pelveno.administrator.myapplication.adapter.UploadPicAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.crop.CropHelper;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.ReturnOrRefundDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.interfaces.OnRecyclerViewItemClickListener;
import cn.com.pelveno.administrator.myapplication.interfaces.PermissionListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.OSUtils;
import cn.com.pelveno.administrator.myapplication.utils.SelectPhotoDialog;
import cn.com.pelveno.administrator.myapplication.utils.SpinerPopWindow;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Three callback interfaces meet here: SpinerPopWindow row picks arrive in onItemClick(int), taps
 * on picture slots in onItemClick(View, int), and the adapter's delete action in adapterClick.
 */
public class ReturnActivity extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener, OnRecyclerViewItemClickListener, OnAdapterListener {
    private TextView tv_reason;
    /**
     * Indexed by the SpinerPopWindow position in onItemClick(int); the bottom-sheet dialog builds
     * its own reason lists instead.
     */
    private String[] arr = new String[]{"不想要了", "不按时发货", "拍错了,重拍"};
    private TextView tv_money;
    private TextView tv_count;
    private TextView tv_check;
    private EditText et_return_num;
    private EditText et_content;
    private SpinerPopWindow window;
    private Long subId;//订单id
    private Long subItemId;//订单项id
    private CropHelper mCropHelper;
    private SelectPhotoDialog mSelectPhotoDialog;//选择图片对话框
    /**
     * Maximum refund as text, parsed by both submit paths as the upper bound; with returnType 1 it
     * comes from the "total" extra, with returnType 2 from the "refundAmount" double.
     */
    private String total;
    /**
     * Purchased quantity from the "count" extra; submitReturn rejects a return quantity above it
     * when sFlagDialog is 1.
     */
    private int number;//数量
    /**
     * Id of the application being edited; submitReturn parses it with Long.parseLong, so it must
     * be numeric text.
     */
    private String mReturnId;
    /**
     * The "returnType" extra: 1 prefills a new application, 2 prefills an edit, and any other
     * value skips the branches in initData so no field is prefilled.
     */
    private int mType;
    private RecyclerView recyclerview;
    private RelativeLayout rl_count;
    private String reasonInfo;//退款退货原因名称
    /**
     * submitReturn sends this intent value as the amount, not the text in et_return_num.
     */
    private double refundAmount;//金额
    private String goodsNum;
    private EditText et_return_count;
    private String buyerMessage;
    private UploadPicAdapter adapter;
    /**
     * Request parameters, reused by every submission and cleared at the start of each so keys from
     * an earlier attempt do not remain.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Formats amounts with exactly two decimals, e.g. 12.5 becomes "12.50" and 30 becomes "30.00".
     */
    DecimalFormat df = new DecimalFormat("0.00");


    /**
     * Binds the views and builds the picture list; UploadPicAdapter is handed the same urlList
     * instance that the upload and delete callbacks change, so notifyDataSetChanged there is all
     * it takes to refresh it.
     */
    @Override
    public void initView() {
        tv_reason = findView(R.id.tv_reason);
        tv_money = findView(R.id.tv_money);
        tv_count = findView(R.id.tv_count);
        tv_check = findView(R.id.tv_check);
        et_return_num = findView(R.id.et_return_num);
        et_content = findView(R.id.et_content);
        et_return_count = findView(R.id.et_return_count);
        rl_count = findView(R.id.rl_count);
        window = new SpinerPopWindow(this);
        recyclerview = findView(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview.setLayoutManager(layoutManager);
        adapter = new UploadPicAdapter(this, urlList, 3);
        adapter.setAdapterListener(this);
        adapter.setOnRecyclerViewItemClickListener(this);
        recyclerview.setAdapter(adapter);
        // CropHelper receives a fixed file on the SD card directory; the final cropped picture is
        // saved separately under a timestamped name in onActivityResult.
        mCropHelper = new CropHelper(this, OSUtils.getSdCardDirectory() + "/return.png");

    }

    /**
     * Clicks on tv_check arrive in onClick(View, int), row picks from the popup window arrive in
     * onItemClick(int), and the watcher keeps the amount to two decimals.
     */
    @Override
    public void initListener() {
        tv_check.setOnClickListener(this);
        window.setItemListener(this);
        et_return_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Trims the amount to two decimals by deleting the one character just past the second
            // decimal digit. For "12.345", t is 2 and curLen is 3, so index 5 is deleted, giving
            // "12.34". The deletion calls this watcher again, so pasted "12.3456" loses one digit
            // per pass until curLen is 2. Text with no dot (t is -1) or starting with a dot (t is
            // 0) returns before any trimming.
            @Override
            public void afterTextChanged(Editable s) {
                String balance = s.toString();
                int t = balance.indexOf(".");
                if (t <= 0)
                    return;
                int limitLen = 2;
                int curLen = balance.length() - t - 1;
                if (curLen > limitLen)
                    s.delete(t + limitLen + 1, t + limitLen + 2);

            }
        });
    }

    /**
     * Returns an empty string for null input and null for any other input.
     */
    public String getString(String str) {
        if (str != null) {
            for (int i = str.length() - 1; i > 0; i--) {
                char charAt = str.charAt(i);
            }
        } else {
            return "";
        }
        return null;
    }

    /**
     * Fills the form from the intent. With returnType 1 or 2, the flag extra picks the variant: 1
     * for a refund, 2 for return-and-refund with the quantity row shown, and any other value for
     * an item refund with the quantity row hidden and the amount not focusable.
     */
    @Override
    public void initData() {
        mType = getIntent().getIntExtra("returnType", 0);
        if (mType == 1) {
            // sFlagDialog is static, so the value set here is the one CheckFragmentDialog reads
            // when it builds its list, and it persists until the next instance of this activity
            // sets it.
            sFlagDialog = getIntent().getIntExtra("flag", 0);//区分弹窗类型
            subId = getIntent().getLongExtra("subId", 0l);//订单id
            if (sFlagDialog == 1) {
                setTitle("申请退款");
                number = getIntent().getIntExtra("count", 0);
                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                et_return_count.setText(number + "");
            } else if (sFlagDialog == 2) {
                setTitle("订单项申请退货退款");
                rl_count.setVisibility(View.VISIBLE);
                number = getIntent().getIntExtra("count", 0);
                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                et_return_count.setText(number + "");
            } else {
                setTitle("订单项申请退款");
                rl_count.setVisibility(View.GONE);
                number = getIntent().getIntExtra("count", 0);
                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                et_return_num.setFocusable(false);
                et_return_count.setText(number + "");
            }
            total = getIntent().getStringExtra("total");
            // With a total present, the amount is filled with that maximum and both amount and
            // quantity are disabled; for "30", the field shows "30.00" and the hint names the same
            // figure. A non-numeric total makes parseDouble throw.
            if (AppUtils.isNotBlank(total)) {
                double v = Double.parseDouble(total);
                et_return_num.setText(df.format(v));
                et_return_num.setHint("(最多退款" + df.format(v) + "元)");
                et_return_num.setEnabled(false);
                et_return_count.setEnabled(false);
            }
        } else if (mType == 2) {//点击修改申请
            reasonInfo = getIntent().getStringExtra("reasonInfo");//退款退货原因
            refundAmount = getIntent().getDoubleExtra("refundAmount", 0);//金额
            goodsNum = getIntent().getStringExtra("goodsNum");//退货数量
            // Drops the ".0" that a number stored as text carries, e.g. "2.0" becomes "2", so the
            // quantity field shows an integer; a missing goodsNum extra makes replace throw.
            goodsNum = goodsNum.replace(".0", "");
            buyerMessage = getIntent().getStringExtra("buyerMessage");//退款退货说明
            setTitle("修改退款退货");
            mReturnId = getIntent().getStringExtra("returnId");
            LogUtil.LogShitou("mReturnId" + mReturnId);
            sFlagDialog = getIntent().getIntExtra("flag", 0);
            subId = getIntent().getLongExtra("subId", 0l);//订单id
            subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
            // In the edit branch the stored reason is written into tv_check and the stored
            // quantity is shown but locked, whatever the flag.
            if (sFlagDialog == 1) {
                setTitle("申请退款");
                rl_count.setVisibility(View.VISIBLE);
                number = getIntent().getIntExtra("count", 0);
                tv_check.setText(reasonInfo);
                et_return_count.setText(goodsNum);
                et_return_count.setEnabled(false);
            } else if (sFlagDialog == 2) {
                setTitle("订单项申请退货退款");
                rl_count.setVisibility(View.VISIBLE);
                number = getIntent().getIntExtra("count", 0);
                tv_check.setText(reasonInfo);
                et_return_count.setText(goodsNum);
                et_return_count.setEnabled(false);
            } else {
                setTitle("订单项申请退款");
                rl_count.setVisibility(View.GONE);
                number = getIntent().getIntExtra("count", 0);
                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                et_return_num.setFocusable(false);
                tv_check.setText(reasonInfo);
                et_return_count.setText(goodsNum);
                et_return_count.setEnabled(false);
            }
            // String.valueOf of a double is never empty (25.0 gives "25.0", and a missing extra
            // gives "0.0"), so this block runs on every edit and shows the stored amount as
            // "25.00".
            total = String.valueOf(getIntent().getDoubleExtra("refundAmount", 0));
            if (AppUtils.isNotBlank(total)) {
                double v = Double.parseDouble(total);
                et_return_num.setText(df.format(v));
                et_return_num.setEnabled(false);
                et_return_count.setEnabled(false);
                et_return_num.setHint("(最多退款" + df.format(v) + "元),包含邮费¥8.00元");
            }
        }

        // The product header appears only when a picture path is passed; the title and remark
        // texts are set independently of it and of each other.
        String product_path = getIntent().getStringExtra("productPath");//图片地址
        String product_title = getIntent().getStringExtra("productTitle");//标题
        String product_tail = getIntent().getStringExtra("productAttile");//尾巴
        if (AppUtils.isNotBlank(product_path)) {
            findView(R.id.rl_top).setVisibility(View.VISIBLE);
            ImageView img = findView(R.id.img_photo);
            ImageUtils.getInstance().disPlayUrl(this, product_path, img);
        }
        if (AppUtils.isNotBlank(product_title)) {
            TextView name = findView(R.id.tvTitle);
            name.setText(product_title);
        }
        if (AppUtils.isNotBlank(product_tail)) {
            TextView tail = findView(R.id.tv_remark);
            tail.setText(product_tail);
        }

    }

    /**
     * Static so that the nested static CheckFragmentDialog, which holds no reference to this
     * activity, can read it; initData and updateReturn assign it from the "flag" extra.
     */
    static int sFlagDialog;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_apply_return;
    }

    /**
     * Whatever the dialog callback writes into tv_check is what both submit paths read back as the
     * reason.
     */
    @Override
    public void onClick(View view, int viewId) {

        switch (viewId) {
            case R.id.btn_submit:
                switchSubmitType();
                break;
            case R.id.tv_check:
                CheckFragmentDialog fragment = new CheckFragmentDialog();
                fragment.setCallResult(result -> tv_check.setText(result));
                fragment.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * 提交申请
     */
    private void switchSubmitType() {
        // returnType 2 with a returnId saves a change through submitReturn(). Otherwise submit()
        // sends a new application (the order details open returnType 2 without one).
        if (mType == 2 && AppUtils.isNotBlank(mReturnId)) {
            submitReturn();
        } else {
            submit();
        }
    }

    /**
     * 修改提交
     */
    private void submitReturn() {
        // Validates in this order: reason, amount positive, amount not above total, quantity
        // present and between 1 and number when sFlagDialog is 1, description of at least 5
        // characters, and at least one picture; the first failure shows a toast and stops. A
        // non-numeric amount or quantity makes the parse calls throw rather than toast.
        String money = et_return_num.getText().toString().trim();
        String text = et_content.getText().toString().trim();
        String reason = tv_check.getText().toString().trim();
        String count = et_return_count.getText().toString().trim();
        if (AppUtils.isBlank(reason)) {
            showToast("请选择退货或退款原因");
            return;
        }
        if (AppUtils.isBlank(money) || money.equals(".") || Double.parseDouble(money) <= 0) {
            showToast("请输入正确的退款金额");
            return;
        }
        if (Double.parseDouble(money) > Double.parseDouble(total)) {
            showToast("超出最大退款金额，请重新填写");
            return;
        }
        if (sFlagDialog == 1 && AppUtils.isBlank(count)) {
            showToast("请输入退货数量");
            return;
        }
        // With number 3, a count of "4" or "0" is rejected and "3" passes.
        if (sFlagDialog == 1 && (Integer.parseInt(count) > number || Integer.parseInt(count) <= 0)) {
            showToast("请填写正确的退货数量！");
            return;
        }
        if (AppUtils.isBlank(text)) {
            showToast("请填写说明");
            return;
        }
        if (text.length() < 5) {
            showToast("退款说明不得少于5个字");
            return;
        }
        map.clear();
        String param = "";
        // Joins the picture URLs with commas and trims the trailing one: ["a", "b"] gives "a,b,"
        // and then "a,b". In this path at least one picture is required.
        if (urlList.size() > 0) {
            for (String a : urlList) {
                param = param + a + ",";
            }
            param = param.substring(0, param.length() - 1);
            map.put("photos", param);
            map.put("desc", text);
            map.put("refundReason", reason);
        } else {
            showToast("请选择要上传的凭证图片");
            return;
        }
        Double aDouble = Double.parseDouble(count);
        // The count passes through a double and longValue, so "2" becomes 2 and "2.5" is truncated
        // to 2.
        Long GoodsNum = new Double(aDouble * 1).longValue();
        Long returnId = Long.parseLong(mReturnId);
        // Sends the order id, item id, quantity and application id with the refundAmount field,
        // plus photos, desc and refundReason in the map.
        RetrofitHelper.getInstance(this).getPServer().returnItemSave(subId, subItemId, GoodsNum, returnId, refundAmount, map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=sub=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=submitReturn=onNext=" + resultDto);
                        LogUtil.LogShitou("sjz=sub=comm=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            showToast("提交成功");
                            Intent intent = new Intent();
                            intent.putExtra("refundReason", reason);
                            intent.putExtra("refundAmount", money);
                            intent.putExtra("goodsNum", count);
                            // Result code 2, along with the reason, amount and quantity, lets the
                            // caller update its view of the edited application.
                            setResult(2, intent);
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }

                    }
                });
    }

    /**
     * 申请退货/退款
     */
    private void submit() {
        // Unlike submitReturn, this path does not require a positive amount or pictures, checks
        // the amount only when total is set, and checks the quantity only for being present;
        // Long.parseLong then needs the quantity to be whole-number text.
        String money = et_return_num.getText().toString().trim();
        String text = et_content.getText().toString().trim();
        String reason = tv_check.getText().toString().trim();
        String count = et_return_count.getText().toString().trim();
        if (AppUtils.isBlank(reason)) {
            showToast("请选择退货或退款原因");
            return;
        }
        if (AppUtils.isBlank(count)) {
            showToast("请输入数量");
            return;
        }
        if (AppUtils.isBlank(money) || money.equals(".")) {
            showToast("请输入金额");
            return;
        }
        if (AppUtils.isNotBlank(total) && Double.parseDouble(money) > Double.parseDouble(total)) {
            showToast("超出最大退款金额，请重新填写");
            return;
        }
        if (AppUtils.isBlank(text)) {
            showToast("请填写说明");
            return;
        }
        if (text.length() < 5) {
            showToast("退款说明不得少于5个字");
            return;
        }
        map.clear();
        String param = "";
        if (urlList.size() > 0) {
            for (String a : urlList) {
                param = param + a + ",";
            }
            map.put("photos", param.substring(0, param.length() - 1));
        }
        map.put("desc", text);
        map.put("refundReason", reason);
        Long GoodsNum = Long.parseLong(count);
        Double aDouble = Double.valueOf(money);
        // Sends the quantity as a long, the typed amount, the joined photo string (empty when no
        // picture was uploaded), the description and the reason as separate arguments.
        RetrofitHelper.getInstance(this).getPServer()
                .refundOrderSave(subId, subItemId, GoodsNum, aDouble, param, text, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=sub=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=sub=comm=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            showToast("提交成功");
                            Intent intent = new Intent();
                            intent.putExtra("refundReason", reason);
                            intent.putExtra("refundAmount", money);
                            // Result code 4 marks a new application for the caller and, unlike the
                            // edit path, carries no quantity.
                            setResult(4, intent);
                            finishAnimationActivity();
                        } else {
                            showToast(resultDto.getMsg());
                        }

                    }
                });

    }

    /**
     * 获取退货退款详情
     */
    private void updateReturn(String supId) {
        // Loads an existing application by id, passing the same id for both parameters, and on
        // status 1 refreshes number, refundAmount and the item ids, then sets the title, quantity
        // row and amount field by sFlagDialog as initData does.
        RetrofitHelper.getInstance(this).getPServer().getReturnOrRefund(supId, supId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=getReturnOrRefund=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=getReturnOrRefund=onNext=" + resultDto);

                        if (resultDto.getStatus() == 1) {
                            ReturnOrRefundDto result = resultDto.getResult(ReturnOrRefundDto.class);
                            subId = getIntent().getLongExtra("subId", 0l);//订单id
                            number = result.getGoodsNum();
                            refundAmount = result.getRefundPdAmount();
                            LogUtil.LogShitou("onNext=number" + number + "onNext=refundAmount" + refundAmount + "onNext=reasonInfo" + reasonInfo);
                            if (sFlagDialog == 1) {
                                setTitle("申请退款");
                                rl_count.setVisibility(View.GONE);
                                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                                tv_check.setText("6666" + reasonInfo);
                            } else if (sFlagDialog == 2) {
                                setTitle("订单项申请退货退款");
                                rl_count.setVisibility(View.VISIBLE);
                                number = result.getGoodsNum();
                                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                                refundAmount = result.getRefundPdAmount();
                                et_return_count.setText(number + "");
                                tv_check.setText(reasonInfo);
                            } else {
                                setTitle("订单项申请退款");
                                rl_count.setVisibility(View.GONE);
                                number = result.getGoodsNum();
                                subItemId = getIntent().getLongExtra("subItemId", 0l);//订单项id
                                et_return_num.setFocusable(false);
                            }
                            // Double.valueOf boxes the amount before the blank check, then the
                            // field is filled with the two-decimal value, e.g. 18.0 becomes
                            // "18.00".
                            if (AppUtils.isNotBlank(Double.valueOf(refundAmount))) {
                                et_return_num.setText(df.format(refundAmount));
                                et_return_num.setHint("(最多退款" + df.format(refundAmount) + "元)");
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int pos) {
        // pos indexes arr, so only positions 0 to 2 map to a reason.
        tv_check.setText(arr[pos]);
    }

    /**
     * recyclerview里面的点击事件
     */
    @Override
    public void adapterClick(int pos, int clickType) {
        // The last adapter position, equal to urlList.size(), is the add slot and is ignored here;
        // every other position asks the server to delete that picture.
        if (pos != urlList.size()) {
            deletePic(urlList.get(pos), pos);
        }
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Only the trailing add slot starts picture selection; on Android 6.0 and later, camera
        // and storage permissions are requested first, and each denied permission shows its own
        // toast.
        if (pos == urlList.size()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                requestRunTimePermission(permissions, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        showTips();
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        for (String permission : deniedPermission) {
                            if (permission.equals(Manifest.permission.CAMERA)) {
                                showToast("相机权限被拒绝，无法拍照");
                            } else {
                                showToast("读写存储权限被拒绝，无法拍照");
                            }
                        }
                    }
                });
            } else {
                showTips();
            }
        }
    }

    /**
     * The photo dialog is built once on first use and reused afterwards; its camera and album
     * buttons hand off to CropHelper, whose results come back through onActivityResult.
     */
    public void showTips() {
        if (mSelectPhotoDialog == null) {
            mSelectPhotoDialog = new SelectPhotoDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.tv_camera:
                            clickInCamera();
                            break;
                        case R.id.tv_photo:
                            clickInAlbum();
                            break;
                    }
                }
            });
        }
        mSelectPhotoDialog.show();
    }

    public void clickInCamera() {
        mCropHelper.startCamera();
    }

    public void clickInAlbum() {
        mCropHelper.startAlbum();
    }

    /**
     * Server URLs of uploaded proof pictures, in the order the adapter shows them, so an adapter
     * position is also an index here.
     */
    private List<String> urlList = new ArrayList<>();
    /**
     * Holds the URL list returned by the latest upload before it is appended to urlList.
     */
    private List<String> temp = new ArrayList<>();

    /**
     * Cleared at the start of each upload, so every request carries exactly one file part.
     */
    List<MultipartBody.Part> parts = new ArrayList<>();

    /**
     * 上传图片
     */
    private void uploadPic(String picutrePaths) {
        // Wraps the file as a multipart part named "files" with its own file name; on status 1
        // every returned URL is appended to urlList and the list is redrawn, otherwise the server
        // message is shown.
        parts.clear();
        File file = new File(picutrePaths);
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part head = MultipartBody.Part.createFormData("files", file.getName(), body);
        parts.add(head);
        RetrofitHelper.getInstance(this).getPServer().uploadImage(parts).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=shareAc=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=shareAc=onNex=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            temp = resultDto.getResultList(String.class);
                            urlList.addAll(temp);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(resultDto.getMsg());
                        }

                    }
                });
    }

    /**
     * 删除图片
     */
    private void deletePic(String path, int pos) {
        // Deletes on the server first and removes the local entry at pos only after status 1, so a
        // failed request leaves the picture in the list.
        RetrofitHelper.getInstance(this).getPServer().deleImage(path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        LogUtil.LogShitou("sjz=shareAc=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=shareAc=onNex=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            urlList.remove(pos);
                            adapter.notifyDataSetChanged();
                        } else {
                            showToast(resultDto.getMsg());
                        }

                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results are handed to CropHelper; only a crop result that carries a
        // "data" extra produces a file here.
        Log.e("onActivityResult", requestCode + "**" + resultCode);
        // A cancelled camera, album or crop does nothing.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;//cancel  resultCode=0
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CropHelper.REQUEST_CROP://裁剪图片
                    if (data != null && data.getParcelableExtra("data") != null) {
                        String path = OSUtils.getSdCardDirectory();
                        // A timestamped name such as "<sd dir>/<millis>.png" keeps each cropped
                        // picture in its own file before it is uploaded.
                        String photoname = path + "/" + System.currentTimeMillis() + ".png";
                        mCropHelper.savePhoto(data, photoname);
                        uploadPic(photoname);
                    }
                    break;
                case CropHelper.REQUEST_ALBUM://图库选择
                    mCropHelper.getDataFromAlbum(data);
                    Log.e("onActivityResult", "接收到图库图片");
                    break;
                case CropHelper.REQUEST_CAMERA://拍照
                    mCropHelper.getDataFromCamera(data);
                    Log.e("onActivityResult", "接收到拍照图片");
                    break;
            }
        }
    }

    /**
     * Bottom-sheet reason picker: tapping a row checks it and stores its text in result, and both
     * the confirm button and any dismissal pass a non-blank result to callResult, which the
     * activity uses to set tv_check.
     */
    public static class CheckFragmentDialog extends DialogFragment {
        String result;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);

            // The dialog closes on an outside touch, has no title bar, slides with PopAnimation
            // and sits at the bottom of the screen.
            dialog.setCanceledOnTouchOutside(true);

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f9f9f9")));
            window.getAttributes().windowAnimations = R.style.PopAnimation;
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
            return dialog;
        }

        @Override
        public void onStart() {
            // Runs after the dialog window exists; it stretches the window to full width with
            // content height, and the transparent background replaces the one set in
            // onCreateDialog.
            super.onStart();
            Context context = getContext();
            Resources resources = context.getResources();
            final int h = resources.getDisplayMetrics().heightPixels;
            int high = (int)resources.getDimension(R.dimen.actionBarSize);
            Window window = getDialog().getWindow();
            window.setBackgroundDrawableResource(R.color.transparent);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.return_check_fragment, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

            List<String> list = new ArrayList<>();
            // Flag 1 lists reasons for an unwanted or unsent order; any other flag lists problems
            // with the goods.
            if (sFlagDialog == 1) {
                list.add("多拍/拍错/不想要");
                list.add("不按时发货");
                list.add("缺货");
            } else {
                list.add("商品破损");
                list.add("商品部分少发");
                list.add("商品质量问题");
                list.add("商品发错");
            }
            recyclerView.setAdapter(new CommonAdapter<String>(getContext(), R.layout.item_return_fragment, list) {
                @Override
                protected void convert(final ViewHolder holder, final String s, int position) {

                    holder.setText(R.id.tvTitle, s);

                    View view1 = holder.itemView;
                    CheckBox box = view1.findViewById(R.id.check_box);
                    // Single selection: only the row at mClickPostion is checked, and a tap
                    // records the position and text and then rebinds every row so the old check
                    // clears.
                    box.setChecked(position == mClickPostion);


                    holder.getConvertView().setOnClickListener(v -> {
                        mClickPostion = position;
                        result = s;
                        notifyDataSetChanged();
                    });
                }
            });

            // Delivers the chosen reason and dismisses; onDismiss then delivers the same value
            // again, which only sets the same text on tv_check a second time. With no row chosen,
            // nothing is delivered.
            view.findViewById(R.id.btnCheck).setOnClickListener(v -> {
                if (callResult != null) {
                    if (AppUtils.isNotBlank(result)) {
                        callResult.result(result);
                    }
                }
                dismiss();
            });
        }

        /**
         * -1 means no row is selected, so no check box is ticked at first.
         */
        int mClickPostion = -1;

        /**
         * Private, yet the activity can pass a lambda for it because both classes share the same
         * top-level class.
         */
        private interface CallResult {
            void result(String result);
        }

        private CallResult callResult;

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (callResult != null) {
                if (AppUtils.isNotBlank(result)) {
                    callResult.result(result);
                }
            }
            dismiss();
        }

        public void setCallResult(CallResult callResult) {
            this.callResult = callResult;
        }
    }
}
