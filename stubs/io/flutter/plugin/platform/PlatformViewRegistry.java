// Stand-in for the Flutter engine's PlatformViewRegistry: keeps the view types that plugins register and
// creates one when Flutter's Dart side opens it.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public PlatformViewRegistry(Context context) {
        this.context = context;
    }

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    public PlatformView createView(String viewTypeId, int viewId, Object creationParams) {
        // An unregistered type throws NullPointerException here; Flutter fails such a create with
        // IllegalStateException.
        return factories.get(viewTypeId).create(context, viewId, creationParams);
    }
}
