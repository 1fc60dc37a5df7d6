/*
 * Sends a web-page share to WeChat through its open SDK. It registers the app id, wraps the URL,
 * title and description in a message, adds a thumbnail, and sends the request to the chosen scene.
 * When sendReq returns false, a toast in the current language asks the user to install WeChat.
 */
package com.zalmeza.blesample;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalmeza.blesample.utils.showToast;

/**
 * 微信分享网页：scene 0 为好友会话，1 为朋友圈
 */
public class WeChatShare {

    public static void shareWeb(Activity activity, String appId, String webUrl, String title, String description,
                                Bitmap thumb, String imagePath, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // 没有传入缩略图时，用保存的截图缩小后作缩略图
        if (thumb == null && imagePath != null) {
            Bitmap photo = BitmapFactory.decodeFile(imagePath);
            if (photo != null) {
                // Scaled to 120 by 120 whatever the photo's aspect ratio.
                thumb = Bitmap.createScaledBitmap(photo, 120, 120, true);
            }
        }
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The timestamp makes the transaction string differ between calls.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        if (!api.sendReq(req)) {
            if (chuancan.LanguageSwitch.equals("English")) {
                showToast.showToast(activity.getApplicationContext(), "Share failed, please install WeChat");
            } else {
                showToast.showToast(activity.getApplicationContext(), "分享失败，请先安装微信");
            }
        }
    }
}
