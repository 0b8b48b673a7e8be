/*
 * Shows one product property as a title and a wrapping row of tappable value chips, and tracks
 * which value is chosen. setData builds one chip per value, tags it with "propId:valueId" and
 * highlights those flagged selected. A tap goes through the shared click listener, restyles every
 * chip in chackItem, then calls updateListener.updateUi(). Callers read the choice back through
 * getValue for the tag and getData for the shown name.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.ProductPropertyDto;
import cn.com.pelveno.administrator.myapplication.entity.ProductPropertyValueDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnUpdateDataListener;

import java.util.ArrayList;

/**
 * 功能描述：自动适应内容的ViewGroup，商品属性显示
 */
public class LineTitleGroupLayout extends LinearLayout {

    private Context context;
    private TextView tv_name;
    private LineLineaLayout lll_content;
    public OnUpdateDataListener updateListener;
    private ProductPropertyDto bean;
    /**
     * Chip root views in the same order as the property's value list, so an index here is also an
     * index into that list.
     */
    private ArrayList<View> listView;
    /**
     * Name of the tapped value; it stays empty until the first tap, even when setData preselected
     * a value.
     */
    private String chackData="";
    /**
     * The "propId:valueId" of the chosen value, set by setData for a preselected value and by
     * every tap.
     */
    private String prop="";

    public LineTitleGroupLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LineTitleGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public void setOnUpdateDataListener(OnUpdateDataListener l) {
        this.updateListener = l;
    }
    /**
     * The inflated layout is added as the only child, and the chips go into its LineLineaLayout,
     * which wraps them into rows.
     */
    private void init() {
         View inflate = LayoutInflater.from(context).inflate(R.layout.view_layout_line_title,null);
        tv_name = (TextView) inflate.findViewById(R.id.tv_name);
        lll_content = (LineLineaLayout) inflate.findViewById(R.id.lll_content);
        this.addView(inflate);
    }

    public void setData(ProductPropertyDto bean){
        this.bean=bean;
        tv_name.setText(bean.getPropName());
        listView=new ArrayList<>();
        for (int i=0;i<bean.getProductPropertyValueList().size();i++){
            ProductPropertyValueDto data=bean.getProductPropertyValueList().get(i);
            String v=data.getName();
            // This key becomes the chip's tag, which chackItem later copies into prop.
            String value=data.getPropId()+":"+data.getValueId();
            View view = View.inflate(context, R.layout.view_yz, null);
            TextView tv_text = (TextView) view.findViewById(R.id.tv_text);
            tv_text.setText(v);
            tv_text.setOnClickListener(listener);
            // When several values are flagged selected, all of them are highlighted and prop ends
            // up holding the last one.
            if (bean.getProductPropertyValueList().get(i).IsSelected()){
                tv_text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_r_black_reg_bg));
                tv_text.setTextColor(context.getResources().getColor(R.color.red));
                prop=value;
            }else{
                tv_text.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_r_black_hs_bg));
            }
            if (tv_text.getTag()==null){
                tv_text.setTag(value);
            }
            listView.add(view);
            lll_content.addView(view);
        }
    }
    /**
     * Finds the tapped chip by comparing it with each TextView in listView, so the index it passes
     * on matches the value list.
     */
    View.OnClickListener listener=new OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i=0;i<listView.size();i++){
                TextView tv=(TextView)listView.get(i).findViewById(R.id.tv_text);
                if (view.equals(tv)){
                    chackItem(i);
                    if (updateListener!=null){
                        updateListener.updateUi();
                    }
                }
            }
        }
    };
    /**
     * Restyles every chip so that exactly one is highlighted; the bean's IsSelected flags are left
     * unchanged.
     */
    private void chackItem(int position){
        for (int i=0;i<listView.size();i++){
            TextView view=(TextView)listView.get(i).findViewById(R.id.tv_text);
            if (position==i){
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_r_black_reg_bg));
                view.setTextColor(context.getResources().getColor(R.color.red));
                chackData=view.getText().toString();
                prop=(String)view.getTag();
            }else{
                view.setTextColor(context.getResources().getColor(R.color.m_hs_test));
                view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.frame_r_black_hs_bg));
            }
        }
    }
    public String getValue(){
        return prop;
    }
    public String getData(){
        return chackData;
    }
    public ProductPropertyDto getBean(){
        return bean;
    }
}
