package cn.com.pelveno.administrator.myapplication.fragment;

import android.content.Intent;
import android.widget.ListView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.ProductListActivity;
import cn.com.pelveno.administrator.myapplication.adapter.CategoryGridViewAdapter;
import cn.com.pelveno.administrator.myapplication.adapter.ChildAdapter;
import cn.com.pelveno.administrator.myapplication.base.BaseFragment;
import cn.com.pelveno.administrator.myapplication.base.SimpleObserver;
import cn.com.pelveno.administrator.myapplication.entity.CategoryDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;

import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 分类: the top categories on the left; on the right the children of the selected one, each under
 * a sticky header with its own children as cells. A cell opens the product list of its category.
 */
public class CategrayFragment extends BaseFragment {

    private ListView mLvCategory;
    private StickyGridHeadersGridView mGvCategory;
    private ChildAdapter mLeftAdapter;
    private CategoryGridViewAdapter mGridAdapter;
    private List<CategoryDto> mCategories = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_category;
    }

    @Override
    public void initView() {
        mLvCategory = findView(R.id.lv_category);
        mGvCategory = findView(R.id.gv_category);
        mLeftAdapter = new ChildAdapter(getActivity());
        mGridAdapter = new CategoryGridViewAdapter(getActivity());
        mLvCategory.setAdapter(mLeftAdapter);
        mGvCategory.setAdapter(mGridAdapter);
    }

    @Override
    public void initListener() {
        mLvCategory.setOnItemClickListener((parent, view, position, id) -> select(position));
        // The grid hands over the position in the adapter's own list, headers left out.
        mGvCategory.setOnItemClickListener((parent, view, position, id) -> {
            CategoryDto dto = (CategoryDto) mGridAdapter.getItem(position);
            // Blank fillers and the empty cell of a childless group have no category to open.
            if (dto.isBlank() || dto.getName() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), ProductListActivity.class);
            intent.putExtra("id", String.valueOf(dto.getId()));
            startAnimationActivity(intent, false);
        });
    }

    @Override
    public void initData() {
        RetrofitHelper.getInstance(getActivity()).getServer().getCategray()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<ResultDto>() {
                    @Override
                    public void onNext(ResultDto resultDto) {
                        if (resultDto.getStatus() == 1) {
                            mCategories = resultDto.getResultList(CategoryDto.class);
                            mLeftAdapter.setData(mCategories);
                            if (mCategories.size() > 0) {
                                select(0);
                            }
                        } else {
                            showToast(resultDto.getMsg());
                        }
                    }
                });
    }

    /** Highlights the top category at position and fills the grid with its children. */
    private void select(int position) {
        mLeftAdapter.setSelectItem(position);
        mLeftAdapter.notifyDataSetChanged();
        mGridAdapter.cleanData();
        List<CategoryDto> children = mCategories.get(position).getChildrenList();
        if (AppUtils.isNotBlank(children)) {
            mGridAdapter.setData(children);
        }
        mGridAdapter.notifyDataSetChanged();
        mGvCategory.setSelection(0);
    }
}
