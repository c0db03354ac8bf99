package com.elsarix.core;

public final class BuildConfig
{

    public static final boolean    DEBUG               = false;

    public static final String     BUILD_TYPE          = "release";

    public static final String     LIBRARY_PACKAGE_NAME= "com.elsarix.core";

    public static final String     CORE_VERSION         = "3.1.0";

}
