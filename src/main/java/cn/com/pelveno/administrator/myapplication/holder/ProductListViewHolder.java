/*
 * Plain holder for the views of one product row: one image and five text fields are stored through
 * setters and read back through matching getters. It has no logic of its own.
 */
package cn.com.pelveno.administrator.myapplication.holder;

import android.widget.ImageView;
import android.widget.TextView;

public class ProductListViewHolder {
    /**
     * Every field starts null and stays null until its setter runs, so callers must fill the
     * holder before they read from it.
     */
    private ImageView ivProdPic;
    private TextView tvName;
    private TextView tvCash;
    private TextView tvPrice;
    private TextView tvViews;
    private TextView tvReviewScores;

    public ImageView getIvProdPic() {
        return ivProdPic;
    }

    public void setIvProdPic(ImageView ivProdPic) {
        this.ivProdPic = ivProdPic;
    }

    public TextView getTvName() {
        return tvName;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public TextView getTvCash() {
        return tvCash;
    }

    public void setTvCash(TextView tvCash) {
        this.tvCash = tvCash;
    }

    public TextView getTvPrice() {
        return tvPrice;
    }

    public void setTvPrice(TextView tvPrice) {
        this.tvPrice = tvPrice;
    }

    public TextView getTvViews() {
        return tvViews;
    }

    public void setTvViews(TextView tvViews) {
        this.tvViews = tvViews;
    }

    public TextView getTvReviewScores() {
        return tvReviewScores;
    }

    public void setTvReviewScores(TextView tvReviewScores) {
        this.tvReviewScores = tvReviewScores;
    }
}
