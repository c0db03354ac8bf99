package air.com.A3dtuning.NorviDex;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "air.com.A3dtuning.NorviDex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3007968;
  public static final String VERSION_NAME = "3.7.968";
}
