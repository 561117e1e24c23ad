package com.example.octopus_scratch;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vma.octopus_teacher";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "4.2.2";
  public static final int VERSION_CODE = 46;
}
