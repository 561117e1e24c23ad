/*
 * Robolectric tests that start MainActivity, open view 0 of the "plugin.vma.com/webview_single"
 * type through its engine and then drive both sides: calls on the page's "android" bridge and
 * method calls from Flutter's Dart side. The test class is itself the MethodChannel.Result, so
 * replies and event-channel events land in one list, in the order they arrive.
 */
package com.example.octopus_scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScratchAppTest implements MethodChannel.Result {
    /**
     * Both the replies (as "success" or "notImplemented") and the event sink set in listen add to
     * this list, so each test asserts on one ordered record of both.
     */
    private final List<Object> events = new ArrayList<>();

    @Override
    public void success(Object result) {
        events.add("success");
    }

    @Override
    public void notImplemented() {
        events.add("notImplemented");
    }

    // Android starts the app, then Flutter's Dart side opens view 0.
    private ScratchWebView openPage(FlutterEngine engine) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", "https://scratch.test/editor");
        params.put("token", "tok");
        // Using view id 0 is why the channel names below end in "_0"; this HashMap reaches the
        // factory as it is, with no encoding.
        return (ScratchWebView) engine.getPlatformViewRegistry().createView("plugin.vma.com/webview_single", 0, params);
    }

    private static FlutterEngine start() {
        // setupActivity runs the activity through onCreate, so its engine exists and is configured
        // before any view is opened.
        return Robolectric.setupActivity(MainActivity.class).getFlutterEngine();
    }

    private ScratchJSBridge listen(FlutterEngine engine, WebView webView) {
        // Starts the view's event stream with events::add as the sink; in the stub messenger, a
        // channel name without a stream handler throws NullPointerException.
        engine.getDartExecutor().listen("plugin.vma.com/eventChannel/webview_single_0", events::add);
        // The bridge is the object the view registered on the WebView under the JavaScript name
        // "android".
        return (ScratchJSBridge) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void launcherStartsMainActivityWithTheScratchViewType() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.vma.octopus_teacher");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class, launcher).setup().get().getFlutterEngine();
        assertTrue(openPage(engine).getView() instanceof WebView);
    }

    @Test
    public void openPageLoadsUrlWithScriptsAndTheBridge() {
        FlutterEngine engine = start();
        WebView webView = (WebView) openPage(engine).getView();
        // The URL comes from the params, JavaScript and DOM storage are on, and the bridge is
        // installed.
        assertEquals("https://scratch.test/editor", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
        assertNotNull(shadowOf(webView).getJavascriptInterface("android"));
    }

    /**
     * Builds the expected event for a call whose arguments all equal their parameter names, so
     * event("openFile", "callbackMethod", "type") gives {method=openFile,
     * callbackMethod=callbackMethod, type=type}.
     */
    private static Map<String, String> event(String method, String... names) {
        Map<String, String> event = new HashMap<>();
        event.put("method", method);
        for (String name : names) {
            event.put(name, name);
        }
        return event;
    }

    @Test
    public void pageCallsReachFlutterAsOneEventEachOnTheMainLooper() {
        FlutterEngine engine = start();
        ScratchJSBridge android = listen(engine, (WebView) openPage(engine).getView());

        android.getToken("callBackMethod");
        android.postMessage("message");
        android.sendUploadScratchFailureEvent();
        android.hideLoading();
        android.saveSb3("playgroundModel", "base64", "projectName", "sectionId", "callBackMethod");
        android.submitSb3("actionType", "sb3Url", "stageUrl", "projectName", "callBackMethod");
        android.submitSb3_2("actionType", "sb3Url", "stageUrl", "projectName", "sectionId", "callBackMethod");
        android.openFile("callbackMethod", "type");
        android.toNextLesson("sb3url", "callBackMethod");
        // Nothing has arrived yet, because the bridge calls only post their events to the main
        // looper.
        assertTrue(events.isEmpty());

        // Idling runs the posted tasks in order, which gives one event per bridge call, in call
        // order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(
                event("getToken", "callBackMethod"),
                event("postMessage", "message"),
                event("sendUploadScratchFailureEvent"),
                event("hideLoading"),
                event("saveSb3", "playgroundModel", "base64", "projectName", "sectionId", "callBackMethod"),
                event("submitSb3", "actionType", "sb3Url", "stageUrl", "projectName", "callBackMethod"),
                event("submitSb3_2", "actionType", "sb3Url", "stageUrl", "projectName", "sectionId", "callBackMethod"),
                event("openFile", "callbackMethod", "type"),
                event("toNextLesson", "sb3url", "callBackMethod")), events);
    }

    @Test
    public void doJsCallBackRunsTheCallbackAndOtherMethodsLoadNothingUntilDispose() {
        FlutterEngine engine = start();
        ScratchWebView view = openPage(engine);
        WebView webView = (WebView) view.getView();
        // The data keeps its JavaScript quotes, because it is pasted unchanged between the
        // parentheses.
        Map<String, String> args = Map.of("method", "onToken", "data", "'tok'");

        engine.getDartExecutor().invokeMethod("plugin.vma.com/webview_single_0", "doJsCallBack", args, this);
        // The loaded URL is "javascript:" + method + "(" + data + ")", so onToken with 'tok' gives
        // javascript:onToken('tok').
        assertEquals("javascript:onToken('tok')", shadowOf(webView).getLastLoadedUrl());

        // An unknown method gets notImplemented and loads nothing.
        engine.getDartExecutor().invokeMethod("plugin.vma.com/webview_single_0", "other", Map.of("method", "x", "data", "1"), this);
        view.dispose();
        engine.getDartExecutor().invokeMethod("plugin.vma.com/webview_single_0", "doJsCallBack", Map.of("method", "x", "data", "1"), this);
        // After dispose, doJsCallBack no longer runs: the URL stays the same and the reply is
        // notImplemented.
        assertEquals("javascript:onToken('tok')", shadowOf(webView).getLastLoadedUrl());
        assertEquals(List.of("success", "notImplemented", "notImplemented"), events);
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }
}
