/*
 * Callback passing a chosen keyword string along with the SearchFragment it came from.
 */
package cn.com.pelveno.administrator.myapplication.interfaces;

import cn.com.pelveno.administrator.myapplication.fragment.SearchFragment;

public interface OnKeywordClickListener {
    void onKeywordClick(SearchFragment searchFragment, String keyword);
}
