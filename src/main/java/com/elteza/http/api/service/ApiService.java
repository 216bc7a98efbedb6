package com.elteza.http.api.service;

import com.elteza.http.model.ResponseData;
import com.elteza.http.model.SignRankings;
import com.elteza.http.retrofit.RetrofitClient;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls. Each sends the signed (encrypted) parameters as the form field "sign".
 */
public interface ApiService {

    /**
     * The one service instance, created by RetrofitClient on first use.
     */
    static ApiService getInstance() {
        return Holder.INSTANCE;
    }

    @FormUrlEncoded
    @POST("sign/rankings")
    Observable<ResponseData<SignRankings>> getSignRankings(@Field("sign") String sign);

    @FormUrlEncoded
    @POST("feedback")
    Observable<ResponseData<String>> submitFeedback(@Field("sign") String sign);

    @FormUrlEncoded
    @POST("action")
    Observable<ResponseData<String>> reportAction(@Field("sign") String sign);

    class Holder {
        private static final ApiService INSTANCE = new RetrofitClient().getService();
    }
}
