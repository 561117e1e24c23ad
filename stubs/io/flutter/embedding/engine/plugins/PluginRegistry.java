// Stand-in for the Flutter engine's PluginRegistry: attaches each plugin added to its engine.
package io.flutter.embedding.engine.plugins;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    /**
     * Attaches a duplicate again, while Flutter's skips an already-added plugin.
     */
    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }
}
