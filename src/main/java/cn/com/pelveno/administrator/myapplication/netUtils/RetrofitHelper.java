/*
 * Builds two Retrofit clients on one base URL, both using the same Gson converter and RxJava call
 * adapter. getServer uses a plain OkHttpClient. getPServer uses a client whose first interceptor
 * adds auth headers from the stored Token and whose second, TokenInterceptor, handles expired
 * sessions. getPServer reloads the tokens list from the local Token table on each call. The header
 * interceptor reads that shared list on every request, so requests through getPServer's service
 * carry whatever token was stored at the last getPServer call.
 */
package cn.com.pelveno.administrator.myapplication.netUtils;

import android.content.Context;

import cn.com.pelveno.administrator.myapplication.base.BaseApplication;
import cn.com.pelveno.administrator.myapplication.entity.Token;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用Retrofit 和RxJava联网获取数据
 */
public class RetrofitHelper {

    /**
     * Filled by getPServer and read by the header interceptor; null until getPServer has run.
     */
    List<Token> tokens;

    private static RetrofitHelper instance;
    OkHttpClient client = new OkHttpClient();
    GsonConverterFactory factory = GsonConverterFactory.create(new GsonBuilder().create());
    private Context mCntext;
    private Retrofit pRetrofit = null, mRetrofit = null;

    private RetrofitHelper(Context context) {
        mCntext = context;
        init();
    }


    /**
     * Creates the instance on the first call with that call's context; later calls return it and
     * ignore their argument.
     */
    public static RetrofitHelper getInstance(Context context) {
        if (RetrofitHelper.instance == null) {
            RetrofitHelper.instance = new RetrofitHelper(context);
        }
        return RetrofitHelper.instance;
    }

    private void init() {
        resetApp();
    }

    private void resetApp() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(client)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        // Built once here, so its interceptor chain is fixed; token changes reach it only through
        // the tokens field.
        pRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.baseUrl)
                .client(getOkHttpClient())
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public RetrofitService getServer() {
        return mRetrofit.create(RetrofitService.class);
    }

    public RetrofitService getPServer() {
        tokens = BaseApplication.getDaoSession().getTokenDao().loadAll();
        return pRetrofit.create(RetrofitService.class);
    }


    public OkHttpClient getOkHttpClient() {
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Uses only the first stored token; an empty list makes get(0) throw.
                        Token token = tokens.get(0);
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("userId", token.getUserId())
                                .addHeader("userName", token.getUserName())
                                .addHeader("accessToken", token.getAccessToken())
                                .addHeader("time", token.getTime() + "")
                                .addHeader("securiyCode", token.getSecuriyCode())
                                .addHeader("sign", token.getSign())
                                .addHeader("verId", token.getVerId());
                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                })
                .addInterceptor(new TokenInterceptor(mCntext))
                .build();
    }
}
