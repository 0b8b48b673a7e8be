/*
 * Centered quantity dialog that keeps an integer goodsNum in step with an editable count field and
 * reports it to an IshopCartListener. The constructor builds the views at once, so they exist
 * before show(). Plus and minus buttons change goodsNum and write it into the field, while a text
 * watcher parses typed text back into goodsNum. Confirm validates the field text and passes the
 * parsed number to onConfirm; cancel calls onCancle.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;

public class ShopCartDialog extends Dialog implements View.OnClickListener {

    private Context mContext;


    private Button mBtnSure, mBtnCancel,btnM,
            btnAdd;

    private ImageView dialog_por_line;
    /**
     * Defaults to 1, but the constructor overwrites it with the caller's value, which the field
     * shows first.
     */
    private int goodsNum = 1;

    private LastInputEditText etCount;

    public ShopCartDialog(Context context, int goodsNum) {
        super(context, R.style.Alert_Dialog_Style);
        this.goodsNum = goodsNum;
        mContext = context;
        // Runs after goodsNum is stored, since the field's initial text is built from it.
        init(context);
    }
    /**
     * May stay null; both callbacks check for it, and then the buttons do nothing beyond
     * validation.
     */
    public IshopCartListener mListener;

    public void setIshopCartListener(IshopCartListener listener) {

        mListener = listener;
    }

    private void init(Context context) {
        // Touches outside the window do not close this dialog.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.shopcart_dialog_tip, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        btnM = (Button) view.findViewById(R.id.btnM);
        btnAdd = (Button) view.findViewById(R.id.btnAdd);
        etCount = (LastInputEditText) view.findViewById(R.id.etCount);
        // Set before initListener attaches the watcher, so this first text does not pass through
        // afterTextChanged.
        etCount.setText("" + goodsNum);
        mBtnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        mBtnSure = (Button) view.findViewById(R.id.dialog_btn_sure);
        dialog_por_line = (ImageView) view.findViewById(R.id.dialog_por_line);
        mBtnSure.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        btnM.setOnClickListener(this);
        btnAdd.setOnClickListener(this);

        Window dialogWindow = getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置显示位置
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f; // 透明度
        // Spans the width returned by ScreenUtil.getScreenWidth().
        lp.width = ScreenUtil.getScreenWidth();
        dialogWindow.setAttributes(lp);

        initListener();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAdd:

                // No upper limit is applied to the count here.
                goodsNum++;

                etCount.setText("" + goodsNum);
                break;
            case R.id.btnM:
                // Minus stops at 1: with goodsNum 1 it shows a toast and leaves the value
                // unchanged.
                if (goodsNum < 2) {
                    Utils.showToast(mContext, "数量不能少于1");
                    return;
                }
                goodsNum--;
                etCount.setText("" + goodsNum);
                break;
            // Neither cancel nor confirm dismisses the dialog in this method.
            case R.id.dialog_btn_cancel:
                if (mListener != null)
                    mListener.onCancle();
                break;
            case R.id.dialog_btn_sure:
                // Checks the field text, not goodsNum: blank text or a value of zero or less is
                // refused with a toast.
                String etCountStr = etCount.getText().toString().trim();
                if (!AppUtils.isNotBlank(etCountStr) || Integer.parseInt(etCountStr) <= 0) {
                    Utils.showToast(mContext, "请输入正确的购买数量！");
                    return;
                }
                if (mListener != null)
                    mListener.onConfirm(getCount());
                break;
        }
    }

    /**
     * Parses the trimmed field text again at confirm time.
     */
    private int getCount() {
        String countStr = etCount.getText().toString().trim();
        return Integer.parseInt(countStr);
    }


    public void initListener() {
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable arg0) {
                String nums = etCount.getText().toString().trim();
                // Blank text leaves goodsNum at its previous value; any non-blank value replaces
                // it, including 0.
                if (AppUtils.isNotBlank(nums)) {
                    int num = Integer.parseInt(nums);
                    goodsNum = num;

                    // Only a warning: at exactly five characters a toast is shown, but the value
                    // is still kept.
                    if(nums.length()==5){
                        Toast.makeText(mContext, "一次可选商品数量最多5位", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
    }


}
