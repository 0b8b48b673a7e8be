/*
 * Shows a paged list of suppliers from the server's yellow page company list, filtered by the
 * keyword, coordinates, business model and city values a host passes in through setParams.
 * setParams, pull-to-refresh, load more and a successful application all go through getData.
 * getData shares currentPage, totalPageCount and the loadmore flag with them: loadmore 0 makes a
 * response replace the adapter's rows, and 1 makes it append. Tapping a row opens a shop or
 * company page depending on shopType. The row's dialog action, for an unapplied type 2 entry and a
 * logged-in user, loads business models and shows a MessageDialogFragment, whose result goes
 * through onActivityResult and submit and then reloads page one.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.activity.ShopIndexActivity;
import cn.com.pelveno.administrator.myapplication.activity.SupplierCompanyActivity;
import cn.com.pelveno.administrator.myapplication.adapter.SupplierDefaultAdapter;
import cn.com.pelveno.administrator.myapplication.adapter.SupplierListPicAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ManageModelDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.YellowPageSupplierDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.LocationData;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.widgets.ProgressLoading;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分类信息-分类信息列表
 */
public class YellowPageDefaultFragment extends BaseSuperFragment implements OnRefreshListener, OnLoadmoreListener, SupplierDefaultAdapter.OnItemClick {
    private LocationData locationData;
    /**
     * Filter values stored by setParams and reused by onRefresh, onLoadmore and the reload after a
     * saved application; they stay null until setParams runs.
     */
    private Double latitude = null;
    private Double longitude = null;
    private String managementModel = null;
    private Long hotCityId = null;
    private Long cityId = null;
    private String keyword = null;
    private RecyclerView mRecycleView;
    private SupplierDefaultAdapter defaultAdapter;
    private SupplierListPicAdapter picAdapter;
    /**
     * Holds only the rows of the latest response, because it is cleared before each non-empty page
     * is copied in; the adapter, not this list, keeps pages across load more.
     */
    private List<YellowPageSupplierDto> mList;

    private List<YellowPageSupplierDto.ResultBean> mListPic = new ArrayList<>();
    private SmartRefreshLayout mFrefreshLayout;
    /**
     * One-based page number sent with each list request; onLoadmore raises it before requesting,
     * and onError lowers it again when it is above 1.
     */
    private int currentPage = 1;
    /**
     * Page count from the last successful response; it stays zero before any response, so an early
     * load more goes straight to disabling itself.
     */
    private int totalPageCount;
    private String token;
    /**
     * Form fields for saveApplyPage, reused across submissions and cleared at the start of each
     * submit.
     */
    private Map<String, String> mapCommit = new HashMap<>();
    /**
     * shopId of the row whose dialog action was last tapped, sent with the application in submit.
     */
    private Long appliId;
    /**
     * Filled by getManageModel and passed to the dialog as a Serializable argument, which the cast
     * allows because the list is an ArrayList.
     */
    List<String> mManageModelList = new ArrayList<>();//经营模式
    private String userMobile;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Supplied by the host through setParams and hidden by getData's completion and error
     * callbacks.
     */
    private ProgressLoading mProgressLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_yellow_page_default, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFrefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);

        mRecycleView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mFrefreshLayout.setOnRefreshListener(this);//刷新
        mFrefreshLayout.setOnLoadmoreListener(this);//加载更多
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        mList = new ArrayList<>();
        // The token read here from the stored login is replaced by the one setParams receives.
        locationData = BaseApplication.locationData;
        token = Login.getToken(getContext());
        // The adapter is created here, so this call has to come before the click listener is set
        // on the next line.
        inttRlv();
        defaultAdapter.setOnItemClickListener(this);
    }

    /**
     * Wraps the adapter in an EmptyWrapper so the empty_view layout shows while the adapter has no
     * rows; because the RecyclerView holds the wrapper, data changes are notified on the wrapper.
     */
    private void inttRlv() {

        defaultAdapter = new SupplierDefaultAdapter(getActivity());
        mEmptyWrapper = new EmptyWrapper(defaultAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        mRecycleView.setAdapter(mEmptyWrapper);
    }

    /**
     * The mode argument reaches only this first request; refresh, load more and the reload after
     * submit all send 0. mProgressLoading must be non-null, since showLoading is called on it
     * right away.
     */
    public void setParams(String token, String keyword, Double latitude, Double longitude, String managementModel, Long hotCityId, Long cityId, int mode, ProgressLoading mProgressLoading) {
        // Resetting loadmore makes the response replace the list. The request uses the passed
        // values, which are kept for refresh and load more, starting from the first page.
        loadmore = 0;
        currentPage = 1;
        this.token = token;
        this.keyword = keyword;
        this.latitude = latitude;
        this.longitude = longitude;
        this.managementModel = managementModel;
        this.hotCityId = hotCityId;
        this.cityId = cityId;
        this.mProgressLoading = mProgressLoading;
        // The indicator is hidden when the request of getData ends.
        this.mProgressLoading.showLoading();
        getData(token, keyword, latitude, longitude, managementModel, hotCityId, cityId, mode);
    }

    /**
     * Requests page currentPage on the io scheduler and handles the reply on the main thread. For
     * example, with totalPageCount 3, load more from page 1 raises currentPage to 2, and the
     * response is appended because loadmore is 1.
     */
    private void getData(String tolen, String keyword, Double latitued, Double longtitude, String MangementModel, Long hotCityId, Long cityId, int mode) {
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .yellowPageCompanyList(tolen, keyword, latitued, longtitude, MangementModel, hotCityId, cityId, currentPage, mode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                      if(mProgressLoading.isShowing()){
                          mProgressLoading.hideLoading();
                      }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("YellowPageDefaultFragment==onError:" + e.getMessage());
                        if (mProgressLoading.isShowing()) {
                            mProgressLoading.hideLoading();
                        }
                        // Undoes the increment made by onLoadmore: if loading page 3 fails,
                        // currentPage returns to 2, so the next load more asks for page 3 again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtils.v("YellowPageDefaultFragment==yellowPageCompanyList:" + dto.toString());
                        // Status 1 means success; any other status shows the server's message as a
                        // toast and leaves the rows as they are.
                        if (dto.getStatus() == 1) {
                            final PageSupportDto result = dto.getResult(PageSupportDto.class);
                            // Updated on each success, this bounds how far onLoadmore may go.
                            totalPageCount = result.getPageCount();
                            if (currentPage == 1) {
                                if (mList.size() > 0) {
                                    mList.clear();
                                }
                            }
                            List<YellowPageSupplierDto> resultListTmp = result.getResultList(YellowPageSupplierDto.class);

                            // With loadmore 0 the rows are cleared before adding, so setParams,
                            // refresh and the post-save reload replace the list; with 1 the new
                            // rows go after the existing ones.
                            if (loadmore == 0) {
                                defaultAdapter.removeAll();
                            }

                            // When AppUtils.isNotBlank rejects the page, nothing is added; after a
                            // replace the adapter stays empty and the wrapper shows the empty
                            // view.
                            if (AppUtils.isNotBlank(resultListTmp)) {
                                mList.clear();
                                mList.addAll(resultListTmp);
                                defaultAdapter.addAll(mList);
                            }
                            // The wrapper is notified because it, not the inner adapter, is bound
                            // to the RecyclerView.
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(dto.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The header animation ends after a 2000 ms delay, whether or not the request has
        // finished.
        refreshlayout.finishRefresh(2000);
        currentPage = 1;
        // Load more is switched back on here because onLoadmore turns it off at the last page.
        refreshlayout.setEnableLoadmore(true);//恢复上拉刷新
        loadmore = 0;
        getData(token, keyword, latitude, longitude, managementModel, hotCityId, cityId, 0);
    }

    /**
     * 0 means the next response replaces the rows and 1 means it appends; onLoadmore sets 1 even
     * when it makes no request.
     */
    private int loadmore = 0;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        loadmore = 1;
        // With totalPageCount 3 and currentPage 3 the else branch runs, and load more stays off
        // until a refresh.
        if (currentPage < totalPageCount) {
            refreshlayout.finishLoadmore(2000);//2000为时间阙值
            currentPage++;
            loadmore = 1;
            getData(token, keyword, latitude, longitude, managementModel, hotCityId, cityId, 0);
        } else {
            refreshlayout.finishLoadmore();
            refreshlayout.setEnableLoadmore(false);//禁用上拉加载更多
        }
    }

    /**
     * The target fragment and request code 6 route the dialog's result back to onActivityResult,
     * which acts only on result code 23.
     */
    public void showDialog() {
        final MessageDialogFragment messageDialogFragment = new MessageDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mManageModelList", (Serializable) mManageModelList);
        bundle.putString("userMobile", userMobile);
        messageDialogFragment.setArguments(bundle);
        messageDialogFragment.setTargetFragment(YellowPageDefaultFragment.this, 6);
        messageDialogFragment.show(getFragmentManager(), "DialogFragment");
    }


    /**
     * Category id sent with getManageModel, with the application form and with the shop page
     * intent.
     */
    private int mid = 12;

    /**
     * 获取经营模式
     */
    private void getManageModel() {
        // showDialog runs after any response, even when status is not 1; in that case the dialog
        // gets the previous model list and userMobile. An error shows no dialog.
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .getManageModel(Login.getToken(getContext()), mid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.v("onError-->" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("Supplier-->getManageModel" + resultDto.toString());
                        if (resultDto.getStatus() == 1) {
                            ManageModelDto result = resultDto.getResult(ManageModelDto.class);

                            // Clearing first keeps repeated openings from duplicating the models.
                            mManageModelList.clear();
                            mManageModelList.addAll(result.applyManageModel);
                            userMobile = result.userMobile;
                        }
                        showDialog();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 6 && resultCode == 23) {
            String modelmessage = data.getStringExtra("modelmessage");

            String enterpriseName = data.getStringExtra("enterpriseName");
            String weixinnum = data.getStringExtra("weixinnum");
            String username = data.getStringExtra("username");
            String phoneNum = data.getStringExtra("phoneNum");
            // sex falls back to 2 when the dialog did not set it.
            int sex = data.getIntExtra("sex", 2);

            // The fragment's token is passed, and submit uses it for the list reload after a
            // successful save.
            submit(token, modelmessage, enterpriseName, weixinnum, username, phoneNum, sex);
        }
    }

    /**
     * 立即申请
     *
     * @param token
     * @param modelmessage   经营模式
     * @param enterpriseName //企业名称
     * @param weixinnum      微信号
     * @param username       用户名
     * @param phoneNum       电话
     * @param sex
     */
    private void submit(String token, String modelmessage, String enterpriseName, String weixinnum, final String username, String phoneNum, int sex) {
        // The map is a field shared by every submission, so old values are removed first.
        mapCommit.clear();
        mapCommit.put("modelmessage", modelmessage);
        mapCommit.put("enterpriseName", enterpriseName);
        mapCommit.put("weixinnum", weixinnum);
        mapCommit.put("username", username);
        mapCommit.put("phoneNum", phoneNum);
        mapCommit.put("sex", String.valueOf(sex));

        mapCommit.put("appliId", appliId + "".replace(".0", ""));
        mapCommit.put("phoneNum", phoneNum);
        // The form's token is read fresh from the stored login, not taken from the token argument.
        mapCommit.put("token", Login.getToken(getContext()));
        mapCommit.put("mid", String.valueOf(mid));  //分类id

        RetrofitHelper.getInstance(getContext()).getServer()
                .saveApplyPage(mapCommit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=saveApplyPage=err=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=saveApplyPage=onNext=" + dto);
                        if (dto.getStatus() == 1) {
                            showToast("保存成功");
                            // After a save, page one is reloaded in replace mode so the list shows
                            // the server's data after the application.
                            currentPage = 1;
                            loadmore = 0;
                            getData(token, keyword, latitude, longitude, managementModel, hotCityId, cityId, 0);
                        } else {
                            showToast(dto.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        // shopType 1 opens ShopIndexActivity with the shopId as a string extra, mid and tid 2; any
        // other type opens SupplierCompanyActivity with the numeric shopId.
        if (defaultAdapter.get(position).shopType == 1) {
            Intent intent = new Intent(getActivity(), ShopIndexActivity.class);
            intent.putExtra("shopId", defaultAdapter.get(position).shopId + "".replace(".0", ""));
            intent.putExtra("mid", mid);
            intent.putExtra("tid", 2);
            startAnimationActivity(intent, false);
        } else {
            SupplierCompanyActivity.start(getContext(),defaultAdapter.get(position).shopId,mid);
        }
    }

    @Override
    public void onDialogClick(int position) {
        // Only type 2 rows with isApplied 0 lead to the dialog; a user who is not logged in is
        // sent to LoginActivity and returns before appliId is set.
        if (defaultAdapter.get(position).shopType == 2) {
            if (defaultAdapter.get(position).isApplied == 0) {
                if (!AppUtils.isLogin()) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                } else {
                    // getManageModel fills mManageModelList and userMobile asynchronously, and
                    // opens the dialog once the response has arrived.
                    getManageModel();
                }

            }
        }
        // Set synchronously, so it already holds this row's shopId when the dialog's result
        // reaches submit; rows that open no dialog also overwrite it.
        appliId = defaultAdapter.get(position).shopId;
    }
}
