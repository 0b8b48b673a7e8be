/*
 * Watches responses for a 401 status inside the JSON body and, when it finds one, silently logs in
 * again with the account and password kept in the stored Token. The refreshed token replaces every
 * row in the local Token table, and the original request is re-sent once with its auth headers
 * overwritten. If no token or credentials are stored, the original response is returned unchanged.
 * If the login fails, LoginActivity is launched and the original response is returned.
 */
package cn.com.pelveno.administrator.myapplication.netUtils;

import android.content.Context;
import android.content.Intent;

import cn.com.pelveno.administrator.myapplication.activity.LoginActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseActivity;
import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.ResultDto;
import cn.com.pelveno.administrator.myapplication.entity.Token;
import cn.com.pelveno.administrator.myapplication.utils.AppUtils;
import cn.com.pelveno.administrator.myapplication.utils.JSONUtil;
import cn.com.pelveno.administrator.myapplication.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Call;

/**
 * token拦截器
 */
public class TokenInterceptor implements Interceptor {


    private Context context;

    public TokenInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.buffer();
        Charset charset = StandardCharsets.UTF_8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            charset = contentType.charset(StandardCharsets.UTF_8);
        }
        //原始json
        String responseString = buffer.clone().readString(charset);
        ResultDto resultDto = JSONUtil.getResultDto(responseString);

        // The status checked is the one parsed from the body, not the HTTP status code.
        if (resultDto.getStatus() == 401) {
            LogUtil.LogShitou("sjz==静默自动刷新Token,然后重新请求数据");


            List<Token> tokens = BaseApplication.getDaoSession().getTokenDao().loadAll();
            if (tokens.isEmpty()) {
                return response;
            }
            Token token = tokens.get(0);
            //原始密码
            String loginAccount = token.getLoginAccount();
            String password = token.getPassword();
            //请求里面map
            Map<String, String> params = new HashMap<>();

            // Without both an account and a password no re-login is attempted.
            if (!AppUtils.isNotBlank(loginAccount) || !AppUtils.isNotBlank(password)) {
                return response;
            }

            params.clear();
            params.put("loginName", loginAccount);
            params.put("password", password);
            params.put("deviceId", BaseActivity.getDeviceId_2());
            params.put("platform", "Android");
            params.put("verId", "1.0");
            // Runs synchronously on the interceptor's thread, through the plain client, so this
            // interceptor is not re-entered.
            Call<ResultDto> call = RetrofitHelper.getInstance(context).getServer().autoLogin(params);

            ResultDto resultDt = call.execute().body();
            if (resultDt == null || resultDt.getStatus() != 1) {
                LogUtil.LogShitou("sjz==静默自动刷新Token,然后重新请求数据");
                Intent intent = new Intent(context, LoginActivity.class);
                // NEW_TASK is required because context need not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return response;
            }

            //请求新的tokenDTO
            Token newToken = call.clone().execute().body().getResult(Token.class);

            LogUtil.LogShitou("sjz==newToken" + newToken);
            // Stamps the local time and copies back the account and password so a later 401 can
            // log in again.
            newToken.setTime(System.currentTimeMillis());
            newToken.setLoginAccount(loginAccount);
            newToken.setPassword(password);

            //更新本地的
            BaseApplication.getDaoSession().getTokenDao().deleteAll();
            BaseApplication.getDaoSession().getTokenDao().insertOrReplace(newToken);


            //使用新的tokendto 请求
            response.close();
            // header() replaces the values already added by RetrofitHelper's header interceptor
            // instead of appending duplicates.
            return chain.proceed(chain.request().newBuilder()
                    .header("userId", newToken.getUserId() + "")
                    .header("userName", newToken.getUserName())
                    .header("accessToken", newToken.getAccessToken())
                    .header("time", newToken.getTime() + "")
                    .header("securiyCode", newToken.getSecuriyCode())
                    .header("sign", newToken.getSign())
                    .header("verId", newToken.getVerId())
                    .build());
        }
        return response;
    }

}
