/*
 * Builds a small navigation popup that jumps back into MainActivity. getDefault creates a fresh
 * helper, whose constructor inflates the layout and wires four buttons. Each button starts
 * MainActivity with a "homeTag" extra from 0 to 3. popuShow then drops the popup down from a given
 * anchor view.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.MainActivity;

import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * 主页导航栏的帮助类
 */

public class HomePopuHelper {

    private PopupWindow mPopu;
    private Context mContext;
    private HomePopuHelper(){}

    private HomePopuHelper(Context context){
        mContext = context;
        mPopu = new PopupWindow(context);
        initPopu();
    }

    /**
     * Every call builds a new PopupWindow, and the isShowing check in popuShow only covers the
     * instance it is called on.
     */
    public static HomePopuHelper getDefault(Context context){

        return new HomePopuHelper(context);
    }

    private void initPopu(){

        View popuView = LayoutInflater.from(mContext).inflate(R.layout.home_popuwindow_helper,null);
        // The size is fixed at 150 x 240 dp, converted to pixels for the current density.
        mPopu.setWidth(DensityUtil.dp2px(150));
        mPopu.setHeight(DensityUtil.dp2px(240));
        mPopu.setContentView(popuView);
        //设置进入界面
        //返回首页
        popuView.findViewById(R.id.btn_home).setOnClickListener(
                (popuView1)->{
                    // The homeTag values 0 to 3 are the only link between these buttons and what
                    // MainActivity shows. The popup is not dismissed before the activity is
                    // started.
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.putExtra("homeTag",0);
                    mContext.startActivity(intent);
                });
        //返回我的购物车
        popuView.findViewById(R.id.btn_cart).setOnClickListener(
                (popuView1)->{
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.putExtra("homeTag",1);
                    mContext.startActivity(intent);
                });
        //返回分类
        popuView.findViewById(R.id.btn_type).setOnClickListener(
                (popuView1)->{
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.putExtra("homeTag",2);
                    mContext.startActivity(intent);
                });
        //返回个人中心
        popuView.findViewById(R.id.btn_personal).setOnClickListener(
                (popuView1)->{
                    Intent intent = new Intent(mContext,MainActivity.class);
                    intent.putExtra("homeTag",3);
                    mContext.startActivity(intent);
                });
        // Fully transparent, so only the inflated layout is visible.
        mPopu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopu.setOutsideTouchable(false);
        mPopu.setFocusable(true);
    }

    public void popuShow(View view){

        if(!mPopu.isShowing()){
            // The offsets move the popup 100 dp left and 20 dp up from the default drop-down
            // position, so it overlaps the bottom of the anchor by 20 dp.
            mPopu.showAsDropDown(view, -DensityUtil.dp2px(100),-DensityUtil.dp2px(20));
        }
    }
}
