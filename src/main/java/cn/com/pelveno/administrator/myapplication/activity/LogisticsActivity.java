/*
 * Shows an order's shipment tracking. initView binds the views and initListener wires the back
 * button. initData fills the views from the intent extras: "image" for the product picture, and
 * "result", an OrderLogisticsDto, for the carrier, tracking number, item count and logs JSON. The
 * logs are parsed into LogsDto entries, reversed, and handed to the NodeProgressView through an
 * adapter. initData uses the views bound in initView, so it must run after it.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.LogsDto;
import cn.com.pelveno.administrator.myapplication.entity.OrderLogisticsDto;
import cn.com.pelveno.administrator.myapplication.interfaces.NodeProgressAdapter;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;
import cn.com.pelveno.administrator.myapplication.widgets.NodeProgressView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticsActivity extends BaseActivity {

    private ImageButton btn_back;
    private TextView tvCommonTitle;
    private TextView tvStatusValue;
    private TextView tvCompanyValue;
    private TextView tvNumberValue;
    private ImageView ivProdImage;
    private TextView tvNum;
    private NodeProgressView nodeProgressView;
    /**
     * Never null once initData has run; the adapter reads this same list on every call.
     */
    private List<LogsDto> mList;

    @Override
    public void initView() {
        setStatusBarColor(Color.WHITE);
        tvCommonTitle = findView(R.id.tv_title);
        btn_back = findView(R.id.btn_back);
        tvStatusValue = (TextView) findViewById(R.id.tvStatusValue);
        tvCompanyValue = (TextView) findViewById(R.id.tvCompanyValue);
        tvNumberValue = (TextView) findViewById(R.id.tvNumberValue);
        ivProdImage = (ImageView) findViewById(R.id.ivProdImage);
        tvNum = (TextView) findViewById(R.id.tvNum);
        nodeProgressView = (NodeProgressView) findViewById(R.id.npv_NodeProgressView);
    }

    @Override
    public void initListener() {
        btn_back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        tvCommonTitle.setText("物流信息");
        String image = getIntent().getStringExtra("image");
        ImageUtils.getInstance().disPlayUrl(this, image, ivProdImage);
        // The "result" extra must hold an OrderLogisticsDto, because the lines below call its
        // getters directly.
        OrderLogisticsDto orderLogisticsDto = (OrderLogisticsDto) getIntent().getSerializableExtra("result");
        // The status field is always cleared to an empty string; the DTO's data never fills it.
        tvStatusValue.setText("");
        tvCompanyValue.setText(orderLogisticsDto.getDeyName());
        tvNumberValue.setText(orderLogisticsDto.getDvyFlowId());
        // Missing logs give an empty list, so the adapter reports a count of 0.
        if (orderLogisticsDto.getLogs() == null) {
            mList = new ArrayList<>();
        } else {
            mList = JSONUtil.getArray(orderLogisticsDto.getLogs(), LogsDto.class);
            // Reverses the parsed order: logs [a, b, c] are displayed as c, b, a.
            Collections.reverse(mList);
        }

        // A goodsnum of 3, for example, shows as "共3件商品".
        tvNum.setText("共" + orderLogisticsDto.getGoodsnum() + "件商品");


        nodeProgressView.setNodeProgressAdapter(new NodeProgressAdapter() {
            @Override
            public int getCount() {
                return mList.size();
            }

            @Override
            public List<LogsDto> getData() {
                return mList;
            }
        });
    }

    @Override
    public void onClick(View v, int id) {
        // Closes the screen only when the click came from the back button.
        if (v.getId() == R.id.btn_back) {
            finishAnimationActivity();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.logistics_view;
    }
}
