package il.co.evrebex.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "il.co.evrebex.android";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 233;
    public static final String VERSION_NAME = "4.2.4";
}
