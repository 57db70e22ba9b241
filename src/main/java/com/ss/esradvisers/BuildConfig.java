package com.ss.esradvisers;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ss.esradvisers";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.0";
  public static final String BASE_CNS_URL = "https://api.example/cns/";
  public static final String BASE_COMMUNITY_URL = "https://api.example/communityV2/";
  public static final String BASE_EMS_URL = "https://api.example/ems/";
  public static final String BASE_IMSECONCIERGE_URL = "https://api.example/";
  public static final String BASE_MEETINGROOM_URL = "https://api.example/bs/";
  public static final String BASE_TMS_URL = "https://api.example/tms/";
  public static final String BASE_URL = "https://api.example/";
  public static final String BASE_VMS_URL = "https://api.example/vms/";
  public static final String API_VERSION = "1.1";
}
