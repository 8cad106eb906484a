/*
 * Exposes methods to JavaScript in a WebView. They launch pages inside this app's own package,
 * report a user id, and forward requests to an AppActions callback. JavaScript calls these methods
 * on a background thread, so each forwarding method posts its work to a Handler bound to the main
 * looper. The actions field is shared state: until it is assigned, forwarding methods return
 * without acting and requestUserInfo reports -1.
 */
package com.elritix.webbridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsBridge {
    final class JsBridgeImpl implements JsBridge {
        /**
         * Null until assigned from outside the class; every method that uses it checks it first.
         */
        AppActions actions = null;
        private Context context;
        private Handler handler;

        public JsBridgeImpl(Context context) {
            this.context = context;
            // The main looper makes posted runnables run on the UI thread, whichever thread
            // JavaScript called from.
            handler = new Handler(Looper.getMainLooper());
        }

        @JavascriptInterface
        public final boolean openPage(String action, String params) {
            // Only activities in this app's own package that declare the action with
            // CATEGORY_DEFAULT are counted. An action nothing handles returns false rather than
            // reaching startActivity.
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(
                    new Intent(action).addCategory(Intent.CATEGORY_DEFAULT).setPackage(context.getPackageName()), PackageManager.GET_RESOLVED_FILTER
            );
            if (resolveInfos.size() > 0) {
                Intent intent = new Intent(action);
                intent.setPackage(context.getPackageName());
                // Each JSON field becomes a string extra, so {"id":"7"} gives extra id = "7".
                intent.putExtras(resolveParams(params));
                context.startActivity(intent);
                return true;
            }
            return false;
        }

        @JavascriptInterface
        private Bundle resolveParams(String paramsStr) {
            Bundle bundle = new Bundle();
            // A null or malformed string falls into the empty catch. The bundle then keeps only
            // the keys copied before the failure, possibly none.
            try {
                JSONObject params = new JSONObject(paramsStr);
                Iterator<String> keys = params.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString coerces non-string values, so {"n":5} is stored as "5".
                    bundle.putString(key, params.getString(key));
                }
            } catch (Exception e) {
            }
            return bundle;
        }

        @JavascriptInterface
        public final String requestUserInfo() {
            JSONObject data = new JSONObject();
            try {
                // With no actions set, the result is {"id":-1}.
                data.put("id", actions == null ? -1 : actions.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Always returns a JSON object string; a put failure is only printed.
            return data.toString();
        }

        /**
         * 分享
         */
        @JavascriptInterface
        public final void shareToAll() {
            if (actions == null) return;
            // The null check runs on the calling thread, but the runnable reads actions again when
            // it runs on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actions.shareInvite();
                }
            });
        }

        @JavascriptInterface
        public final void shareToWeChat() {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actions.shareToWeChat();
                }
            });
        }

        @JavascriptInterface
        public final void shareToQQ() {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actions.shareToQq();
                }
            });
        }

        /**
         * 登陆
         */
        @JavascriptInterface
        public final void login() {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same forwarding as the other methods, written with a qualified this.
                    JsBridgeImpl.this.actions.login();
                }
            });
        }

        @JavascriptInterface
        public final void openAppMarket() {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    actions.openMarket();
                }
            });
        }

        @JavascriptInterface
        public final void showMessageToast(String json) {
            if (actions == null) return;
            try {
                JSONObject data = new JSONObject(json);
                // "message" is required. A missing key or invalid JSON is swallowed below, and no
                // toast is posted. Parsing happens before posting, and the final local lets the
                // runnable capture the text.
                final String message = data.getString("message");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        actions.showToast(message);

                    }
                });
            } catch (Exception e) {
            }

        }

        @JavascriptInterface
        public final void startAlipay(String orderId, String sign, String signType) {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public final void startWechatPay(String appid, String partnerId, String prepayId) {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public final void saveToPhotosAndOpenWx(final String imagePath) {
            if (actions == null) return;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The path is captured as a final parameter and passed unchanged on the main
                    // thread.
                    actions.saveImage(imagePath);
                }
            });
        }
    }

}
