package com.example.octopus_scratch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ScratchAppTest {
    // Android starts the app, then Flutter's Dart side opens view 0.
    private ScratchWebView openPage(FlutterEngine engine) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("url", "https://scratch.test/editor");
        params.put("token", "tok");
        return (ScratchWebView) engine.getPlatformViewRegistry().createView("plugin.vma.com/webview_single", 0, params);
    }

    @Test
    public void launcherStartsMainActivityWithTheScratchViewType() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.vma.octopus_teacher");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());

        FlutterEngine engine = Robolectric.buildActivity(MainActivity.class, launcher).setup().get().getFlutterEngine();
        assertTrue(openPage(engine).getView() instanceof WebView);
    }
}
