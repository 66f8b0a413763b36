/*
 * Collects app-wide constants as interface fields, which are implicitly public static final, so
 * implementing classes such as the adapters use them unqualified. They cover request, alert and
 * menu codes, response and preference keys, timing values, font asset paths and server endpoints.
 * Codes share numbers across groups, for example ALERT_TYPE_CONFIRM_ORDER and
 * ALERT_TYPE_NO_NETWORK are both 1. A code therefore identifies a case only among the values it is
 * compared with.
 */
package veldatia.com.constants;

public interface AppConstants {
    /**
     * RECEIVE_SMS_PERMISSION_REQUEST, RECEIVE_LOCATION_PERMISSION_REQUEST and
     * CAMERA_PERMISSION_REQUEST are 1, 3 and 5, so they stay distinct from one another.
     */
    int RECEIVE_SMS_PERMISSION_REQUEST = 1;
    int ANIMATION_SLIDE_UP = 1;
    int ANIMATION_SLIDE_LEFT = 2;
    int PICK_IMAGE_CAMERA = 1;
    int PICK_IMAGE_GALLERY = 2;
    int REQUEST_TAG_PROFILE_ACTIVITY= 6;
    int REQUEST_TAG_EDIT_PROFILE_ACTIVITY= 147;
    int REQUEST_TAG_UPDATE_PROFILE = 7;
    int ALERT_TYPE_CONFIRM_ORDER = 1;
    int ALERT_TYPE_LOGOUT = 2;
    int ALERT_TYPE_NO_NETWORK = 1;
    int ALERT_TYPE_CLEAR_CART = 8;
    int ALERT_TYPE_DELETE_CART_ITEM = 9;




    /**
     * KEY_ERROR and RESPONCE_ERROR both hold "error", so either reads the same response field.
     */
    String KEY_ERROR =  "error";
    String KEY_DATA =  "data";
    String KEY_OTP =  "OtpIs";
    /**
     * Both this and EVENT_SMS_RECEIVED hold Android's SMS_RECEIVED broadcast action, so either
     * matches that intent.
     */
    String eventSmsReceived = "android.provider.Telephony.SMS_RECEIVED";
    String EVENT_SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    int MAINBOARD = 0;
    int PROFILE = 7;
    int LOGOUT = 6;

    int REQUEST_TAG_PICK_IMAGE = 3;
    String FCM_TOKEN="fcmToken";

    /**
     * These endpoints are written out in full, but they share the prefix that BASE_URL_API holds
     * below.
     */
    String GET_USER_DETAILS_URL = "https://api.example/myweb/veldatia/web-api/v1/index.php/getUserProfile";
    String UPDATE_USER_DETAILS_URL = "https://api.example/myweb/veldatia/web-api/v1/index.php/updateUserProfile";
    String UPDATE_USER_IMAGE_URL = "https://api.example/myweb/veldatia/web-api/v1/index.php/updateUserImage";
    String UPLOAD_USER_IMAGE_URL = "https://api.example/myweb/veldatia/web-api/v1/index.php/uploadpprofileimage";
    String KEY_ID = "id";
    String KEY_EMAIL = "email";


    String entityNotPresent = "notPresent";
    String entityNotPresentInt = "0";
    String keyMobileNo = "mobileNumber";
    String keyUserNumber = "phone";
    String keyName = "name";
    String keyIsNumberVerified = "isNumberVerified";
    String keyOtp = "OtpIs";

    String nameSharedPreference = "Veldatia";




    int RESET_LIMIT = 5;
    /**
     * 15 * 1000 * 60 is 900,000 ms, fifteen minutes. It is computed in int, which it fits easily,
     * before widening to long.
     */
    long timeafterwhichRecieverUnregister = 15 * 1000 * 60;
    long longOneSecond = 1000;
    int limitReset = 5;

    /**
     * (30 * 1000) + 1000 is 31,000 ms: thirty seconds plus one more.
     */
    long longTimeAfterWhichButtonEnable = (30 * 1000)+1000;
    long longTotalVerificationTime = (30 * 1000)+1000;

    int REQUEST_TAG_NO_RESULT = 1;
    int    REQUEST_TAG_Image_Capture = 4;
    int      RECEIVE_LOCATION_PERMISSION_REQUEST = 3;
    int CAMERA_PERMISSION_REQUEST = 5;
    String KEY_APPLICATION_NAME = "Veldatia";


    int REQUEST_TAG_OTP_VALIDATION = 16;
    int REQUEST_TAG_PAYMENT = 17;
    int PRIORITY_HIGH = 1000;
    String MODEL_OBJ = "model";
    String MODEL_OBJ_ARRAY = "modelArray";
    String CART_MODEL_OBJ_ARRAY = "cartModelArray";
    String IS_USER_LOGIN = "is_user_login";
    int ALERT_TYPE_CANCEL_ORDER = 18;
    int REQUEST_TAG_GET_PROMO_CODE = 19;
    /**
     * USER_EMAIL_ID and USER_EMAIL are both "email", while USER_MOBILE_NO is "phone" and
     * USER_PHONE is "mobile". Pick the one whose key matches the stored field.
     */
    String USER_NAME = "name";
    String USER_EMAIL_ID = "email";
    String USER_ADDRESS = "address";
    String USER_MOBILE_NO = "phone";
    String USER_WALLET_BALANCE = "credits";
    String USER_ID = "id";
    String USER_EMAIL = "email";
    String USER_PHONE = "mobile";
    String USER_PROFILE_IMAGE = "photo";
    String LOGIN_WITH = "loginWith";
    int APP_EXIT_TIME = 2000;

    String MESSAGE = "message";
    String ADDRESS = "address";
    String PARENT_ID = "parent_id";
    String APP_NAME = "Veldatia";
    int REQUEST_TAG_PROMOCODE = 20;
    int ALERT_TYPE_IMAGE_UPLOAD = 21;
    /**
     * These are relative paths under the app's assets, passed to FontUtils.changeFont.
     */
    String FONT_OPEN_SANS_REGULAR_TTF = "font/OpenSans-Regular.ttf";
    String FONT_OPEN_SANS_SEMIBOLD_TTF = "font/OpenSans-Semibold.ttf";
    int ALERT_TYPE_LOCATION_UPDATED = 22;
    int ALERT_TYPE_UPDATE_CART = 23;
    int SPLASH_TIME = 3000;
    /**
     * Integer.MAX_VALUE, 2147483647, the largest int and far above PRIORITY_HIGH's 1000.
     */
    int highPriority = Integer.MAX_VALUE;
    String DEVICE_TYPE = "Android";

    String UPLOAD_PROFILE_IMAGE = "https://api.example/myweb/veldatia/web-api/v1/index.php/uploadProfileImage";
    String UPLOAD_PROFILE_PIC_NAME = "https://api.example/myweb/veldatia/web-api/v1/index.php/updateProfilePicUrl";
    /**
     * The trailing slash lets an image path be appended directly, as SubServiceAdapter does.
     */
    String BASE_URL_IMAGES = "https://images.example/aplustwo/images/";
    String URL_GET_ALL_SERVICE = "https://api.example/myweb/veldatia/web-api/v1/index.php/getServiceList";
    /**
     * Has no trailing slash, so each suffix below starts with one; URL_SIGNUP, for instance, ends
     * in index.php/loginSignup. The concatenations are still compile-time constants.
     */
    String BASE_URL_API = "https://api.example/myweb/veldatia/web-api/v1/index.php";
    String URL_SIGNUP = BASE_URL_API + "/loginSignup";
    String URL_PLACE_ORDER = BASE_URL_API + "/proceedOrder";
    String APPLY_PROMOCODE = BASE_URL_API + "/applyPromocode";
   String URL_GET_BOOKING_HISTORY = BASE_URL_API + "/getBookingHistory";
    String URL_GET_PROFILE=BASE_URL_API+ "/getProfile";
    String URL_UPDATE_PROFILE=BASE_URL_API + "/updateProfile";
    String URL_CANCEL_BOOKING = BASE_URL_API + "/cancelBooking";
    String URL_RESCHEDULE_BOOKING = BASE_URL_API + "/rescheduleBooking";
    int REQUEST_TAG_CANCEL = 25;

    int ALERT_TYPE_CANCEL_BOOKING = 32;
    int ALERT_TYPE_RESCHEDULE_BOOKING = 33;
    int REQUEST_TAG_RESCHEDULE = 24;

    String RESPONCE_ERROR = "error";
    String RESPONCE_MESSAGE = "message";
    String URL_GET_ALL_PROMOCODE = BASE_URL_API + "/getPromocodeList";

    /**
     * ORDER_HISTORY through PRIVACY_POLICY take 1 to 5. With MAINBOARD 0, LOGOUT 6 and PROFILE 7
     * they form the run 0 to 7 with no repeats.
     */
    int ORDER_HISTORY = 1;
    int   ABOUT_US = 2;
    int     CONTACT_US = 3;
    int     TERMS_AND_SERVICES = 4;
    int       PRIVACY_POLICY = 5;



}
