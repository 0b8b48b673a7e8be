/*
 * Shows help articles grouped by category in an ExpandableListView and opens a tapped article in
 * WebViewLoadHtmlActivity. initData makes the request, and a successful reply stores the category
 * list in dto and builds map from each category id to that category's sub-articles. The child
 * click handler finds the article through dto at the group position and then map, so both must
 * come from the same reply. The subscription is kept so that onDestroyView can unsubscribe it and
 * a late reply is no longer delivered.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.WebViewLoadHtmlActivity;
import cn.com.pelveno.administrator.myapplication.adapter.NewsListAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.entity.HelpCenterDto;
import cn.com.pelveno.administrator.myapplication.entity.NewsDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpFragment extends BaseFragment {
    private ExpandableListView newsListView;
    private List<HelpCenterDto> dto;
    private NewsListAdapter newsListAdapter;
    private Map<Integer, List<NewsDetailDto>> map;
    private Subscription helpSubscription;

    @Override
    public void initView() {
        newsListView = (ExpandableListView) findView(R.id.newsListView);
        // Passing null removes the default expand indicator from the group rows.
        newsListView.setGroupIndicator(null);
    }

    @Override
    public void initListener() {
        newsListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition,
                                        final int childPosition, final long id) {
                // The article is looked up as map[category id of group groupPosition] at
                // childPosition; its getNewsContent value is passed as "url" and its getNewsTitle
                // value as "title".
                final String url = map.get(dto.get(groupPosition).getNewsCategoryId()).get(childPosition).getNewsContent();
                final String title = map.get(dto.get(groupPosition).getNewsCategoryId()).get(childPosition).getNewsTitle();
                Intent intent_to_webview = new Intent(getActivity(), WebViewLoadHtmlActivity.class);
                intent_to_webview.putExtra("url", url);
                intent_to_webview.putExtra("title", title);
                startAnimationActivity(intent_to_webview, false);
                // Returning true marks the child click as handled.
                return true;
            }
        });

    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_help;
    }

    private void getData() {
        // Kept in a field so that onDestroyView can cancel it.
        helpSubscription = RetrofitHelper.getInstance(getActivity()).getPServer()
                .help(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=help=onError=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=help=onNext=" + resultDto);
                        // Only status 1 replaces dto and map; a failed reply leaves the previous
                        // list as it was.
                        if (resultDto.getStatus() == 1) {
                            PageSupportDto pageSupportDto = resultDto.getResult(PageSupportDto.class);
                            dto = pageSupportDto.getObjetcDto(HelpCenterDto.class);
                            map = new HashMap<>();
                            // If two categories share an id, map keeps only the sub-list of the
                            // later one.
                            for (HelpCenterDto detailDto : dto) {
                                map.put(detailDto.getNewsCategoryId(), detailDto.getSubNews());
                            }
                            // The adapter is built on each successful reply with that
                            // reply's dto and map.
                            newsListAdapter = new NewsListAdapter(getActivity(), dto, map);
                            newsListView.setAdapter(newsListAdapter);

                        }

                    }
                });


    }

    @Override
    public void onDestroyView() {
        if (helpSubscription != null) {
            helpSubscription.unsubscribe();
            // Set to null so the null check skips it on any later call.
            helpSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view, int id) {

    }


}
