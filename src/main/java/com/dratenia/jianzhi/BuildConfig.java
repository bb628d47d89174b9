package com.dratenia.jianzhi;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String APPLICATION_ID = "com.dratenia.jianzhi";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "majia01";

  public static final int VERSION_CODE = 2021022518;

  public static final String VERSION_NAME = "1.0.0";

  public static final String SHARE_FILE_NAME = "sharepref_file";

  public static final String BASE_URL = "http://xq.app.example/";

  public static final String DEBUG_TEST_BASE_URL = "http://xq.test.example/";

  public static final String DEBUG_Ji7_APP_BASE_URL = "http://m.test.example/";

  public static final String DEBUG_Ji7_BASE_URL = "http://www.test.example/";

  public static final String RELEASE_Ji7_APP_BASE_URL = "http://m.app.example/";

  public static final String RELEASE_Ji7_BASE_URL = "http://www.app.example/";

  public static final boolean HIDE_TASK = Boolean.parseBoolean("false");

  public static final String ChannelId = "majia01";

  public static final int THREAD_POOL_SIZE = 4;

  public static final boolean LOG_DEBUG = Boolean.parseBoolean("false");
}
