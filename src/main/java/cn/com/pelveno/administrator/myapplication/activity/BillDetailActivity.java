/*
 * Shows the details of one bill: the bill's sn and type come from the launching Intent,
 * getItemDate fetches the record on an IO thread, and the views are filled on the main thread.
 * initView must run after setContentView because it looks up every view and reads the extras
 * before it starts the request. The only state kept between calls is the request Subscription,
 * which onDestroy cancels so a late response is not delivered to a destroyed screen. The labels
 * and visible rows then change with the bill's type code.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.BillItemDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.text.SimpleDateFormat;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BillDetailActivity extends BaseSuperActivity implements View.OnClickListener{
    /**
     * mId, mItemType and mPic are read from the extras, but the request uses only mSn and mType,
     * and mPic is only written to the log.
     */
    private Long mId;
    private int mType;
    private String mPic,mSn,mItemType;
    private TextView mTvConsume,mtvOrderState,mTvCreatTime,mTvUserName
            ,mTvOrderNum,mTvChangeContent,mTvRefundNum,mTypeState,mTvBillType,mTvChange;
    private ImageView mIvHead;
    private LinearLayout mLlRefundRtyle,mLlCommodityDetail,mLlRefundNum;
    /**
     * Held so that onDestroy can cancel the pending bill request.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy stops onNext from setting text on the views of a
        // finished activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initView() {
        setText(R.id.tv_title,"账单详情");
        mTvConsume = (TextView) findViewById(R.id.tv_consume);
        mtvOrderState = (TextView) findViewById(R.id.tv_order_state);
        mTvBillType = (TextView) findViewById(R.id.tv_bill_type);
        mTypeState = (TextView) findViewById(R.id.tv_type_state);
        mTvChange = (TextView) findViewById(R.id.tv_change);
        mTvChangeContent = (TextView) findViewById(R.id.tv_change_content);
        mTvCreatTime = (TextView) findViewById(R.id.tv_creat_time);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvRefundNum = (TextView) findViewById(R.id.tv_refund_num);
        mTvUserName = (TextView) findViewById(R.id.tv_user_name);
        mLlRefundRtyle = (LinearLayout) findViewById(R.id.ll_refund_style);
        mLlCommodityDetail = (LinearLayout) findViewById(R.id.ll_commodity_detail);
        mLlRefundNum = (LinearLayout) findViewById(R.id.ll_refund_num);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        // getLongExtra and getIntExtra fall back to 1 when the extra is missing, while missing
        // string extras become null.
        mId = getIntent().getLongExtra("id",1);
        mType = getIntent().getIntExtra("type",1);
        mPic = getIntent().getStringExtra("pic");
        mSn = getIntent().getStringExtra("sn");
        mItemType = getIntent().getStringExtra("itemType");

        findViewById(R.id.btn_back).setOnClickListener(this);

        // Called last so every view field is assigned before any response can arrive.
        getItemDate(mSn,mType);
    }

    private void getItemDate(final String sn, int type) {
        // The request runs on the IO scheduler and its result is observed on the main thread,
        // which the view updates in onNext require.
        mSubscription = RetrofitHelper.getInstance(this)
                .getPServer()
                .myBillItem(sn,type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, so the screen keeps its layout defaults.
                        LogUtil.LogShitou("sjz==BillDetailActivity=onError"+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==BillDetailActivity=onNext"+resultDto);
                        // Any status other than 1 leaves the views untouched.
                        if(resultDto.getStatus() == 1){
                            BillItemDto billItemDto = resultDto.getResult(BillItemDto.class);
                            // DateFormat.format accepts either a Date or a Number of epoch
                            // milliseconds, and prints it as year-month-day hours:minutes:seconds.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String crTime = sdf.format(billItemDto.getCrtime());
                            mTvConsume.setText(String.valueOf(billItemDto.getAmount()));
                            mtvOrderState.setText(billItemDto.getBillStatus());
                            mTvCreatTime.setText(String.valueOf(crTime));
                            mTvOrderNum.setText(billItemDto.getSn());
                            mTypeState.setText(billItemDto.getPayType());
                            mTvUserName.setText(billItemDto.getUserName());
                            LogUtil.LogShitou("sjz==BillDetailActivity=Pic==="+mPic);
                            ImageUtils.getInstance().disPlayUrl(BillDetailActivity.this,billItemDto.getPortraitPic(),mIvHead);
                            // The type may arrive as a floating-point number, so String.valueOf
                            // yields text such as 3.0. Stripping .0 turns it into 3 for the string
                            // comparisons below. A code that matches none of 1 to 4 keeps the
                            // default labels.
                            String typeCode = String.valueOf(billItemDto.getType()).replace(".0","");
                            if("1".equals(typeCode)){
                                mTvChange.setText("商品说明");
                                mTvChangeContent.setText(billItemDto.getDes());
                            }else if("2".equals(typeCode)){
                                mTvChange.setText("商品说明");
                                mTvBillType.setText("退款方式");
                                mTvChangeContent.setText(billItemDto.getDes());
                            }else if("3".equals(typeCode)){
                                // Type 3 relabels the pay-type row, shows getDec in it, and hides
                                // both the refund-number row and the commodity row.
                                mTvBillType.setText("活动奖励");
                                mTypeState.setText(billItemDto.getDec());
                                mLlRefundNum.setVisibility(View.GONE);
                                mLlCommodityDetail.setVisibility(View.GONE);
                            }else if("4".equals(typeCode)){
                                mTvChange.setText("账户信息");
                                String name = billItemDto.getUserName();
                                // Keeps at most the first two characters of the name. A
                                // five-letter name becomes its first two letters followed by **, a
                                // one-letter name keeps that letter, and a null name leaves only
                                // ** before the sn.
                                String s = name == null ? "" : name.substring(0,Math.min(2,name.length()));
                                mTvChangeContent.setText(s+"** "+billItemDto.getSn());
                                mLlRefundNum.setVisibility(View.GONE);
                            }
                        }
                    }
                });

    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }

    }
}
