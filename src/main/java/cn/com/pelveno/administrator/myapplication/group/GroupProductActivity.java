/*
 * Shows one group-buy product's detail on a two-page vertical pager, and the title follows the
 * visible page. Page 0 is a GroupGoodsDetailsMainView and page 1 a GroupGoodsDetailsInfoView, both
 * created once in initView. initData reads the product id from the launching intent's "id" extra,
 * and getProduct requests the detail on an io thread and delivers it on the main thread. A
 * response with status 1 is parsed into a ProductDto: the whole object goes to the main view and
 * its nested getProductDto() to the info view. The request's Subscription is kept so onDestroy can
 * unsubscribe it.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.view.View;
import android.view.ViewGroup;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.VerticalPagerAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.ProductDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.VerticalViewPager;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商品详情
 *
 */
public class GroupProductActivity extends BaseActivity {
	private String id;
	private ProductDto product;
	private GroupGoodsDetailsInfoView infoView;
	private GroupGoodsDetailsMainView mainView;
	private VerticalViewPager vp_content;
	private VerticalPagerAdapter mVerticalPagerAdapter;
	long shopId;
	Map<String, String> hashMap = new HashMap<>();
	private Subscription subscription;

	@Override
	public int getLayoutResID() {
		return R.layout.integral_product_activity;
	}

	@Override
	public void initView() {
		vp_content = (VerticalViewPager) findView(R.id.vp_content);
		mainView = new GroupGoodsDetailsMainView(this);
		infoView = new GroupGoodsDetailsInfoView(this);
		// The adapter's pages are the two views created just above, so they must exist before the
		// adapter is set.
		mVerticalPagerAdapter = new PratyDetailVericalAdapter();
		vp_content.setAdapter(mVerticalPagerAdapter);
		vp_content.setOnPageChangeListener(new VerticalViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				// Page 0 is the main detail, and any other page is the picture-and-text detail.
				if (index == 0) {
					setTitle("团购详情");
				} else {
					setTitle("图文详情");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void initListener() {
	}

	@Override
	public void onClick(View view, int action) {
	}

	@Override
	public void initData() {
		// If the extra is missing or blank, getProduct sends no request.
		id = getIntent().getStringExtra("id");
		setTitle("团购详情");
		getProduct();
	}

	/**
	 * 获取详情数据
	 */
	private void getProduct() {
		if (AppUtils.isNotBlank(id)) {
			hashMap.clear();
			// The id goes both as the first argument and in the map. The map is cleared first so
			// nothing from an earlier call remains.
			hashMap.put("id", id);
			subscription = RetrofitHelper.getInstance(this).getPServer().groupViews(id, hashMap).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {
						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							// Failures are only logged, and both detail views keep whatever they
							// showed before.
							LogUtil.LogShitou("sjz==groupPdetail=e=" + e.getMessage());
						}

						@Override
						public void onNext(ResultDto dto) {
							LogUtil.LogShitou("sjz==groupPdetail=" + dto);
							// Any status other than 1 is ignored without feedback to the user.
							if (dto.getStatus() == 1) {
								product = dto.getResult(ProductDto.class);
								mainView.setData(product);
								infoView.setData(product.getProductDto());
							}
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing stops a late response from reaching views of a destroyed activity.
		if (subscription != null) {
			subscription.unsubscribe();
		}
		super.onDestroy();
	}

	private class PratyDetailVericalAdapter extends VerticalPagerAdapter {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = null;
			// Pages are fixed views, not inflated: 1 maps to infoView and 0 to mainView, which
			// covers every position allowed by a count of 2.
			if (position == 1) {
				view = infoView;
			} else if (position == 0) {
				view = mainView;
			}

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}
