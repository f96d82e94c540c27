package com.belrelor.jxhclocal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.belrelor.sanguo.taptap";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "belrelor_sg";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String CLIENT_HOST = "https://game.example/";
  public static final String GAME_HOST = "https://game.example/game/67/";
  public static final String RES_FOLDER = "res";
  public static final String RES_HOST = "https://res.example/jx_res/";
  public static final String APP_ID = "YOUR_APP_ID";
}
