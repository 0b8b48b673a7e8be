/*
 * Binds message rows in a RecyclerView, where one list mixes broadcast summaries and ordinary
 * messages, and opens the matching screen when a row is tapped. The caller passes the list to
 * setData, which stores it and refreshes the view. onBindViewHolder then hands each MsgDto to the
 * inner ViewHolder, which styles the row and attaches its click handler. The Context is used for
 * inflating and for resources, and it is also cast to MessageActivity to start the next screen, so
 * it must be a MessageActivity.
 */
package cn.com.pelveno.administrator.myapplication.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.activity.BroadCastListActivity;
import cn.com.pelveno.administrator.myapplication.activity.MessageActivity;
import cn.com.pelveno.administrator.myapplication.activity.MessageDetailActivity;
import cn.com.pelveno.administrator.myapplication.entity.MsgDto;
import cn.com.pelveno.administrator.myapplication.utils.DateTimeUtil;

import java.util.List;

/**
 * 主菜单Adapter<br>
 * <br>
 */
public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    private Context context;

    /**
     * Stays null until setData is called; getItemCount reports 0 until then, so no row is bound.
     */
    private List<MsgDto> lists;


    public MenuAdapter(Context context)
    {
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row; the list is kept by reference, not copied.
     */
    public void setData(List<MsgDto> lists)
    {
        this.lists = lists;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.message_item, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ViewHolder hd = (ViewHolder) holder;
        hd.setData(lists.get(position));

    }

    @Override
    public int getItemCount()
    {
        return lists != null ? lists.size() : 0;
    }


    /**
     * Inner (non-static) class, so it can reach the adapter's context for resources and for
     * starting activities.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private View view;

        public ViewHolder(View view)
        {
            super(view);

            this.view = view;
        }

        /**
         * Rows are recycled, so both branches set every visibility, colour and background that the
         * other branch changes. Without that, a row that once showed a broadcast badge could keep
         * it when it is rebound to a plain message.
         */
        public void setData(final MsgDto msgDto)
        {

            // The formatted receive date is used only by plain messages; a broadcast row puts its
            // unread badge in the same tv_time view.
            String strDate = DateTimeUtil.getDays(msgDto.getRecDate());

            ((TextView) view.findViewById(R.id.tv_title)).setText(msgDto.getTitle());

            ((TextView) view.findViewById(R.id.tv_content)).setText(msgDto.getText());

            ((TextView) view.findViewById(R.id.tv_time)).setText(strDate);

            //1.广播通知 2.系统消息
            if (msgDto.getIsBroadCast() == false)
            {

                //已读
                if (msgDto.getStatus() == 1)
                {
                    ((ImageView) view.findViewById(R.id.iv_status)).setImageDrawable(context.getResources().getDrawable(R.mipmap.mail_on));
                    ((TextView) view.findViewById(R.id.tv_title))
                        .setTextColor(Color.GRAY);
                    ((TextView) view.findViewById(R.id.tv_content))
                        .setTextColor(Color.GRAY);
                    ((TextView) view.findViewById(R.id.tv_time))
                        .setTextColor(Color.GRAY);
                }
                //未读
                else
                {
                    ((ImageView) view.findViewById(R.id.iv_status)).setImageDrawable(context.getResources().getDrawable(R.mipmap.mail_off));
                    ((TextView) view.findViewById(R.id.tv_title))
                        .setTextColor(Color.BLACK);
                    ((TextView) view.findViewById(R.id.tv_content))
                        .setTextColor(Color.BLACK);
                    ((TextView) view.findViewById(R.id.tv_time))
                        .setTextColor(Color.BLACK);

                }

                // Hides the broadcast icon and clears any badge background that a recycled
                // broadcast row left on tv_time.
                view.findViewById(R.id.iv_img).setVisibility(View.GONE);
                view.findViewById(R.id.iv_status).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tv_time).setBackgroundDrawable(null);
                view.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
            }
            else
            {
                // The title loaded above is replaced with a fixed "system broadcast" label; only
                // the content text comes from the message.
                view.findViewById(R.id.iv_img).setVisibility(View.VISIBLE);
                view.findViewById(R.id.iv_status).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_title))
                    .setTextColor(Color.BLACK);
                ((TextView) view.findViewById(R.id.tv_content))
                    .setTextColor(Color.BLACK);
                ((ImageView) view.findViewById(R.id.iv_img))
                    .setBackgroundDrawable(context.getResources().getDrawable(R.mipmap.broadcast));

                ((TextView) view.findViewById(R.id.tv_title)).setText("系统广播");
                ((TextView) view.findViewById(R.id.tv_content)).setText(msgDto.getText());

                // Badge rule: a count of 0 or less hides it, more than 99 shows "99+", anything
                // else shows the number. For example, 5 shows "5" and 150 shows "99+".
                if (msgDto.getCount() <= 0)
                {
                    view.findViewById(R.id.tv_time).setVisibility(View.GONE);
                }
                else if (msgDto.getCount() > 99)
                {

                    ((TextView) view.findViewById(R.id.tv_time)).setText("99+");
                    view.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_time).setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.shopping_cart_icon));
                }
                else
                {
                    ((TextView) view.findViewById(R.id.tv_time)).setText("" + msgDto.getCount());
                    view.findViewById(R.id.tv_time).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.tv_time).setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.shopping_cart_icon));
                }
                ((TextView) view.findViewById(R.id.tv_time)).setTextColor(Color.WHITE);
            }


            // A new listener is set on every bind so it captures the msgDto of the current row,
            // not of whatever row this view held before.
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent();

                    // A broadcast row opens the broadcast list without extras; a plain message
                    // passes itself under the "MsgDto" key to the detail screen.
                    if (msgDto.getIsBroadCast())
                    {
                        intent.setClass(context, BroadCastListActivity.class);
                    }
                    else
                    {
                        intent.setClass(context, MessageDetailActivity.class);

                        intent.putExtra("MsgDto", msgDto);
                    }
                    ((MessageActivity) context).startAnimationActivity(intent, true);
                }
            });


        }
    }

}
