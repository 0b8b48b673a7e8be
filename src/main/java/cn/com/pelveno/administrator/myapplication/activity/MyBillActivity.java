/*
 * Shows the user's bill records as a paged list that can be filtered by type. Picking an entry in
 * BillTypeDialog stores its position as the type filter, rebuilds the list and requests page 1.
 * Pull-to-refresh requests page 1 again, and load-more requests the next page while currentPage is
 * below the page count the server returned. Every request goes through getBillDate, which fetches
 * off the main thread and applies the answer on it, replacing rows for page 1 and appending them
 * otherwise. A sequence number shared by these requests makes the app ignore answers to superseded
 * loads, and tapping a row opens BillDetailActivity with that row's identifiers.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.BillTypeAdapter;
import cn.com.pelveno.administrator.myapplication.entity.BillDto;
import cn.com.pelveno.administrator.myapplication.entity.BillListDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyBillActivity extends BaseSuperActivity implements View.OnClickListener, OnRefreshListener, OnLoadmoreListener {
    BillDto billDto;
    private Long id;
    private SmartRefreshLayout smartRefreshLayout;
    private CommonAdapter<BillListDto> mAdapter;
    private List<BillListDto> mList;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Request parameters, shared by every call to getBillDate, which clears and refills them
     * before each request.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Last page requested. It starts at 1, is reset to 1 on refresh or type change, and is stepped
     * back when a later page fails to load.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful answer. It is 0 until then, so a load-more before the
     * first answer finds nothing to load.
     */
    private int totalPageCount;
    private TextView mTvSelectType;

    /**
     * Bottom sheet listing the four bill types in a three-column grid. It reports the chosen label
     * and its position through OnDismiss, then closes.
     */
    public static class BillTypeDialog extends DialogFragment {

        private OnDismiss mOnDismiss;
        private int mSelector;

        public interface OnDismiss {
            void onDismiss(String typeName,int type);
        }

        /**
         * Returns the dialog itself so the listener can be set in a chain right after
         * construction.
         */
        public BillTypeDialog setOnDismiss(OnDismiss onDismiss) {
            mOnDismiss = onDismiss;
            return this;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();//获取窗口参数，以便于改变
            lp.gravity = Gravity.BOTTOM;//将对象放在底部
            lp.windowAnimations = R.style.PopAnimation;//设置它的动画
            dialog.getWindow().setAttributes(lp);//将参数设置给窗口属性。
            return dialog;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.dialog_bill_type, container, false);
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            ArrayList<String> billTypes=new ArrayList<>();
            billTypes.add("全部");
            billTypes.add("收益");
            billTypes.add("转出");
            billTypes.add("退款");

            RecyclerView rlyBillType = view.findViewById(R.id.rly_bill_type);
            rlyBillType.setLayoutManager(new GridLayoutManager(getContext(),3));
            BillTypeAdapter mBillTypeAdapter = new BillTypeAdapter(getContext(),billTypes);
            rlyBillType.setAdapter(mBillTypeAdapter);
            mBillTypeAdapter.setOnItemClickListener(new BillTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    // The clicked position is passed on as the type code: 0 全部, 1 收益, 2 转出, 3 退款,
                    // following the list order above. mOnDismiss is null after the dialog is recreated.
                    if (mOnDismiss != null) {
                        mOnDismiss.onDismiss(billTypes.get(position),position);
                    }
                    dismiss();
                    LogUtil.LogShitou("mBillTypeAdapter");
                }
            });

            // The cancel row only closes the dialog; no type is reported to the listener.
            LinearLayout llCancle = view.findViewById(R.id.ll_cancle);
            llCancle.setOnClickListener(v -> {
                Toast.makeText(getContext(), "显示Toast", Toast.LENGTH_SHORT);
                dismiss();
            });
        }

        @Override
        public void onStart() {
            super.onStart();
            // This is done in onStart because the dialog window is sized only once it exists. It
            // stretches the window to the full screen width and makes it 275 dp high.
            getDialog().getWindow().setLayout(getResources().getDisplayMetrics().widthPixels, Utils.dp2px(getContext(), 275));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        mTvSelectType = findViewById(R.id.tv_select_type);
        findViewById(R.id.btn_back).setOnClickListener(this);
        setText(R.id.tv_title,"我的账单");

        // One dialog instance is kept and shown again on each tap, so the listener set here stays
        // in place for every selection.
        BillTypeDialog dialog = new BillTypeDialog();
        dialog.setOnDismiss((typeName,type) -> {
            mTvSelectType.setText(typeName);
            // Rebuilds the adapter over a new empty list, so rows of the previous type vanish at
            // once, before the new answer arrives.
            initRecycleView();
            smartRefreshLayout.setEnableLoadmore(true);
            smartRefreshLayout.resetNoMoreData();
            // 记住所选类型，刷新和加载更多沿用
            mBillType = type;
            currentPage = 1;
            getBillDate(1, type);
        });
        mTvSelectType.setOnClickListener((View v) -> {
            FragmentManager fm = getSupportFragmentManager();

            if (!dialog.isAdded()) {
                dialog.show(fm, "");
                // Runs the show transaction now, so isAdded turns true at once and a second quick
                // tap does not add the dialog twice.
                fm.executePendingTransactions();
            }

        });

        initRecycleView();
        getBillDate(currentPage, mBillType);
        // Read after the first request is sent; it is only used later, when a row is tapped.
        mPic = getIntent().getStringExtra("pic");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Type filter sent with each request. It holds the position chosen in BillTypeDialog and is 0
     * by default.
     */
    private int mBillType = 0;
    String mPic;
    /**
     * Counter bumped by each page-1 request. Each response compares the value captured at its
     * request with this one.
     */
    private int mRequestSeq;

    private void getBillDate(int currentPage, int type) {
        map.clear();
        map.put("curPageNO", String.valueOf(currentPage));
        map.put("type", String.valueOf(type));
        // A page-1 request (refresh or type change) drops the answers to all earlier requests.
        final int requestSeq = currentPage == 1 ? ++mRequestSeq : mRequestSeq;
        // Example: a load-more for page 2 captures sequence 3. If a refresh then sends page 1 with
        // sequence 4, the late page-2 answer sees 3 != 4 and is dropped. Load-more requests reuse
        // the current value, so they do not cancel each other.
        RetrofitHelper.getInstance(MyBillActivity.this).getPServer().myBillList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==MyBill=onError" + e.getMessage());
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Steps the field back (the parameter shadows it) so the next load-more
                        // asks for the same page again. A failed page 1 needs no change.
                        if (currentPage > 1) {
                            MyBillActivity.this.currentPage = currentPage - 1;
                        }
                        Toast.makeText(MyBillActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==MyBill=onNext" + resultDto);
                        if (requestSeq != mRequestSeq) {
                            return;
                        }
                        // Any other status leaves the rows, the page count and currentPage as they
                        // are.
                        if (resultDto.getStatus()==1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            MyBillActivity.this.totalPageCount = pageSupportDto.getPageCount();
                            List<BillListDto> billListDtos = pageSupportDto.getResultList(BillListDto.class);
                            // The answer to page 1 replaces the rows; one for page 2 or later is
                            // appended to what is shown.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            if (AppUtils.isNotBlank(billListDtos)) {
                                mList.addAll(billListDtos);
                            }
                            // Notifies through the wrapper so it can switch between the empty view
                            // and the rows.
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });

    }

    /**
     * Called at start and on each type change. Each call makes a new list and adapter and sets the
     * refresh and load-more listeners again.
     */
    public void initRecycleView(){
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadmoreListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<BillListDto>(this, R.layout.my_bill_item, mList) {
            @Override
            protected void convert(ViewHolder holder, BillListDto billListDto, int position) {
                // Formats crtime as year-month-day followed by 24-hour time with seconds.
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String format = sdformat.format(billListDto.getCrtime());
                holder.setText(R.id.order_num, billListDto.getLogDesc()).setText(R.id.bill_date, format);

                String billAmounts = String.valueOf(billListDto.getAmount());
                String trim = billAmounts.trim(); // 去除字符串首尾空格
                // Amount text that starts with a minus is kept as it is; any other gets a plus, so
                // an amount of 30 shows as +30.
                if ("-".equals(trim.subSequence(0, 1))) // 判断离开始第一个字符为-号
                {
                    holder.setText(R.id.bill_amount, trim); // 已带‘-’号，原样显示
                } else {
                    holder.setText(R.id.bill_amount, "+" + trim); // 拼接‘+’号
                }

                // String.valueOf turns the code into text before comparing. A code outside 1 to 4
                // keeps the log description set above and sets no icon or item type.
                if ("1".equals(String.valueOf(billListDto.getType()))) {  //账单类型：1=订单, 2=退款, 3=收益, 4=转出
                    holder.setText(R.id.order_num, "订单编号 " + billListDto.getSn());
                    ImageUtils.getInstance().disPlayRes(MyBillActivity.this, R.drawable.bill, (ImageView) holder.getView(R.id.bill_type_icon));
                    billListDto.setItemType("3");  //itemType 传给账单详情页
                } else if ("2".equals(String.valueOf(billListDto.getType()))) {
                    holder.setText(R.id.order_num, "退款编号 " + billListDto.getSn());
                    ImageUtils.getInstance().disPlayRes(MyBillActivity.this, R.drawable.refund, (ImageView) holder.getView(R.id.bill_type_icon));
                    billListDto.setItemType("3");
                } else if ("3".equals(String.valueOf(billListDto.getType()))) {
                    holder.setText(R.id.order_num, "收益 " + billListDto.getSn());
                    ImageUtils.getInstance().disPlayRes(MyBillActivity.this, R.drawable.income, (ImageView) holder.getView(R.id.bill_type_icon));
                    billListDto.setItemType("1");
                } else if ("4".equals(String.valueOf(billListDto.getType()))) {
                    holder.setText(R.id.order_num, "转出 " + billListDto.getSn());
                    ImageUtils.getInstance().disPlayRes(MyBillActivity.this, R.drawable.returnicon, (ImageView) holder.getView(R.id.bill_type_icon));
                    billListDto.setItemType("2");
                }
                // itemType was set by the branch above during binding, so the listener reads the
                // value for this row.
                holder.itemView.setOnClickListener(v -> {
                    final Intent intent = new Intent(MyBillActivity.this, BillDetailActivity.class);
                    intent.putExtra("id", billListDto.getId());
                    intent.putExtra("sn", billListDto.getSn());
                    intent.putExtra("type", billListDto.getType());
                    intent.putExtra("itemType", billListDto.getItemType());
                    intent.putExtra("pic", mPic);
                    startAnimationActivity(intent, true);
                });
            }
        };
        // Wraps the adapter so the empty layout is shown while mList has no rows.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        //设置空布局
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {

        // Example: with 3 pages, pages 2 and 3 are fetched. Once currentPage is 3, the next pull
        // ends with no more data and turns load-more off until a refresh or type change.
        if (currentPage < totalPageCount) {
            // Closes the footer after 1500 ms whether or not the answer has arrived yet.
            refreshLayout.finishLoadmore(1500);
            currentPage = currentPage + 1;
            getBillDate(currentPage, mBillType);
        } else {
            refreshLayout.finishLoadmore(true);
            refreshLayout.setEnableLoadmore(false);
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The header closes after 1500 ms. Page 1 takes a new sequence number, so any answer still
        // pending for earlier requests is ignored.
        refreshLayout.finishRefresh(1500);
        currentPage = 1;
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.resetNoMoreData();
        getBillDate(currentPage, mBillType);
    }
}
