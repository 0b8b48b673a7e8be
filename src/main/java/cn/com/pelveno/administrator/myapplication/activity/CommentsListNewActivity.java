/*
 * Shows one of the user's own product reviews on a single screen as two cards: the original
 * review, and a second card that repeats the original and adds the follow-up text, a day count and
 * follow-up photos. The review id comes from the launching intent and is fetched on every onResume
 * through an RxJava request. The request runs on an IO thread and hands the parsed result to
 * displayData on the main thread. displayData writes into views that initView looks up once, so
 * initView must run before any result arrives. Each photo set is drawn twice: as a row of
 * generated thumbnails and as a fixed grid of up to five slots.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserCommentsDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.ImageBrowser;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.CircleImageView;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.ScreenUtil;
import cn.com.pelveno.administrator.myapplication.utils.StarBar;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentsListNewActivity extends BaseActivity {
    /**
     * Fields come in pairs: the plain name belongs to the original-review card and the
     * Add-suffixed twin to the follow-up card, which displayData fills the same way.
     */
    private CircleImageView mIvMemberAvatar, mIvMemberAvatarAdd;
    private ImageView mIvProdPic, mIvProdPicAdd;
    private StarBar mRbStar, mRbStarAdd;
    private TextView mTvMemberName, mTvMemberNameAdd;
    private TextView mTvCommemtTime, mTvCommemtTimeAdd;
    private TextView mTvContent, mTvContentAdd;
    private TextView mTvTitle1, mTvTitle1Add;
    private TextView mTvProdPrice, mTvProdPriceAdd;
    private TextView mTvUsefulCounts, mTvUsefulCountsAdd;
    private TextView mTvReplayCounts, mTvReplayCountsAdd;
    private TextView mTvComments;
    private TextView mTimeAdd;//用户追加评论了……
    private TextView mCommentAdd;//用户自动追加评论的内容
    private LinearLayout mLlImgDetail, mLlImgDetailAdd;
    private String mName;
    private LinearLayout mLlTab1, mLlTab1Add;
    private LinearLayout mLlTab2, mLlTab2Add;
    private ImageView mImg1, mImg1Add;
    private ImageView mImg2, mImg2Add;
    private ImageView mImg3, mImg3Add;
    private ImageView mImg4, mImg4Add;
    private ImageView mImg5, mImg5Add;
    /**
     * Holds this activity, set at the start of initView, and used as the Context for image loading
     * and for launching the edit screen.
     */
    private Context context;
    /**
     * Data source handed to mAdapter in initData.
     */
    private List<String> mList = new ArrayList<>();
    private CommonAdapter<String> mAdapter;
    private String subId = "";
    private String subNumber = "";
    /**
     * Review id from the launching intent, read in initData and sent with every request made from
     * onResume.
     */
    private Long commId;
    /**
     * Side length in pixels of each generated thumbnail: a fifth of the screen width minus 10. On
     * a 1080-pixel-wide screen that is 1080 / 5 - 10 = 206. It is static, so it is computed once
     * when the class loads.
     */
    private static final int width = ScreenUtil.getScreenWidth() / 5 - 10;
    LinearLayoutManager manager;

    @Override
    public int getLayoutResID() {
        // Layout that must contain every id looked up in initView.
        return R.layout.activity_comments_list_new;
    }

    @Override
    public void initView() {
        context = this;
        // Ids ending in add or Add bind the follow-up card and the rest bind the original card; a
        // missing id would leave its field null and fail when displayData writes to it.
        mRbStar = (StarBar) findViewById(R.id.rbStar);
        mRbStarAdd = (StarBar) findViewById(R.id.rbStaradd);
        mIvMemberAvatar = (CircleImageView) findViewById(R.id.ivMemberAvatar);
        mIvMemberAvatarAdd = (CircleImageView) findViewById(R.id.ivMemberAvatarAdd);
        mTvMemberName = (TextView) findViewById(R.id.tvMemberName);
        mTvCommemtTime = (TextView) findViewById(R.id.tvCommemtTime);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mTvTitle1 = (TextView) findViewById(R.id.tv_title1);
        mTvProdPrice = (TextView) findViewById(R.id.tv_prod_price);
        mTvUsefulCounts = (TextView) findViewById(R.id.tv_useful_counts);
        mTvReplayCounts = (TextView) findViewById(R.id.tv_replay_counts);
        mTvMemberNameAdd = (TextView) findViewById(R.id.tvMemberNameAdd);
        mTvCommemtTimeAdd = (TextView) findViewById(R.id.tvCommemtTimeadd);
        mTvContentAdd = (TextView) findViewById(R.id.tv_content_add);
        mTvTitle1Add = (TextView) findViewById(R.id.tv_title1_add);
        mTvProdPriceAdd = (TextView) findViewById(R.id.tv_prod_price_add);
        mTvUsefulCountsAdd = (TextView) findViewById(R.id.tv_useful_counts_add);
        mTvReplayCountsAdd = (TextView) findViewById(R.id.tv_replay_counts_add);
        mTvComments = (TextView) findViewById(R.id.tv_comments);
        mTimeAdd = (TextView) findViewById(R.id.time_add);
        mCommentAdd = (TextView) findViewById(R.id.comment_add);
        mIvProdPic = (ImageView) findViewById(R.id.iv_prodPic);
        mIvProdPicAdd = (ImageView) findViewById(R.id.iv_prodPic_add);
        mLlImgDetail = (LinearLayout) findViewById(R.id.ll_imgDetail);
        mLlImgDetailAdd = (LinearLayout) findViewById(R.id.ll_imgDetail_add);
        mLlTab1 = (LinearLayout) findViewById(R.id.ll_tab1);
        mLlTab2 = (LinearLayout) findViewById(R.id.ll_tab2);
        mLlTab1Add = (LinearLayout) findViewById(R.id.ll_tab1_add);
        mLlTab2Add = (LinearLayout) findViewById(R.id.ll_tab2_add);
        mImg1 = (ImageView) findViewById(R.id.img_1);
        mImg2 = (ImageView) findViewById(R.id.img_2);
        mImg3 = (ImageView) findViewById(R.id.img_3);
        mImg4 = (ImageView) findViewById(R.id.img_4);
        mImg5 = (ImageView) findViewById(R.id.img_5);

        mImg1Add = (ImageView) findViewById(R.id.img_1_add);
        mImg2Add = (ImageView) findViewById(R.id.img_2_add);
        mImg3Add = (ImageView) findViewById(R.id.img_3_add);
        mImg4Add = (ImageView) findViewById(R.id.img_4_add);
        mImg5Add = (ImageView) findViewById(R.id.img_5_add);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        // When the intent carries no commId extra, the id falls back to 0 and that value is still
        // sent to the server.
        commId = getIntent().getLongExtra("commId", 0);
        // The caller-supplied name is shown on both cards; the server response is not used for the
        // name.
        mName = getIntent().getStringExtra("name");
        setTitle("我的评价");
        // The adapter pairs mList with the comments_item_new row layout, and convert loads image
        // URLs from mList into the row's img_prod_pic view.
        mAdapter = new CommonAdapter<String>(this, R.layout.comments_item_new, mList) {

            @Override
            protected void convert(ViewHolder holder, String s, int i) {
                for (int i1 = 0; i1 < mList.size(); i1++) {
                    ImageUtils.getInstance().disPlayUrl(context, mList.get(i1), (ImageView) holder.getView(R.id.img_prod_pic));
                }
            }
        };
    }


    @Override
    public void onClick(View v, int id) {
    }

    /**
     * 跳转到商品详情页面
     */
    private void StartActivityByGoodsDetail(UserCommentsDto presentOrder) {
        // String concatenation turns the product id into text, so a null id becomes the text
        // "null".
        String prodId = presentOrder.getProdId() + "";
        Intent intent = new Intent(this, ProductActivity.class);
        // String.replace removes every occurrence of "0.", so "0.123" is sent as "123".
        intent.putExtra("id", prodId.replace("0.", ""));
        startAnimationActivity(intent, false);
    }

    /**
     * 待评论跳转到编辑
     * 追评价跳转到编辑追评
     */
    private void writeComment(UserCommentsDto presentOrder) {
        //判断状态和评价页面id，1待追评
        if (presentOrder.getId() == null) {
            // A review with no id has not been written yet, so the editor opens in new-review
            // mode, flag 0.
            Intent intent = new Intent(context, EditCommentActivity.class);
            intent.putExtra("bean", presentOrder);
            intent.putExtra("addComment", 0);//0待评
            context.startActivity(intent);
        } else if (presentOrder.getId() != null && presentOrder.getStatus() == 1) {
            Intent intent = new Intent(context, EditCommentActivity.class);
            intent.putExtra("bean", presentOrder);
            intent.putExtra("addComment", 1);//1追评
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the cards when the user comes back from another
        // screen, and displayData clears its generated thumbnails first so they are not
        // duplicated.
        getData(commId);
    }

    //用户端新版评价列表
    private void getData(Long mCommId) {
        // The network call runs on Schedulers.io() and its result is delivered on the Android main
        // thread, which displayData needs because it changes views.
        RetrofitHelper.getInstance(this).getPServer()
                .commentListNew(mCommId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request is only logged, so the cards keep whatever they last
                        // showed.
                        LogUtil.LogShitou("sjz=onError=com=" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz=onNext=commentListNew=" + resultDto);
                        // Only a response with status 1 is rendered; any other status is silently
                        // dropped.
                        if (resultDto.getStatus() == 1) {
                            // The generic result payload is converted into MineCommentsDto before
                            // rendering.
                            MineCommentsDto mineCommentsDto = resultDto.getResult(MineCommentsDto.class);
                            // 展示数据
                            displayData(mineCommentsDto);
                        }
                    }

                });
    }

    /**
     * Fills the original card first and the follow-up card second. Each photo block splits a
     * comma-separated list of image names, adds one generated thumbnail per name to a
     * LinearLayout, and also shows up to five names in a fixed grid whose visible slots depend on
     * the count. Tapping an image opens ImageBrowser.
     */
    private void displayData(MineCommentsDto mineCommentsDto) {
        // 待追评的头像
        ImageUtils.getInstance().disPlayUrl(context, mineCommentsDto.getPortrait(), mIvMemberAvatar, R.mipmap.user_head_def);
        // 名字
        mTvMemberName.setText(mName);
        // 评分等级
        mRbStar.setStarMark(mineCommentsDto.getScore());
        //评论时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pattern gives a zero-padded, 24-hour date-time string, and the same string is reused
        // for the follow-up card.
        String impressiontime = sdf.format(mineCommentsDto.getAddtime());
        mTvCommemtTime.setText(impressiontime);
        //评论内容
        mTvContent.setText(mineCommentsDto.getContent());
        //晒图,d待追评和已追评的晒图
        String photos = mineCommentsDto.getPhotos();
        // Clears thumbnails added by an earlier call, since each onResume calls this method again.
        mLlImgDetail.removeAllViews();
        if (AppUtils.isNotBlank(photos)) {
            ArrayList<String> urls = new ArrayList<>();
            // The regex [,] matches a single comma. Java's split drops trailing empty strings, so
            // "a,b," gives length 2, while a leading comma keeps an empty first element. This
            // length picks the grid branch below.
            int length = photos.split("[,]").length;
            String[] split = photos.split("[,]");//split数组
            for (int i = 0; i < split.length; i++) {
                ImageView imageView = new ImageView(this);
                // Square thumbnails of the precomputed width, with 10 pixels of padding on each
                // side.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                imageView.setPadding(10, 10, 10, 10);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.getInstance().disPlayUrl(this, split[i], imageView);
                mLlImgDetail.addView(imageView);
                // A local copy of the loop index that the anonymous listener can capture, because
                // Java only lets inner classes use effectively final locals.
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A generated thumbnail opens the browser on just its own image, with the
                        // photo prefix from ImageUtils added to the stored name.
                        ImageBrowser.create(CommentsListNewActivity.this, ImageUtils.getInstance().photo + split[finalI]);
                    }
                });
                // urls holds prefixed names in the same order as split, so grid slot n opens the
                // browser at index n of this list.
                urls.add(ImageUtils.getInstance().photo + split[i]);
            }
            // The grid has five fixed slots over two rows, ll_tab1 and ll_tab2. With 5 names every
            // slot is filled; with more than 5 no branch matches, so the grid is left as it was
            // and only the thumbnail row shows them.
            if (length == 5) {
                mLlTab1.setVisibility(View.VISIBLE);
                mLlTab2.setVisibility(View.VISIBLE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[2], mImg3, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[3], mImg4, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[4], mImg5, 300, 300);

                // 进入大图
                mImg1.setOnClickListener((view) -> {
                    // The index passed here is where the browser starts inside the full urls list.
                    ImageBrowser.create(this, urls, 0);
                });

                mImg2.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });

                mImg3.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 2);
                });

                mImg4.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 3);
                });

                mImg5.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 4);
                });
            } else if (length == 4) {
                mLlTab1.setVisibility(View.VISIBLE);
                mLlTab2.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the empty fifth slot's space, so the four
                // filled slots keep their positions.
                mImg5.setVisibility(View.INVISIBLE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[2], mImg3, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[3], mImg4, 300, 300);
                mImg1.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });

                mImg2.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });

                mImg3.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 2);
                });

                mImg4.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 3);
                });
            } else if (length == 3) {
                mLlTab1.setVisibility(View.VISIBLE);
                // With three names only the first row is used, so the second row is removed from
                // the layout.
                mLlTab2.setVisibility(View.GONE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[2], mImg3, 300, 300);
                mImg1.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });
                mImg2.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });
                mImg3.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 2);
                });
                mImg4.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 3);
                });
            } else if (length == 2) {
                mLlTab1.setVisibility(View.VISIBLE);
                mLlTab2.setVisibility(View.GONE);
                // With two names the third slot of the first row is removed entirely.
                mImg3.setVisibility(View.GONE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2, 300, 300);
                mImg1.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });
                mImg2.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });
            } else if (length == 1) {
                mLlTab1.setVisibility(View.VISIBLE);
                mLlTab2.setVisibility(View.GONE);
                mImg3.setVisibility(View.GONE);
                // With one name the second slot is hidden but keeps its space, while the third
                // slot is removed.
                mImg2.setVisibility(View.INVISIBLE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1, 300, 300);
                mImg1.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });
            }
        }
        // 获取商品图片
        ImageUtils.getInstance().disPlayUrl(context, mineCommentsDto.getProdPic(), mIvProdPic);
        //商品详情和点赞个数
        mTvTitle1.setText(mineCommentsDto.getProdName());
        // 评价价格
        mTvProdPrice.setText(String.valueOf(mineCommentsDto.getProdPrice()));
        //点赞次数
        mTvUsefulCounts.setText("点赞" + mineCommentsDto.getUsefulCounts() + "次");
        // 回复数
        mTvReplayCounts.setText("评论" + mineCommentsDto.getReplayCounts() + "次");

        //所有追评之类
        if (mineCommentsDto.isAddComm()) {
            // When the response reports a follow-up, mTvComments is hidden; nothing here makes it
            // visible again.
            mTvComments.setVisibility(View.GONE);

        }
        // 追评数据
        // 已追评的头像
        ImageUtils.getInstance().disPlayUrl(context, mineCommentsDto.getPortrait(), mIvMemberAvatarAdd, R.mipmap.user_head_def);
        // 名字
        mTvMemberNameAdd.setText(mName);
        // 评分等级
        mRbStarAdd.setStarMark(mineCommentsDto.getScore());
        // 评论时间
        mTvCommemtTimeAdd.setText(impressiontime);
        // This is the original review text; the follow-up text goes into mCommentAdd further down.
        mTvContentAdd.setText(mineCommentsDto.getContent());
        //追加评论时间
        Date addAddTime = mineCommentsDto.getAddAddTime();
        // The original review time is the start point for the day count below.
        Date addtime = mineCommentsDto.getAddtime();
        if (addAddTime != null) {
            //换算成天数保存在day中
            long day = (addAddTime.getTime() - addtime.getTime()) / (24 * 60 * 60 * 1000) ;
            // mTimeAdd only changes when a follow-up time exists, so without one it keeps its
            // layout or earlier text.
            mTimeAdd.setText("用户" + day + "天后追评");
        }
        //用户自动生成的追评
        mCommentAdd.setText(mineCommentsDto.getAddContent());

        //晒图,d待追评和已追评的晒图
        String addUrl = mineCommentsDto.getAddPhotos();
        // Same clearing as the first card, so repeated resumes do not stack follow-up thumbnails.
        mLlImgDetailAdd.removeAllViews();
        if (AppUtils.isNotBlank(addUrl)) {
            ArrayList<String> urls = new ArrayList<>();
            // Follow-up photos follow the same comma-split rules as the original photos, and their
            // grid is chosen by the same counts.
            int length = addUrl.split("[,]").length;
            String[] split = addUrl.split("[,]");//split数组
            for (int i = 0; i < split.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                imageView.setPadding(10, 10, 10, 10);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtils.getInstance().disPlayUrl(this, split[i], imageView);
                mLlImgDetailAdd.addView(imageView);
                int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the first card, a follow-up thumbnail opens only its own prefixed
                        // image.
                        ImageBrowser.create(CommentsListNewActivity.this, ImageUtils.getInstance().photo + split[finalI]);
                    }
                });
                urls.add(ImageUtils.getInstance().photo + split[i]);
            }
            // length and split.length are the same value, so these branches test the same count as
            // the first card's grid.
            if (length == 5) {
                mLlTab1Add.setVisibility(View.VISIBLE);
                mLlTab2Add.setVisibility(View.VISIBLE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[2], mImg3Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[3], mImg4Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[4], mImg5Add, 300, 300);

                // 进入大图
                mImg1Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });

                mImg2Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });

                mImg3Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 2);
                });

                mImg4Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 3);
                });

                mImg5Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 4);
                });
            } else if (split.length == 4) {
                mLlTab1Add.setVisibility(View.VISIBLE);
                mLlTab2Add.setVisibility(View.VISIBLE);
                // Keeps the empty fifth follow-up slot's space so the four filled slots stay
                // aligned.
                mImg5Add.setVisibility(View.INVISIBLE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[2], mImg3Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[3], mImg4Add, 300, 300);
                mImg1Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });

                mImg2Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });

                mImg3Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 2);
                });

                mImg4Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 3);
                });
            } else if (split.length == 3) {
                mLlTab1Add.setVisibility(View.VISIBLE);
                // Three follow-up photos fit in the first row, so the second follow-up row is
                // removed.
                mLlTab2Add.setVisibility(View.GONE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[2], mImg3Add, 300, 300);
                mImg1Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });
                mImg2Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });
                mImg3Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 2);
                });
                mImg4Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 3);
                });
            } else if (split.length == 2) {
                mLlTab1Add.setVisibility(View.VISIBLE);
                mLlTab2Add.setVisibility(View.GONE);
                // Two follow-up photos: the third slot is removed from the first row.
                mImg3Add.setVisibility(View.GONE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1Add, 300, 300);
                ImageUtils.getInstance().disPlayUrlSize(this, split[1], mImg2Add, 300, 300);
                mImg1Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 0);
                });
                mImg2Add.setOnClickListener((view) -> {
                    ImageBrowser.create(this, urls, 1);
                });
            } else if (split.length == 1) {
                mLlTab1Add.setVisibility(View.VISIBLE);
                mLlTab2Add.setVisibility(View.GONE);
                mImg3Add.setVisibility(View.GONE);
                // One follow-up photo: the second slot keeps its space while the third is removed,
                // matching the first card's one-photo layout.
                mImg2Add.setVisibility(View.INVISIBLE);
                ImageUtils.getInstance().disPlayUrlSize(this, split[0], mImg1Add, 300, 300);
                mImg1Add.setOnClickListener((view) -> {
                    // Only the first follow-up slot gets a listener here, opening the browser at
                    // index 0 of the one-element list.
                    ImageBrowser.create(this, urls, 0);
                });
            }
        }
        // 获取商品图片
        ImageUtils.getInstance().disPlayUrl(context, mineCommentsDto.getProdPic(), mIvProdPicAdd);
        //商品详情和点赞个数
        mTvTitle1Add.setText(mineCommentsDto.getProdName());
        // 评价价格
        mTvProdPriceAdd.setText(String.valueOf(mineCommentsDto.getProdPrice()));
        //点赞次数
        mTvUsefulCountsAdd.setText("点赞" + mineCommentsDto.getUsefulCounts() + "次");
        // 回复数
        mTvReplayCountsAdd.setText("评论" + mineCommentsDto.getReplayCounts() + "次");
    }
}
