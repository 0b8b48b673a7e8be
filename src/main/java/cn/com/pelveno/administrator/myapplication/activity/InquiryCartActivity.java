/*
 * Shows the signed-in user's inquiry cart as a flat list of group header rows, each followed by
 * its item rows, and lets the user tick rows to submit, delete or collect them. loadData fetches
 * the list and rebuilds mData. The adapter and the select-all checkbox report tick changes back
 * through onClicklistener and onCheckedChanged, which keep the checkbox and the action buttons in
 * step with the isCheck flags in mData. Each action builds an id string from the ticked item rows,
 * asks for confirmation, then calls one of three network methods. A blocking dialog shows while
 * each of those calls runs. A popup menu jumps to other screens and closes this one.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.InquiryCartAdapter;
import cn.com.pelveno.administrator.myapplication.entity.InquiryCataDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newslistener.OnChildItemClicklistener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.Utils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.BaseRecyclerAdapter;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecyclerViewHolder;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 询价车
 */
public class InquiryCartActivity extends BaseSuperActivity implements View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener
        , OnChildItemClicklistener, CompoundButton.OnCheckedChangeListener {

    /**
     * Swipe-enabled list; the right-swipe delete menu is attached per row by swipeMenuCreator.
     */
    private SwipeMenuRecyclerView mRecycleView;
    /**
     * Renders mData and calls back into this activity for row clicks and tick changes.
     */
    private InquiryCartAdapter mAdapter;
    /**
     * mBtnAll is the btn_cancel view, relabelled in onCreate as the submit-inquiry button; mBtnDel
     * and mBtnCollect are shown only in edit mode.
     */
    private Button mBtnDel, mBtnEidt, mBtnAll, mBtnCollect;
    /**
     * True while edit mode is on; the edit button's handler flips it and swaps which action
     * buttons are visible.
     */
    private boolean mIsChange = false;
    /**
     * Used for both the empty-list message and the tap-to-retry prompt after a failed load.
     */
    private TextView mTvEmpty;
    /**
     * Bottom bar holding the action buttons; hidden when the server returns no inquiries.
     */
    private View mRlBottom;
    /**
     * Flat rows in display order: each InquiryData header is followed by its InquiryBean items,
     * and both carry the group index in flag. For example, groups of 2 and 1 items give 5 rows:
     * D0, B0, B0, D1, B1.
     */
    private List<InquiryCataDto> mData;
    /**
     * Built once in initPop; shown from the message button in onClick.
     */
    private PopupWindow mPopu;
    /**
     * Select-all checkbox. It is both set by onClicklistener and listened to by onCheckedChanged,
     * so programmatic changes also reach that listener.
     */
    private CheckBox mCheckBox;

    /**
     * Wires views and listeners before loadData starts, so every callback has its views and the
     * empty mData list by the time the first response arrives.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follow);
        setSupportActionBar(R.id.action_bar);
        setText(R.id.tv_title, "询价单");
        mBtnDel = (Button) findViewById(R.id.btn_del);
        mBtnEidt = (Button) findViewById(R.id.btn_edit);
        mBtnAll = (Button) findViewById(R.id.btn_cancel);
        mBtnCollect = (Button) findViewById(R.id.btn_collection);
        mTvEmpty = (TextView) findViewById(R.id.tv_no_result);// 暂无数据
        mRlBottom = findViewById(R.id.rl_bottom);
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        mCheckBox.setOnCheckedChangeListener(this);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // This screen has no pull-to-refresh or load-more; reloads happen only through loadData
        // calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ibn_message);
        imageButton.setVisibility(View.VISIBLE);
        imageButton.setOnClickListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnEidt.setOnClickListener(this);
        mBtnAll.setOnClickListener(this);
        mBtnCollect.setOnClickListener(this);

        mBtnAll.setText("立即询价");
        mBtnCollect.setText("我要收藏");

        // The action buttons start disabled and are enabled by onClicklistener once any row is
        // ticked.
        mBtnAll.setEnabled(false);
        mBtnDel.setEnabled(false);
        mBtnCollect.setEnabled(false);

        mRecycleView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        mRecycleView.setSwipeMenuCreator(swipeMenuCreator);
        mRecycleView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        // Created before the adapter is bound so later callbacks that iterate mData never see
        // null, even if the first load fails.
        mData = new ArrayList<>();
        mAdapter = new InquiryCartAdapter(this, this);
        mAdapter.setOnCheckRefresh(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));// 布局管理器。
        mRecycleView.setAdapter(mAdapter);
        mAdapter.setCheck(true);
        // The popup is built up front so the message button can show it without a null check
        // failing, apart from the guard in onClick.
        initPop();
        loadData();
    }

    /**
     * Fetches the inquiry list off the main thread and handles the result on the main thread. A
     * response whose status is not 1 leaves mData and the adapter unchanged.
     */
    private void loadData() {
        RetrofitHelper.getInstance(this).getPServer()
                .inquiryList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, the retry prompt is offered only when nothing is on screen;
                        // an existing list stays visible and only a toast is shown.
                        LogUtils.v("onError:" + e.getMessage());
                        ToastUtils.show("加载失败");
                        if (mData.isEmpty()) {
                            mTvEmpty.setVisibility(View.VISIBLE);
                            mTvEmpty.setText("加载失败，点击重试");
                            mTvEmpty.setOnClickListener(v -> {
                                // The listener removes itself before reloading, so repeated taps
                                // during the request cannot start several loads.
                                mTvEmpty.setOnClickListener(null);
                                loadData();
                            });
                        }
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // Clears any retry listener left by an earlier failure, so tapping the
                        // empty message no longer triggers a reload.
                        mTvEmpty.setOnClickListener(null);
                        LogUtils.v("InquiryCartActivity:" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            // The list is rebuilt from scratch, so ticks from before a reload are
                            // discarded along with the old row objects.
                            mData.clear();
                            List<InquiryCataDto.InquiryData> resultList = resultDto.getResultList(InquiryCataDto.InquiryData.class);
                            // Empty result: hides the bottom bar and edit button and shows the
                            // empty message with its image above the text.
                            if (resultList.size() == 0) {
                                mRlBottom.setVisibility(View.GONE);
                                mTvEmpty.setVisibility(View.VISIBLE);
                                mBtnEidt.setVisibility(View.GONE);
                                mTvEmpty.setText("你目前没有询价单哦～");
                                Drawable bg = getResources().getDrawable(R.mipmap.bg_inquiry);
                                // setCompoundDrawables needs explicit bounds; the drawable's own
                                // minimum size is used.
                                bg.setBounds(0, 0, bg.getMinimumWidth(), bg.getMinimumHeight());
                                mTvEmpty.setCompoundDrawables(null, bg, null, null);
                                mCheckBox.setChecked(false);
                                mBtnAll.setEnabled(false);
                                mBtnCollect.setEnabled(false);
                                mBtnEidt.setEnabled(false);
                            } else {
                                mTvEmpty.setVisibility(View.GONE);
                                mBtnEidt.setVisibility(View.VISIBLE);
                                mRlBottom.setVisibility(View.VISIBLE);
                                // Flattens groups into rows. Every header and each of its items
                                // get the same flag i, which links them as one group.
                                for (int i = 0; i < resultList.size(); i++) {
                                    InquiryCataDto.InquiryData data = resultList.get(i);
                                    data.flag = i;
                                    mData.add(data);
                                    for (InquiryCataDto.InquiryBean bean : data.inquiryList) {
                                        bean.flag = i;
                                        mData.add(bean);
                                    }
                                }
                                // Resyncs select-all and the action buttons with the reloaded rows.
                                onClicklistener(mCheckBox, 0);
                            }
                            // Handed over after the rebuild in both branches, so an empty result
                            // also clears the list shown.
                            mAdapter.setData(mData);
                        }
                    }
                });
    }

    /**
     * Each submit, delete and collect case collects only ticked InquiryBean rows. Headers are
     * skipped even when ticked, so the empty-selection toast can appear while a button is enabled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection:
                // Product ids are joined with semicolons; the trailing separator is removed below.
                // For example, ticked products 7 and 9 give "7;9".
                StringBuilder sbCollect = new StringBuilder();
                for (InquiryCataDto dto : mData) {
                    if (dto.isCheck && dto instanceof InquiryCataDto.InquiryBean) {
                        sbCollect.append(((InquiryCataDto.InquiryBean) dto).productId);
                        sbCollect.append(";");// 产品id，分号隔开
                    }
                }
                if (sbCollect.length() == 0) {
                    ToastUtils.show("还没选择要收藏的样品呢");
                    return;
                }
                // Safe only because the empty case returned above, so there is at least one
                // trailing separator to delete.
                sbCollect = sbCollect.deleteCharAt(sbCollect.length() - 1);
                LogUtils.v("sbCollect:" + sbCollect.toString());
                // A final copy is needed because the dialog's anonymous listener captures it.
                final StringBuilder finalSbCollect = sbCollect;
                new PromptDialog(this).setMessage("确定要收藏?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        collectInquiry(finalSbCollect.toString());
                    }
                }).show();
                break;
            case R.id.btn_cancel:
                // Inquiry ids, not product ids, are joined with commas here; ids 3 and 5 give
                // "3,5".
                StringBuilder sbValue = new StringBuilder();
                for (InquiryCataDto dto : mData) {
                    if (dto.isCheck && dto instanceof InquiryCataDto.InquiryBean) {
                        sbValue.append(((InquiryCataDto.InquiryBean) dto).inquiryId);
                        sbValue.append(",");
                    }
                }
                if (sbValue.length() == 0) {
                    ToastUtils.show("还没选择要询价的样品呢");
                    return;
                }
                sbValue = sbValue.deleteCharAt(sbValue.length() - 1);
                LogUtils.v("Value:" + sbValue.toString());
                final StringBuilder finalSbValue1 = sbValue;
                new PromptDialog(this).setMessage("确定要提交询价?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        addInquiry(finalSbValue1);
                    }
                }).show();
                break;
            case R.id.btn_edit:
                // Leaving edit mode shows the submit button again; entering it swaps in delete and
                // collect. Ticks are kept across the switch.
                if (mIsChange) {
                    mIsChange = false;
                    mBtnDel.setVisibility(View.GONE);
                    mBtnAll.setVisibility(View.VISIBLE);
                    mBtnCollect.setVisibility(View.GONE);
                    mBtnEidt.setText("编辑");
                } else {
                    mIsChange = true;
                    mBtnDel.setVisibility(View.VISIBLE);
                    mBtnAll.setVisibility(View.GONE);
                    mBtnCollect.setVisibility(View.VISIBLE);
                    mBtnEidt.setText("完成");
                }
                break;
            case R.id.btn_del:
                // Delete uses the same comma-joined inquiry id format as submit and as the
                // single-row swipe delete.
                StringBuilder sbDel = new StringBuilder();
                for (InquiryCataDto dto : mData) {
                    if (dto.isCheck && dto instanceof InquiryCataDto.InquiryBean) {
                        sbDel.append(((InquiryCataDto.InquiryBean) dto).inquiryId);
                        sbDel.append(",");
                    }
                }
                if (sbDel.length() == 0) {
                    ToastUtils.show("还没选择要删除的样品呢");
                    return;
                }
                sbDel = sbDel.deleteCharAt(sbDel.length() - 1);
                LogUtils.v("sbValue:" + sbDel.toString());
                final StringBuilder finalSbValue = sbDel;
                new PromptDialog(this).setMessage("确定要删除?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delInquiry(finalSbValue.toString());
                    }
                }).show();
                break;
            case R.id.ibn_message:
                if (mPopu != null) {
                    // Drops the popup below the message button, shifted left by 90dp and up by
                    // 20dp.
                    mPopu.showAsDropDown(v, -dp2px(90), -dp2px(20));
                }
                break;
        }
    }

    /**
     * Submits the ticked inquiries. The body is read as raw JSON because success needs two checks:
     * top-level status 1 and a nested result.status equal to the string "200". On success it opens
     * the inquiry history screen and closes this one.
     */
    private void addInquiry(StringBuilder sbValue) {
        AlertDialog dialog = Utils.createDialog(this);
        dialog.show();
        RetrofitHelper.getInstance(this).getPServer()
                .inquiryResultAdd(sbValue.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The blocking dialog must be dismissed on every exit path; here on error,
                        // and after the try block in onNext.
                        dialog.dismiss();
                        LogUtils.v("onError:" + e.getMessage());
                        ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("提交询价失败！").show();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // A missing field, wrong JSON type or unreadable body throws and falls
                            // to the catch, so every failure shows the same toast.
                            String s = responseBody.string();
                            LogUtils.v("inquiryResultAdd:" + s);
                            JSONObject jsonObject = new JSONObject(s);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                JSONObject result = jsonObject.getJSONObject("result");
                                if (result.getString("status").equals("200")) {
                                    ToastTipUtil.getMake().setDrawble(R.mipmap.check_right).setTip("询价成功！").show();
                                    startActivity(MyInquiryAcivity.class);
                                    finish();
                                } else {
                                    ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("提交询价失败！").show();
                                }
                            } else {
                                ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("提交询价失败！").show();
                            }

                        } catch (Exception e) {
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("提交询价失败！").show();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 删除询价
     *
     * @param value 要删除的id
     */
    private void delInquiry(String value) {
        // The dialog is dismissed in all three callbacks; a repeat dismiss on completion after
        // onNext is harmless.
        AlertDialog dialog = Utils.createDialog(this);
        dialog.show();
        RetrofitHelper.getInstance(this).getPServer()
                .inquiryDel(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error only closes the dialog; no message is shown.
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        // On success the whole list is reloaded rather than patched locally, which
                        // also resets all ticks and the select-all state.
                        if (resultDto.getStatus() == 1) {
                            ToastUtils.show("删除成功");
                            loadData();// 重新加载数据，
                        } else {
                            ToastUtils.show("删除失败");
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 我要收藏
     *
     * @param values 产品ids,
     */
    private void collectInquiry(String values) {
        // Sends the semicolon-joined product ids with a fixed second argument of 2. The list is
        // not reloaded afterwards, so ticks stay as they were.
        AlertDialog dialog = Utils.createDialog(this);
        dialog.show();
        RetrofitHelper.getInstance(this).getPServer()
                .collShopGoods2(values, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError:" + e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("resultDto:" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_right).setTip("收藏成功!").show();
                        } else {
                            ToastTipUtil.getMake().setDrawble(R.mipmap.check_error).setTip("收藏失败!").show();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Called per row when a row is laid out; rows of any other view type get no menu, so they
     * cannot be swiped to delete.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu,
                                 int position) {

            int itemViewType = mAdapter.getItemViewType(position);
            // 只有子项（询价条目）才有删除菜单
            if (itemViewType == 1) {
                // Menu item width comes from a dimension resource; height matches the row.
                int width = getResources().getDimensionPixelSize(R.dimen.qav_double_friend_imgW);
                SwipeMenuItem deleteItem = new SwipeMenuItem(InquiryCartActivity.this).setBackground(R.drawable.selector_red)
                        .setText("删除")
                        .setWidth(width)
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                        .setTextColor(Color.WHITE)
                        .setTextSize(16);
                rightMenu.addMenuItem(deleteItem);
            }
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed first so it does not stay open behind the confirmation dialog.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            final int adapterPosition = menuBridge.getAdapterPosition();
            int position = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                // Re-checked here because the position could point at a header; only InquiryBean
                // rows lead to a delete.
                if (mAdapter.getItem(adapterPosition) instanceof InquiryCataDto.InquiryBean) {
                    new PromptDialog(InquiryCartActivity.this).setMessage("确定要删除询价?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The item is looked up again at confirmation time from the stored
                            // adapter position, then its single id goes through the same delete
                            // path as bulk delete.
                            Long inquiryId = ((InquiryCataDto.InquiryBean) mAdapter.getItem(adapterPosition)).inquiryId;
                            delInquiry(String.valueOf(inquiryId));
                        }
                    }).show();
                }
            }
        }
    };

    /**
     * Header rows open the group's hall screen by hallId; item rows open the product screen with
     * the product id passed as a string extra.
     */
    @Override
    public void onItemClick(RecyclerViewHolder holder, int position) {
        if (mAdapter.getItem(position) instanceof InquiryCataDto.InquiryData) {
            InquiryCataDto.InquiryData data = (InquiryCataDto.InquiryData) mAdapter.getItem(position);
            EhallActivity.start(this, data.hallId);
        }
        if (mAdapter.getItem(position) instanceof InquiryCataDto.InquiryBean) {
            Intent intent = new Intent(this, ProductActivity.class);
            intent.putExtra("id", "" + ((InquiryCataDto.InquiryBean) mAdapter.getItem(position)).productId);
            startActivity(intent);
        }
    }

    /**
     * Central resync after any tick change. The list is redrawn, select-all is set to true only
     * when no row is unticked, and the three action buttons are enabled when any row is ticked.
     * Headers count toward both checks.
     */
    @Override
    public void onClicklistener(View v, int position) {
        mAdapter.notifyDataSetChanged();
        List<Boolean> checks = new ArrayList<>();
        for (InquiryCataDto dto : mData) {
            checks.add(dto.isCheck);
        }
        // This setChecked can fire onCheckedChanged, which calls back here. The second pass finds
        // the box already in the right state, so no further callback fires and the loop stops.
        mCheckBox.setChecked(!checks.contains(false));
        mBtnAll.setEnabled(checks.contains(true));
        mBtnCollect.setEnabled(checks.contains(true));
        mBtnDel.setEnabled(checks.contains(true));
    }

    /**
     * Ticking select-all ticks every row, headers included. Unticking clears all rows only if
     * every row was ticked, which means the user cleared the box. If the uncheck came from
     * onClicklistener after one row was cleared, for example one of three rows unticked, the other
     * two stay ticked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        boolean isAllChecked = true;
        if (!isChecked) {
            for (InquiryCataDto dto : mData) {
                if (!dto.isCheck) {
                    isAllChecked = false;
                    break;
                }
            }
            if (isAllChecked) {
                for (InquiryCataDto dto : mData) {
                    dto.isCheck = false;
                }
            }
        } else {
            for (InquiryCataDto dto : mData) {
                dto.isCheck = true;
            }
        }
        // Always resyncs afterwards so the buttons and list reflect the new flags; the position
        // argument is unused by the handler.
        onClicklistener(buttonView, 0);
    }

    /**
     * Sizes are converted from dp. The content is inflated without a parent, so the popup's own
     * width and height apply. All four menu buttons go through btnArt.
     */
    private void initPop() {
        mPopu = new PopupWindow(getContext());
        mPopu.setWidth(dp2px(150));
        mPopu.setHeight(dp2px(240));
        final View view = getLayoutInflater().inflate(R.layout.inquiry_popuwindow, null);
        mPopu.setContentView(view);
        view.findViewById(R.id.btn_home).setOnClickListener(v -> btnArt(v));
        view.findViewById(R.id.btn_cart).setOnClickListener(v -> btnArt(v));
        view.findViewById(R.id.btn_type).setOnClickListener(v -> btnArt(v));
        view.findViewById(R.id.btn_personal).setOnClickListener(v -> btnArt(v));
        //设置PopupWindow的背景
        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置触摸框外不消失不可用
        mPopu.setOutsideTouchable(false);
        //设置可以获取焦点
        mPopu.setFocusable(true);
    }

    /**
     * PopupWindow点击按钮
     *
     * @param v 点击的view
     */
    private void btnArt(View v) {
        // Every branch, and any other id, ends by dismissing the popup and finishing this
        // activity, so the user does not come back to this screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_cart:
                intent = new Intent(InquiryCartActivity.this, _ZhaotoysActivity.class);
                // Cart, home and type all open the same host screen, chosen by tag 2, 0 and 1.
                // Only the cart passes true to startAnimationActivity.
                intent.putExtra("tag", 2);
                startAnimationActivity(intent, true);
                break;
            case R.id.btn_home:
                intent = new Intent(InquiryCartActivity.this, _ZhaotoysActivity.class);
                intent.putExtra("tag", 0);
                startAnimationActivity(intent, false);
                break;
            case R.id.btn_personal:
                // The personal button goes to account management when signed in, otherwise to
                // login.
                if (AppUtils.isLogin()) {
                    startActivity(new Intent(this, AccountManageActivity.class));
                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
            case R.id.btn_type:
                intent = new Intent(InquiryCartActivity.this, _ZhaotoysActivity.class);
                intent.putExtra("tag", 1);
                startAnimationActivity(intent, false);
                break;
        }
        if (mPopu != null) {
            mPopu.dismiss();
        }
        finish();
    }
}
