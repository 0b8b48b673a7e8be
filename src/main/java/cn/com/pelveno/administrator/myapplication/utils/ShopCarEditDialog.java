/*
 * Bottom-sheet dialog for picking quantities across a product's SKUs and handing them to a
 * cart-add or buy-now callback. onCreate sets the layout, sizes the window and runs initView,
 * which binds the SKU list to a prodProdAdapter and shows the preselected SKU through
 * caculateProdSku. Each quantity tap in the adapter comes back through adapterClick, which
 * rebuilds the shared count field and the total price from tiered wholesale prices and refreshes
 * the image through updataInfo. onClick recounts, checks the total and each SKU's stock, then
 * gives the listener a JSON array of skuId and count pairs.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.adapter.prodProdAdapter;
import cn.com.pelveno.administrator.myapplication.entity.AppPropValueImgDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductDetailDto;
import cn.com.pelveno.administrator.myapplication.entity.SkuDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAdapterListener;
import cn.com.pelveno.administrator.myapplication.interfaces.OnAddShopCarListener;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click handler for the action views and as the adapter's callback for quantity
 * changes; the type passed in decides which action views are visible.
 */
public class ShopCarEditDialog extends Dialog implements View.OnClickListener ,OnAdapterListener{
    private Context context;
    /**
     * 创建购物车监听器
     */
    private OnAddShopCarListener listener = null;
    private Button btn_buy, addCartID;
    private LinearLayout ll_content,ll_btn;
    private RecyclerView recyclerView;
    private TextView tvProdName, tvProdPrice, tv_confirm, tv_all_count, tv_all_price;
    private ImageView iv_shopGoodsIamge;

    //商品信息
    private ProductDetailDto product;
    //默认选中的SKU
    private long defaultId;
    /**
     * Starts empty and, when the product's SKU list is not blank, becomes that same list object,
     * so the selectNum values summed here are the ones held on the product's SKUs.
     */
    private List<SkuDto> mList = new ArrayList<>();
    /**
     * 1 keeps the button row; any other value hides it and shows the single confirm view, whose
     * click sends the cart callback for 2 and the buy callback for 3.
     */
    int type;
    private prodProdAdapter adapter;
    /**
     * Holds the id of the SKU last passed to updataInfo.
     */
    private long skuId;
    /**
     * Taken from the product in caculateProdSku and passed as the first argument of both listener
     * actions.
     */
    private String prodId;



    /**
     * Only stores its arguments; views are looked up later in onCreate, where product is used
     * without a null check, so it must be non-null by the time the dialog is shown.
     */
    public ShopCarEditDialog(Context context, ProductDetailDto product, long defaultId, int type) {
        super(context, R.style.MyBaseDialogStyleBottom);
        this.context = context;
        this.product = product;
        this.defaultId = defaultId;
        this.type = type;
    }

    //设置监听器
    public void setOnAddShopCarListener(OnAddShopCarListener listener) {
        // updataInfo and onClick read this field at call time, and every use checks it for null.
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setCanceledOnTouchOutside(true);

        // The content view has to be set before initView, since every findViewById there searches
        // it.
        setContentView(R.layout.product_choose_view);
        initView();
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕
        // For a 1920-pixel-tall display this gives 1728 pixels; the width matches the full display
        // width.
        p.height = (int) (d.getHeight() * 0.9);    //高度设置为屏幕的0.9
        this.getWindow().setAttributes(p);
        // With the full width this anchors the sheet to the bottom edge of the screen.
        this.getWindow().setGravity(Gravity.BOTTOM); //设置重力
    }


    private void initView() {

        findViewById(R.id.addCartID).setOnClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        // Types other than 1 swap the button row for the confirm view; with type 1 the layout's
        // own visibility is kept.
        if (type != 1) {

            ll_btn.setVisibility(View.GONE);
            tv_confirm.setVisibility(View.VISIBLE);
        }

        tvProdName = (TextView) findViewById(R.id.tvProdName);
        tv_all_count = (TextView) findViewById(R.id.tv_all_count);
        tv_all_price = (TextView) findViewById(R.id.tv_all_price);

        tvProdPrice = (TextView) findViewById(R.id.tvProdPrice);
        iv_shopGoodsIamge = (ImageView) findViewById(R.id.ivProdImage);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        addCartID = (Button) findViewById(R.id.addCartID);

        recyclerView = (RecyclerView) findViewById(R.id.rv_prop);
        // If the product has no SKUs, mList stays the empty list and the adapter has no rows.
        if (AppUtils.isNotBlank(product.getSkuList())) {
            mList = product.getSkuList();

        }
        adapter = new prodProdAdapter(context, mList);
        // Registers this dialog so quantity taps in the adapter arrive in adapterClick.
        adapter.setOnAdapterListener(this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        tvProdName.setText(product.getName());

        // Runs after the adapter and views are bound, because it writes the totals and may call
        // updataInfo, which uses the image view and the listener.
        caculateProdSku(defaultId);

        btn_buy.setOnClickListener(this);
        addCartID.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);

        // The close icon only dismisses; no listener callback is made.
        findViewById(R.id.img_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopCarEditDialog.this.dismiss();
            }
        });

    }

    /**
     * 点击加减号回调
     *
     * @param position
     * @param type
     */
    @Override
    public void adapterClick(int position, int type) {

        // Totals are rebuilt from every SKU's selectNum rather than adjusted by the tapped row, so
        // count matches the list after each tap.
        count = 0;
        float money = 0;
        for (SkuDto dto : mList) {
            count += dto.selectNum;
        }
        for (SkuDto dto : mList) {
            // The unit price depends on the total across all SKUs, e.g. selections of 3 and 7 give
            // count 10 and both rows are priced at the tier that 10 reaches.
            money += dto.selectNum * getPatchPrice(count);
        }
        tv_all_count.setText(Html.fromHtml( "共<font color='red'>" + count + "</font>件"));
        tv_all_price.setText(SortUtil.setPriceDouble(money));

        // Finds the entry whose skuId equals the tapped row's and refreshes image and listener for
        // it; count must already be updated here because updataInfo reports it.
        for (SkuDto dto : mList) {
            if (dto.getSkuId() == mList.get(position).getSkuId()) {
                updataInfo(dto);
            }
        }
    }


    /**
     * 折算后的批发价格类型
     */
    private int getPatchPriceType() {
        // Later checks overwrite earlier ones, so the result is the highest tier with a non-zero
        // threshold, e.g. first 0, second 10, third 0 gives 2; a null product or all-zero
        // thresholds give 0.
        int priceType = 0;
        if (product != null) {
            if (product.getFirstWholesaleNum() != 0) {
                priceType = 1;
            }
            if (product.getSecondWholesaleNum() != 0) {
                priceType = 2;
            }
            if (product.getThirdWholesaleNum() != 0) {
                priceType = 3;
            }
        }
        return priceType;

    }

    /**
     * 获取批发价
     */
    private float getPatchPrice(int mCount) {
        float price = 0;
        // One unit price is chosen for the whole order from the total count.
        switch (getPatchPriceType()) {
            case 1:

                price = product.getFirstWholesalePri();
                break;
            case 2:
                if (mCount < product.getSecondWholesaleNum()) {
                    price = product.getFirstWholesalePri();
                } else {

                    price = product.getSecondWholesalePri();
                }
                break;
            case 3:
                // Thresholds are lower bounds: with second 10 and third 50, a count of 5 gets the
                // first price, 10 to 49 the second, 50 or more the third.
                if (mCount < product.getSecondWholesaleNum()) {
                    price = product.getFirstWholesalePri();
                } else if (mCount >= product.getSecondWholesaleNum() && mCount < product.getThirdWholesaleNum()) {

                    price = product.getSecondWholesalePri();
                } else {

                    price = product.getThirdWholesalePri();
                }
                break;

            // Reached when no threshold is set (type 0), giving the first price.
            default:
                price = product.getFirstWholesalePri();
                break;
        }

        return price;
    }

    /**
     * 初始化SKU选择
     *
     * @param curSkuId
     */
    private void caculateProdSku(long curSkuId) {

        // Same totals as adapterClick, computed before any updataInfo call so the count passed to
        // onSelect is current.
        count = 0;
        float money = 0;
        for (SkuDto dto : mList) {
            count += dto.selectNum;
        }
        for (SkuDto dto : mList) {
            money += dto.selectNum * getPatchPrice(count);
        }
        // With SKUs present but none selected a fixed zero string is shown; an empty SKU list
        // falls through to the formatted zero total.
        if (count == 0 && mList.size() > 0) {
            tv_all_price.setText("￥ 0.00");
        } else {
            tv_all_price.setText(SortUtil.setPriceDouble(money));
        }
        tv_all_count.setText(Html.fromHtml( "共<font color='red'>" + count + "</font>件"));
        prodId = product.getProdId();
        long skuId = curSkuId;
        // A defaultId of 0 or less skips this, so no SKU image update or onSelect call happens on
        // open; otherwise the first SKU with that id is used.
        if (skuId > 0) {
            for (SkuDto dto : product.getSkuList()) {
                if (dto.getSkuId().longValue() == skuId) {
                    updataInfo(dto);
                    break;
                }
            }
        }
        // The price label may be written up to three times and the last applicable one stays: the
        // first price alone, then a second-to-first range when a second threshold exists, then a
        // third-to-first range when a third exists.
        tvProdPrice.setText(SortUtil.setPriceDouble(product.getFirstWholesalePri()));
        LogUtils.v("11:"+product.getFirstWholesalePri());
        LogUtils.v("12:"+product.getSecondWholesalePri());
        LogUtils.v("13:"+ product.getThirdWholesalePri());

        if (product.getSecondWholesaleNum() > 0) {
            tvProdPrice.setText(SortUtil.setPriceDouble(product.getSecondWholesalePri()) + " - " +
                    SortUtil.setPriceDouble(product.getFirstWholesalePri()));
        }
        if (product.getThirdWholesaleNum() > 0) {
            tvProdPrice.setText(SortUtil.setPriceDouble(product.getThirdWholesalePri()) + " - " + SortUtil.setPriceDouble(product.getFirstWholesalePri()));
        }
        // Loads the first product picture into the same image view when the product has any
        // pictures.
        if (product.getProdPics().size() > 0) {
            ImageUtils.getInstance().disPlayUrlSquare(context, product.getProdPics().get(0), iv_shopGoodsIamge, 500, 500);
        }

    }


    private void updataInfo(SkuDto dto) {
        // With property images, the first entry whose value id text appears inside the SKU's
        // properties string supplies the image; a value printed as "12.0" is trimmed to "12"
        // before the substring search.
        if (AppUtils.isNotBlank(product.getPropValueImgList())) {
            c:
            for (AppPropValueImgDto pitem : product.getPropValueImgList()) {
                if (AppUtils.isNotBlank(dto.getProperties()) && dto.getProperties().indexOf((pitem.getValueId() + "").replace(".0", "")) > -1) {
                    ImageUtils.getInstance().disPlayUrlSquare(context, pitem.getImgList().get(0), iv_shopGoodsIamge, 500, 500);
                    // Leaves the loop at the first match, so at most one image load is requested
                    // here.
                    break c;
                }
            }
        } else {
            // Without property images the product's main picture is shown whichever SKU is chosen.
            ImageUtils.getInstance().disPlayUrlSquare(context, product.getPic(), iv_shopGoodsIamge, 500, 500);
        }

        skuId = dto.getSkuId();

        // Reports the whole SKU list and the current count field, so callers must refresh count
        // before calling this method.
        if (listener != null) {
            listener.onSelect(mList, count);
        }

    }

    /**
     * Shared total of selectNum over mList; rewritten by adapterClick, caculateProdSku and
     * onClick, and read by updataInfo.
     */
    int count = 0;

    @Override
    public void onClick(View v) {
        // Recounted here so validation does not depend on the last adapter callback.
        count = 0;
        for (SkuDto dto : mList) {
            count += dto.selectNum;
        }
        switch (v.getId()) {
            case R.id.addCartID:
                // A zero total stops the action with a toast; then each SKU's selectNum must not
                // exceed its stock, and the first SKU over stock stops it.
                if (count<= 0) {
                    Utils.showToast(context, "请输入正确的购买数量");
                    return;
                }
                for (SkuDto dto : mList) {
                    if (dto.selectNum > dto.getStocks()) {
                        Utils.showToast(context, "库存不足");
                        return;
                    }
                }
                if (listener != null) {
                    listener.addShopCar(prodId, getArrayData());
                }
                break;
            case R.id.btn_buy:
                if (count <= 0) {
                    Utils.showToast(context, "请输入正确的购买数量");
                    return;
                }
                for (SkuDto dto : mList) {
                    if (dto.selectNum > dto.getStocks()) {
                        Utils.showToast(context, "库存不足");
                        return;
                    }
                }
                if (listener != null) {
                    listener.buyNow(prodId, getArrayData());
                }
                break;
            case R.id.tv_confirm:
                if (count <= 0) {
                    Utils.showToast(context, "请输入正确的购买数量");
                    return;
                }
                for (SkuDto dto : mList) {
                    if (dto.selectNum > dto.getStocks()) {
                        Utils.showToast(context, "库存不足");
                        return;
                    }
                }
                // Confirm dispatches by type: 2 adds to cart, 3 buys now, and any other type
                // passes validation but calls nothing.
                if (type == 2) {
                    if (listener != null) {
                        listener.addShopCar(prodId, getArrayData());
                    }
                }
                if (type == 3) {
                    if (listener != null) {
                        listener.buyNow(prodId, getArrayData());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each selected SKU is put at its list index, so skipped indexes become JSON nulls that
     * removing "null," then drops; selections at indexes 1 and 3 give [null,{..},null,{..}], which
     * becomes [{..},{..}]. The last element is always an object, so no trailing null is left, and
     * no selection gives "[]".
     */
    private String getArrayData() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).selectNum > 0) {
                JSONObject obj = toObjByData(mList.get(i).selectNum, mList.get(i).getSkuId());
                toArrayByData(array, obj, i);
            }

        }
        return array.toString().replace("null,", "");
    }

    /**
     * On a JSONException the stack trace is printed and the object is returned as built so far.
     */
    private JSONObject toObjByData(int count, long skuId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("count", count);
            obj.put("skuId", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Does nothing when either argument is null; putting at an index past the end pads the gap
     * with nulls.
     */
    private void toArrayByData(JSONArray array, JSONObject obj, int i) {
        if (array != null && obj != null) {
            try {
                array.put(i, obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
