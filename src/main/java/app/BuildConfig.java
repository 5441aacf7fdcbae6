package app;

final public class BuildConfig {
    public static final String TAG = "RUY_38E85FC5_149";
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.freeradioNepal";
    public static final int VERSION_CODE = 149;
    public static final String VERSION_NAME = "8.0.1";
    public static final String FLAVOR_FIRST = "radioNepal";
    public static final String FLAVOR_LAST = "ui1";
    public static final String FLAVOR = "radioNepalUi1";
    public static final boolean IS_WORLD_RADIO = false;
    public static final boolean FOR_TAKING_SCREENSHOTS = false;
}
