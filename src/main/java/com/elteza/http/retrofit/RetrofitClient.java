package com.elteza.http.retrofit;

import c.a.a.h;
import c.n;

import com.elteza.http.api.service.ApiService;

import java.util.concurrent.TimeUnit;

import okhttp3.y;

public class RetrofitClient {
    private n retrofit;
    private ApiService service;

    public RetrofitClient() {
        y.a_2 builder = new y.a_2();
        okhttp3.a.a_2 m = new okhttp3.a.a_2();
        builder.a(m.a(okhttp3.a.a_2.a_3.HEADERS)).a(10L, TimeUnit.SECONDS);

        retrofit = new n.a_2()
                .a(builder.a())
                .a(GsonConverterFactory.create())
                .a(h.a())
                .a("http://203.0.113.10")
                .a();
        service = retrofit.a(ApiService.class);
    }

    public ApiService getService() {
        return service;
    }
}
