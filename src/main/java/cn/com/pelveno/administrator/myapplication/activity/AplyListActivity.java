/*
 * Shows the paged replies to one comment, whose id comes in the "commentId" intent extra, and
 * posts new replies. A reply can go to the comment itself or to one chosen reply. The input's hint
 * acts as the mode flag: a hint starting with "回复" means the text goes to the reply held in bean,
 * and any other hint means it goes to the comment. getData loads page currentPage into mList,
 * which the adapter reads directly; pull-to-refresh and every successful post reload from page 1,
 * and load-more steps through the pages up to totalPageCount. All three requests share the map
 * field, and each one clears it before filling it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ReplyDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AplyListActivity extends BaseActivity {
    /**
     * The reply whose reply button was tapped last; it is read only while the hint is in
     * reply-to-reply mode.
     */
    ReplyDto bean;
    private RecyclerView recyclerView;
    private EditText et_reply;
    private TextView tv_reply;
    private RefreshLayout refreshLayout;
    LinearLayoutManager manager;
    private CommonAdapter<ReplyDto> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Set from each successful response; it stays 0 until then, so a load-more before the first
     * answer turns loading off.
     */
    private int totalPageCount;
    /**
     * Pages count from 1.
     */
    private int currentPage = 1;
    private Context context;
    private List<ReplyDto> mList = new ArrayList<>();
Map<String,String> map=new HashMap<>();
    private String commentId;

    @Override
    public int getLayoutResID() {
        // Keeps the activity as a Context so the toasts inside the anonymous listeners can use it.
        this.context = this;
        return R.layout.activity_apply_list;
    }

    @Override
    public void initView() {
        tv_reply = (TextView) findView(R.id.tv_reply);
        et_reply = (EditText) findView(R.id.et_reply);
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        /**
         * 集成recycleview
         */
        manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        /**
         * 集成smartrefresh
         */
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        recyclerView.setLayoutManager(manager);

    }

    @Override
    public void initListener() {
        tv_reply.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header is closed after a fixed two-second delay, whatever the request does.
                // Load-more is turned back on because reaching the last page earlier may have
                // disabled it.
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // For example, with 3 pages and currentPage 3 there is nothing left, so the footer
                // closes and load-more stays off until the next refresh.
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
        setTitle("回复");
        commentId = getIntent().getStringExtra("commentId");
        // Strips ".0" so that an id such as "15.0" is sent as "15".
        commentId = commentId.replace(".0", "");
        LogUtil.LogShitou("sjz=getData=id=" + commentId);
        // The request starts before the adapter exists. Its callbacks run through the main-thread
        // scheduler, so they are handled only after initData has returned and mEmptyWrapper is
        // set.
        getData();
        mAdapter = new CommonAdapter<ReplyDto>(this, R.layout.comment_reply_item, mList) {
            @Override
            protected void convert(ViewHolder holder, ReplyDto appProdDto, int position) {
                holder.setText(R.id.tv_nick, appProdDto.getReplyUserName());
                // A reply aimed at another user is shown as "回复" + that user's name + ":" + the
                // text; a direct reply shows only the text.
                if (AppUtils.isNotBlank(appProdDto.getParentUserName())) {
                    holder.setText(R.id.tv_childReply, "回复" + appProdDto.getParentUserName() + ":" + appProdDto.getReplyContent());
                } else {
                    holder.setText(R.id.tv_childReply, appProdDto.getReplyContent());
                }
                holder.setText(R.id.tv_childReplyTime, DateTimeUtil.getSeconds(appProdDto.getReplyTime()));
                ImageUtils.getInstance().disPlayUrl(AplyListActivity.this, appProdDto.getPortrait(), (ImageView) holder.getView(R.id.iv_adavter));
                // Tapping a row's reply button needs a login. It then stores that row's reply in
                // bean and sets the hint to "回复name:", which switches tv_reply to posting a reply
                // to that reply.
                holder.setOnClickListener(R.id.tv_commentReply, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppUtils.isLogin()) {
                            Utils.showToast(context, "您的账户还未登录，不能发表评论！");
                            return;
                        }
                        bean = appProdDto;
                        et_reply.setHint("回复" + appProdDto.getReplyUserName() + ":");
                        et_reply.setFocusable(true);
                        et_reply.requestFocus();
                    }
                });
            }
        };
        mEmptyWrapper = new EmptyWrapper<ReplyDto>(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.btn_back:
                // While in reply-to-reply mode, the first back press only resets the hint and
                // leaves that mode; the next press closes the screen.
                if (et_reply.getHint().toString().startsWith("回复")) {
                    et_reply.setHint("请输入回复内容");
                } else {
                    finishAnimationActivity();
                }
                break;
            case R.id.tv_reply:
                if (!AppUtils.isLogin()) {
                    Utils.showToast(this, "您的账户还未登录，不能发表评论！");
                    startAnimationActivity(new Intent(this, LoginActivity.class), false);
                    return;
                }
                // The hint prefix picks the target. A chosen reply's id gets the same ".0"
                // stripping as the comment id.
                if (et_reply.getHint().toString().startsWith("回复")) {
                    aplyOthersComment(bean.getId().replace(".0", ""));
                } else {
                    aplyComment();
                }
                break;
        }
    }

    /**
     * Posts a reply to the comment itself. The trimmed text must be non-blank and must contain no
     * emoji; otherwise a toast is shown and no request is sent.
     */
    private void aplyComment() {
        if (AppUtils.isBlank(et_reply.getText().toString().trim())) {
            Utils.showToast(this, "回复内容不能为空！");
            return;
        }
        if (AppUtils.hasEmoji(et_reply.getText().toString().trim())) {
            Utils.showToast(this, "回复内容不支持表情符号！");
            return;
        }
        map.clear();
        map.put("prodComId", commentId);
        map.put("replyText", et_reply.getText().toString().trim());
        RetrofitHelper.getInstance(this).getPServer().replyComent(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showToast(context, "回复失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        // Status 1 means the post succeeded. Any other status shows the server's
                        // message, and the typed text is kept.
                        if (dto.getStatus() == 1) {
                            et_reply.clearFocus();
                            et_reply.setText("");
                            // The list reloads from page 1 after a successful post.
                            currentPage = 1;
                            refreshLayout.setEnableLoadmore(true);
                            getData();
                        } else {
                            Utils.showToast(context, dto.getMsg());
                        }
                    }
                });
    }

    /**
     * Posts a reply to the reply with the given id, using the same checks as aplyComment but
     * sending parentReplyId in place of prodComId.
     */
    private void aplyOthersComment(String replyId) {
        if (AppUtils.isBlank(et_reply.getText().toString().trim())) {
            Utils.showToast(this, "回复内容不能为空！");
            return;
        }
        if (AppUtils.hasEmoji(et_reply.getText().toString().trim())) {
            Utils.showToast(this, "回复内容不支持表情符号！");
            return;
        }
        map.clear();
        map.put("parentReplyId", replyId);
        map.put("replyText", et_reply.getText().toString().trim());
        RetrofitHelper.getInstance(this).getPServer().replyOtherComent(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showToast(context, "回复失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        if (dto.getStatus() == 1) {
                            et_reply.clearFocus();
                            et_reply.setText("");
                            // Resetting the hint leaves reply-to-reply mode, so the next post goes
                            // to the comment again.
                            et_reply.setHint("请输入回复内容");
                            currentPage = 1;
                            refreshLayout.setEnableLoadmore(true);
                            getData();
                        } else {
                            Utils.showToast(context, dto.getMsg());
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like btn_back: it is used up by leaving reply mode and
        // closes the screen only when not in that mode.
        if (keyCode == KeyEvent.KEYCODE_BACK && et_reply.getHint().toString().startsWith("回复")) {
            et_reply.setHint("请输入回复内容");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Requests one page of replies for commentId, sending the page number as a string. onNext
     * fills mList and onCompleted redraws the list.
     */
    private void getData() {
        map.clear();
        map.put("prodComId", commentId);
        map.put("curPageNO", currentPage + "");
        RetrofitHelper.getInstance(this).getServer().getProdReply(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                        mEmptyWrapper.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz=getData=onError=" + e.getMessage());
                        // Undoes the page step made by load-more, so the next load-more asks for
                        // the same page again. For example, a failed load of page 3 sets
                        // currentPage back to 2.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                        LogUtil.LogShitou("sjz=getData=onNext=" + dto);
                        if (dto.getStatus() == 1) {
                            PageSupportDto pageDto = dto.getResult(PageSupportDto.class);
                            totalPageCount = pageDto.getPageCount();
                            // Page 1 replaces the list, which is how a refresh or a post-success
                            // reload drops the old rows. Later pages are appended.
                            if (currentPage == 1) {
                                mList.clear();
                            }
                            List<ReplyDto> tempList = pageDto.getResultList(ReplyDto.class);
                            if (AppUtils.isNotBlank(tempList)) {
                                mList.addAll(tempList);
                            }
                        }
                    }
                });
    }
}
