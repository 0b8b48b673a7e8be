/*
 * Shows a centered dialog for editing a FamilyDto's name, phone, relation and SMS flag. The
 * constructor inflates the layout, fills the fields from the dto and sizes the window. The save
 * button only forwards its click to the caller's listener, which then reads the trimmed values
 * through the getters. setData lets the same dialog be refilled for another dto.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.entity.FamilyDto;

public class EditFamilyDialog extends Dialog{

    private Context mContext;
    private CheckBox cb_message;
    private TextView tv_save;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_relation;
    private View.OnClickListener mListener;
    private FamilyDto familyDto;

    public EditFamilyDialog(Context context, FamilyDto dto,View.OnClickListener listener) {
        super(context, R.style.Alert_Dialog_Style);
        mContext=context;
        familyDto=dto;
        mListener=listener;
        init(mContext);
    }

    /**
     * This refills all four fields at once; a dto that AppUtils.isNotBlank rejects clears them
     * instead.
     */
    public void setData(FamilyDto familyDto) {
        this.familyDto=familyDto;
        initData();
    }

    private void init(Context context) {
        // init(View) later calls setCanceledOnTouchOutside(true), so in the end touches outside
        // the dialog do cancel it.
        setCanceledOnTouchOutside(false);
        View view = View.inflate(context, R.layout.family_dialog, null);
        setContentView(view);
        init(view);
    }

    private void init(View view) {
        cb_message = (CheckBox) view.findViewById(R.id.cb_message);
        tv_save = (TextView) view.findViewById(R.id.tv_save);
        et_name = (EditText) view.findViewById(R.id.et_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_relation = (EditText) view.findViewById(R.id.et_relation);
        initData();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.alpha = 1.0f;
        // The width is the screen width minus ScreenUtil.dip2px(40.0f). With CENTER gravity, half
        // of that gap falls on each side.
        lp.width=ScreenUtil.getScreenWidth()- ScreenUtil.dip2px(40.0f);
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog neither checks the input nor dismisses itself here; both are left to
                // mListener, and with no listener the save button does nothing.
                if (mListener!=null){
                    mListener.onClick(v);
                }
            }
        });
    }

    private void initData() {
        if (AppUtils.isNotBlank(familyDto)) {
            et_name.setText(familyDto.getName());
            et_relation.setText(familyDto.getRelation());
            et_phone.setText(familyDto.getPhone());
            cb_message.setChecked(familyDto.isReceiveSms());
        }else{
            et_name.setText("");
            et_relation.setText("");
            et_phone.setText("");
            cb_message.setChecked(false);
        }

    }

    public String getName() {
        return et_name.getText().toString().trim();
    }

    public String getPhone() {
        return et_phone.getText().toString().trim();
    }

    public String getRelation() {
        return et_relation.getText().toString().trim();
    }

    public boolean getOpenMessage() {
        return cb_message.isChecked();
    }

}
