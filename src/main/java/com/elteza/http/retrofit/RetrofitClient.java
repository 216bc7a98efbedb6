/*
 * Each instance builds its own Retrofit stack: OkHttp with header logging and a 10-second connect
 * timeout, the Gson converter from this package, and RxJava2 call adapters. It then exposes the
 * ApiService created from that stack.
 */
package com.elteza.http.retrofit;

import com.elteza.http.api.service.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitClient {
    private Retrofit retrofit;
    private ApiService service;

    public RetrofitClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // Only headers are logged here; response bodies are logged separately by
        // ResponseBodyConverter.
        builder.addInterceptor(loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS)).connectTimeout(10L, TimeUnit.SECONDS);

        // The base URL comes from the fortune.baseUrl system property, and the literal is used
        // when that property is unset.
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(System.getProperty("fortune.baseUrl", "http://203.0.113.10"))
                .build();
        service = retrofit.create(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
