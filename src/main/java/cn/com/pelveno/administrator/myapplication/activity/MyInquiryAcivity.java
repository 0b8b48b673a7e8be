/*
 * Shows the price inquiries returned by the myInquiry service as a paged, pull-to-refresh list of
 * hall cards, each listing its products, and lets the user act on each card by its status. getData
 * loads page currentPage into mList, which the CommonAdapter binds and the EmptyWrapper displays;
 * onRefresh goes back to page 1 and onLoadmore moves forward while totalPageCount from the last
 * response allows. Row buttons send a quote reminder, delete a closed inquiry, or open a chat with
 * the hall. The chat path looks up the hall's chat user, parks the Intent in chatIntent, logs in
 * to the Hyphenate client and starts the Intent from the login callback. An EventBus event with
 * tag 10 reloads the list from the first page.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.MyInquiryProDto;
import cn.com.pelveno.administrator.myapplication.entity.MyInquiryShopDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的询价单
 */

public class MyInquiryAcivity extends BaseSuperActivity implements OnRefreshListener,OnLoadmoreListener {

    /**
     * currentPage is 1-based and is the page the next getData call asks for. totalPageCount stays
     * 0 until the first successful response, so a load-more before then turns load-more off.
     */
    private int currentPage = 1 , totalPageCount ;

    private RecyclerView recyclerView;
    /**
     * Binds mList rows; the RecyclerView holds mEmptyWrapper around it rather than this adapter
     * directly.
     */
    private CommonAdapter<MyInquiryShopDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;

    /**
     * The one list shared by the adapter and getData; page 1 replaces its contents and later pages
     * append.
     */
    private List<MyInquiryShopDto> mList;
    private ProgressLoading loading;
    /**
     * Hands the chat Intent from getInfo to the login callbacks, which start it through
     * startPendingChat.
     */
    private Intent chatIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wtt);
        // Needed for resetData to get events; it is paired with the unregister in onDestroy, so
        // the bus does not keep a reference to a finished activity.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        setText(R.id.tv_title, "我的询价单");
        loading=new ProgressLoading(this,R.style.LightProgressDialog);
        initRecycleView();
        // Loads the first page as soon as the list is set up; the refresh header is not shown for
        // this call.
        getData();
    }

    private void initRecycleView() {
        SmartRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        mList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is one inquiry for a hall, and its products are inflated into llOrderProdList
        // every time the row is bound.
        mAdapter = new CommonAdapter<MyInquiryShopDto>(this,R.layout.order_list_item,mList) {

            @Override
            protected void convert(ViewHolder holder, MyInquiryShopDto myInquiryShopDto, int position) {
                // The click listeners below capture dto, so each listener acts on the inquiry
                // bound at this moment even after the holder is recycled.
                final MyInquiryShopDto dto = myInquiryShopDto;

                TextView tvOrderCashValue = holder.getView(R.id.tvOrderCashValue);
                tvOrderCashValue.setTextColor(getDrawableColor(R.color.red_add_to_cart_n));
                // Status 2 is quoted, 1 is waiting for the seller's quote and 3 is closed; each
                // sets the total, the status label and the action button. For any other status
                // these three views are left as they were last bound.
                if (AppUtils.isNotBlank(dto.status)){
                    if (dto.status == 2){

                        // A total of 0 is shown as the "¥???" placeholder; any other value is
                        // formatted by SortUtil.setPriceDouble.
                        tvOrderCashValue.setText(myInquiryShopDto.actualTotal != 0?  SortUtil.setPriceDouble(myInquiryShopDto.actualTotal):"¥???");

                        TextView tvOrderStatus = holder.getView(R.id.tvOrderStatus);
                        tvOrderStatus.setText("已出价");
                        tvOrderStatus.setTextColor(getDrawableColor(R.color.red_add_to_cart_n));

                        TextView btnOrderRedButton = holder.getView(R.id.btnOrderRedButton);
                        btnOrderRedButton.setVisibility(View.VISIBLE);
                        // The button reads "contact seller"; its click handler below opens the
                        // chat path for status 2.
                        btnOrderRedButton.setText("联系卖家");
                        btnOrderRedButton.setBackgroundResource(R.drawable.background_2);
                        btnOrderRedButton.setTextColor(getDrawableColor(R.color.colorPrimary));

                    }else if (dto.status == 1){

                        tvOrderCashValue.setText("¥???");

                        TextView tvOrderStatus = holder.getView(R.id.tvOrderStatus);
                        tvOrderStatus.setText("待卖家出价");
                        tvOrderStatus.setTextColor(getDrawableColor(R.color.font_99));

                        TextView btnOrderRedButton = holder.getView(R.id.btnOrderRedButton);
                        btnOrderRedButton.setVisibility(View.VISIBLE);
                        // The button reads "remind to quote"; clicking it goes to offeredData with
                        // the inquiry's subNum.
                        btnOrderRedButton.setText("提醒出价");
                        btnOrderRedButton.setBackgroundResource(R.drawable.background_2);
                        btnOrderRedButton.setTextColor(getDrawableColor(R.color.colorPrimary));
                    }else if (dto.status == 3){

                        tvOrderCashValue.setText(myInquiryShopDto.actualTotal != 0?  SortUtil.setPriceDouble(myInquiryShopDto.actualTotal):"¥???");

                        TextView tvOrderStatus = holder.getView(R.id.tvOrderStatus);
                        tvOrderStatus.setText("询价关闭");
                        tvOrderStatus.setTextColor(getDrawableColor(R.color.font_99));

                        TextView btnOrderRedButton = holder.getView(R.id.btnOrderRedButton);
                        btnOrderRedButton.setVisibility(View.VISIBLE);
                        // The button reads "delete inquiry"; clicking it goes to delData with the
                        // inquiry's subId.
                        btnOrderRedButton.setText("删除询价");
                        btnOrderRedButton.setBackgroundResource(R.drawable.background_2);
                        btnOrderRedButton.setTextColor(getDrawableColor(R.color.colorPrimary));
                    }
                }

                holder.setText(R.id.tvShop, myInquiryShopDto.hallName);
                // This layout is shared with order rows, so the count and total views are hidden
                // and only the "合计:" label and the cash value remain.
                holder.setText(R.id.tv_source,"合计:");
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                holder.getView(R.id.tvNum).setVisibility(View.GONE);
                holder.getView(R.id.tv_total).setVisibility(View.GONE);
                if (AppUtils.isNotBlank(myInquiryShopDto.subOrderItemDtos)){
                    LinearLayout llOrderProdList = holder.getView(R.id.llOrderProdList);
                    // Holders are recycled, so old product rows are cleared before new ones are
                    // added; without this a reused card would pile up products from earlier rows.
                    llOrderProdList.removeAllViews();
                    for (int i = 0; i < myInquiryShopDto.subOrderItemDtos.size(); i++) {
                        MyInquiryProDto myInquiryProDto = myInquiryShopDto.subOrderItemDtos.get(i);

                        // Inflated with attachToRoot false so the child gets the container's
                        // layout params and is added by hand after it is filled in.
                        View child = LayoutInflater.from(getContext()).inflate(R.layout.order_item_product, llOrderProdList, false);
                        ImageView ivProdPic = child.findViewById(R.id.ivProdPic);
                        TextView tvProdName = child.findViewById(R.id.tvProdName);
                        TextView tvPrice = child.findViewById(R.id.tvPrice);
                        TextView tvNum = child.findViewById(R.id.tvNum);

                        ImageUtils.getInstance().disPlayUrl(getContext(), myInquiryProDto.pic, ivProdPic);

                        if (AppUtils.isNotBlank(myInquiryProDto.prodName)){
                            tvProdName.setText(myInquiryProDto.prodName);
                        }

                        TextView tvRemark = child.findViewById(R.id.tv_remark);
                        tvRemark.setVisibility(View.VISIBLE);
                        // With prodMarque "A12" and attribute "red" the remark reads "货号:A12;red".
                        // With no prodMarque it reads "货号:--red", and with no attribute only
                        // "货号:A12" or "货号:--".
                        if (AppUtils.isNotBlank(myInquiryProDto.attribute)){
                            if (AppUtils.isNotBlank(myInquiryProDto.prodMarque)){
                                tvRemark.setText("货号:"+myInquiryProDto.prodMarque+";"+myInquiryProDto.attribute);
                            }else{
                                tvRemark.setText("货号:--"+myInquiryProDto.attribute);
                            }
                        }else{
                            tvRemark.setText(AppUtils.isNotBlank(myInquiryProDto.prodMarque) ? "货号:"+myInquiryProDto.prodMarque : "货号:--");
                        }

                        TextView tvCode = child.findViewById(R.id.tv_code);
                        // The hall code line appears only when a code is present and is hidden
                        // again otherwise, so a reused view does not keep a code from another row.
                        if (AppUtils.isNotBlank(myInquiryProDto.hallCode)){
                            tvCode.setVisibility(View.VISIBLE);
                            tvCode.setText("展厅编码:"+myInquiryProDto.hallCode);
                        }else {
                            tvCode.setVisibility(View.GONE);
                        }

                        // A product cash of 0 shows the "¥???" placeholder, the same way the card
                        // total does.
                        if (myInquiryProDto.cash != 0 ){
                            tvPrice.setText(SortUtil.setPriceDouble(myInquiryProDto.cash));
                        }else {
                            tvPrice.setText("¥???");
                        }
                        if (AppUtils.isNotBlank(myInquiryProDto.basketCount)){
                            tvNum.setText("x "+myInquiryProDto.basketCount);
                        }

                        // Adds a 10 dp gap above every product row, the first one included.
                        child.setPadding(0, Utils.dp2px(getContext(), 10f),0,0);
                        llOrderProdList.addView(child);
                    }
                }

                // Clicking the hall name opens the hall page only when hallId is present.
                holder.getView(R.id.tvShop).setOnClickListener(v -> {
                    if (AppUtils.isNotBlank(dto.hallId)){
                        EhallActivity.start(getContext(), dto.hallId);
                    }
                });

                holder.getView(R.id.btnOrderRedButton).setOnClickListener(v -> {

                    // For status 2 the chat opens only when subNum is present, even though the
                    // chat itself is found by hallId and hallName.
                    if (dto.status == 2){
                        if (AppUtils.isNotBlank(dto.subNum)){
                            getInfo(String.valueOf(dto.hallId), dto.hallName);
                        }
                    }else if (dto.status == 1){
                        offeredData(dto.subNum);
                    }else if (dto.status == 3){
                        delData(dto.subId);
                    }
                });

                // Tapping anywhere else on the card opens the detail screen keyed by subNum.
                holder.itemView.setOnClickListener(v -> {
                    if (AppUtils.isNotBlank(dto.subNum)){

                        MyInquiryDetailActivity.start(getContext(), dto.subNum);
                    }
                });
            }
        };

        // The wrapper shows empty_view when mList has no rows, which is why getData notifies the
        // wrapper and not mAdapter.
        mEmptyWrapper = new EmptyWrapper<>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // called with null when the refresh is triggered from code
        if (refreshlayout != null) {
            // Closes the refresh header after 1500 ms whether or not the request has returned by
            // then.
            refreshlayout.finishRefresh(1500);
        }
        // Going back to page 1 makes the next onNext clear mList before adding, so a refresh
        // replaces the list instead of adding to it.
        currentPage = 1;
        // 重置加载状态
        if (refreshlayout != null) {
            // Turns load-more back on after onLoadmore turned it off at the last page.
            refreshlayout.setEnableLoadmore(true);
        }
        getData();
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

        // Loads only while pages remain. With totalPageCount 3, pages 2 and 3 are fetched; at page
        // 3 the footer closes and load-more is turned off until the next refresh.
        if (currentPage < totalPageCount) {
            refreshlayout.finishLoadmore(1500);
            // The page is advanced before the request; onError and a refused response step it
            // back.
            currentPage++;
            getData();
        } else {
            refreshlayout.finishLoadmore();
            refreshlayout.setEnableLoadmore(false);
        }
    }

    private void getData(){
        // The request runs on the io scheduler and results arrive on the main thread, so mList and
        // the adapter are changed only on the UI thread.
        RetrofitHelper.getInstance(this).getPServer()
                .myInquiry(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Steps back after a failed page so the next load-more asks for the same
                        // page again; page 1 is never reduced below 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        showToast("加载失败");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("MyInquiryAcivity:"+resultDto.toString());
                        // A status of 1 means success; only then is the page count updated and the
                        // list changed.
                        if (resultDto.getStatus() == 1){
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);

                            // Taken from every successful response, so onLoadmore always compares
                            // against the page count reported last.
                            totalPageCount = pageSupportDto.getPageCount();
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<MyInquiryShopDto> resultList = pageSupportDto.getResultList(MyInquiryShopDto.class);
                            // An empty or missing page adds nothing, but the wrapper is still
                            // notified, so a cleared page 1 shows the empty view.
                            if (AppUtils.isNotBlank(resultList)) {
                                mList.addAll(resultList);
                            }

                            mEmptyWrapper.notifyDataSetChanged();
                        } else if (currentPage > 1) {
                            // A refused page is asked for again on the next load-more.
                            currentPage--;
                        }
                    }
                });
    }

    /**
     * 提醒出价
     * @param subNum
     */
    final void offeredData(String subNum){

        // The request goes out only after the user confirms the prompt.
        new PromptDialog(MyInquiryAcivity.this).setMessage("确定要提醒出价?", (dialog,which)->{
            RetrofitHelper.getInstance(MyInquiryAcivity.this)
                    .getPServer()
                    .myInquiryOffered(subNum)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            body->{
                                try {
                                    String json = body.string();
                                    LogUtils.v("myInquiryOffered:"+json);
                                    JSONObject jsonObject = new JSONObject(json);
                                    // The outer status must be 1 and the inner result.status then
                                    // picks the message: "200" shows the success dialog, "405"
                                    // says a reminder was already sent, and anything else shows
                                    // "提醒失败".
                                    int status = jsonObject.getInt("status");
                                    if (status == 1){
                                        JSONObject result = jsonObject.getJSONObject("result");
                                        String statusStr = result.getString("status");
                                        if (statusStr.equals("200")){
                                            // The success dialog's click does nothing, so the list
                                            // is not reloaded after a reminder.
                                            new SuccessCheckDiaolog(MyInquiryAcivity.this.getContext(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }).setDrawable(R.mipmap.success)
                                                    .setTitle("提醒出价成功！")
                                                    .setRemark("请关注邮件信息和保持电话通畅！")
                                                    .show();
                                        }else if (statusStr.equals("405")){
                                            ToastTipUtil.getMake()
                                                    .setTip("已提醒过")
                                                    .setDrawble(R.mipmap.check_error)
                                                    .show();
                                        }else {
                                            ToastTipUtil.getMake()
                                                    .setTip("提醒失败")
                                                    .setDrawble(R.mipmap.check_error)
                                                    .show();
                                        }
                                    }else {
                                        ToastTipUtil.getMake()
                                                .setTip("提醒失败")
                                                .setDrawble(R.mipmap.check_error)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    ToastTipUtil.getMake()
                                            .setTip("提醒失败")
                                            .setDrawble(R.mipmap.check_error)
                                            .show();
                                }
                            },
                            e->{
                                ToastTipUtil.getMake()
                                        .setTip("提醒失败")
                                        .setDrawble(R.mipmap.check_error)
                                        .show();
                            }
                    );
        }).show();
    }

    /**
     * 删除询价
     */
    final void delData(long subId){
        // Deletion is sent only after the user confirms the prompt.
        new PromptDialog(MyInquiryAcivity.this).setMessage("确定要删除?", (dialog,which)->{

            RetrofitHelper.getInstance(MyInquiryAcivity.this)
                    .getPServer()
                    .myInquiryRemove(subId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            body->{
                                try {
                                    String json = body.string();
                                    LogUtils.v("myInquiryRemove:"+json);
                                    JSONObject jsonObject = new JSONObject(json);
                                    int status = jsonObject.getInt("status");
                                    // Only an outer status of 1 together with an inner
                                    // result.status of "200" counts as deleted; every other
                                    // response shows "删除失败".
                                    if (status == 1){
                                        JSONObject result = jsonObject.getJSONObject("result");
                                        String statusStr = result.getString("status");
                                        if (statusStr.equals("200")){
                                            new SuccessCheckDiaolog(MyInquiryAcivity.this.getContext(), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Reloads the list from page 1 through
                                                    // onRefresh(null), so the deleted card leaves the
                                                    // list only after the user taps the success dialog.
                                                    onRefresh(null);
                                                }
                                            }).setDrawable(R.mipmap.success)
                                                    .setTitle("删除成功！")
                                                    .setRemark("点击确认刷新页面！")
                                                    .show();
                                        }else {
                                            ToastTipUtil.getMake()
                                                    .setTip("删除失败")
                                                    .setDrawble(R.mipmap.check_error)
                                                    .show();
                                        }

                                    }else {
                                        ToastTipUtil.getMake()
                                                .setTip("删除失败")
                                                .setDrawble(R.mipmap.check_error)
                                                .show();
                                    }
                                } catch (Exception e) {
                                    ToastTipUtil.getMake()
                                            .setTip("删除失败")
                                            .setDrawble(R.mipmap.check_error)
                                            .show();
                                }
                            },
                            e->{
                                ToastTipUtil.getMake()
                                        .setTip("删除失败")
                                        .setDrawble(R.mipmap.check_error)
                                        .show();
                            }
                    );
        }).show();
    }

    final void getInfo(String hallId,String name) {
        // Every ".0" is removed from the id text, so "42.0" becomes "42"; the same value is passed
        // as both arguments of checkEasuiInfo.
        String huanxinId = (hallId+"").replace(".0","");

        RetrofitHelper.getInstance(MyInquiryAcivity.this)
                .getPServer()
                .checkEasuiInfo(huanxinId,huanxinId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup is only logged; the user gets no message and no chat
                        // opens.
                        LogUtil.LogShitou("sjz==esaui=e="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==esaui="+resultDto);
                        // On status 1 the result is taken as the chat user id of the hall; any
                        // other status shows the server's message and no chat starts.
                        if (resultDto.getStatus() == 1) {

                            String userId = (String) resultDto.getResult();

                            Intent intent = new Intent(MyInquiryAcivity.this.getContext(), ChatActivity.class);
                            intent.putExtra("userId", userId);
                            if (AppUtils.isNotBlank(name)){
                                intent.putExtra("nickName", name);
                            }else{
                                // A hall with no name is given the default shop name "默认店铺" in the
                                // chat screen.
                                intent.putExtra("nickName", "默认店铺");
                            }
                            // The Intent is parked here rather than started, because the chat
                            // opens only once the login callback has run.
                            chatIntent = intent;
                            loginEase();

                        }else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /**
     * 登录到环信
     *
     */


    protected void loginEase() {
        // The chat account is the app's user name, and the password is built from that same
        // account.
        final String account = AppUtils.getUserName();
        // The progress dialog stays up until either login callback hides it.
        loading.showLoading();
        EMClient.getInstance().login(account, account + "123456", new EMCallBack() {//回调
            @Override
            public void onSuccess() {

                // The login callback is not assumed to run on the UI thread, so UI work and
                // starting the activity are posted through runOnUiThread.
                MyInquiryAcivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Groups and conversations are loaded into the client before the chat
                        // screen opens.
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();

                        PrefUtils.setUserChatId(account);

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
                // A failed login still saves the chat id and still opens the chat, so the user
                // reaches the chat screen whatever the login result.
                PrefUtils.setUserChatId(account);
                loading.hideLoading();
                MyInquiryAcivity.this.runOnUiThread(() -> startPendingChat());
            }
        });
    }

    private void startPendingChat() {
        // Clears chatIntent before starting it, so a second call starts nothing until getInfo
        // parks a new Intent.
        if (chatIntent != null) {
            Intent intent = chatIntent;
            chatIntent = null;
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean eventBusBean){
        // Only tag 10 is handled here; it reloads the list from page 1, and every other tag is
        // ignored.
        if (eventBusBean .tag== 10){
           onRefresh(null);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; resetData gets no events after this.
        EventBus.getDefault().unregister(this);
    }
}
