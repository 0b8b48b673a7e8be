/*
 * Shows the user's saved addresses as a paged list with pull-to-refresh and load-more, and lets
 * each row be edited, deleted or set as the common address through server calls. getData fetches
 * page currentPage and either replaces mList (page 1) or appends to it. Refresh, onResume, a
 * successful set-default and a RESULT_OK for request code 3 each reset currentPage to 1 and call
 * getData. currentPage and totalPageCount are shared by the refresh listeners and the response
 * handler, which overwrites both with the server's values. initView must run before initListener
 * and initData, since they use the views it looks up; when the host intent carries tag 1, tapping
 * a row returns its id to the caller and closes the screen.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.NewAddrActivity;
import cn.com.pelveno.administrator.myapplication.activity.SubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressFragment extends BaseFragment {
    private RefreshLayout refreshLayout;
    private CommonAdapter<AddressDto> mAdapter;
    private RecyclerView recyclerView;

    private TextView tv_add;
    /**
     * Backing list handed to the adapter; it is only changed in place (clear, addAll, remove) and
     * never reassigned.
     */
    private List<AddressDto> mList = new ArrayList();
    /**
     * One-based page number sent to addressList: reset to 1 for a reload, raised by load-more, and
     * replaced by the server's current page on each successful response.
     */
    private int currentPage = 1;
    /**
     * Stays 0 until the first successful response, so a load-more before then takes the else
     * branch (1 < 0 is false) and disables load-more.
     */
    private int totalPageCount;
    private EmptyWrapper mEmptyWrapper;
    LinearLayoutManager manager;
    /**
     * Read from the host activity's intent extra "tag", -1 when absent; only the value 1 makes a
     * whole row selectable.
     */
    private int tag;

    @Override
    public void initView() {
        tv_add = findView(R.id.tv_add);
        refreshLayout = findView(R.id.refreshLayout);
        recyclerView = findView(R.id.recyclerView);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {
        tv_add.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed after a fixed 2000 ms delay, whether or not the response of
                // the getData below has arrived by then.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // Load-more is turned back on here because reaching the last page switches it off
                // in the listener below.
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With page 2 of 3 this loads page 3; at page 3 of 3 the footer closes and
                // load-more stays off until the next pull-to-refresh.
                if (currentPage < totalPageCount) {
                    refreshlayout.finishLoadmore(2000);
                    currentPage++;
                    getData();
                } else {
                    refreshlayout.finishLoadmore();
                    refreshlayout.setEnableLoadmore(false);
                }

            }
        });
    }

    @Override
    public void initData() {
        tag = getActivity().getIntent().getIntExtra("tag", -1);
        // Binds each AddressDto to address_item_view and wires the edit, delete, set-default and
        // (for tag 1) select actions for that row.
        mAdapter = new CommonAdapter<AddressDto>(getActivity(), R.layout.address_item_view, mList) {
            @Override
            protected void convert(ViewHolder holder, final AddressDto addressDto, final int position) {
                holder.setText(R.id.tvReceiver, addressDto.getReceiver());
                holder.setText(R.id.tvMobile, addressDto.getMobile());
                // City, area and sub-address are joined with the "、" separator, e.g. city A, area
                // B and street C become "A、B、C".
                holder.setText(R.id.tvSubAdds, addressDto.getCity() + "、" + addressDto.getArea() + "、" + addressDto.getSubAdds());

                // The selected state must be set in both branches because row views are reused, so
                // a recycled row would otherwise keep the previous address's state.
                if (addressDto.getCommonAddr() == 1) {
                    holder.getView(R.id.ivCommonAddress).setSelected(true);
                } else {
                    holder.getView(R.id.ivCommonAddress).setSelected(false);
                }

                holder.getView(R.id.llAddressEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), NewAddrActivity.class);
                        intent.putExtra("flag", "edit");
                        intent.putExtra("addrDto", addressDto);
                        // Request code 3 is the one onActivityResult handles, so a saved edit
                        // reloads the list from page 1.
                        startAnimationActivityForResult(intent, 3);
                    }
                });

                holder.getView(R.id.llAddressDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteAddr(addressDto, position);
                    }
                });

                holder.getView(R.id.ivCommonAddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        defaultAddr(addressDto);
                    }
                });

                if (tag == 1) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                            intent.putExtra("id", addressDto.getAddrId());
                            // The address id travels as the "id" extra of the result intent; the
                            // caller receives it through its onActivityResult.
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            finishAnimationActivity();
                        }
                    });
                }
            }
        };
        // Wraps the adapter so empty_view is shown while mList is empty; changes are therefore
        // announced on the wrapper, not on mAdapter.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment resumes, reloading the list from page 1.
        currentPage = 1;
        getData();
    }

    private void defaultAddr(AddressDto addressDto) {
        // Marks this address as the default on the server; the id has ".0" removed, e.g. "15.0"
        // becomes "15". On status 1 the whole list is reloaded from page 1 so every row's common
        // flag matches the server; an error is only logged.
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .defAddr(addressDto.getAddrId().replace(".0", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==onError=" + e.getMessage());

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==dele=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            currentPage = 1;
                            getData();
                        }
                    }
                });
    }

    private void deleteAddr(final AddressDto addressDto, final int pos) {
        // Deletes the address on the server with the same ".0"-stripped id. On error a toast asks
        // the user to retry and the row stays.
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .addressDele(addressDto.getAddrId().replace(".0", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==onError=" + e.getMessage());
                        showToast("删除失败，请重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {

                        LogUtil.LogShitou("sjz==dele=" + resultDto);

                        // On success this address is removed locally, without refetching.
                        if (resultDto.getStatus() == 1) {
                            // Removal goes through List.remove(Object), so it matches by equals
                            // against the bound AddressDto.
                            mList.remove(addressDto);
                            mEmptyWrapper.notifyDataSetChanged();
                        }

                    }
                });
    }

    @Override
    public void onClick(View v, int i) {
        switch (i) {
            case R.id.tv_add:
                //地址添加限制
                if (mList != null && mList.size() >= 20) {
                    showToast("地址数量超出20条，请先删除旧地址再添加");
                    return;
                }
                startAnimationActivityForResult(new Intent(getActivity(), NewAddrActivity.class), 3);
                break;
        }
    }

    private void getData() {
        // Fetches page currentPage of the address list on the io scheduler and handles the
        // response on the main thread; a status other than 1 leaves the list and page counters
        // unchanged.
        RetrofitHelper.getInstance(getActivity())
                .getPServer()
                .addressList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    // A failed load shows a message and steps back a page that load-more had
                    // advanced; the current list stays on screen.
                    @Override
                    public void onError(Throwable e) {
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        showToast("加载失败，请重试");
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==addr=" + resultDto);
                        if (resultDto.getStatus() == 1) {
                            // The result is parsed as a page wrapper that supplies the current
                            // page, the page count and the rows.
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();

                            currentPage = pageSupportDto.getCurrPage();
                            totalPageCount = pageSupportDto.getPageCount();
                            List<AddressDto> list = pageSupportDto.getResultList(AddressDto.class);
                            // Page 1 replaces the list and later pages append, e.g. a load-more
                            // for page 2 adds its rows under those of page 1.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            // A null or empty page adds nothing, but the wrapper is still notified
                            // so page 1 with no rows shows empty_view.
                            if (AppUtils.isNotBlank(list)) {
                                mList.addAll(list);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; both the add button and row edit start NewAddrActivity with
        // request code 3.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case 3:
                    currentPage = 1;
                    getData();
                    break;
            }
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_addr_list;
    }
}
