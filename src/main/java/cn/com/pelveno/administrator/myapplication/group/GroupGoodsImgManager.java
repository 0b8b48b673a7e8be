/*
 * Builds an image carousel inside a given root view: showAdv stores the image DTO and rebuilds one
 * page per image URL in the ViewPager found by R.id.adv_pager, plus one dot per page in the
 * R.id.viewGroup container. The pager adapter, the page-change listener and the dot array all work
 * from the same advPics list and imageViews array, so dots match pages by index. A touch listener
 * records in isContinue whether the user is touching the pager, the page listener records the
 * selected index in what, and viewHandler moves the pager to whatever page index a message
 * carries.
 */
package cn.com.pelveno.administrator.myapplication.group;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.AppPropValueImgDto;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class GroupGoodsImgManager {
	AdvAdapter mAdapter;
	private AppPropValueImgDto result;
	private ImageView[] imageViews = null;// 广告栏视图数组
	private ImageView imageView = null;
	private ViewPager advPager = null;// 广告栏控件

	/**
	 * Last selected page index, written by onPageSelected.
	 */
	private AtomicInteger what = new AtomicInteger(0);// 并发类

	List<View> advPics = new ArrayList<View>();// 滑动的图片集合
	/**
	 * Set false while a finger is down or moving on the pager, and true again on release or any
	 * other touch action.
	 */
	private boolean isContinue = true;// 是否应该滑动
	private Context mContext;
	private View mView;

	/**
	 * Both views are looked up once here, so the root view must already contain adv_pager and
	 * viewGroup before showAdv is called.
	 */
	public GroupGoodsImgManager(Context context, View v) {
		mView = v;
		mContext = context;
		advPager = (ViewPager) mView.findViewById(R.id.adv_pager);
		group = (ViewGroup) mView.findViewById(R.id.viewGroup);
	}

	/**
	 * 加载数据到界面
	 * 
	 * @param appPropValueImgDto
	 */
	public void showAdv(AppPropValueImgDto appPropValueImgDto) {
		result = appPropValueImgDto;
		initViewPager();
	}

	ViewGroup group;

	/**
	 * Clearing advPics and the dot container first lets showAdv run again without stacking old
	 * pages or dots onto the new ones. result.getImgList() must be non-null, and an empty list
	 * gives no pages and no dots.
	 */
	private void initViewPager() {
		advPics.clear();
		group.removeAllViews();
		ImageView view;
		for (int i = 0; i < result.getImgList().size(); i++) {
			view = new ImageView(mContext);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// This FIT_XY replaces the CENTER_CROP set above, so each page image is stretched to
			// fill the pager.
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageUtils.getInstance().disPlayUrl(mContext, result.getImgList().get(i), view);
			advPics.add(view);
		}
		// One 15x15 pixel LayoutParams with 5-pixel margins is shared by every dot.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
		params.setMargins(5, 5, 5, 5);
		imageViews = new ImageView[advPics.size()];
		for (int i = 0; i < advPics.size(); i++) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(params);
			imageViews[i] = imageView;
			// Only the first dot starts focused, which matches the pager's starting page 0.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.mipmap.dot_focus);
			} else {
				imageViews[i].setBackgroundResource(R.mipmap.dot_normal);
			}

			group.addView(imageViews[i]);
		}

		// The adapter holds the advPics list itself, so it reads the pages just built.
		advPager.setAdapter(new AdvAdapter(advPics));
		advPager.setOnPageChangeListener(new GuidePageChangeListener());
		advPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				default:
					isContinue = true;
					break;
				}

				// Returning false leaves the event to the ViewPager, so swiping still works while
				// isContinue is tracked.
				return false;
			}
		});
	}

	private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			what.getAndSet(position);
			// Each pass marks the selected dot again and resets dot i if it is a different index.
			// With 3 dots and position 2, dots 0 and 1 end normal and dot 2 ends focused.
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[position].setBackgroundResource(R.mipmap.dot_focus);
				if (position != i) {
					imageViews[i].setBackgroundResource(R.mipmap.dot_normal);
				}
			}
		}
	}

	private final class AdvAdapter extends PagerAdapter {
		private List<View> views = null;

		public AdvAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The prebuilt page view is reused, not created, so instantiateItem and destroyItem
			// only attach and detach it. isViewFromObject matches by identity because this same
			// object is returned.
			View view = views.get(position);
			((ViewPager) container).addView(view, 0);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores whatever it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Jumps the pager to the page index carried in msg.what.
			advPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}
	};
}
