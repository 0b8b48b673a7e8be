/*
 * Drives a news search screen with a text field, a flow of hot terms fetched from the server, and
 * a flow of past searches kept in a local greenDAO table. Every search is shown by
 * addNewsSearchFragment, which swaps a NewsSearchFragment into fl_layout with at most one back
 * stack entry. Most searches also go through intputValues, which stores the term once and redraws
 * the history; tapping a history term skips it. Clearing the field or pressing back pops the
 * results and brings back the search button. A default keyword from the server becomes the hint
 * and is searched when the button is pressed on an empty field.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.CameraActivity1;
import cn.com.pelveno.administrator.myapplication.entity.HotSearch;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.SearchProductDto;
import cn.com.pelveno.administrator.myapplication.greenDao.DaoMaster;
import cn.com.pelveno.administrator.myapplication.greenDao.SearchHositoryDao;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.SearchHository;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.utils.FlowLayout;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.jzvd.JZVideoPlayer;

import com.umeng.analytics.MobclickAgent;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsSearchActivity extends BaseSuperActivity implements View.OnClickListener, TextWatcher {

    private RelativeLayout mRlHository;
    private FlowLayout mFlowLayout;
    private SearchHositoryDao mHositoryDao;

    FlowLayout mHotFlowLayout;
    EditText mEditInput;
    /**
     * Latest fragment passed to addNewsSearchFragment; back and text-clear handling check whether
     * it is visible before popping it.
     */
    private NewsSearchFragment newsSearchFragment;
    private TextView mTvSumbit;
    /**
     * Default keyword set by initSearch; it stays null until that request succeeds, so until then
     * the button on an empty field only shows a toast.
     */
    private String mSearchProduct;
    private TextView mTvCancle;
    /**
     * Read from the "Integer" intent extra, defaulting to 0, and passed unchanged to every
     * NewsSearchFragment created here.
     */
    int mCurrent=0;
    private DaoMaster.DevOpenHelper mHelper;
    /**
     * Kept so onDestroy can unsubscribe from the default-keyword request.
     */
    private Subscription mDefaultSearchSubscription;
    /**
     * Passes the term as the "key" extra; onCreate then runs a search for it at once.
     */
    public static void start(Context context, String key) {
        Intent starter = new Intent(context, NewsSearchActivity.class);
        starter.putExtra("key", key);
        context.startActivity(starter);
    }

    /**
     * Returns the intent without starting it and without a key, so the screen opens with an empty
     * field.
     */
    public static Intent start(Context context) {
        return new Intent(context, NewsSearchActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_news_search);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setSupportActionBar(R.id.action_bar);
        mRlHository = (RelativeLayout) findViewById(R.id.rl_hository);
        ImageButton imageViewDel = (ImageButton) findViewById(R.id.ibn_del);
        imageViewDel.setOnClickListener(this);
        mFlowLayout = (FlowLayout) findViewById(R.id.flow_layout_history);
        mHotFlowLayout = (FlowLayout) findViewById(R.id.flow_layout_hot);

        mEditInput = (EditText) findViewById(R.id.et_input);
        mTvSumbit = (TextView) findViewById(R.id.tv_search);
        mTvCancle = (TextView) findViewById(R.id.tv_cancle);
        mTvCancle.setOnClickListener(this);
        mTvSumbit.setOnClickListener(this);
        findViewById(R.id.img_photo).setOnClickListener(this);

        // The helper is kept in a field so onDestroy can close it; the same session's DAO serves
        // reads, inserts and deletes.
        String dataBaseName = "search-hository";
        mHelper = new DaoMaster.DevOpenHelper(this, dataBaseName);
        mHositoryDao = new DaoMaster(mHelper.getReadableDb()).newSession().getSearchHositoryDao();
        mEditInput.requestFocus();
        // The keyboard search action consumes the event even when the input is empty and only a
        // toast is shown; other actions return false so default handling goes on.
        mEditInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = mEditInput.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtils.show("请输入关键词");
                } else {
                    addNewsSearchFragment(NewsSearchFragment.newInstance(key, mCurrent));
                    intputValues(key);
                    closeKeyboard(mEditInput);
                }
                return true;
            }
            return false;
        });
        // The watcher is attached before setText below, so filling in the launch key fires it;
        // afterTextChanged ignores non-empty text, so no pop happens.
        mEditInput.addTextChangedListener(this);
        String key = getIntent().getStringExtra("key");
        mCurrent= getIntent().getIntExtra("Integer",0);
        if (!TextUtils.isEmpty(key)) {
            mEditInput.setText(key);
            addNewsSearchFragment(NewsSearchFragment.newInstance(key, mCurrent));
            intputValues(key);
        }
        // Hot terms arrive through a Retrofit callback, history loads synchronously from the
        // database, and the default keyword comes through an RxJava subscription.
        loadHot();
        loadData();
        initSearch();
    }

    private void loadHot() {

        RetrofitHelper.getInstance(getContext()).getServer().hotSearch().enqueue(new SimpleCallback<ResultDto>() {
            @Override
            public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                // Only a successful response is parsed; its body is converted to HotSearch, and
                // the toutiaoSearch list fills the hot flow.
                if (response.isSuccessful() && response != null) {
                    HotSearch hotSearch = response.body().getResult(HotSearch.class);
                    List<HotSearch.DataBean> toutiaoSearch = hotSearch.toutiaoSearch;
                    // Cleared before refilling so a repeated load does not duplicate tags.
                    mHotFlowLayout.removeAllViews();
                    for (HotSearch.DataBean bean : toutiaoSearch) {
                        if (!TextUtils.isEmpty(bean.content)) {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_text_3, mHotFlowLayout, false);
                            TextView textView = view.findViewById(R.id.text);
                            textView.setText(bean.content);
                            // An isHot value of 1 colors the tag red; any other value uses the
                            // normal text color.
                            if (bean.isHot == 1) {
                                textView.setTextColor(getDrawableColor(R.color.red));
                            } else {
                                textView.setTextColor(getDrawableColor(R.color.text));
                            }

                            mHotFlowLayout.addView(view);
                            // Tapping a hot term fills the field, shows results and records the
                            // term in history.
                            view.setOnClickListener((v) -> {
                                mEditInput.setText(bean.content);
                                addNewsSearchFragment(NewsSearchFragment.newInstance(bean.content,mCurrent));
                                intputValues(bean.content);
                            });
                        }
                    }
                }
            }
        });
    }

    private void loadData() {
        // Reads rows of every type, then reverses the order the query returned them in before
        // drawing tags. Blank names get no tag.
        List<SearchHository> historys = mHositoryDao.queryBuilder().build().list();
        mFlowLayout.removeAllViews();
        if (historys.size() > 0) {
            Collections.reverse(historys);
            mRlHository.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < historys.size(); i++) {
                String name = historys.get(i).getName();
                if(!TextUtils.isEmpty(name)){
                View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_text_3, mFlowLayout, false);
                TextView textView = view.findViewById(R.id.text);
                textView.setText(name);
                mFlowLayout.addView(view);
                // A history tap shows results without calling intputValues, because the term is
                // already stored.
                view.setOnClickListener((v) -> {
                    mEditInput.setText(name);
                    addNewsSearchFragment(NewsSearchFragment.newInstance(name,mCurrent));
                });
                }
            }
        } else {
            // With no rows, both the header and the flow are hidden.
            mFlowLayout.setVisibility(View.GONE);
            mRlHository.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibn_del:
                // After confirmation every row is deleted, and loadData then hides the history
                // section.
                new AlertDialog.Builder(this).setMessage("确定删除历史记录？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mHositoryDao.deleteAll();
                        loadData();
                    }
                }).setNegativeButton("取消", null).show();
                break;

            // Typed text wins over the hint. With the field empty and hint "toys", pressing the
            // button searches "toys" and stores it. With both empty, only a toast is shown.
            case R.id.tv_search:
                String key = mEditInput.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    if (TextUtils.isEmpty(mSearchProduct)) {
                        ToastUtils.show("请输入关键词");
                        break;
                    }
                    addNewsSearchFragment(NewsSearchFragment.newInstance(mSearchProduct,mCurrent));
                    intputValues(mSearchProduct);

                } else {
                    addNewsSearchFragment(NewsSearchFragment.newInstance(key,mCurrent));
                    intputValues(key);
                }
                break;
            case R.id.tv_cancle:
                // Emptying the field fires afterTextChanged, which pops the results fragment.
                mEditInput.setText("");
                break;
            case R.id.img_photo:
                startActivity(CameraActivity1.class);
          break;
        }
    }

    /**
     * Popping any existing entry before adding the new one keeps the back stack at one entry, so
     * one back press returns to the search page. commitAllowingStateLoss lets the commit go
     * through even after state has been saved. While results show, the cancel button replaces the
     * search button.
     */
    final void addNewsSearchFragment(NewsSearchFragment searchFragment) {
        newsSearchFragment = searchFragment;
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_layout, newsSearchFragment).addToBackStack(null).commitAllowingStateLoss();
        mTvSumbit.setVisibility(View.GONE);
        mTvCancle.setVisibility(View.VISIBLE);
    }


    /**
     * Inserts only when no type 1 row has exactly this name, so repeated searches are not
     * duplicated; history is redrawn only after an insert. Typed input is trimmed by its callers;
     * hot-term text is stored as received.
     */
    final void intputValues(String key) {
        List<SearchHository> historys = mHositoryDao.queryRaw("WHERE type=1 and name=?", String.valueOf(key));
        if (historys.size() == 0) {
            SearchHository searchHository = new SearchHository();
            searchHository.setType(1);
            searchHository.setName(key);
            mHositoryDao.insert(searchHository);
            loadData();
        }
    }

    @Override
    public void onBackPressed() {

        // The video player handles back first, and if it consumes the press nothing else happens.
        if (JZVideoPlayer.backPress()) {

            return;
        }

        // With results visible, back pops them and restores the buttons instead of closing the
        // activity. If the stack is empty at that point, the press does nothing.
        if (newsSearchFragment != null && newsSearchFragment.isVisible()) {

            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                mTvSumbit.setVisibility(View.VISIBLE);
                mTvCancle.setVisibility(View.GONE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Videos are released on pause so playback does not continue off screen.
        JZVideoPlayer.releaseAllVideos();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDefaultSearchSubscription != null) {
            mDefaultSearchSubscription.unsubscribe();
        }
        if (mHelper != null) {
            mHelper.close();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Keeps the cursor at the end after every change, including text set by code from a hot or
        // history tap.
        mEditInput.setSelection(s.length());


    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the field while results are visible returns to the search page, the same as
        // pressing back.
        if (TextUtils.isEmpty(s.toString())) {
            if (newsSearchFragment != null && newsSearchFragment.isVisible()) {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    mTvSumbit.setVisibility(View.VISIBLE);
                    mTvCancle.setVisibility(View.GONE);
                }
            }
        }
    }

    private void initSearch() {
        // The request runs on the io scheduler and is observed on the main thread, so onNext can
        // set the hint directly.
        mDefaultSearchSubscription = RetrofitHelper.getInstance(getContext()).getServer()
                .defaultSearchProduct()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged, leaving mSearchProduct null and the hint
                        // unchanged.
                        LogUtil.LogShitou("sjz=use=onError=" + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtils.v("defaultSearchProduct()=NewsHomeFragment==" + resultDto.toString());
                        // A status of 1 is treated as success; the keyword is stored for the
                        // button fallback and shown as the hint.
                        if (resultDto.getStatus() == 1) {
                            mSearchProduct = resultDto.getResult(SearchProductDto.class).getKeyword();
                            LogUtils.v("mSearchProduct=NewsHomeFragment==" + mSearchProduct);
                            mEditInput.setHint(mSearchProduct);
                        }
                    }
                });
    }

}
