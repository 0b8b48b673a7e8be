/*
 * Binds a follow or unfollow action for one target user to a view's click. init stores the context
 * and user id; an into overload then sets a click listener that drops clicks within 800 ms of the
 * last accepted one, sends logged-out users to LoginActivity and refuses following oneself.
 * Otherwise it calls follow, or cancleFollow after a confirmation dialog. Both requests run
 * asynchronously through Retrofit and report back through FollowListener with the server code, a
 * state (1 followed, 0 unfollowed, -1 failed) and a message.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.ServiceApi;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.Login;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;
import cn.com.pelveno.administrator.myapplication.widgets.dialog.PromptDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注帮助类
 */

public class FollowHelper {

    private Context mContext;
    private String mUserId;
    //点击时间，防止重复点击
    private long mClickTime;

    /**
     * Each call returns a new helper. The click-time debounce lives per instance, so all views
     * bound through one helper share one 800 ms window.
     */
    public static FollowHelper init(Context context, String userId){

        return new FollowHelper(context, userId);
    }
    private FollowHelper(Context context, String userId){
        mContext = context;
        mUserId = userId;
    }

    /**
     * 将view变成关注
     * @param view
     */
    public void into(View view, FollowListener followListener){

        // The token is read once, when into is called, so a login that happens later is not seen
        // by this listener until into runs again.
        final String token = Login.getToken(mContext);

        view.setOnClickListener(
                (View v) -> {
                    //防止快速点击
                    long currentTime = System.currentTimeMillis();
                    // Example: an accepted click at t=1000 ms makes a click at 1500 return early.
                    // A rejected click does not move mClickTime, so a click at 1800 is accepted.
                    if((currentTime-mClickTime)<800){return;}
                    mClickTime = currentTime;

                    if (TextUtils.isEmpty(token)) {
                        Utils.showToast(mContext,"请先登录");
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        // mUserId must be non-null here, since equals is called on it. It is
                        // compared with the Id of the cached logged-in user.
                        if (mUserId.equals(Login.getCache(mContext).Id)) {
                            Utils.showToast(mContext, "不能关注自己哦");
                        } else {
                            follow(token,followListener);
                        }
                    }
                });
    }


    /**
     * isFollow is the state at bind time and is fixed inside the lambda. 0 calls follow directly;
     * any other value asks for confirmation before unfollowing, so the view must be rebound after
     * the state changes.
     */
    public void into(View view,final int isFollow,FollowListener followListener){

        final String token = Login.getToken(mContext);

        view.setOnClickListener(
                v -> {
                    //防止快速点击
                    long currentTime = System.currentTimeMillis();
                    if((currentTime-mClickTime)<800){return;}
                    mClickTime = currentTime;

                    if (TextUtils.isEmpty(token)) {
                        Utils.showToast(mContext,"请先登录");
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    } else {
                        if (mUserId.equals(Login.getCache(mContext).Id)) {
                            Utils.showToast(mContext, "不能关注自己哦");
                        } else {
                            if(isFollow==0){
                                follow(token,followListener);
                            }else {
                                new PromptDialog(mContext)
                                        .setMessage("确定要取消关注?",
                                                (dialog,which)->{
                                            cancleFollow(token,followListener);
                                        }).show();
                                // This count is recorded as soon as the dialog is shown, whether
                                // or not the user then confirms.
                                ClickCountNum.addClickNum(mContext,Login.getToken(mContext),4,7,String.valueOf(mUserId));
                            }
                        }
                    }
                });
    }

    /**
     * Sends the follow request for mUserId. Only a successful HTTP response reaches the switch; a
     * null or unsuccessful one returns without calling the listener.
     */
    private void follow(final String token,final FollowListener followListener){

        ServiceApi.BUILD.addoFllow(token,mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {

                if(response == null || !response.isSuccessful()){return;}
                // body() and its result are used without checks, so a successful response must
                // carry a body.
                String code = response.body().result.code;
                switch(code){
                    case "200":
                        if(followListener!=null){
                            followListener.onFollow(code,1,"关注成功！");
                        }
                        ClickCountNum.addClickNum(mContext,Login.getToken(mContext),4,6,String.valueOf(mUserId));
                        break;
                    // 406 is handled silently, with no toast and no listener call.
                    case "406":
                        break;
                    case "401":
                        // 401 shows a toast and opens LoginActivity without calling the listener.
                        Utils.showToast(mContext,"用户未登陆验证!");
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        break;
                    default://默认是服务器错误
                        if(followListener!=null){
                            followListener.onFollow(code,-1,"关注成功！");
                        }



                }
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

                // A network or conversion failure reports the fixed code "399" with state -1.
                // cancleFollow does the same.
                if(followListener!=null){
                    followListener.onFollow("399",-1,"关注成功！");
                }
            }});
    }
    /**
     * Sends the unfollow request. 200 reports state 0 and any other code reports state -1; an
     * unsuccessful HTTP response returns with no callback.
     */
    private void cancleFollow(final String token,final FollowListener followListener){
        ServiceApi.BUILD.cancleFollow(token,mUserId).enqueue(new Callback<ResultData>() {
            @Override
            public void onResponse(Call<ResultData> call, Response<ResultData> response) {
                if(response==null || !response.isSuccessful()){return;}
                String code = response.body().result.code;
                switch(code){
                    case "200":
                        if(followListener!=null){
                            followListener.onFollow(code,0,"取消关注成功！");
                        }
                        break;
                    default://默认是服务器错误
                        if(followListener!=null){
                            followListener.onFollow(code,-1,"取消关注失败！");
                        }

                }
            }
            @Override
            public void onFailure(Call<ResultData> call, Throwable t) {

                if(followListener!=null){
                    followListener.onFollow("399",-1,"取消关注失败！");
                }
            }});
    }

    /**
     * Binds a follow-only action with no listener, so results show only through the 401 toast and
     * login redirect.
     */
    public void into(View view){
        into(view,null);
    }


    /**
     * isFollow is 1 after a follow, 0 after an unfollow and -1 on failure. code is the server's
     * code, or "399" when the call itself failed.
     */
    public interface FollowListener{

        public void onFollow(String code , int isFollow, String message);
    }
}
