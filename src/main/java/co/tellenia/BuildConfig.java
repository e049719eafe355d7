package co.tellenia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.tellenia.tellenia";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "production";
  public static final int VERSION_CODE = 2710;
  public static final String VERSION_NAME = "2.710a";
  public static final String APIHost = "https://api.backend.example/";
  public static final String APIBaseURL = "https://services.backend.example/";
  public static final String AlgoliaHost = "https://places-dsn.algolia.net/";
  public static final String GasPricesHost = "https://www.gasbuddy.com/";
  public static final Boolean ProductionMode = true;
}
