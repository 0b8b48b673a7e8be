package cn.com.pelveno.administrator.myapplication.activity;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.pelveno.administrator.myapplication.R;
import cn.com.pelveno.administrator.myapplication.base.RecyclerViewAdapter;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.UserCenterDto;
import cn.com.pelveno.administrator.myapplication.interfaces.OnItemClickListener;
import cn.com.pelveno.administrator.myapplication.netUtils.RetrofitHelper;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.BaseSuperActivity;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.util.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Message centre with four fixed rows: order notices, system notices, the newest chat and
 * subscriptions. It is rebuilt on every resume and on pull-to-refresh.
 */
public class _MessageActivity extends BaseSuperActivity implements OnRefreshListener, OnItemClickListener {

    private MessageAdapter mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorRes(R.color.white);
        setContentView(R.layout.activity_message);
        mAdapter = new MessageAdapter();
        SmartRefreshLayout refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableLoadmoreWhenContentNotFull(false);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDecoration());
        mAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // The refresh indicator is closed right away, not when the request returns. The rows
        // change later, in onNext.
        getData();
        refreshlayout.finishRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        RetrofitHelper.getInstance(this).getPServer().userCenter().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultDto>() {


            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.LogShitou("sjz=use=onError=" + e.getMessage());
            }

            @Override
            public void onNext(ResultDto dto) {
                LogUtil.LogShitou("sjz=use=onNext=" + dto);
                // Only status 1 rebuilds the rows. Any other status, or an error, leaves the
                // previous rows on screen.
                if (dto.getStatus() == 1) {
                    UserCenterDto userCenterDto = dto.getResult(UserCenterDto.class);
                    int count = getMessageCount();
                    int orderMessageCount = userCenterDto.orderMessageCount;
                    int systemMessageCount = userCenterDto.systemMessageCount;
                    // Cleared first so repeated resumes and refreshes do not stack duplicate rows.
                    mAdapter.clear();
                    // The current device time as "HH:mm" is the default stamp for every row. Only
                    // the chat row swaps in its last message time.
                    String time = new SimpleDateFormat("HH:mm").format(new Date());
                    // The order of these four adds fixes the row positions that onItemClick routes
                    // on: 0 order, 1 system, 2 chat, 3 subscription. Keep the two in step.
                    mAdapter.add(new MessageData("订单通知", "订单支付通知", R.mipmap.ic_msg2, time, orderMessageCount));
                    mAdapter.add(new MessageData("通知消息", "常见问题列表", R.mipmap.ic_msg5, time, systemMessageCount));

                    if (loadConversationList().size() > 0) {
                        // The list is sorted newest first, so index 0 is the most recently active
                        // conversation.
                        EMConversation conversation = loadConversationList().get(0);
                        String userId = conversation.conversationId();
                        // The conversation id is the fallback title. It stays when the group is
                        // not found, the room is not found or the room name is empty.
                        String name = userId;
                        if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                            EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
                            if (group != null)
                                name = group.getGroupName();
                        } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            EMChatRoom room = EMClient.getInstance().chatroomManager().getChatRoom(userId);
                            if (room != null && !TextUtils.isEmpty(room.getName()))
                                name = room.getName();
                        }
                        String subtitle;
                        if (conversation.getAllMsgCount() != 0) {
                            EMMessage lastMessage = conversation.getLastMessage();
                            subtitle = EaseSmileUtils
                                    .getSmiledText(getContext(), EaseCommonUtils.getMessageDigest(lastMessage, getContext()))
                                    .toString();
                            time = DateUtils.getTimestampString(new Date(lastMessage.getMsgTime()));
                        } else {
                            subtitle = "对方来消息注意查收";
                        }
                        // The badge here is the unread total across all conversations, not just
                        // the one shown.
                        mAdapter.add(new MessageData(name, subtitle, R.mipmap.ic_msg6, time, count));
                    } else {
                        mAdapter.add(new MessageData("客服消息", "对方来消息注意查收", R.mipmap.ic_msg6, time, count));
                    }
                    mAdapter.add(new MessageData("订阅消息", "您订阅的消息", R.mipmap.ic_msg7, time, systemMessageCount));
                }
            }
        });
    }

    /**
     * Adds up unread counts over every conversation that has loaded messages. For example, 2 and 3
     * unread give 5. Returns 0 when not logged in or when there are none.
     */
    private int getMessageCount() {
        int count = 0;
        if (AppUtils.isLogin()) {
            List<EMConversation> list = loadConversationList();
            if (AppUtils.isNotBlank(list)) {
                for (EMConversation item : list) {
                    count += item.getUnreadMsgCount();
                }
            }
        }
        return count;
    }


    /**
     * load conversation list
     *
     * @return conversations with messages, newest last message first
     */
    protected List<EMConversation> loadConversationList() {
        // get all conversations
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // The map's monitor is held while iterating, so writers that lock the same map cannot
        // change it mid-loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Conversations with no loaded messages are skipped, which keeps getLastMessage
                // from being read on an empty one.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // A failed sort is only logged. The list is then returned in the map's iteration order.
        try {
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * sort conversations according time stamp of last message
     *
     * @param conversationList
     */
    private void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts descending by last message time: pairs stamped 100 and 200 come out 200, 100.
        // equals is used because == on boxed Long values compares references.
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(final Pair<Long, EMConversation> con1, final Pair<Long, EMConversation> con2) {

                if (con1.first.equals(con2.first)) {
                    return 0;
                } else if (con2.first > con1.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

    @Override
    public void onItemClick(RecyclerViewAdapter.ViewHolder holder) {
        MessageData item = mAdapter.get(holder.getLayoutPosition());
        // Routing goes by adapter position, so it depends on the add order in onNext.
        if (holder.getAdapterPosition() == 0) {//订单
            startActivity(OrderMsgActivity.class);

        } else if (holder.getAdapterPosition() == 1) {//系统消息
            startActivity(SystemMsgActivity.class);
        } else if (holder.getAdapterPosition() == 2) {//用户私信
            startActivity(EasuiMsgActivity.class);
        } else if (holder.getAdapterPosition() == 3) {//订阅消息
            startActivity(SubscriptionActivity.class);
        }
    }


    private class MessageAdapter extends RecyclerViewAdapter<MessageData> {

        @Override
        public View onCreateHolderView(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return inflater.inflate(R.layout.item_message, parent, false);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            MessageData item = get(position);
            holder.findTextViewById(R.id.tv_title, item.title);
            holder.findTextViewById(R.id.tv_subtitle, item.subtitle);
            holder.findTextViewById(R.id.tv_time, item.time);
            // A zero count hides the badge with INVISIBLE, which keeps its layout space so the row
            // does not shift.
            holder.findViewById(R.id.view_read).setVisibility(item.read == 0 ? View.INVISIBLE : View.VISIBLE);
            // Counts above 99 are capped in the text: 150 shows as "99+".
            holder.findTextViewById(R.id.view_read, item.read > 99 ? "99+" : String.valueOf(item.read));
            ((ImageView) holder.findViewById(R.id.iv_icon)).setImageResource(item.drawable);
        }

    }

    /**
     * Draws a divider at the top of every visible child except the first, plus one under the last.
     * Four children give four lines; a single child gives none.
     */
    private class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#EDEDED"));
            int childCount = parent.getChildCount();
            float top;
            float bottom;
            float left = parent.getPaddingLeft();
            float right = parent.getWidth() - parent.getPaddingRight();
            float height = dp2px(1);
            for (int i = 1; i < childCount; i++) {
                View view = parent.getChildAt(i);
                top = view.getTop();
                c.drawRect(left, top, right, top + height, paint);
                if (i == childCount - 1) {
                    bottom = view.getBottom();
                    c.drawRect(left, bottom, right, bottom + height, paint);
                }
            }
        }
    }

    /**
     * One row: title, subtitle, a drawable resource id, the time text and read, which is the
     * number shown in the badge.
     */
    private class MessageData {

        String title;
        String subtitle;
        @DrawableRes
        int drawable;
        String time;
        int read;

        public MessageData(String title, String subtitle, int drawable, String time, int read) {
            this.title = title;
            this.subtitle = subtitle;
            this.drawable = drawable;
            this.time = time;
            this.read = read;
        }
    }
}
