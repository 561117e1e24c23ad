/*
 * Runs one scripted session for trying the view by hand. It opens view 0 with the url and token
 * system properties and listens to its events. It then makes the page-side calls listed in js and
 * flushes the main looper so their events print. Last, it sends one doJsCallBack from the Dart
 * side and prints the URL that call loaded.
 */
package com.example.octopus_scratch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The start: Android launches MainActivity; this example then makes the calls of Flutter's Dart side and the page's.
 * mvn -q test -Dtest=ScratchExample -Durl=URL -Dtoken=TOKEN -Djs="getToken onToken;hideLoading" -Dcallback="onToken 'tok'"
 */
@RunWith(RobolectricTestRunner.class)
public class ScratchExample implements MethodChannel.Result {
    @Override
    public void success(Object result) {
        System.out.println("reply: " + result);
    }

    @Override
    public void notImplemented() {
        System.out.println("reply: not implemented");
    }

    @Test
    public void run() throws Exception {
        FlutterEngine engine = Robolectric.setupActivity(MainActivity.class).getFlutterEngine();
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", System.getProperty("url"));
        params.put("token", System.getProperty("token"));
        WebView webView = (WebView) engine.getPlatformViewRegistry()
                .createView("plugin.vma.com/webview_single", 0, params).getView();
        System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
        engine.getDartExecutor().listen("plugin.vma.com/eventChannel/webview_single_0",
                event -> System.out.println("event: " + event));

        // the page calls its `android` object
        Object android = shadowOf(webView).getJavascriptInterface("android");
        // Each ";"-separated call is a bridge method name followed by its String arguments, so
        // "getToken onToken" runs getToken("onToken"); the first public method with that name and
        // argument count is used.
        for (String call : System.getProperty("js").split(";")) {
            String[] words = call.trim().split("\\s+");
            Object[] args = Arrays.copyOfRange(words, 1, words.length);
            Method method = Arrays.stream(ScratchJSBridge.class.getMethods())
                    .filter(m -> m.getName().equals(words[0]) && m.getParameterCount() == args.length)
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("android has no " + call));
            method.invoke(android, args);
        }
        // The bridge posts its events to the main looper, so they print only at this point.
        shadowOf(Looper.getMainLooper()).idle();

        // Splitting at the first space keeps any spaces inside the data: "onToken 'tok'" gives
        // method onToken and data 'tok', which loads as javascript:onToken('tok').
        String[] callback = System.getProperty("callback").split(" ", 2);
        engine.getDartExecutor().invokeMethod("plugin.vma.com/webview_single_0", "doJsCallBack",
                Map.of("method", callback[0], "data", callback[1]), this);
        System.out.println("loaded: " + shadowOf(webView).getLastLoadedUrl());
    }
}
