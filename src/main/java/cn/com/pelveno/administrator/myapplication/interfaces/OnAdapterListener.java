/*
 * Callback that DetailReviewAdapter calls with a row position and that item's zannum count.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

public interface OnAdapterListener {

    void adapterClick(int position, int zanNum);
}
