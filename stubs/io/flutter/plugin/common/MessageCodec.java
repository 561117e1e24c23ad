// Stand-in for the Flutter engine's MessageCodec: messages stay plain Java objects here, so it encodes nothing.
package io.flutter.plugin.common;

/**
 * No methods here; Flutter's declares encodeMessage and decodeMessage.
 */
public interface MessageCodec<T> {
}
