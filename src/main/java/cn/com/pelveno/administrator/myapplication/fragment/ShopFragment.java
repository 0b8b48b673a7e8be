/*
 * Shows one shop's home screen. It has a collapsing header with the shop's name, score, logo and
 * background, a search box, a collect button, and a two-page pager of that shop's product lists.
 * getInstance puts the shop id into the argument bundle and onCreate reads it back. The child list
 * fragments, the shop-info request and the collect and cancel requests all share that id.
 * onViewCreated looks up and wires the views before getShopInfo runs, so the response fills views
 * that already exist. The hasColltion flag is set from the shop-info response and updated by each
 * successful collect or cancel call, and it decides which request a tap on the collect button
 * sends.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.entity.AppShopIndexDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.OthersCenterActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.ViewPagerAdapter;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.StarBar;
import cn.com.pelveno.administrator.myapplication.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShopFragment extends BaseSuperFragment implements View.OnClickListener {


    /**
     * Read from the arguments in onCreate. It is 0 when the bundle has no "Long" entry.
     */
    private Long shopId;
    /**
     * Captured in onCreate and used later by the image loader and by error toasts inside the
     * network callbacks.
     */
    private Context context;
    private TextView mTvCollect,mEidtInput;
    /**
     * True while the shop counts as collected. It stays false until the shop-info response
     * arrives, so a tap before that sends a save request.
     */
    private boolean hasColltion = false;
    /**
     * Request parameters for getShopInfo. The map is reused, so getShopInfo clears it first to
     * drop a userId left over from an earlier call.
     */
    private HashMap<String ,String> map=new HashMap();

    /**
     * The id is stored under the key "Long", which is the key onCreate reads. Both keys must stay
     * the same.
     */
    public static ShopFragment getInstance(long shopId){
        ShopFragment shopFragment = new ShopFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("Long",shopId);
        shopFragment.setArguments(bundle);
        return shopFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=getContext();
        // Calls getArguments() without a null check, so the fragment has to be created through
        // getInstance.
        shopId = getArguments().getLong("Long",0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shop_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout has a bottom radio group that this screen does not use, so it is
        // hidden.
        view.findViewById(R.id.rdg_buttom).setVisibility(View.GONE);
        initView(view);
        getShopInfo();
    }

    private void initView(View view){
        Toolbar toolbar = view.findViewById(R.id.action_bar);
        ImageView imgBack = view.findViewById(R.id.img_back);
        ImageView imgShare = view.findViewById(R.id.img_share);
        mEidtInput = view.findViewById(R.id.edit_input);
        mTvCollect = view.findViewById(R.id.tvCollect);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        RadioGroup buttonGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        view.findViewById(R.id.rbn_tt).setOnClickListener(this);
        imgBack.setOnClickListener(this);
        view.findViewById(R.id.tv_search).setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        // The title order must match the fragment list below: index 0 is the default list and
        // index 1 is the newest list. The radio listener relies on the same indexes.
        String[] titles = {"默认","上新",};
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(ShopProductListFragment.newInstance(shopId));
        fragments.add(ShopNewestFragment.newInstance(shopId));
        viewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(), fragments, titles));
        // With an offscreen limit equal to the page count (2), both child pages stay alive.
        // Switching between them does not rebuild them or reload their data.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Only the radio buttons drive the pager here. No page-change listener is added, so a
        // swipe does not change which button is checked.
        buttonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rbn_defalt:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.rbn_news:
                        viewPager.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the header is fully expanded and grows more negative as
                // it collapses. Its absolute value is the scrolled distance. For example, an
                // offset of -200 gives 200, which is over 160, so the toolbar turns opaque white
                // with a dark share icon and dark search text. An offset of -100 keeps it
                // transparent with a white share icon and white text.
                int nowPostion = Math.abs(verticalOffset);
                if (nowPostion > 160) {
                    // These are ARGB values. 0xFFFFFFFF is opaque white, and 0x00FFFFFF below is
                    // white with alpha 0, which is fully transparent.
                    toolbar.setBackgroundColor(0xFFFFFFFF);
                    imgBack.setImageResource(R.mipmap.ic_back_black);
                    imgShare.setImageResource(R.mipmap.ic_share_black2);
                    mEidtInput.setTextColor(getDrawableColor(R.color.text));
                } else {
                    toolbar.setBackgroundColor(0x00FFFFFF);
                    imgBack.setImageResource(R.mipmap.ic_back_black);
                    imgShare.setImageResource(R.mipmap.ic_share_white2);
                    mEidtInput.setTextColor(getDrawableColor(R.color.common_white));
                }
            }
        });
        // Only the keyboard's search action starts a search and consumes the event. Any other
        // action returns false, so the default editor handling still runs.
        mEidtInput.setOnEditorActionListener((TextView v, int actionId, KeyEvent event)->{
                    if(actionId==EditorInfo.IME_ACTION_SEARCH){
                         searchProduct();
                         return true;
                    }
            return false;
        });
    }

    private void getShopInfo(){
        map.clear();
        // userId is sent only for a logged-in user. shopId is sent twice: as its own argument and
        // as a string in the map.
        if(AppUtils.isLogin()){
            map.put("userId",AppUtils.getUserId());
        }
        map.put("shopId",shopId+"");
        // The request runs on the IO scheduler, and its results come back on the main thread, so
        // onNext can update views directly.
        RetrofitHelper.getInstance(getContext()).getServer().shopIndex(shopId,map)
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==获取收藏="+"err="+e.getMessage());
                    }
                    @Override
                    public void onNext(ResultDto resultDto) {
                        LogUtil.LogShitou("sjz==获取收藏="+"resultDto="+resultDto);
                        // Only status 1 fills the header. Any other status, or an error, leaves
                        // the header and the collect button in their layout defaults.
                        if(resultDto.getStatus()==1){
                            AppShopIndexDto shopIndexDto = resultDto.getResult(AppShopIndexDto.class);
                            setText(R.id.tv_name,shopIndexDto.getSiteName());
                            setText(R.id.tv_number,"2年");
                            // These views are looked up through getView() when the response
                            // arrives. This depends on the fragment's view still existing at that
                            // moment.
                            TextView tv_fenNum = getView().findViewById(R.id.tv_fenNum);
                            StarBar starBar= getView().findViewById(R.id.starBar);
                            // A blank score shows "0 分" and zero stars. Otherwise the same score
                            // string is used for both the label and the star bar.
                            if(AppUtils.isNotBlank(shopIndexDto.getScore())){
                                tv_fenNum.setText(shopIndexDto.getScore()+" 分");
                                starBar.setStarMark(shopIndexDto.getScore());
                            }else{
                                tv_fenNum.setText("0 分");
                                starBar.setStarMark(0);
                            }
                            // Only isCollection == 1 counts as collected. Any other value is
                            // treated as not collected. Each branch sets the flag, label and
                            // background together, using the same pairs that getFocus applies
                            // after a successful request.
                            if(shopIndexDto.getIsCollection()==1){
                                hasColltion=true;
                                mTvCollect.setText("已收藏");
                                mTvCollect.setBackgroundResource(R.drawable.button_bg_4);
                            }else{
                                hasColltion=false;
                                mTvCollect.setText("+收藏");
                                mTvCollect.setBackgroundResource(R.drawable.button_bg_7);
                            }

                            ImageView imgBg = getView().findViewById(R.id.img_bg);
                            // Only the first background entry is displayed. An empty list keeps
                            // the layout's own image. The list itself must not be null.
                            if(shopIndexDto.getBackground().size()>0){
                                ImageUtils.getInstance().disPlayUrl(context,shopIndexDto.getBackground().get(0).getBackground(),imgBg);
                            }
                            ImageView ivShopPic = getView().findViewById(R.id.iv_shop_logo);
                            // A blank logo URL falls back to the default_banner drawable.
                            if(AppUtils.isNotBlank(shopIndexDto.getShopPic())){
                                ImageUtils.getInstance().disPlayUrl(context,shopIndexDto.getShopPic(),ivShopPic);
                            }else{
                                ivShopPic.setImageResource(R.mipmap.default_banner);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_back:
                getActivity().finish();
                break;
            case R.id.rbn_tt:
                // Opens the other-user center screen with the shop id converted to a string.
                OthersCenterActivity.start(getContext(), String.valueOf(shopId));
                break;
            case R.id.tv_search:
                searchProduct();
                break;
            case R.id.tvCollect:
                   getFocus();
                break;
        }
    }

    //根据关键词搜索
    private void searchProduct() {
        // TextUtils.isEmpty checks only for null or zero length. A keyword made only of spaces
        // still goes to ProductListActivity as the "keyWord" extra.
        String key=mEidtInput.getText().toString();
      if(TextUtils.isEmpty(key)){
          ToastUtils.show("请输入关键词");
          return;
      }
        Intent intent=new Intent(getContext(), ProductListActivity.class);
        intent.putExtra("keyWord", key);
        startActivity(intent);
    }

    private void getFocus() {
            // A logged-out user gets a toast, and no request is sent.
            if(!AppUtils.isLogin()){
                ToastUtils.show("登录之后才可以收藏店铺哦！");
                return;
            }
            // The current flag picks the request: cancelFavShop when the shop is collected,
            // saveFavShop when it is not. Both requests pass shopId as both arguments.
            if(hasColltion){
                RetrofitHelper.getInstance(getContext()).getPServer().cancleFavShop(shopId,shopId)
                        .subscribeOn(Schedulers.io())//请求在新的线程中执行
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultDto>(){

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.LogShitou("sjz==取消收藏="+"err="+e.getMessage());
                            }

                            @Override
                            public void onNext(ResultDto resultDto) {
                                LogUtil.LogShitou("sjz==取消收藏="+"resultDto="+resultDto);
                                // Only status 1 flips the flag and the button. Another status
                                // shows the server's message. onError only logs, so after a
                                // failure the flag and button keep their previous state.
                                if(resultDto.getStatus()==1){
                                    ToastUtils.show("取消收藏成功!");
                                    hasColltion=false;
                                    mTvCollect.setText("+收藏");
                                    mTvCollect.setBackgroundResource(R.drawable.button_bg_7);
                                }else{
                                    Utils.showToast(context, resultDto.getMsg());
                                }
                            }

                        });
            }else{
                RetrofitHelper.getInstance(getContext()).getPServer().saveFavShop(shopId,shopId)
                        .subscribeOn(Schedulers.io())//请求在新的线程中执行
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultDto>(){

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.LogShitou("sjz==收藏="+"err="+e.getMessage());
                            }

                            @Override
                            public void onNext(ResultDto resultDto) {
                                LogUtil.LogShitou("sjz==收藏="+"resultDto="+resultDto);
                                // This mirrors the cancel branch. On success the flag becomes true
                                // and the button shows "已收藏" with button_bg_4, which are the same
                                // values getShopInfo uses for a collected shop.
                                if(resultDto.getStatus()==1){
                                    ToastUtils.show("收藏成功！");
                                    hasColltion=true;
                                    mTvCollect.setText("已收藏");
                                    mTvCollect.setBackgroundResource(R.drawable.button_bg_4);
                                }else{
                                    Utils.showToast(context, resultDto.getMsg());
                                }
                            }

                        });
            }
    }
}
