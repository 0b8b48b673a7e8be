/*
 * Shows the current user's product browsing history, stored locally through greenDAO and matched
 * on UserId equal to the login token, newest first. Rows open ProductActivity, and swiping right
 * reveals a delete item that removes one record after confirmation. The title-bar button clears
 * every record for the user after confirmation. mList is shared by the adapter and both delete
 * paths; each change is reported through mEmptyWrapper, which shows empty_view when the list is
 * empty.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ProductFootPrints;
import cn.com.pelveno.administrator.myapplication.greenDao.ProductFootPrintsDao;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.ToastUtils;
import cn.com.pelveno.administrator.myapplication.toysnews.newsview.RecycleViewDivider;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.SortUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;

import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description: 浏览足迹
 */
public class FootPrintsActivity extends BaseSuperActivity {
    /**
     * Backing list of mAdapter; the delete handlers mutate it and then notify mEmptyWrapper.
     */
    List<ProductFootPrints> mList = new ArrayList<>();
    private CommonAdapter<ProductFootPrints> mAdapter;
    private Button btn_send;
    private SwipeMenuRecyclerView recyclerView;
    LinearLayoutManager manager;
    /**
     * The adapter actually set on the RecyclerView, so change notifications go to it rather than
     * mAdapter.
     */
    EmptyWrapper mEmptyWrapper;
    private Context context;
    /**
     * Built lazily for the clear-all prompt and set back to null after any button press, so the
     * next tap builds a new one.
     */
    TipDialog tipDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        context = this;
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerView);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Adds a divider only on API levels up to Lollipop.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP)
            recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL));
        recyclerView.setLayoutManager(manager);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的足迹");
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setText("清空");
        findViewById(R.id.action_bar).setOnClickListener(v -> finish());
        btn_send.setOnClickListener(v -> {
            if (tipDialog == null) {
                tipDialog = new TipDialog(this, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        if (v.getId() == R.id.dialog_btn_sure) {
                            ProductFootPrintsDao dao =
                                BaseApplication.getDaoSession().getProductFootPrintsDao();
                            // Loads every footprint for the current token and deletes them one at
                            // a time.
                            List<ProductFootPrints> listAll = dao.queryBuilder()
                                .where(ProductFootPrintsDao.Properties.UserId.eq(Login.getToken(FootPrintsActivity.this)))
                                .list();
                            if (listAll.size() > 0) {
                                for (ProductFootPrints product : listAll) {
                                    dao.delete(product);
                                }
                            }
                            // Clearing the shared list and notifying the wrapper makes the empty
                            // view appear without reloading.
                            mList.clear();
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                        tipDialog.dismiss();
                        tipDialog = null;
                    }
                });
            }
            tipDialog.setMessage("是否清除所有记录？");
            tipDialog.showTextViewMessage();
            tipDialog.show();
        });
        initData();
    }

    /**
     * Gives each row a single red "删除" item on the right side, 70dp wide and full row height.
     */
    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int i) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            SwipeMenuItem deleteItem = new SwipeMenuItem(FootPrintsActivity.this).setBackground(
                R.drawable.selector_red).setText("删除").setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT).setTextColor(Color.WHITE).setTextSize(16);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    private TipDialog tip;
    private SwipeMenuItemClickListener mMenuItemClickListener =
        new SwipeMenuItemClickListener() {
            @Override public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
                // Captured for the confirmation dialog built below. A new dialog is built on every
                // swipe, so each one is bound to its own position.
                final int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
                int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
                // Only the right-side menu is handled; swipes on the left side do nothing.
                if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {//点击右侧菜单
                    {
                        tip=     new TipDialog(FootPrintsActivity.this, new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                if (v.getId() == R.id.dialog_btn_sure) {
                                    ProductFootPrintsDao dao =
                                        BaseApplication.getDaoSession().getProductFootPrintsDao();
                                    if (mAdapter != null && mList.size() != 0) {

                                        // Matches the row's PId together with the current user's
                                        // token; unique() expects at most one stored row for that
                                        // pair.
                                        ProductFootPrints product = dao.queryBuilder()
                                            .where(ProductFootPrintsDao.Properties.PId.eq(mList.get(
                                                adapterPosition).getPId()))
                                            .where(ProductFootPrintsDao.Properties.UserId.eq(Login.getToken(FootPrintsActivity.this)))
                                            .unique();
                                        if (product != null) {
                                            dao.delete(product);
                                            // Drops the row by its captured position after the
                                            // database delete, keeping the list and storage in
                                            // step.
                                            mList.remove(adapterPosition);
                                            mEmptyWrapper.notifyDataSetChanged();
                                        } else {
                                            ToastUtils.show("删除失败");
                                        }
                                    }
                                    tip.dismiss();
                                }
                                tip=null;
                            }
                        });

                    }
                    tip.showTextViewMessage();
                    tip.setMessage("是否删除记录？");
                    tip.show();

                }
            }
        };

    /**
     * Reloads the list from storage, oldest first by Time, then reverses it so the newest appears
     * on top. The swipe menu is attached only when records exist. The adapter and empty wrapper
     * are rebuilt on every call.
     */
    private void initData() {
        //获取数据库的浏览足迹
        mList.clear();
        ProductFootPrintsDao dao = BaseApplication.getDaoSession().getProductFootPrintsDao();
        List<ProductFootPrints> listAll =
            dao.queryBuilder().where(ProductFootPrintsDao.Properties.UserId.eq(Login.getToken(this))).orderAsc(ProductFootPrintsDao.Properties.Time).list();
        if (AppUtils.isNotBlank(listAll)) {
            mList.addAll(listAll);
            recyclerView.setSwipeMenuCreator(swipeMenuCreator);
            recyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        }
        // For example, stored times 1, 2, 3 are shown as 3, 2, 1.
        Collections.reverse(mList);
        mAdapter = new CommonAdapter<ProductFootPrints>(this, R.layout.item_special_detail2, mList) {
            @Override protected void convert(ViewHolder holder, final ProductFootPrints product,
                int arg2) {

                // The number text is fixed, and an empty city falls back to a default name.
                holder.setText(R.id.tv_title, product.getTitle()).setText(R.id.tv_number, "2年");
                holder.setText(R.id.tv_city,
                    TextUtils.isEmpty(product.getCity()) ? "汕头市" : product.getCity());

                ((TextView) holder.getView(R.id.tv_price)).setText(
                    SortUtil.setPriceDouble(Float.valueOf(product.getPrice())));
                ImageUtils.getInstance()
                    .disPlayUrl(context, product.getPhoto(),
                        (ImageView) holder.getView(R.id.img_photo));
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        Intent intent = new Intent(context, ProductActivity.class);
                        // The product id is passed as the string extra "id".
                        intent.putExtra("id", product.getPId() + "");
                        startActivity(intent);
                    }
                });
            }
        };
        // Shows R.layout.empty_view in place of the list whenever mList is empty.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mEmptyWrapper.setEmptyView(R.layout.empty_view);
        recyclerView.setAdapter(mEmptyWrapper);
    }
}
