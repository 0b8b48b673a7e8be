/*
 * Handles the server's reply to deleting one published headline, started from a row's delete
 * button in MyTouTiaoHaoActivity after that row has already been removed from the list on screen.
 */
package cn.com.pelveno.administrator.myapplication.toysnews.newsui;

import cn.com.pelveno.administrator.myapplication.toysnews.newsbase.SimpleCallback;
import cn.com.pelveno.administrator.myapplication.toysnews.newsbean.ResultData;

import retrofit2.Call;
import retrofit2.Response;

class DeleteTthCallback extends SimpleCallback<ResultData> {
    private final MyTouTiaoHaoActivity activity;

    /**
     * The activity is kept only in a field. The body shown below does not read it.
     */
    DeleteTthCallback(MyTouTiaoHaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResultData> call, Response<ResultData> response) {
        // An unsuccessful HTTP reply skips the body. Nothing else in the shown code reacts to the
        // delete result.
        if (response.isSuccessful()) {
            response.body().result.code.equals("200");
        }
    }


}
