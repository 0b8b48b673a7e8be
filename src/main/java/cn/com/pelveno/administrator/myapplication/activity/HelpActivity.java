/*
 * Shows the help questions as a two-level expandable list, with categories as groups and their
 * articles as children. initData sets the title and starts the fetch. On a status-1 response, the
 * category list is kept in dto and each category's sub-news list is indexed by category id in map,
 * and the adapter is built from both. Tapping a child looks up the article through the same dto
 * and map and opens WebViewLoadHtmlActivity, passing the article content as the "url" extra and
 * its title as the "title" extra.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.NewsListAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.HelpCenterDto;
import cn.com.pelveno.administrator.myapplication.entity.NewsDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HelpActivity extends BaseActivity {

    private ExpandableListView newsListView;
    private NewsListAdapter newsListAdapter;
    private List<HelpCenterDto> dto;
    private Map<Integer, List<NewsDetailDto>> map;//该Map集合储存Key为每个一级新闻ID，Value为每个newsID下的所有新闻列表

    @Override
    public void initView() {
        newsListView = findView(R.id.newsListView);
        newsListView.setGroupIndicator(null);//隐藏扩展标示

    }

    @Override
    public void initListener() {

        // 监听每个一级新闻下所有子新闻的点击
        newsListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    // The group position picks the category in dto, its id selects the article
                    // list in map, and the child position picks the article. The lookup relies on
                    // the adapter having been built from these same dto and map objects. Returning
                    // true marks the click as handled.
                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View view, int groupPosition, int childPosition, long id) {
                        //打开新闻详情页面，显示详细内容
                        String newsContent = map.get(dto.get(groupPosition).getNewsCategoryId()).get(childPosition).getNewsContent();
                        String newsTitle = map.get(dto.get(groupPosition).getNewsCategoryId()).get(childPosition).getNewsTitle();
                        Intent intent = new Intent(HelpActivity.this, WebViewLoadHtmlActivity.class);
                        intent.putExtra("url", newsContent);
                        intent.putExtra("title", newsTitle);
                        startAnimationActivity(intent, false);
                        return true;
                    }
                });


    }

    @Override
    public void initData() {
        setTitle("常见问题");
        getData();
    }

    private void getData() {
        // The argument 1 is passed unchanged to the help endpoint. Errors are only logged, and a
        // response whose status is not 1 leaves the list without an adapter, so nothing is shown.
        RetrofitHelper.getInstance(this).getPServer().help(1)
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
                        if (resultDto.getStatus() == 1) {
                            dto = resultDto.getResultList(HelpCenterDto.class);
                            // The map is rebuilt on each successful response; if two categories
                            // share an id, the later category's sub-news replaces the earlier one
                            // under that key.
                            map = new HashMap<>();
                            for (HelpCenterDto item : dto) {
                                map.put(item.getNewsCategoryId(), item.getSubNews());
                            }
                            // The adapter is created only on the first successful response, and
                            // setAdapter runs every time so the list displays it.
                            if (newsListAdapter == null)
                                newsListAdapter = new NewsListAdapter(HelpActivity.this, dto, map);
                            newsListView.setAdapter(newsListAdapter);

                        }
                    }
                });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_help;
    }

    @Override
    public void onClick(View v, int id) {

    }
}
