/*
 * SimpleCallback is a Retrofit Callback whose response and failure handlers do nothing, so
 * subclasses override only the one they need.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsbase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SimpleCallback<T> implements Callback<T> {
    @Override
    public void onResponse(Call<T> call, Response<T> response) {

    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

    }
}
