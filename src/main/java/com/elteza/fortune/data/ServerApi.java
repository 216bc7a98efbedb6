/*
 * Sends three kinds of requests to the backend: sign rankings, user feedback and action reports.
 * Each method builds a map of string parameters, passes it through RequestSigner.sign, calls the
 * matching ApiService endpoint, unwraps the reply with ResponseDataFunction and binds the stream
 * to the caller's lifecycle transformer. Network work runs on the IO scheduler, and the caller's
 * success and error consumers run on the Android main thread, so they may touch views.
 */
package com.elteza.fortune.data;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.elteza.fortune.util.DeviceUtils;
import com.elteza.fortune.util.Logger;
import com.elteza.fortune.util.RequestSigner;
import com.elteza.http.api.service.ApiService;
import com.elteza.http.base.BaseApi;
import com.elteza.http.retrofit.ResponseDataFunction;
import com.elteza.http.model.SignRankings;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器接口请求
 */
public class ServerApi extends BaseApi {

    private ServerApi() {
    }

    /**
     * Singleton through a lazily initialized holder class; the private constructor blocks other
     * instances.
     */
    public static ServerApi getInstance() {
        return ServerApiHolder.instance;
    }

    public void fetchSignRankings(LifecycleTransformer<SignRankings> lifecycle, Consumer<SignRankings> onNext, Consumer<Throwable> onError) {
        Map<String, String> params = new HashMap<>();
        // The ranking size is fixed at 50 and is sent as a string, like every parameter value
        // here.
        params.put("num", "50");

        // compose(lifecycle) ends the stream when the bound lifecycle event arrives, so results
        // are not delivered to a finished screen. subscribeOn moves the request to the IO pool,
        // and observeOn hands results to the main thread.
        ApiService.getInstance()
                .getSignRankings(RequestSigner.sign(params))
                .map(new ResponseDataFunction())
                .compose(lifecycle)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError);
    }

    public void submitFeedback(LifecycleTransformer<String> lifecycle, Consumer<String> feedbackSuccess, Consumer<Throwable> feedbackError
            , String account, String channel, String content) {

        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("channel", channel);
        params.put("feedback_desc", content);

        ApiService.getInstance()
                .submitFeedback(RequestSigner.sign(params))
                .map(new ResponseDataFunction())
                .compose(lifecycle)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feedbackSuccess, feedbackError);

    }

    public void reportAction(LifecycleTransformer<String> lifecycle, Consumer<String> onSuccess, Consumer<Throwable> onError, String userId, String channel, String actionName) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        // The nickName is derived from the user id through DeviceUtils.getUniqueId instead of
        // being passed in.
        params.put("nickName", DeviceUtils.getUniqueId(userId));

        // Formats local time with a year-month-day pattern and three spaces before the time, using
        // the default locale and time zone. A new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss");
        String noteTime = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        params.put("time", noteTime);
        params.put("action", actionName);
        // The channel argument is sent under the content key, not under a channel key.
        params.put("content", channel);

        Logger.debug(userId + " account " + actionName + " ,time=" + noteTime + " content=" + channel);

        ApiService.getInstance()
                .reportAction(RequestSigner.sign(params))
                .map(new ResponseDataFunction())
                .compose(lifecycle)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onSuccess, onError);
    }

    private static class ServerApiHolder {
        private static final ServerApi instance = new ServerApi();
    }
}
