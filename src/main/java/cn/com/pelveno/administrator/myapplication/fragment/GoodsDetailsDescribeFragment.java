package cn.com.pelveno.administrator.myapplication.fragment;

/**
 * One page of a goods detail pager: shows the page whose address is the "prodId" argument, as
 * {@link ProdWebConfigFragment} does for the shop's products.
 */
public class GoodsDetailsDescribeFragment extends ProdWebConfigFragment {
}
