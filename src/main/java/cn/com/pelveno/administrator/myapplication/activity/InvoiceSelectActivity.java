/*
 * Lists the user's saved invoices with pull-to-refresh and, in selection mode, returns the tapped
 * invoice to the caller. getData fetches the list, replaces the contents of sList in place and
 * notifies the EmptyWrapper that wraps the CommonAdapter; initData, a pull-to-refresh and any
 * RESULT_OK coming back from the add screen all call it. Each row's delete area asks for
 * confirmation through a TipDialog, then deleteInvoice removes that invoice from sList locally
 * once the server reports status 1. The "不开发票" button returns a placeholder invoice with contentId
 * -1, and tv_add opens InvoiceListActivity for a result.
 */
package cn.com.pelveno.administrator.myapplication.activity;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.entity.InvoiceDto;
import cn.com.pelveno.administrator.myapplication.entity.PageSupportDto;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;
import cn.com.pelveno.administrator.myapplication.utils.TipDialog;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.EmptyWrapper;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvoiceSelectActivity extends BaseActivity{
    Button btn_send;
    TextView tv_add;
    /**
     * Set from the "from" extra in initData, -1 when absent; a positive value hides btn_send and
     * disables returning a row, a negative value makes row taps return the invoice, and 0 shows
     * btn_send but row taps do nothing.
     */
    int from ;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<InvoiceDto> sAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * Backing list shared with the adapter, which reads it directly, so it is only changed in
     * place (clear, addAll, remove) and never reassigned.
     */
    private  List<InvoiceDto> sList = new ArrayList<>();
    LinearLayoutManager manager;
    /**
     * Dialog shown by the delete click; either dialog button sets it back to null.
     */
    TipDialog tip = null;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_list_button;
    }
    @Override
    public void initView() {
        btn_send = (Button) findView(R.id.btn_send);
        tv_add = (TextView) findView(R.id.tv_add);
        tv_add.setText("新增发票");
        btn_send.setText("不开发票");
        btn_send.setTextColor(getResources().getColor(R.color.colorSelect));
        refreshLayout = (RefreshLayout) findView(R.id.refreshLayout);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        manager = new LinearLayoutManager(InvoiceSelectActivity.this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        refreshLayout.setRefreshHeader(new ClassicsHeader(InvoiceSelectActivity.this));
        // Load-more starts off; the refresh listener switches it on after the first pull.
        refreshLayout.setEnableLoadmore(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(InvoiceSelectActivity.this, DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(manager);

    }
    @Override
    public void initListener() {
        tv_add.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Closes the refresh header after a 2000 ms delay, independent of when or whether
                // the request below finishes.
                refreshlayout.finishRefresh(2000);
                refreshlayout.setEnableLoadmore(true);
                getData();
            }
        });
    }

    @Override
    public void initData() {
        from= getIntent().getIntExtra("from",-1);
        if (from>0){
            btn_send.setVisibility(View.GONE);
            setTitle("我的发票");
        }else{
            setTitle("发票管理");
        }
        // Binds one row; titleId 1 shows "个人" and hides the number, titleId 2 shows "单位" and the
        // number only when it is non-empty, any other value leaves the type text blank and
        // tvNumber as the recycled view had it.
        sAdapter = new CommonAdapter<InvoiceDto>(InvoiceSelectActivity.this,R.layout.invoice_item_view,sList) {

            @Override
            protected void convert(ViewHolder holder, final InvoiceDto invoice, final int position) {
                String s = "";
                if(invoice.getTitleId()==1){
                    s = "个人";
                    holder.getView(R.id.tvNumber).setVisibility(View.GONE);
                }
                if(invoice.getTitleId()==2){
                    s = "单位";
                    if (!TextUtils.isEmpty(invoice.getInvoiceHumNumber())){
                        // Strips every ".0" substring from the stored number, e.g. "91330100.0"
                        // becomes "91330100".
                        String number =invoice.getInvoiceHumNumber().replace(".0","");
                        holder.getView(R.id.tvNumber).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tvNumber,"纳税人识别号："+number);
                    }else{
                        holder.getView(R.id.tvNumber).setVisibility(View.GONE);
                    }
                }
                holder.setText(R.id.tvType,"发票类型："+s);
                holder.setText(R.id.tvTitle,"发票抬头："+invoice.getCompany());
                holder.setText(R.id.tvContent,"发票内容： 明细");
                holder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on every tap; either button clears tip.
                        tip = null;
                        if (tip==null){
                            tip = new TipDialog(InvoiceSelectActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (v.getId()==R.id.dialog_btn_sure){
                                         // A successful delete removes this invoice from the list
                                         // without a reload.
                                         deleteInvoice(invoice,position);
                                        tip.dismiss();
                                    }
                                    tip=null;
                                }
                            });
                            tip.setMessage("是否删除发票");
                            tip.showTextViewMessage();
                            tip.show();
                        }


                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only selection mode returns a row; the invoice travels as the "invoice"
                        // extra of the result intent.
                        if (from<0){
                            Intent intent = new Intent(InvoiceSelectActivity.this, SubmitOrderActivity.class);
                            intent.putExtra("invoice",invoice);
                            setResult(RESULT_OK,intent);
                            finishAnimationActivity();
                        }
                    }
                });
            }
        };
        // The RecyclerView holds the wrapper, not sAdapter, so all data changes are announced
        // through mEmptyWrapper.
        mEmptyWrapper = new EmptyWrapper<>(sAdapter);
        recyclerView.setAdapter(mEmptyWrapper);
        getData();
    }

    /**
     * The id is turned into text and every ".0" stripped, so a value that prints as "12.0" is sent
     * as "12"; pos is not used, since removal below goes by object.
     */
    private void deleteInvoice(final InvoiceDto invoice,final int pos){
        RetrofitHelper.getInstance(InvoiceSelectActivity.this)
                .getPServer()
                .delInvoice((invoice.getId()+"").replace(".0",""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==del=e"+e.getMessage());
                        showToast("删除失败，请重试");
                    }

                    @Override
                    public void onNext(ResultDto result) {
                        LogUtil.LogShitou("sjz==del="+result);
                        if (result.getStatus()==1){
                            // Removes by object equality, which still finds the invoice even if
                            // earlier deletions shifted row positions; a status other than 1
                            // leaves the list unchanged with no message.
                            sList.remove(invoice);
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.btn_send:
                // contentId -1 marks "no invoice" for the order screen receiving this result.
                InvoiceDto invoice = new InvoiceDto();
                invoice.setContentId(-1);
                Intent intent = new Intent(InvoiceSelectActivity.this, SubmitOrderActivity.class);
                intent.putExtra("invoice",invoice);
                setResult(RESULT_OK,intent);
                finishAnimationActivity();
                break;
            case R.id.tv_add:
                Intent intent1 = new Intent(InvoiceSelectActivity.this, InvoiceListActivity.class);
                // Request code 3; onActivityResult ignores the code and reloads on any RESULT_OK.
                startAnimationActivityForResult(intent1,3);
                break;
        }
    }
    /**
     * On status 1 replaces the whole list with the server's page; errors and other statuses are
     * only logged and the current rows stay.
     */
    private void getData(){
        RetrofitHelper.getInstance(InvoiceSelectActivity.this).getPServer()
                .invoiceList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResultDto>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.LogShitou("sjz==invoice=e="+e.getMessage());
                    }

                    @Override
                    public void onNext(ResultDto dto) {
                          LogUtil.LogShitou("sjz==invoice="+dto);
                        if (dto.getStatus()==1){
                            PageSupportDto pageSupDto = dto.getResult(PageSupportDto.class);
                            List<InvoiceDto> invoices = pageSupDto.getResultList(InvoiceDto.class);
                            sList.clear();
                            // A null or empty result leaves sList cleared, so the wrapper is
                            // notified with zero items.
                            if (AppUtils.isNotBlank(invoices))
                                sList.addAll(invoices);
                            mEmptyWrapper.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request that finished with RESULT_OK, whatever its request code.
        if (resultCode==RESULT_OK){
            getData();
        }
    }
}
