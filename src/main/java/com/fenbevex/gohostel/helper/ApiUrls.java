package com.fenbevex.gohostel.helper;

/** The backend addresses that the screens read by name. */
public class ApiUrls {
    public static final String BASE_URL = "https://www.backend.example/api_v1/";
    public static final String LOGIN_URL = BASE_URL + "login.php";
    public static final String VALIDITY_URL = BASE_URL + "validity.php";
    public static final String VERSION_URL = BASE_URL + "version_code.php";
    public static final String COUPONS_URL = BASE_URL + "coupons.php";
    public static final String couponUrl = COUPONS_URL;
    public static final String CLAIM_STATUS_URL = BASE_URL + "claim_status.php";
    public static final String POST_USER = BASE_URL + "complaint_user.php";
    public static final String COMPLAINT_DETAILS = BASE_URL + "complaint_details.php";
}
