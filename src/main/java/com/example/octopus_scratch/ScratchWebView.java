/*
 * Embeds a WebView as a Flutter platform view and relays messages both ways between the page and
 * Dart. The constructor builds the WebView, loads the url from the creation params and attaches a
 * bridge object under the JavaScript name android, then opens a method channel and an event
 * channel for this view. Calls from page JavaScript land in the bridge, which packs them into
 * string maps and pushes them to Dart through the event sink on the main thread. Dart answers with
 * the doJsCallBack method call, which runs a named page function with the given data. The event
 * sink exists only while Dart listens.
 */
package com.example.octopus_scratch;

import android.content.Context;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;

public class ScratchWebView implements PlatformView, MethodChannel.MethodCallHandler {
    private Context context;

    private WebView mWebView;

    private EventChannel eventChannel;
    private MethodChannel methodChannel;
    /**
     * Set by the event channel's onListen and cleared by its onCancel.
     */
    private EventChannel.EventSink eventSink;
    private ScratchJavascriptInterface bridge;
    /**
     * Static, so each new view overwrites the value stored by the one before.
     */
    private static String token;
    private int viewId;
    /**
     * Bound to the main looper so bridge callbacks, which arrive on a WebView thread, can hop to
     * the thread Flutter channels require.
     */
    private Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Order matters: createView must build the bridge before initChannel registers onListen, which
     * writes into that bridge. params must hold non-null url and token entries, or toString
     * throws.
     */
    public ScratchWebView(Context context, BinaryMessenger binaryMessenger, HashMap params, int id) {
        createView(context, params);
        initChannel(binaryMessenger, id);
        this.viewId = id;
    }

    private void createView(Context context, HashMap params) {
        this.context = context;
        mWebView = new WebView(context);
        initSetting(mWebView);
        String url = params.get("url").toString();
        token = params.get("token").toString();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // the default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }
        });

        // 供js调用
        bridge = new ScratchJavascriptInterface(mWebView, eventSink, uiThreadHandler);
        // The bridge starts with a null sink because the event channel does not exist yet; until
        // Dart listens, every bridge call is dropped. Page scripts reach it as the global android,
        // e.g. android.hideLoading().
        mWebView.addJavascriptInterface(bridge, "android");
        mWebView.loadUrl(url);
    }


    @Override
    public View getView() {
        return mWebView;
    }

    private void initChannel(BinaryMessenger binaryMessenger, int id) {
        // Both channel names end with the platform view id, so several views can run side by side
        // without sharing handlers.
        methodChannel = new MethodChannel(binaryMessenger, "plugin.vma.com/webview_single_" + id);
        eventChannel = new EventChannel(binaryMessenger, "plugin.vma.com/eventChannel/webview_single_" + id);
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Copied into the bridge as well, since the bridge reads its own field rather than
                // this one.
                eventSink = events;
                bridge.eventSink = eventSink;
            }

            @Override
            public void onCancel(Object arguments) {
                eventSink = null;
            }
        });

        methodChannel.setMethodCallHandler(this);
    }

    private void initSetting(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // App cache files go to a private directory named webview under the app's data, shared by
        // every instance.
        settings.setAppCachePath(webView.getContext().getApplicationContext().getDir("webview", Context.MODE_PRIVATE).getPath());
        // Initial scale 100, unit view scale and text zoom 100 together keep the page drawn at its
        // own size.
        webView.setInitialScale(100);
        webView.setScaleX(1);
        webView.setScaleY(1);
        settings.setTextZoom(100);
    }

    @Override
    public void dispose() {
        // Handlers are removed first so no further Dart message reaches the WebView once it is
        // destroyed.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        mWebView.destroy();
        methodChannel = null;
        eventChannel = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Log.d("Sqflite", "onMethodCall1:" + call.method + " arguments:" + call.arguments);
        // Only doJsCallBack is handled; it expects string arguments method and data, and replies
        // success right away whether or not the script ran.
        if ("doJsCallBack".equals(call.method)) {
            String method = call.argument("method");
            String data = call.argument("data");
            doJsCallBack(method, data);
            result.success(null);
        } else {
            result.notImplemented();
        }
    }

    private void doJsCallBack(String method, String data) {
        try {
            if (mWebView != null) {
                // Builds a javascript: URL that calls the named function with data as its raw
                // argument text; e.g. method cb and data {"ok":1} run cb({"ok":1}). data must
                // therefore already be valid JavaScript. Any exception from loadUrl is dropped.
                mWebView.loadUrl("javascript:" + method + "(" + data + ")");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Static, so it holds no reference to the outer view and receives the WebView, sink and
     * main-thread handler explicitly. Each method checks the sink on the calling thread, then
     * posts a map whose method key names the call.
     */
    private static class ScratchJavascriptInterface implements ScratchJSBridge {
        WebView cachedWebView;
        EventChannel.EventSink eventSink;
        Handler uiHandler;

        public ScratchJavascriptInterface(WebView webView, EventChannel.EventSink eventSink, Handler uiHandler) {
            this.cachedWebView = webView;
            this.eventSink = eventSink;
            this.uiHandler = uiHandler;
        }

        @Override
        @JavascriptInterface
        public void getToken(String callBackMethod) {
            Log.i("Sqflite", "getToken:" + callBackMethod);

            // JavaScript interface calls run on a WebView background thread while Flutter channels
            // must be used on the main thread, hence the post; with no listener attached the call
            // is silently dropped.
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "getToken");
                    params.put("callBackMethod", callBackMethod);
                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void postMessage(String message) {
            // Forwarded unchanged under the message key.
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "postMessage");
                    params.put("message", message);
                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void sendUploadScratchFailureEvent() {
            // Carries no data; the method key alone signals the event.
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "sendUploadScratchFailureEvent");
                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void hideLoading() {
            // As with the failure event, only the method key is sent.
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "hideLoading");
                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void saveSb3(String playgroundModel, String base64, String projectName, String sectionId, String callBackMethod) {
            // The base64 argument travels inside the map as one string, so a large project
            // produces one large event.
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "saveSb3");
                    params.put("playgroundModel", playgroundModel);
                    params.put("base64", base64);
                    params.put("projectName", projectName);
                    params.put("sectionId", sectionId);
                    params.put("callBackMethod", callBackMethod);
                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void submitSb3(String actionType, String sb3Url, String stageUrl, String projectName, String callBackMethod) {
            // Same keys as submitSb3_2 minus sectionId; listeners tell the two apart by the method
            // key.
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "submitSb3");
                    params.put("actionType", actionType);
                    params.put("sb3Url", sb3Url);
                    params.put("stageUrl", stageUrl);
                    params.put("projectName", projectName);
                    params.put("callBackMethod", callBackMethod);
                    eventSink.success(params);
                });
            }
        }


        @Override
        @JavascriptInterface
        public void submitSb3_2(String actionType, String sb3Url, String stageUrl, String projectName, String sectionId, String callBackMethod) {
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "submitSb3_2");
                    params.put("actionType", actionType);
                    params.put("sb3Url", sb3Url);
                    params.put("stageUrl", stageUrl);
                    params.put("projectName", projectName);
                    params.put("sectionId", sectionId);
                    params.put("callBackMethod", callBackMethod);
                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void openFile(String callbackMethod, String type) {
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "openFile");
                    // The key is callbackMethod with a lowercase b, unlike the callBackMethod key
                    // other events use; listeners must match this spelling.
                    params.put("callbackMethod", callbackMethod);
                    params.put("type", type);

                    eventSink.success(params);
                });
            }
        }

        @Override
        @JavascriptInterface
        public void toNextLesson(String sb3url, String callBackMethod) {
            if (eventSink != null) {
                uiHandler.post(() -> {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("method", "toNextLesson");
                    // The key is sb3url, all lowercase, unlike the sb3Url key in the submit
                    // events.
                    params.put("sb3url", sb3url);
                    params.put("callBackMethod", callBackMethod);
                    eventSink.success(params);
                });
            }
        }
    }
}
