/*
 * Wraps the WeChat open SDK for sharing a webpage. The enum's single constant creates and
 * registers the API when it is first used. shareWebpage stores the caller's callback and sends the
 * request. Results that the SDK delivers through handleIntent can be passed to onResp, which hands
 * share error codes to the stored callback.
 */
package com.elteza.fortune.platform;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.elteza.fortune.App;
import com.elteza.fortune.R;
import com.elteza.fortune.data.model.ShareWebpageContent;
import com.elteza.fortune.util.BitmapUtils;
import com.elteza.fortune.util.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信依赖
 */

public enum WxShare {//微信分享
    INSTANCE;

    private static Gson gson = new Gson();
    private final IWXAPI api;

    /**
     * Only the callback from the latest shareWebpage call is kept, so a result goes to whoever
     * shared last.
     */
    private ShareCallback callback;
    WxShare() {
        api = WXAPIFactory.createWXAPI(App.getAppContext(), "YOUR_WX_APP_ID", true);
        boolean isSuccess = api.registerApp("YOUR_WX_APP_ID");
        Logger.log("WxUtil", "wx init isSuccess : " + isSuccess);
    }

    private String appendTimestamp(String s) {
        // Appends the current millis, so each request gets its own transaction id; for example,
        // "webpage" and 1234 give "webpage1234". A null prefix yields the millis alone.
        return s == null ? String.valueOf(System.currentTimeMillis()) : s + System.currentTimeMillis();
    }

    public void shareWebpage(ShareWebpageContent content, ShareCallback callback) {
        this.callback = callback;
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = content.getUrl();
        WXMediaMessage wxMediaMessage = new WXMediaMessage(wxWebpageObject);
        wxMediaMessage.title = content.getTitle();
        wxMediaMessage.description = content.getContent();

        Bitmap shareImage = BitmapFactory.decodeResource(App.getAppContext().getResources(), R.drawable.icon);
        // The thumbnail is a filtered 150x150 copy of the app icon. The full-size bitmap is
        // recycled only after scaling, because the copy is made from it.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(shareImage, 150, 150, true);

        if (thumbBmp != null)
            wxMediaMessage.thumbData = BitmapUtils.toPngBytes(thumbBmp, true);

        if (shareImage != null) shareImage.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = appendTimestamp("webpage");
        req.message = wxMediaMessage;
        // The scene, taken from the content's share type, tells the SDK where in WeChat the page
        // is posted.
        req.scene = content.getShareType();
        api.sendReq(req);
    }


    public void onReq(BaseReq baseReq) {
        Logger.log("WxUtil","wx send msg to me : " + baseReq.transaction);
    }

    public boolean handleIntent(Intent intent, IWXAPIEventHandler iwxapiEventHandler) {
        // The SDK parses a result intent and calls the handler's onReq or onResp. The return value
        // tells whether the SDK handled the intent.
        return api.handleIntent(intent, iwxapiEventHandler);
    }

    public void onResp(BaseResp baseResp) {
        Logger.log("WxUtil", "wx call back : " + gson.toJson(baseResp));

        // Only share responses are cast and forwarded; every other type is only logged.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)//分享结果
            handleShareResponse((SendMessageToWX.Resp) baseResp);
    }

    private void handleShareResponse(SendMessageToWX.Resp resp) {
        if (resp == null) {
            Logger.log("WxUtil", "wx shareBack : resp is null");
            return;
        }
        int errCode = resp.errCode;
        Logger.log("WxUtil", "wx shareBack : " + errCode);

        if (callback != null)
            callback.onShareResult(errCode);
    }

    public interface ShareCallback {
        void onShareResult(int errCode);
    }
}
