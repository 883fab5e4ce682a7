package com.dorrino.okey;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
