package com.belrarix.gtagame;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
