/*
 * Hosts the Flutter UI and adds ScratchViewPlugin to the engine's plugins when the engine is
 * configured.
 */
package com.example.octopus_scratch;

import android.os.Bundle;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    // Added after the default registration, so both sets of plugins coexist.
    flutterEngine.getPlugins().add(new ScratchViewPlugin());
  }
}
