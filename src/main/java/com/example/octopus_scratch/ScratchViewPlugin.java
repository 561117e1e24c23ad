/*
 * On attach, registers a factory for the "plugin.vma.com/webview_single" view type. Each view that
 * Flutter's Dart side opens with that type becomes a ScratchWebView, built from the context, the
 * engine's messenger, the creation params and the view id.
 */
package com.example.octopus_scratch;

import android.content.Context;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;

public class ScratchViewPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        binding.getPlatformViewRegistry().registerViewFactory("plugin.vma.com/webview_single",
                new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
                    @Override
                    public PlatformView create(Context context, int id, Object args) {
                        // The raw cast needs a HashMap or null; a map from Map.of throws
                        // ClassCastException.
                        return new ScratchWebView(context, messenger, (HashMap) args, id);
                    }
                });
    }
}
