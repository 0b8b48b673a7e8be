/*
 * Shows a product list with one extra footer row that drives paging. Each time the footer is
 * bound, the load callback is asked for more data, and the caller is expected to add the results
 * through addData. After noMoreData, the footer swaps its spinner for an end message. View types
 * are the layout resource ids themselves, which lets onCreateViewHolder inflate the type directly.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.AppProdDto;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopProductListAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<AppProdDto> prodList = new ArrayList<>();
    private LayoutInflater inflater;

    private ILoadCallback mCallback;

    private boolean mNoMore;
    private LoadMoreVH mLoadMoreVH;

    private OnItemClickLitener mOnItemClickLitener;

    public ShopProductListAdapter(Context contetx, List<AppProdDto> list) {
        mContext = contetx;
        mLayoutInflater = LayoutInflater.from(mContext);
        //第一次加载可见项目
        addData(list);
        // After addData, prodList is set to the caller's list, so from then on the adapter holds
        // that list object and appends into it.
        this.prodList = list;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is a layout id, so it is inflated as is, and only the footer layout gets a
        // LoadMoreVH.
        View view = mLayoutInflater.inflate(viewType, parent, false);
        if (viewType == R.layout.load_more_layout) {
            return new LoadMoreVH(view);
        } else {
            return new ViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        // One row is added for the footer. With no products the footer is the only row, so binding
        // it already requests a load.
        return prodList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index prodList.size(), so 20 products put it at position 20.
        if (position == prodList.size())
            return R.layout.load_more_layout;
        return R.layout.prod_item_view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).bind(prodList, position);
            // The listener is attached only if set before binding. The position is read when
            // tapped, so it stays current after moves.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (holder instanceof LoadMoreVH) {
            // Remembers the latest bound footer for noMoreData. Applying mNoMore here means a
            // footer created after the end was reached also shows the end state.
            mLoadMoreVH = (LoadMoreVH) holder;
            if (mNoMore) {
                mLoadMoreVH.showOver();
            }
            // onLoad runs on every footer bind, including after noMoreData, so the callback
            // decides whether another request is due.
            if (mCallback != null) {
                mCallback.onLoad();
            }
        }

    }

    /**
     * 加载更多
     */
    public interface ILoadCallback {
        void onLoad();
    }

    public void setLoadCallback(ILoadCallback callback) {
        mCallback = callback;
    }

    /**
     * 数据源
     *
     * @param list
     */
    public void addData(List<AppProdDto> list) {
        // Appends to the end and redraws every row, including the footer.
        prodList.addAll(list);
        notifyDataSetChanged();

    }


    /**
     * 到底了
     */
    public void noMoreData() {
        // The state is kept so that a footer bound later also shows it; the footer bound most
        // recently is updated now.
        mNoMore = true;
        if (mLoadMoreVH != null) {
            mLoadMoreVH.showOver();
        }
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivProdPic;
        private TextView tvName;
        private TextView tvCash;
        private TextView tv_kind;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProdPic = (ImageView) itemView.findViewById(R.id.ivProdPic);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCash = (TextView) itemView.findViewById(R.id.tvCash);
            tv_kind = itemView.findViewById(R.id.tv_kind);
        }

        public void bind(List<AppProdDto> list, int position) {
            // Cash text is set only when AppUtils.isNotBlank accepts the value; otherwise it is
            // empty, so a recycled row loses its old text. Kind 1 shows 服, kind 2 shows 套, and any
            // other kind hides the badge.
            AppProdDto dto = list.get(position);
            DecimalFormat df = new DecimalFormat("0.00");
            String cash = "";
            String price = "";
            if (AppUtils.isNotBlank(dto.getCash())) {
                cash = "¥" + df.format(dto.getCash());
            }
            if (AppUtils.isNotBlank(dto.getPrice())) {
                price = "¥" + df.format(dto.getPrice());
            }
            tvCash.setText(cash);
            tvName.setText(dto.getName());
            if (dto.getKind() == 1) {
                tv_kind.setText("服");
                tv_kind.setVisibility(View.VISIBLE);
            } else if (dto.getKind() == 2) {
                tv_kind.setText("套");
                tv_kind.setVisibility(View.VISIBLE);
            } else tv_kind.setVisibility(View.GONE);
            ImageUtils.getInstance().disPlayUrl(BaseApplication.getContext(), dto.getPic(), ivProdPic);
        }
    }

    static class LoadMoreVH extends RecyclerView.ViewHolder {

        /**
         * Each footer holder keeps its own views.
         */
        private TextView tv_load;
        private ProgressBar pb_load;

        public LoadMoreVH(View itemView) {
            super(itemView);
            tv_load = (TextView) itemView.findViewById(R.id.tv_load);
            pb_load = (ProgressBar) itemView.findViewById(R.id.pb_load);
        }

        /**
         * Hides the spinner and replaces the loading text with the end-of-list message.
         */
        public void showOver() {
            pb_load.setVisibility(View.GONE);
            tv_load.setText("已经到底了。。。");

        }
    }


}
