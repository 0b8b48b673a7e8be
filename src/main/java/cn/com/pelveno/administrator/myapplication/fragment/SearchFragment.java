/*
 * Shows a search screen with two tag clouds: recent keywords kept in SharedPreferences, and hot
 * keywords fetched from the server. The name passed to newInstance is used both as the preferences
 * file and to pick one of three server hot lists. History is stored as a single comma-joined
 * string under "key". setHistorySearch parses that string into mData and rebuilds the history
 * views, while saveSearchKeyword moves a keyword to the front, writes back up to ten entries and
 * redraws. Tapping any tag hands its text to the registered OnKeywordClickListener.
 * saveSearchKeyword needs onViewCreated to have set mData and mSharedPrefs first.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.HotSearch;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnKeywordClickListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.utils.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFragment extends BaseSuperFragment {
    private FlowLayout mLayoutHistory;
    /**
     * Parsed history, newest first; setHistorySearch reloads it from preferences each time it
     * runs.
     */
    private List<String> mData;
    private SharedPreferences mSharedPrefs;
    private FlowLayout layoutHot;
    private LinearLayout mLlHistory;

    private String mSharedPrefsName;
    private OnKeywordClickListener mOnKeywordClickListener;

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public SearchFragment setOnKeywordClickListener(OnKeywordClickListener onKeywordClickListener) {
        mOnKeywordClickListener = onKeywordClickListener;
        return this;
    }

    /**
     * The name is stored under the argument key "String" and read back in onViewCreated.
     */
    public static SearchFragment newInstance(String sharedPrefsName){
        Bundle args = new Bundle();
        args.putString("String",sharedPrefsName);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fm_search, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mData = new ArrayList<>();
        mSharedPrefsName = getArguments().getString("String");
        mSharedPrefs = getContext().getSharedPreferences(mSharedPrefsName, Context.MODE_PRIVATE);
        mLayoutHistory = view.findViewById(R.id.flow_layout_history);
        mLlHistory = view.findViewById(R.id.ll_history_search);
        // getView() here returns the same view passed in, because onCreateView returned it.
        layoutHot = getView().findViewById(R.id.flow_layout_hot);
        view.findViewById(R.id.ib_clear).setOnClickListener(v -> {
            // Clearing wipes every entry in this preferences file. commit writes synchronously,
            // and the history is redrawn only if the write succeeded.
            if (mSharedPrefs.edit().clear().commit()) {
                setHistorySearch();
            }
        });
        setHistorySearch();
        getHotData();
    }

    /**
     * The string is cut at each comma, and the remainder after the last comma is added afterwards.
     * For example, "b,a" yields "b" in the loop and "a" after it, giving [b, a]. An empty stored
     * string yields no entries. Empty pieces from consecutive commas are added to mData but
     * skipped when the views are built.
     */
    private void setHistorySearch() {
        mData.clear();
        StringBuilder builder = new StringBuilder(mSharedPrefs.getString("key", ""));
        while (builder.toString().contains(",")) {
            mData.add(builder.substring(0, builder.indexOf(",")));
            builder.delete(0, builder.indexOf(",") + 1);
        }
        //最后一个历史记录（后面没有逗号）
        if (!builder.toString().isEmpty()) {
            mData.add(builder.toString());
        }

        mLayoutHistory.removeAllViews();
        for (int i = 0; i < mData.size(); i++) {
            String keyword = mData.get(i);
            if (!TextUtils.isEmpty(keyword)) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_text_3, mLayoutHistory, false);
                TextView text = view.findViewById(R.id.text);
                text.setText(keyword);
                mLayoutHistory.addView(view);
                view.setOnClickListener(v -> {
                    if (mOnKeywordClickListener != null)
                        mOnKeywordClickListener.onKeywordClick(SearchFragment.this, keyword);
                });
            }
        }
        // Hides the whole history section, header included, when no tag was added.
        mLlHistory.setVisibility(mLayoutHistory.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    public void setHotSearch(List<HotSearch.DataBean> list) {
        layoutHot.removeAllViews();
        for (HotSearch.DataBean data : list) {
            if (!TextUtils.isEmpty(data.content)) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.simple_text_3, layoutHot, false);
                TextView text = view.findViewById(R.id.text);
                text.setText(data.content);
                // Entries flagged isHot == 1 are drawn in red; all others use the normal text
                // colour.
                if (data.isHot == 1)
                    text.setTextColor(getDrawableColor(R.color.red));
                else
                    text.setTextColor(getDrawableColor(R.color.text));
                layoutHot.addView(view);

                view.setOnClickListener(v -> {
                    if (mOnKeywordClickListener != null)
                        mOnKeywordClickListener.onKeywordClick(SearchFragment.this, data.content);
                });
            }
        }
    }

    public void saveSearchKeyword(String keyword) {
        if (TextUtils.isEmpty(keyword))
            return;

        // Removing an existing copy first makes a repeated search move to the front instead of
        // appearing twice. For example, [a, b, c] with b saved becomes [b, a, c].
        if (mData.contains(keyword)) {
            mData.remove(keyword);
        }
        mData.add(0, keyword);

        // Only the first ten entries are written, so an eleventh entry left in mData is dropped
        // when setHistorySearch reloads from preferences.
        StringBuilder builder = new StringBuilder();
        // 最多保存十个历史
        for (int i = 0, len = (mData.size() > 10 ? 10 : mData.size()); i < len; i++) {
            builder.append(mData.get(i)).append(",");
        }
        // Drops the trailing comma. At least one entry is always present, because the keyword was
        // just added. A keyword that itself contains a comma is read back as separate entries.
        builder.deleteCharAt(builder.length() - 1);
        // apply updates the in-memory preferences at once, so the setHistorySearch call below
        // already reads the new string.
        mSharedPrefs.edit().putString("key", builder.toString()).apply();

        setHistorySearch();
    }

    public void getHotData(){
        RetrofitHelper.getInstance(getContext())
                .getServer()
                .hotSearch()
                .enqueue(new SimpleCallback<ResultDto>() {
                    @Override
                    public void onResponse(Call<ResultDto> call, Response<ResultDto> response) {
                        // A reply after the fragment left its screen has no views to fill, and a
                        // refused one has no lists.
                        if (response.isSuccessful() && isAdded() && response.body().getStatus() == 1) {
                            // Converts the generic result into HotSearch, which carries one list
                            // per search category.
                            HotSearch hotSearch = response.body().getResult(HotSearch.class);

                            List<HotSearch.DataBean> proSearch= hotSearch.proSearch;
                            List<HotSearch.DataBean> toutiaoSearch= hotSearch.toutiaoSearch;
                            List<HotSearch.DataBean> companySearch= hotSearch.companySearch;

                            // The preferences name selects the list: "product" shows proSearch,
                            // "news" shows toutiaoSearch and "purchase" shows companySearch. Any
                            // other name, or a null list, leaves the hot area unchanged.
                            if (mSharedPrefsName.equals("product")) {
                                if(proSearch != null){
                                    setHotSearch(proSearch);
                                }
                            } else if (mSharedPrefsName.equals("news")) {
                                if(toutiaoSearch != null)
                                    setHotSearch(toutiaoSearch);
                            } else if (mSharedPrefsName.equals("purchase")) {
                                if(companySearch != null){
                                    setHotSearch(companySearch);
                                }
                            }
                        }
                    }
                });
    }
}
