/*
 * Shows a dialog form that collects a business mode, an enterprise name, a WeChat ID, a person's
 * name, a phone number and a sex code, then hands them to its target fragment. onCreateView reads
 * the mode list and an optional phone number from the arguments, and onViewCreated wires the
 * views. Tapping the mode row opens a popup list, and picking an entry writes it into tv_model.
 * Commit validates the fields in order, then opens a ConfirmDialogFragment aimed back at this
 * fragment. Only when that returns result 24 for request 6 does setData deliver the values to the
 * target with result code 23 and close the dialog.
 */
package cn.com.pelveno.administrator.myapplication.fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.toysnews.newsutils.LogUtils;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.ImageUtils;
import cn.com.pelveno.administrator.myapplication.utils.ToastTipUtil;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

public class MessageDialogFragment extends DialogFragment {

    /**
     * Mode names for the popup list. When arguments exist this is replaced by the
     * "mManageModelList" argument; otherwise it stays the empty list.
     */
    List<String> mManageModelList = new ArrayList<>();
    private RecyclerView mGradeRecyclerView;
    private TextView tv_model;
    private TextView commit;
    private ImageView close;
    private EditText enterprise_name;
    private EditText weixin_num;
    private EditText user_name;
    private EditText phone_num;
    private ImageView boy;
    private ImageView girl;
    private ImageView more;
    private LinearLayout ll_select_model;
    /**
     * Sex code placed in the result: 1 after tapping boy, 0 after tapping girl, and still 2 if
     * neither was tapped.
     */
    private int sex = 2;
    /**
     * Created in initPopuptWindow, which the mode row's click reaches through getPopupWindow, so
     * it exists before start() runs.
     */
    private ObjectAnimator spinnerArrowAnim;
    /**
     * Cached popup. getPopupWindow reuses it, and an item click sets it to null so the next open
     * builds a new one.
     */
    private PopupWindow popupWindow;
    /**
     * Snapshot of the form taken on commit and held until the confirmation result arrives in
     * onActivityResult.
     */
    private String modelmessage;
    private String enterpriseName;
    private String weixinnum;
    private String username;
    private String phoneNum;
    private String userMobile;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 无title
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 点击不消失
        getDialog().setCanceledOnTouchOutside(false);

        Bundle arguments = getArguments();
        if (arguments != null){
            // Unchecked cast. Whenever arguments are passed they must hold a serializable
            // List<String> under this key, because size() is called on the result on the next
            // line.
            mManageModelList = (List<String>)arguments.getSerializable("mManageModelList");
            LogUtils.v("mManageModelList"+mManageModelList.size());
            userMobile = arguments.getString("userMobile");
        }
        return inflater.inflate(R.layout.dialog_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        close = (ImageView) view.findViewById(R.id.close);
        tv_model = (TextView) view.findViewById(R.id.tv_model);
        commit = (TextView) view.findViewById(R.id.commit);
        enterprise_name = (EditText) view.findViewById(R.id.enterprise_name);
        weixin_num = (EditText) view.findViewById(R.id.weixin_num);
        user_name = (EditText)view. findViewById(R.id.user_name);
        phone_num = (EditText) view.findViewById(R.id.phone_num);
        // The phone field is prefilled only when a non-empty userMobile was passed.
        if (!TextUtils.isEmpty(userMobile)){
            phone_num.setText(userMobile);
        }
        boy = (ImageView) view.findViewById(R.id.boy);
        girl =(ImageView) view.findViewById(R.id.gril);
        more = (ImageView) view.findViewById(R.id.more);
        ll_select_model = (LinearLayout) view.findViewById(R.id.ll_select_model);
        // getPopupWindow builds the popup and the arrow animator on first use. The popup is then
        // shown under the row, and the arrow turns from 0 to -180 degrees.
        ll_select_model.setOnClickListener(v ->
        {
            getPopupWindow(more).showAsDropDown(ll_select_model);
            spinnerArrowAnim.start();
        });
        // Each icon shows its selected image and resets the other icon, so only one looks
        // selected, matching the value last written to sex.
        boy.setOnClickListener(v ->
        {
            sex =1;
            ImageUtils.getInstance().disPlayRes(getContext(), R.mipmap.select_boy, boy);
            ImageUtils.getInstance().disPlayRes(getContext(),R.mipmap.un_select_gril,girl);
        });
        girl.setOnClickListener(v ->
        {
            sex = 0;
            ImageUtils.getInstance().disPlayRes(getContext(), R.mipmap.select_gril, girl);
            ImageUtils.getInstance().disPlayRes(getContext(),R.mipmap.un_select_boy,boy);
        });
        close.setOnClickListener(v ->
        {
            dismiss();
        });
        commit.setOnClickListener(v ->
        {
            // Values go into fields before validation so they can be forwarded later without
            // reading the views again.
            modelmessage = tv_model.getText().toString();
            enterpriseName =enterprise_name.getText().toString();
            weixinnum =weixin_num.getText().toString();
            username =user_name.getText().toString();
            phoneNum =phone_num.getText().toString();
            // Checks run in form order. The first blank field shows its toast and returns, so one
            // tap gives at most one message.
            if (!AppUtils.isNotBlank(modelmessage)){
                ToastTipUtil.getMake().setTip("请选择经营模式");
                return;
            }
            if (!AppUtils.isNotBlank(enterpriseName)){
                ToastTipUtil.getMake().setTip("请输入企业名称");
                return;
            }
            if (!AppUtils.isNotBlank(weixinnum)){
                ToastTipUtil.getMake().setTip("请输入微信号");
                return;
            }
            if (!AppUtils.isNotBlank(username)){
                ToastTipUtil.getMake().setTip("请输入姓名");
                return;
            }
            if (!AppUtils.isNotBlank(phoneNum)){
                ToastTipUtil.getMake().setTip("请输入手机号");
                return;
            }
            // Nothing is sent yet; delivery waits for the confirmation dialog's result.
            showDialog();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metric = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;  // 宽度   
            // The width is set in onStart, when the dialog window exists: 90% of the screen width,
            // so a 1080 px screen gives 972 px, with height wrapping the content.
            dialog.getWindow().setLayout((int)(0.9*width), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private CommonAdapter<String> mAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Binds mManageModelList to mGradeRecyclerView. It must run after initPopuptWindow assigns the
     * recycler view.
     */
    private void initData() {

        mAdapter = new CommonAdapter<String>(getActivity(), R.layout.item_model, mManageModelList) {
            @Override
            protected void convert(ViewHolder holder, String item, final int position) {
                TextView view = holder.getView(R.id.tv_name);
                // Each row shows its mode name. A tap closes the popup, drops the cached instance
                // and writes the name into tv_model, which commit reads.
                holder.setText(R.id.tv_name, mManageModelList.get(position));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //处理外部popwindow消失删除图标角度的变化
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                        tv_model.setText(mManageModelList.get(position));
                    }
                });
            }
        };
        // The recycler view displays the EmptyWrapper around the adapter rather than the adapter
        // itself.
        mEmptyWrapper = new EmptyWrapper(mAdapter);
        mGradeRecyclerView.setAdapter(mEmptyWrapper);
    }

    /**
     * If a popup already exists, it is dismissed and the same instance is returned for the caller
     * to show again; otherwise a new one is built.
     */
    private PopupWindow getPopupWindow(View view) {
        if (popupWindow != null) {//避免重复new popuptwindow
            popupWindow.dismiss();
            return popupWindow;
        } else {
            initPopuptWindow(view);
            return popupWindow;
        }
    }

    protected void initPopuptWindow(View view) {
        // The popup's list layout is inflated without a parent, and the popup window supplies its
        // size.
        View popupView = getLayoutInflater().inflate(R.layout.message_label, null, false);
        mGradeRecyclerView = popupView.findViewById(R.id.rv_grade);
        mGradeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        initData();
        new DisplayMetrics();
        // The popup is the display width minus 280 px, so a 1080 px display gives 800 px. It is
        // focusable, so it takes input while shown.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth()-280;
        popupWindow = new PopupWindow(popupView,width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The animator rotates the arrow view from 0 to -180 degrees over 300 ms, and the dismiss
        // listener reverses it back to 0.
        spinnerArrowAnim = ObjectAnimator.ofFloat(view, "rotation", 0, -180);
        popupWindow.setAnimationStyle(R.style.anim_Popup_Alpha);
        spinnerArrowAnim.setDuration(300);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //处理外部popwindow消失删除图标角度的变化
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                spinnerArrowAnim.reverse();
            }
        });
        popupWindow.setFocusable(true);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //点击popwindow外部就关闭popwindow
        popupWindow.setOutsideTouchable(true);

    }

    /**
     * Returns without sending if there is no target fragment. Otherwise it packs the six values
     * under these keys, calls the target's onActivityResult directly with its request code and
     * result code 23, and then dismisses.
     */
    protected void setData(String modelmessage, String enterpriseName, String weixinnum, String username, String phoneNum, int sex) {
        if (getTargetFragment() == null) {
            return;
        }
        android.content.Intent intent = new android.content.Intent();
        intent.putExtra("modelmessage", modelmessage);
        intent.putExtra("enterpriseName", enterpriseName);
        intent.putExtra("weixinnum", weixinnum);
        intent.putExtra("username", username);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("sex", sex);
        getTargetFragment().onActivityResult(getTargetRequestCode(), 23, intent);
        dismiss();
    }
    public void showDialog() {
        ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        // Request code 6 is the value onActivityResult checks to recognize this confirmation.
        confirmDialogFragment.setTargetFragment(this, 6);
        confirmDialogFragment.show(getFragmentManager(), "MessageDialogFragment");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 6 with result code 24 submits the form. Any other result leaves the dialog
        // open with its inputs intact.
        if (requestCode == 6 && resultCode == 24) {
            setData(modelmessage, enterpriseName, weixinnum, username, phoneNum, sex);
        }
    }
}
