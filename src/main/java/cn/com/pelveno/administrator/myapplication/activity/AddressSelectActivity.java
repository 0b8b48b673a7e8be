/*
 * Lists the user's saved delivery addresses page by page and lets each row be edited, deleted,
 * marked as default or picked. currentPage and totalPageCount tie the pull-to-refresh and
 * load-more gestures to getData, which fills cList, the list the CommonAdapter renders through an
 * EmptyWrapper. Picking a row returns that address to the caller as the activity result; the flag
 * extra only changes the component set on the returned intent. Adding or editing opens
 * NewAddrActivity with request code 3, and a RESULT_OK from it reloads from page 1, as does a
 * successful default change; a successful delete removes the row locally and announces it over
 * EventBus.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.AddressDto;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.group.SubmitGroupOrderActivity;
import cn.com.pelveno.administrator.myapplication.integralshop.IntegralSubmitOrderActivity;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;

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

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddressSelectActivity extends BaseActivity {
    /**
     * 1-based index of the page last requested; load-more moves it forward, a failed load steps it
     * back, and a successful reply overwrites it with the server's value.
     */
    private int currentPage = 1;
    /**
     * Page count reported by the server; load-more stops once currentPage reaches it.
     */
    private int totalPageCount;
    private TipDialog tip;
    private TextView tv_add;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager manager;
    private CommonAdapter<AddressDto> cAdapter;
    /**
     * Backing list for cAdapter; getData replaces its contents on page 1 and appends on later
     * pages.
     */
    private List<AddressDto> cList = new ArrayList<>();
    /**
     * Every refresh notifies this wrapper, since it, not cAdapter, is the adapter attached to the
     * RecyclerView.
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * The caller's "flag" extra; "GROUP" and "integral" are the values that change the returned
     * intent's target.
     */
    String flag;

    @Override
    public void initView() {
        tv_add = (TextView) findView(R.id.tv_add);

        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        recyclerView.setLayoutManager(manager);
    }

    @Override
    public void initListener() {

        tv_add.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(2000) closes the spinner after a delay instead of waiting on the
                // request; the page resets to 1 and load-more is re-enabled because a last-page
                // load-more may have turned it off.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Example: with currentPage 2 and totalPageCount 3, page 3 is requested; at 3 of 3
                // the footer closes at once and load-more stays off until the next refresh.
                if (currentPage < totalPageCount) {
                    refreshlayout.finishLoadmore(2000);
                    currentPage = currentPage + 1;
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
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");

        // Rows are bound from cList; every listener captures the row's AddressDto, so each action
        // works on the address shown when the row was bound.
        cAdapter = new CommonAdapter<AddressDto>(this, R.layout.address_item_view, cList) {
            @Override
            protected void convert(ViewHolder holder, final AddressDto appProdDto, final int position) {
                TextView tvReceiver = holder.getView(R.id.tvReceiver);
                tvReceiver.setText(appProdDto.getReceiver());
                tvReceiver.setHint("昵称" + appProdDto.getReceiver());
                holder.setText(R.id.tvMobile, appProdDto.getMobile());
                holder.setText(R.id.tvSubAdds, appProdDto.getProvince() + "、" + appProdDto.getCity() + "、" + appProdDto.getArea() + "、" + appProdDto.getSubAdds());
                // The default star is selected only when getCommonAddr() returns 1; any other
                // value shows it unselected.
                if (appProdDto.getCommonAddr() == 1) {
                    holder.getView(R.id.ivCommonAddress).setSelected(true);
                } else {
                    holder.getView(R.id.ivCommonAddress).setSelected(false);
                }

                holder.getView(R.id.llAddressEdit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent1 = new Intent(AddressSelectActivity.this, NewAddrActivity.class);
                        intent1.putExtra("flag", "edit");
                        intent1.putExtra("addrDto", appProdDto);
                        // Request code 3 is shared with the add button, so onActivityResult
                        // reloads the list after either one.
                        startAnimationActivityForResult(intent1, 3);
                    }
                });
                holder.getView(R.id.llAddressDelete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on every tap; any button clears tip.
                        tip = null;
                        if (tip == null) {
                            tip = new TipDialog(AddressSelectActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId() == R.id.dialog_btn_sure) {
                                        // position is the index captured when this row was bound.
                                        // deleteAddr removes this address from cList on success.
                                        deleteAddr(appProdDto, position);
                                        tip.dismiss();
                                    }
                                    tip = null;
                                }
                            });
                            tip.setMessage("确认删除地址吗？");
                            tip.showTextViewMessage();
                            tip.show();
                        }
                    }
                });
                holder.getView(R.id.ivCommonAddress).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        defaultAddr(appProdDto);
                        // Posted right after the request is sent, without waiting for the server's
                        // answer; the event carries code 8 and the address parts joined with no
                        // separator.
                        EventBus.getDefault().post(new EventCommonBean(8, appProdDto.getProvince() + appProdDto.getCity() + appProdDto.getArea() + appProdDto.getSubAdds()));

                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // isNotBlank guards the equals call against a missing extra. All three
                        // branches put the same "id" and "addressDto" extras and return RESULT_OK;
                        // they differ only in the class set on the intent, which goes back to the
                        // caller rather than being started.
                        if (AppUtils.isNotBlank(flag) && flag.equals("GROUP")) {
                            intent.setClass(mContext, SubmitGroupOrderActivity.class);
                            intent.putExtra("id", appProdDto.getAddrId());
                            intent.putExtra("addressDto", appProdDto);
                            setResult(RESULT_OK,intent);
                            finishAnimationActivity();
                        } else if (AppUtils.isNotBlank(flag) && flag.equals("integral")) {
                            intent.setClass(mContext, IntegralSubmitOrderActivity.class);
                            intent.putExtra("id", appProdDto.getAddrId());
                            intent.putExtra("addressDto", appProdDto);
                            setResult(RESULT_OK,intent);
                            finishAnimationActivity();
                        } else {
                            intent.setClass(mContext, SubmitOrderActivity.class);
                            intent.putExtra("id", appProdDto.getAddrId());
                            intent.putExtra("addressDto", appProdDto);
                            setResult(RESULT_OK,intent);
                            finishAnimationActivity();
                        }
                    }
                });
            }
        };
        mEmptyWrapper = new EmptyWrapper<>(cAdapter);
        recyclerView.setAdapter(mEmptyWrapper);

        setTitle("收货地址");
        // The first load asks for page 1.
        getData();
    }

    /**
     * 把此地址设置成默认地址
     */
    private void defaultAddr(final AddressDto bean) {
        RetrofitHelper.getInstance(this)
                .getPServer().defAddr(bean.getAddrId().replace(".0", ""))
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
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==dele=" + dto);
                        if (dto.getStatus() == 1) {
                            // On success the list is reloaded from page 1 so each row's star
                            // reflects the server's new default.
                            currentPage = 1;
                            getData();
                        }
                    }
                });
    }

    /**
     * 删除指定的收货地址
     */
    private void deleteAddr(final AddressDto bean, final int pos) {
        RetrofitHelper.getInstance(this)
                .getPServer().addressDele(bean.getAddrId().replace(".0", ""))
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
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==dele=" + dto);
                        if (dto.getStatus() == 1) {
                            // Event code 6 carrying the address id tells EventBus subscribers this
                            // address has been deleted.
                            EventCommonBean eventCommonBean = new EventCommonBean(6);
                            eventCommonBean.setId(bean.getAddrId());

                            EventBus.getDefault().post(eventCommonBean);
                            // The row is dropped locally instead of refetching, so currentPage and
                            // totalPageCount are left as they were.
                            cList.remove(bean);
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {
        // The add button also uses request code 3, so saving a new address triggers a reload.
        if (id == R.id.tv_add) {
            Intent intent = new Intent(this, NewAddrActivity.class);
            startAnimationActivityForResult(intent, 3);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_list_button;
    }

    private void getData() {
        RetrofitHelper.getInstance(this)
                .getPServer().addressList(currentPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==onError=" + e.getMessage());
                        // Undoes the load-more step: a failed request for page 3 puts currentPage
                        // back to 2 so the next load-more retries page 3; page 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage = currentPage - 1;
                        }
                        showToast("加载失败");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz==addr=" + dto);
                        if (dto.getStatus() == 1) {
                            PageSupportDto page = dto.getResult(PageSupportDto.class);
                            // The page index and count come from the server's reply, not from the
                            // value that was requested.
                            currentPage = page.getCurrPage();
                            totalPageCount = page.getPageCount();
                            currentPage = page.getCurrPage();
                            totalPageCount = page.getPageCount();

                            List<AddressDto> list = page.getResultList(AddressDto.class);

                            // Page 1 replaces the list and later pages append; an empty or missing
                            // page list adds nothing but still refreshes the view.
                            if (currentPage == 1) {
                                cList.clear();
                            }
                            if (AppUtils.isNotBlank(list)) {
                                cList.addAll(list);
                            }
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // currentPage is reset on any RESULT_OK, but only request code 3 (add or edit) triggers
        // the reload.
        if (resultCode == RESULT_OK) {
            currentPage = 1;
            if (requestCode == 3) {
                getData();
            }
        }
    }
}
