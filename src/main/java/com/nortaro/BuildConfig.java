package com.nortaro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
