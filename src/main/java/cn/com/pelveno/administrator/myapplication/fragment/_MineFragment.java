/*
 * Shows the signed-in user's centre data and routes taps to the personal screens. onCreate
 * registers with EventBus and onDestroy unregisters. onViewCreated binds the views, attaches one
 * click listener and fills them from an empty UserCenterDto. Each time the page comes into view
 * through onResume or onHiddenChanged, getData asks the server when a user is signed in and passes
 * the answer to showUserCenter, which also stores the picture. A logout event sends an empty bean
 * through the same path.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.AccountManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.AddressManageActivity;
import cn.com.pelveno.administrator.myapplication.activity.AfterServiceActivity;
import cn.com.pelveno.administrator.myapplication.activity.CollectionActivity;
import cn.com.pelveno.administrator.myapplication.activity.CouponsActivity;
import cn.com.pelveno.administrator.myapplication.activity.CouponsCenterActivity;
import cn.com.pelveno.administrator.myapplication.activity.FootPrintsActivity;
import cn.com.pelveno.administrator.myapplication.activity.IntegralActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyBillActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyToyerActivity;
import cn.com.pelveno.administrator.myapplication.activity.MyWalletActivity;
import cn.com.pelveno.administrator.myapplication.activity.OrderActivity;
import cn.com.pelveno.administrator.myapplication.activity.SettingActivity;
import cn.com.pelveno.administrator.myapplication.activity._MessageActivity;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.distribution.ApplyForPromorter;
import cn.com.pelveno.administrator.myapplication.distribution.MyDistributionActivity;
import cn.com.pelveno.administrator.myapplication.easuiUtils.PrefUtils;
import cn.com.pelveno.administrator.myapplication.entity.EventCommonBean;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserCenterDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperFragment;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.CollectManagerActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.FansListActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.FocusManagerActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.MyTouTiaoHaoActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsui.MyWTTActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人中心: the signed-in user's data from the user centre, with the ways into the personal
 * screens. Reloaded whenever it comes into view; cleared on logout.
 */
public class _MineFragment extends BaseSuperFragment implements View.OnClickListener {

    private ImageView mIvHead;
    private TextView mTvNickname, mTvMessageCount;
    private TextView mTvToutiao, mTvFollow, mTvFans, mTvCollect;
    private TextView mTvBalance, mTvCoupon, mTvFavorite, mTvScore;
    /**
     * Set by showUserCenter, first from the empty placeholder and then from each loaded answer or
     * logout reset; the balance, distribution and bill clicks read it.
     */
    private UserCenterDto mUserCenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, not the view's lifetime, so events can arrive
        // while no view exists; resetData checks getView() for that reason.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout._fm_mine, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIvHead = view.findViewById(R.id.iv_head);
        mTvNickname = view.findViewById(R.id.tv_nickname);
        mTvMessageCount = view.findViewById(R.id.tv_message_count);
        mTvToutiao = view.findViewById(R.id.tv_toutiao);
        mTvFollow = view.findViewById(R.id.tv_follow);
        mTvFans = view.findViewById(R.id.tv_fans);
        mTvCollect = view.findViewById(R.id.tv_collect);
        mTvBalance = view.findViewById(R.id.tv_balance);
        mTvCoupon = view.findViewById(R.id.tv_coupon);
        mTvFavorite = view.findViewById(R.id.tv_favorite);
        mTvScore = view.findViewById(R.id.tv_score);
        // Each id here must exist in _fm_mine, or findViewById returns null and setOnClickListener
        // throws. A new entry also needs its own case in onClick, otherwise its taps do nothing.
        int[] ids = {R.id.iv_head, R.id.tv_nickname, R.id.tv_setting, R.id.tv_message,
                R.id.tv_toutiao, R.id.tv_follow, R.id.tv_fans, R.id.tv_collect,
                R.id.miv_order, R.id.bv_unpay, R.id.bv_undeliver, R.id.bv_deliver, R.id.bv_done,
                R.id.bv_after_service, R.id.tv_balance, R.id.tv_coupon, R.id.tv_favorite, R.id.tv_score,
                R.id.miv_footprints, R.id.miv_address, R.id.miv_coupons_center,
                R.id.miv_distribution, R.id.miv_wtt, R.id.miv_toyer, R.id.miv_bill};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Fills every text before the first answer arrives and gives mUserCenter a value, so a tap
        // before loading still finds an object.
        showUserCenter(new UserCenterDto());
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires for tabs the main screen keeps hidden, so only the visible page
        // loads. onHiddenChanged covers switching to this tab.
        if (!isHidden()) {
            getData();
        }
    }

    /** The main screen shows and hides its tabs, so coming into view is told here. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    private void getData() {
        // When no user is signed in nothing is requested, and the page keeps what it already
        // shows: the placeholder or the logout reset.
        if (!AppUtils.isLogin()) {
            return;
        }
        // The request runs on the io scheduler and the answer comes back on the main thread,
        // because showUserCenter touches views.
        RetrofitHelper.getInstance(getActivity()).getPServer().userCenter()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onNext(ResultDto resultDto) {
                        // The answer can arrive after the view is gone, so it is dropped then. A
                        // status other than 1 is also dropped without any message.
                        if (resultDto.getStatus() == 1 && getView() != null) {
                            UserCenterDto bean = resultDto.getResult(UserCenterDto.class);
                            // The publishing screens read whether the user is attested from here.
                            SharedPreferencesUtil.newInstance(getContext()).saveInt("isAttestation", bean.isAttestation);
                            // Saving happens before display, so the stored flag is up to date even
                            // if showing the data fails.
                            showUserCenter(bean);
                        }
                    }
                });
    }

    private void showUserCenter(UserCenterDto bean) {
        mUserCenter = bean;
        // The placeholder and the logout reset pass through here as well, so they overwrite the
        // stored picture with the empty bean's value.
        PrefUtils.setUserPic(bean.getPortraitPic());
        ImageUtils.getInstance().disPlayUrlHead(getContext(), bean.getPortraitPic(), mIvHead);
        // A blank nickname falls back to the account name; with nickName "" and userName "abc" the
        // page shows "abc".
        mTvNickname.setText(AppUtils.isBlank(bean.getNickName()) ? bean.getUserName() : bean.getNickName());
        mTvMessageCount.setText(String.valueOf(bean.getMessageCount()));
        // The badge shows only for counts above 0; a count of 3 shows "3" and a count of 0 hides
        // it.
        mTvMessageCount.setVisibility(bean.getMessageCount() > 0 ? View.VISIBLE : View.GONE);
        // Each counter is its value, a newline and a label, so one TextView shows two lines.
        mTvToutiao.setText(bean.toutiaonum + "\n头条号");
        mTvFollow.setText(bean.follownum + "\n关注");
        mTvFans.setText(bean.fansnum + "\n粉丝");
        mTvCollect.setText(bean.collectnum + "\n收藏");
        // These four values are strings; orZero turns a blank one into "0", so a null balance
        // shows as "0", a newline and 余额.
        mTvBalance.setText(orZero(bean.getAvailablePredeposit()) + "\n余额");
        mTvCoupon.setText(orZero(bean.getCouponLength()) + "\n优惠券");
        mTvFavorite.setText(orZero(bean.getFavoriteLength()) + "\n商品收藏");
        mTvScore.setText(orZero(bean.getScore()) + "\n积分");
    }

    /**
     * Keeps a number on screen whenever the server omits or blanks a value.
     */
    private static String orZero(String value) {
        return AppUtils.isBlank(value) ? "0" : value;
    }

    /** Logout (tag 4) leaves nothing of the last user on the page. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetData(EventCommonBean eventCommonBean) {
        // Only tag 4 resets the page; other tags are ignored. getView() is checked because the
        // subscription outlives the view.
        if (eventCommonBean.tag == 4 && getView() != null) {
            showUserCenter(new UserCenterDto());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_head:
            // The head and the nickname fall through to the same case, so both open account
            // management.
            case R.id.tv_nickname:
                startActivity(AccountManageActivity.class);
                break;
            case R.id.tv_setting:
                startActivity(SettingActivity.class);
                break;
            case R.id.tv_message:
                startActivity(_MessageActivity.class);
                break;
            case R.id.tv_toutiao:
                MyTouTiaoHaoActivity.start(getContext(), "我的头条号");
                break;
            case R.id.tv_follow:
                startActivity(FocusManagerActivity.class);
                break;
            case R.id.tv_fans:
                startActivity(FansListActivity.class);
                break;
            case R.id.tv_collect:
                startActivity(CollectManagerActivity.class);
                break;
            case R.id.miv_order:
                // Each order button passes its tab number, using the numbering documented on
                // startOrders.
                startOrders(0);
                break;
            case R.id.bv_unpay:
                startOrders(1);
                break;
            case R.id.bv_undeliver:
                startOrders(2);
                break;
            case R.id.bv_deliver:
                startOrders(3);
                break;
            case R.id.bv_done:
                startOrders(4);
                break;
            case R.id.bv_after_service:
                startActivity(AfterServiceActivity.class);
                break;
            case R.id.tv_balance:
                // The wallet passes the points on to the points screen; they arrive as text.
                Intent wallet = new Intent(getActivity(), MyWalletActivity.class);
                // parseInt runs only when AppUtils.checkNumber accepts the score text; otherwise 0
                // is sent, so a blank placeholder score sends 0 instead of throwing.
                wallet.putExtra("integral", AppUtils.checkNumber(mUserCenter.getScore()) ? Integer.parseInt(mUserCenter.getScore()) : 0);
                startAnimationActivity(wallet, true);
                break;
            case R.id.tv_coupon:
                startActivity(CouponsActivity.class);
                break;
            case R.id.tv_favorite:
                startActivity(CollectionActivity.class);
                break;
            case R.id.tv_score:
                startActivity(IntegralActivity.class);
                break;
            case R.id.miv_footprints:
                startActivity(FootPrintsActivity.class);
                break;
            case R.id.miv_address:
                startActivity(AddressManageActivity.class);
                break;
            case R.id.miv_coupons_center:
                startActivity(CouponsCenterActivity.class);
                break;
            case R.id.miv_distribution:
                // The choice uses the last loaded data at the moment of the tap; before loading or
                // after logout the empty bean decides it.
                startActivity(mUserCenter.isPromoter() ? MyDistributionActivity.class : ApplyForPromorter.class);
                break;
            case R.id.miv_wtt:
                startActivity(MyWTTActivity.class);
                break;
            case R.id.miv_toyer:
                startActivity(MyToyerActivity.class);
                break;
            case R.id.miv_bill:
                // The bill list hands the user's picture on to a bill's details.
                startAnimationActivity(new Intent(getActivity(), MyBillActivity.class).putExtra("pic", mUserCenter.getPortraitPic()), true);
                break;
        }
    }

    /** Opens the order list on its tab: 0 all, 1 to pay, 2 to ship, 3 to receive, 4 done. */
    private void startOrders(int tab) {
        Intent intent = new Intent(getActivity(), OrderActivity.class);
        // The "tag" extra selects which tab the order screen opens.
        intent.putExtra("tag", tab);
        startAnimationActivity(intent, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it EventBus would keep the destroyed
        // fragment and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
