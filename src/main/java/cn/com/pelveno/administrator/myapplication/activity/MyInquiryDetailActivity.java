/*
 * Shows the details of one inquiry, identified by a number passed in the launching intent.
 * onCreate shows a spinner and requests the details, and initData turns the response into nested
 * cards: sellers, their item groups, and one row per SKU. A single action button changes meaning
 * with the inquiry status: it calls or chats with the seller (2), sends a bid reminder (1) or
 * deletes the inquiry (3). Network calls run on the IO scheduler and deliver results on the main
 * thread, where every view change happens. Opening a chat takes three steps: getInfo stores a
 * pending intent, loginEase logs into the chat client, and startPendingChat fires that intent once
 * and clears it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.MyInquiryDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.SuccessCheckDiaolog;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyInquiryDetailActivity extends BaseSuperActivity implements View.OnClickListener {

    /**
     * Launches the screen with subNum stored under the extra "key". onCreate reads it back under
     * the same key, so both sides must agree on that name.
     */
    public static void start(Context context, String subNum) {
        Intent starter = new Intent(context, MyInquiryDetailActivity.class);
        starter.putExtra("key", subNum);
        context.startActivity(starter);
    }

    /**
     * Inquiry number from the intent, used for the detail and reminder requests. Deletion uses the
     * server-supplied subId instead.
     */
    private String mSubNumber;
    private ImageView mImg;
    /**
     * The single action button; initData sets its text, style and click behaviour according to the
     * inquiry status.
     */
    private TextView mTvSumbit;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_detail);
        mSubNumber = getIntent().getStringExtra("key");
        findViewById(R.id.btn_back).setOnClickListener(this);
        setText(R.id.tv_title, "询价单详情");
        mImg = (ImageView) findViewById(R.id.img_light);
        mTvSumbit = (TextView) findViewById(R.id.tv_success);
        // The spinner must exist before getData runs, because both request callbacks hide it;
        // loginEase reuses the same instance.
        loading = new ProgressLoading(this, R.style.LightProgressDialog);
        loading.showLoading();
        getData();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; the action button gets its own
        // lambda in initData.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * Requests the details for mSubNumber. The spinner is hidden on any response, but the views
     * are filled only when the response status is 1. Any other status, and any request error, is
     * only logged, so the layout keeps its inflated defaults.
     */
    private void getData() {
        RetrofitHelper.getInstance(this)
                .getPServer()
                .myInquiryDetail(mSubNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dto -> {
                    LogUtils.v("MyInquiryDetailActivity-->" + dto.toString());
                    loading.hideLoading();
                    if (dto.getStatus() == 1) {
                        // getResult with a class argument converts the generic result payload into
                        // the typed detail object.
                        initData(dto.getResult(MyInquiryDetailDto.class));
                    }
                }, e -> {
                    loading.hideLoading();
                    LogUtils.v("throwable-->" + e.getMessage());
                });
    }

    /**
     * Fills the header, the action button and the card list from the detail. Status values other
     * than 1, 2 and 3 leave the header as inflated and give the button a listener that does
     * nothing.
     */
    private void initData(MyInquiryDetailDto dto) {
        findViewById(R.id.ll_message).setBackgroundColor(getDrawableColor(R.color.blue_4A));
        // Status 2: the seller has quoted. An actualTotal of 0 counts as "no price yet" and shows
        // the placeholder "¥???" instead of a formatted amount.
        if (dto.status == 2) {
            setText(R.id.tv_total, dto.actualTotal != 0 ? SortUtil.setPriceDouble(dto.actualTotal) : "¥???");
            setText(R.id.tv_nickname, "卖家已出价");
            mImg.setBackgroundResource(R.mipmap.order_chujia);
            mTvSumbit.setText("联系卖家");
        } else if (dto.status == 1) {
            setText(R.id.tv_total, "¥???");
            setText(R.id.tv_nickname, "等待卖家出价");
            mImg.setBackgroundResource(R.mipmap.order_wancheng);
            setText(R.id.tv_remark, "剩下23小时12分订单将自动取消");
            mTvSumbit.setText("提醒出价");
        } else if (dto.status == 3) {
            setText(R.id.tv_total, dto.actualTotal != 0 ? SortUtil.setPriceDouble(dto.actualTotal) : "¥???");
            setText(R.id.tv_nickname, "询价关闭");
            setText(R.id.tv_remark, "超时关闭");
            findViewById(R.id.tv_remark).setVisibility(View.VISIBLE);
            mImg.setBackgroundResource(R.mipmap.order_close);
            mTvSumbit.setText("删除询价");
            mTvSumbit.setBackgroundResource(R.drawable.background_1);
            mTvSumbit.setTextColor(getDrawableColor(R.color.font_66));
        }
        // The listener captures this dto, so clicks act on the data from this load. For status 2
        // it dials the inquiry's mobile number if there is one; otherwise it opens a chat with the
        // hall through getInfo.
        mTvSumbit.setOnClickListener(v -> {
            if (dto.status == 2) {
                if (AppUtils.isNotBlank(dto.contactMobile)) {
                    callPhone(dto.contactMobile);
                } else {
                    getInfo(String.valueOf(dto.hallId), dto.hallName);
                }
            } else if (dto.status == 1) {
                offeredData(mSubNumber);
            } else if (dto.status == 3) {
                delData(dto.subId);
            }
        });
        // A blank hall name leaves the layout's default text in place.
        if (AppUtils.isNotBlank(dto.hallName)) {
            setText(R.id.tv_hall, dto.hallName);
        }
        setText(R.id.tv_nick, "总金额:");
        setText(R.id.tvNum, "订单编号:" + dto.subNum);
        setText(R.id.tv_crtime, "下单时间:" + dto.subDate);
        LinearLayout linContent = (LinearLayout) findViewById(R.id.llshopt);
        // Clearing first means a repeated call to initData replaces the cards rather than
        // appending a second copy.
        linContent.removeAllViews();
        // Two sources feed the same container. First comes one card per factory in subFactoryDtos,
        // with that factory's own contacts and several item groups. Then factoryData adds one card
        // per entry in subOrderItemDtos. When both lists are present, both render, with the
        // factory cards first.
        if (AppUtils.isNotBlank(dto.subFactoryDtos)) {
            for (MyInquiryDetailDto.FactoryItemDtoBea fb : dto.subFactoryDtos) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.item_inquiry_cart2, linContent, false);
                ((TextView) view.findViewById(R.id.tv_shop)).setText(AppUtils.isNotBlank(fb.factoryName) ? fb.factoryName : "自营");
                ((TextView) view.findViewById(R.id.tv_mobile)).setText(AppUtils.isNotBlank(fb.contactMobile) ? "手机号:" + fb.contactMobile : "手机号:--");
                ((TextView) view.findViewById(R.id.tv_phone)).setText(AppUtils.isNotBlank(fb.contactTel) ? "电话:" + fb.contactTel : "电话:--");
                // Each call button is shown only when its number is present; the listeners are
                // attached either way, but a GONE view cannot be tapped.
                view.findViewById(R.id.ibn_phone).setVisibility(AppUtils.isNotBlank(fb.contactTel) ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.ibn_mobile).setVisibility(AppUtils.isNotBlank(fb.contactMobile) ? View.VISIBLE : View.GONE);
                view.findViewById(R.id.ibn_phone).setOnClickListener(v -> {
                    callPhone(fb.contactTel);
                });
                view.findViewById(R.id.ibn_mobile).setOnClickListener(v -> {
                    callPhone(fb.contactMobile);
                });
                LinearLayout linContent1 = (LinearLayout) view.findViewById(R.id.llInquiryList);
                linContent1.removeAllViews();
                // Each item group gets its own item_inquiry_cart3 block, holding its SKU rows and
                // a parameter grid.
                for (MyInquiryDetailDto.SubOrderItemDtosBean bean : fb.subOrderItemDtos) {
                    LayoutInflater inflater1 = LayoutInflater.from(getContext());
                    View view1 = inflater1.inflate(R.layout.item_inquiry_cart3, linContent1, false);
                    LinearLayout linContent2 = (LinearLayout) view1.findViewById(R.id.llSimpleList);
                    linContent2.removeAllViews();
                    for (MyInquiryDetailDto.SubOrderItemDtosBean.SkuListBean e : bean.skuList) {
                        simpleData(bean, linContent2, e);
                    }
                    parameterData(bean, view1);
                    linContent1.addView(view1);
                }
                linContent.addView(view);
            }
        }
        if (AppUtils.isNotBlank(dto.subOrderItemDtos)) {
            for (MyInquiryDetailDto.SubOrderItemDtosBean bean : dto.subOrderItemDtos) {
                factoryData(linContent, bean, dto);
            }
        }
    }

    /**
     * Builds one card for a top-level item group. Unlike the factory cards, its SKU rows go
     * straight into the card's llInquiryList without a cart3 layer. Its contact numbers come from
     * the inquiry, not the item. A missing telephone shows a blank space instead of the "--"
     * placeholder.
     */
    private void factoryData(LinearLayout linContent, MyInquiryDetailDto.SubOrderItemDtosBean bean, MyInquiryDetailDto inquiryDto) {
        LayoutInflater inflater1 = LayoutInflater.from(getContext());
        View view = inflater1.inflate(R.layout.item_inquiry_cart2, linContent, false);
        ((TextView) view.findViewById(R.id.tv_shop)).setText(AppUtils.isNotBlank(bean.factoryName) ? bean.factoryName : "自营");
        TextView mTvMobile = (TextView) view.findViewById(R.id.tv_mobile);
        TextView mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        if (AppUtils.isNotBlank(inquiryDto.contactMobile)) {
            mTvMobile.setText("手机号:" + inquiryDto.contactMobile);
        } else {
            mTvMobile.setText("手机号:--");
        }
        if (AppUtils.isNotBlank(inquiryDto.contactTelephone)) {
            mTvPhone.setText("电话:" + inquiryDto.contactTelephone);
        } else {
            mTvPhone.setText(" ");
        }
        view.findViewById(R.id.ibn_phone).setVisibility(AppUtils.isNotBlank(inquiryDto.contactTelephone) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ibn_mobile).setVisibility(AppUtils.isNotBlank(inquiryDto.contactMobile) ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.ibn_phone).setOnClickListener(v -> {
            callPhone(inquiryDto.contactTelephone);
        });
        view.findViewById(R.id.ibn_mobile).setOnClickListener(v -> {
            callPhone(inquiryDto.contactMobile);
        });
        LinearLayout linContent1 = (LinearLayout) view.findViewById(R.id.llInquiryList);
        linContent1.removeAllViews();
        for (MyInquiryDetailDto.SubOrderItemDtosBean.SkuListBean e : bean.skuList) {
            simpleData(bean, linContent1, e);
        }
        // Here parameterData looks for recycler_view in the card itself, whereas initData passes
        // the cart3 block.
        parameterData(bean, view);
        linContent.addView(view);
    }

    /**
     * Adds one product row for SKU e. The price comes from the group's bean.cash, not the SKU, so
     * every SKU in a group shows the same price, and the quantity is always "x 1".
     */
    private void simpleData(MyInquiryDetailDto.SubOrderItemDtosBean bean, LinearLayout linContent, MyInquiryDetailDto.SubOrderItemDtosBean.SkuListBean e) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.order_item_product, linContent, false);
        ImageView pic = (ImageView) view.findViewById(R.id.ivProdPic);
        TextView name = (TextView) view.findViewById(R.id.tvProdName);
        TextView price = (TextView) view.findViewById(R.id.tvPrice);
        TextView num = (TextView) view.findViewById(R.id.tvNum);
        ImageUtils.getInstance().disPlayUrl(getContext(), e.pic, pic);
        if (AppUtils.isNotBlank(e.name)) {
            name.setText(e.name);
        }
        TextView remark = (TextView) view.findViewById(R.id.tv_remark);
        remark.setVisibility(View.VISIBLE);

        // Builds the remark from partyCode and cnProperties. For partyCode "A1" and cnProperties
        // "red" it shows "货号:A1;red". Without a partyCode it shows "货号:--red", with no separator.
        // With neither it shows "货号:--".
        if (AppUtils.isNotBlank(e.cnProperties)) {
            if (AppUtils.isNotBlank(e.partyCode)) {
                remark.setText("货号:" + e.partyCode + ";" + e.cnProperties);
            } else {
                remark.setText("货号:--" + e.cnProperties);
            }
        } else {
            remark.setText(AppUtils.isNotBlank(e.partyCode) ? "货号:" + e.partyCode : "货号:--");
        }

        TextView code = (TextView) view.findViewById(R.id.tv_code);
        // The hall code line is hidden entirely when blank, rather than showing a placeholder.
        if (AppUtils.isNotBlank(e.hallCode)) {
            code.setVisibility(View.VISIBLE);
            code.setText("展厅编码:" + e.hallCode);
        } else {
            code.setVisibility(View.GONE);
        }
        price.setTextColor(getDrawableColor(R.color.red_add_to_cart_n));
        price.setTextSize(12.0f);
        // A cash value of 0 means the item is not quoted yet and shows the "¥???" placeholder.
        if (bean.cash != 0) {
            price.setText(SortUtil.setPriceDouble(bean.cash));
        } else {
            price.setText("¥???");
        }
        num.setText("x 1");
        // Tapping the row opens ProductActivity, passing the SKU's prodId as a string under "id".
        view.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getContext(), ProductActivity.class);
            intent.putExtra("id", e.prodId + "");
            startActivity(intent);
        });
        // Converts 10dp of top and bottom padding to pixels for the current screen density.
        view.setPadding(0, Utils.dp2px(getContext(), 10), 0, Utils.dp2px(getContext(), 10));
        linContent.addView(view);
    }

    /**
     * Lists the group's userParameter entries as "key:value" cells in a three-column grid. Nested
     * scrolling is off so the grid does not scroll separately inside the page.
     */
    private void parameterData(MyInquiryDetailDto.SubOrderItemDtosBean bean, View view) {
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setHasFixedSize(true);
        CommonAdapter<MyInquiryDetailDto.SubOrderItemDtosBean.parameterBean> mChildCommonAdapter = new CommonAdapter<MyInquiryDetailDto.SubOrderItemDtosBean.parameterBean>(getContext(), R.layout.text_view2, bean.userParameter) {
            @Override
            protected void convert(ViewHolder holder, MyInquiryDetailDto.SubOrderItemDtosBean.parameterBean listBean, int position) {
                TextView mPropNickTv = (TextView) holder.itemView.findViewById(R.id.tv_prop);
                mPropNickTv.setTextSize(10.0f);
                mPropNickTv.setTextColor(getDrawableColor(R.color.font_66));
                mPropNickTv.setText(listBean.key + ":" + listBean.value);
            }
        };
        mRecyclerView.setAdapter(mChildCommonAdapter);
    }

    /**
     * Asks for confirmation, then sends the reminder and parses the raw response as JSON. An outer
     * status of 1 with an inner result.status of "200" shows a success dialog, and "405" shows an
     * "already reminded" toast. Any other value, a parse exception or a request error all show the
     * same failure toast.
     */
    private void offeredData(String subNum) {
        new PromptDialog(this).setMessage("确定要提醒出价?", (dialog, which) ->
                RetrofitHelper.getInstance(this)
                        .getPServer()
                        .myInquiryOffered(subNum)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {
                            try {
                                String result = body.string();
                                LogUtils.v("myInquiryOffered:" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    JSONObject dataResult = jsonObject.getJSONObject("result");
                                    String statusStr = dataResult.getString("status");
                                    // The inner status is read as a string, so it is compared with
                                    // equals against "200" and "405".
                                    if (statusStr.equals("200")) {
                                        new SuccessCheckDiaolog(getContext(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        }).setDrawable(R.mipmap.success).setTitle("提醒出价成功！").setRemark("请关注邮件信息和保持电话通畅！").show();
                                    } else if (statusStr.equals("405")) {
                                        ToastTipUtil.getMake().setTip("已提醒过").setDrawble(R.mipmap.check_error).show();
                                    } else {
                                        ToastTipUtil.getMake().setTip("提醒失败").setDrawble(R.mipmap.check_error).show();
                                    }
                                } else {
                                    ToastTipUtil.getMake().setTip("提醒失败").setDrawble(R.mipmap.check_error).show();
                                }
                            } catch (Exception e) {
                                ToastTipUtil.getMake().setTip("提醒失败").setDrawble(R.mipmap.check_error).show();
                            }
                        }, e -> {
                            ToastTipUtil.getMake().setTip("提醒失败").setDrawble(R.mipmap.check_error).show();
                        })).show();
    }


    /**
     * Deletes the inquiry by subId after confirmation, using the same two-level status check as
     * offeredData. Here only "200" counts as success; every other outcome shows the failure toast.
     */
    private void delData(long subId) {
        new PromptDialog(this).setMessage("确定要删除?", (dialog, which) ->
                RetrofitHelper.getInstance(this)
                        .getPServer()
                        .myInquiryRemove(subId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {
                            try {
                                String result = body.string();
                                LogUtils.v("myInquiryRemove:" + result);
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    JSONObject dataResult = jsonObject.getJSONObject("result");
                                    String statusStr = dataResult.getString("status");
                                    if (statusStr.equals("200")) {
                                        // The event is posted before the dialog appears, so
                                        // subscribers elsewhere are notified even if the user
                                        // never taps the dialog.
                                        EventBus.getDefault().post(new EventCommonBean(10));
                                        new SuccessCheckDiaolog(getContext(), new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Closing the dialog finishes this screen, because
                                                // the deleted inquiry no longer has details to show.
                                                finish();
                                            }
                                        }).setDrawable(R.mipmap.success).setTitle("删除成功！").setRemark("点击确认关闭页面！").show();
                                    } else {
                                        ToastTipUtil.getMake().setTip("删除失败").setDrawble(R.mipmap.check_error).show();
                                    }
                                } else {
                                    ToastTipUtil.getMake().setTip("删除失败").setDrawble(R.mipmap.check_error).show();
                                }
                            } catch (Exception e) {
                                ToastTipUtil.getMake().setTip("删除失败").setDrawble(R.mipmap.check_error).show();
                            }
                        }, e -> {
                            ToastTipUtil.getMake().setTip("删除失败").setDrawble(R.mipmap.check_error).show();
                        })).show();
    }

    //联系方式获取拉起环信、
    private ProgressLoading loading;
    /**
     * Chat intent prepared by getInfo and consumed by startPendingChat; it is null when no chat is
     * waiting.
     */
    private Intent mPendingChatIntent;

    /**
     * Starts the stored chat intent at most once; clearing the field keeps a later callback from
     * opening the chat a second time.
     */
    private void startPendingChat() {
        if (mPendingChatIntent != null) {
            startActivity(mPendingChatIntent);
            mPendingChatIntent = null;
        }
    }

    /**
     * Looks up the chat user id for the hall number, passing the same value as both request
     * arguments. Text with ".0" has it stripped, so "12.0" becomes "12". On status 1 the result is
     * taken as the user id string and the nickname falls back to "默认店铺" when the name is blank.
     * Other statuses show the server message; errors are only logged.
     */
    private void getInfo(String num, String name) {
        num = (num + "").replace(".0", "");
        RetrofitHelper.getInstance(this)
                .getPServer()
                .checkEasuiInfo(num, num)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==esaui=e=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==esaui=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            String userId = (String) resultDto.getResult();
                            Intent intent = new Intent(getContext(), ChatActivity.class);
                            intent.putExtra("userId", userId);
                            if (AppUtils.isNotBlank(name)) {
                                intent.putExtra("nickName", name);
                            } else {
                                intent.putExtra("nickName", "默认店铺");
                            }
                            // The intent is stored rather than started because the chat needs a
                            // login first; loginEase starts it once the login callback fires.
                            mPendingChatIntent = intent;
                            loginEase();
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * Logs into the chat client as the current app user and shows the spinner until a callback
     * arrives. Both success and error lead to startPendingChat on the UI thread, so the chat opens
     * whether or not the login succeeds.
     */
    protected void loginEase() {
        final String currentUsername = AppUtils.getUserName();
        loading.showLoading();
        EMClient.getInstance().login(currentUsername, currentUsername + "123456", new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        //环信 加载环信群组与会话数据
                        EMClient.getInstance().groupManager().loadAllGroups();
                        // Loads the groups and conversations after login, before the chat screen
                        // opens, so it can read existing conversations.
                        EMClient.getInstance().chatManager().loadAllConversations();

                        // Records the current username as the user's chat id in preferences.
                        PrefUtils.setUserChatId(currentUsername);
                        loading.hideLoading();
                        startPendingChat();

                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                // The error path stores the same chat id and still opens the pending chat, so a
                // failed login does not block the conversation from opening.
                PrefUtils.setUserChatId(currentUsername);
                loading.hideLoading();
                runOnUiThread(() -> startPendingChat());
            }
        });
    }

}
