package tormelor.idwaiter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "tormelor.idwaiter";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 19;
  public static final String VERSION_NAME = "1.0.0";
  public static final String ENVIRONMENT = "prod";
  public static final String DB_NAME = "id_waiter_db";
  public static final String SERVER_URL = "https://api.service.example/";
}
