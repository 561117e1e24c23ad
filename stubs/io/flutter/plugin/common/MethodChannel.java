// Stand-in for the Flutter engine's MethodChannel.
package io.flutter.plugin.common;

import androidx.annotation.NonNull;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(@NonNull MethodCall call, @NonNull Result result);
    }

    /**
     * Lacks error, which Flutter's Result also declares.
     */
    public interface Result {
        void success(Object result);

        void notImplemented();
    }
}
