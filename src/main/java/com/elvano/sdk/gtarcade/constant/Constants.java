/*
 * Central holder of shared static values: storage names, string keys, fully qualified class names
 * of the SDK's screen models, and a few mutable flags and counters. Most members are compile-time
 * string constants, so callers get the literal value copied in and a change here needs those
 * callers rebuilt. A few fields are non-final statics and act as process-wide state that any class
 * can read or overwrite. Nothing here is synchronized, so concurrent writers to those fields get
 * no coordination.
 */
package com.elvano.sdk.gtarcade.constant;

/**
 * Declared final so it cannot be subclassed; every member is static and is reached through the
 * class name.
 */
public final class Constants {
    public static final String SDK_VERSION = "2.1.7";
    /**
     * Database file name; the preference store names are declared separately further down.
     */
    public static final String DB_NAME = "yz_grarcade.db";
    public static final String GTA_ACCOUNT = "gta_account";
    public static final String GO_TO_PAGE = "go_to_page";

    /**
     * Screen model classes are referenced by their full class path as plain strings, not by class
     * literals. A string does not follow a rename or package move, so such a change leaves the
     * constant holding the old path unless it is updated here too.
     */
    public static final String LOGIN_MODEL_NEW = "com.elvano.sdk.gtarcade.module.login.LoginModelNew";
    public static final String GTARCADE_LOGIN_MODEL_NEW = "com.elvano.sdk.gtarcade.module.login.GtarcadeLoginModelNew";
    public static final String REGISTER_MODEL_NEW = "com.elvano.sdk.gtarcade.module.register.RegisterModelNew";
    public static final String FORGOT_PASSWORD_MODEL_NEW = "com.elvano.sdk.gtarcade.module.account.forgotpsw.ForgotpswModelNew";
    public static final String GUEST_UPGRADE_MODEL_NEW = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew";
    public static final String SENDCODE_MODEL = "com.elvano.sdk.gtarcade.module.base.sendcode.SendCodeModel";
    public static final String REGISTER_CAPTCHA_MODEL = "com.elvano.sdk.gtarcade.module.register.RegisterCaptchaModel";
    public static final String COPY_GTA_ACCOUNT = "copy_gta_account";
    public static final String GUEST_UPGRADE_SUCCESS = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel";
    public static final String GUEST_UPGRADE_BINDED = "com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel";
    public static final String LOGIN_OAUTH_MODEL = "com.elvano.sdk.gtarcade.module.login.LoginOauthModel";
    public static final String SECONDARY_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.SecondaryLoginModel";
    public static final String SECONDARY_GTARCADE_LOGIN_MODEL = "com.elvano.sdk.gtarcade.module.login.SecondaryGtaLoginModel";
    public static final String VERIFY_MODEL = "com.elvano.sdk.gtarcade.module.login.VerifyModel";
    public static final String GOOGLE_REFUND_ORDER_MODEL = "com.elvano.sdk.gtarcade.module.login.GoogleRefundOrderModel";
    public static final String PERMISSION_ACCOUNT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountModel";
    public static final String PERMISSION_ACCOUNT_GUIDE_MODEL = "com.elvano.sdk.gtarcade.module.login.PerAccountGuideModel";
    public static final String PERMISSION_SDCARD_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardModel";
    public static final String PERMISSION_SDCARD_EXT_MODEL = "com.elvano.sdk.gtarcade.module.login.PerSDCardExtModel";
    public static final String GUEUST_UPGRADE_TIPS_MODEL = "com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel";
    public static final String USER_AGREEMENT_MODEL = "com.elvano.sdk.gtarcade.module.login.UserAgreementModel";
    public static final String TREATY_CONFIRM_MODEL = "com.elvano.sdk.gtarcade.module.login.TreatyConfirmModel";
    public static final String TREATY_DETAILS_MODEL = "com.elvano.sdk.gtarcade.module.login.TreatyDetailsModel";
    public static final String WEB_MODEL = "com.elvano.sdk.gtarcade.module.web.WebModel";
    public static final String WEB_PER_PICTURE_MODEL = "com.elvano.sdk.gtarcade.module.web.PerPictureModel";
    public static final String WEB_UPLOAD_MODEL = "com.elvano.sdk.gtarcade.module.web.UploadModel";

    /**
     * Keys below are bare strings; a value stored under one of these must be read back with the
     * same key, so changing a value here breaks any data already saved under the old key.
     */
    public static final String KEY_MOBILE_CODE_KEY = "mobile_code_key";
    public static final String KEY_LANGUAGE_DIR = "language_dir";

    public static final String LOGOUT_MODEL = "com.elvano.sdk.gtarcade.module.exit.LogoutModel";

    public static final String KEY_CONFIG = "gtarcade_config";
    public static final String KEY_PERMISSION = "gtarcade_permission";

    /**
     * The key is just "url", so any other map or bundle entry named "url" would collide with it.
     */
    public static final String KEY_WEB_URL = "url";

    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_MOBILE = "mobile";

    /**
     * Session and token values live under these keys; they differ only by name, so swapping two of
     * them silently mixes up credentials.
     */
    public static final String KEY_SESSION_KEY = "sessionKey";
    public static final String KEY_SESSION_ID = "sessionId";
    public static final String KEY_TOKEN = "token";

    public static final String KEY_BIND_TYPE = "bind_type";
    public static final String KEY_SEQUENCE = "sequence";
    public static final String KEY_IS_GAME_CALLED = "is_game_called";
    public static final String KEY_CAMERA_PERMISSION = "camera_permission";
    public static final String KEY_SDCARD_PERMISSION = "sdcard_permission";
    public static final String KEY_IS_SELF_SINGLE_LOGIN = "is_self_single_login";

    public static final String KEY_ACCOUNT_TYPE_NAME = "account_type_name";

    public static final String KEY_LINK_TYPE = "link_type";
    public static final String KEY_DIALOG_CALLBACK = "dialog_is_callback";

    public static final String KEY_ACTION = "login_action";
    public static final String KEY_GO_TO_METHOD = "go_to_method";
    public static final String KEY_CONTRACT_INFO = "contract_info";
    public static final String KEY_DIALOG_STYLE = "theme_dialog";

    public static final String KEY_LIST_CONTRACT_INFO = "list_contract_info";
    public static final String KEY_LOGIN_FLAG = "login_flag";

    //是否参数显示
    public static final String KEY_SHOW_CLOSE = "show_close";
    /**
     * Pairs with KEY_SHOW_CLOSE to carry separate back and close button flags.
     */
    public static final String KEY_SHOW_BACK = "show_back";

    public static final String KEY_LIST_PARAMETER = "list_parameter";

    /**
     * Three separate preference store names; a value written to one store is not visible when read
     * from another, even with the same key.
     */
    public static final String PREFERENCE_CONFIG = "yz_grarcade_config";
    public static final String PREFERENCE_NORMAL = "yz_grarcade_normal";
    public static final String PREFERENCE_IMPORTANT = "yz_grarcade_important";

    /**
     * These three flags are non-final and default to true, so any code can switch a provider's
     * visibility off for the whole process; they stay as set until reassigned.
     */
    public static boolean GOOGLE_VISIBILITY = true;
    public static boolean FACEBOOK_VISIBILITY = true;
    public static boolean TWITTER_VISIBILITY = true;

    public static final String PARAMETER = "parameter";
    /**
     * The name says login type, but the value is "googleRefundOrder"; code comparing against it
     * matches that exact string.
     */
    public static final String LOGIN_TYPE = "googleRefundOrder";
    public static final String GOOGLE_REFUND_ORDER_INFO = "googleRefundOrderInfo";

    public static final String BULLETIN_MODEL = "com.elvano.sdk.gtarcade.module.login.BulletinModel";

    // 图标
    public static final String YZ_ICON_CHECKBOX_CHECKED = "yz_ic_checkbox_checked";
    public static final String YZ_ICON_CHECKBOX_UNCHECKED = "yz_ic_checkbox_unchecked";
    public static final String YZ_ICON_RIGHT_ARROWS = "yz_ic_right_arrows";


    /**
     * Non-final int counters, all starting at 0 and shared by the whole process; each keeps
     * whatever value was last assigned until something resets it.
     */
    public static int EXIT_TYPE = 0;
    public static  int LOGIN_MODEL_EXIT = 0;
    public static  int USER_AGREEMENT_MODEL_EXIT = 0;
    public static  int SECONDARY_LOGIN_MODEL_EXIT = 0;
    public static  int SECONDARY_GTARCADE_LOGIN_EXIT = 0;
    public static  int VERIFY_MODEL_EXIT = 0;
    public static  int REGISTER_MODEL_NEW_EXIT = 0;
    public static  int GTARCADE_LOGIN_MODEL_EXIT = 0;
    public static  int FORGOT_PASSWORD_MODEL_EXIT = 0;
    public static  int GOOGLE_ORDER_MODEL_EXIT = 0;
    public static  int EU_SELECT_REGION_EXIT = 0;
    public static  int EU_DATE_BIRTH_EXIT = 0;
    public static  int EU_WHETHER_PERMISSION_EXIT = 0;
    public static  int EU_CANNOT_SERVICE_EXIT = 0;
    public static  int EU_DATA_COLLECTIOON_EXIT = 0;
    public static  int EU_REFUES_HINT_EXIT = 0;
    public static  int EU_USER_AGREEMENT_EXIT = 0;

    public static  int WEB_MODEL_EXIT = 0;
    public static  int TREATY_DETAILS_MODEL_EXIT = 0;
    public static  int TREATY_CONFIRM_MODEL_EXIT = 0;


    /**
     * Same class-path pattern as the models above; each of these has a matching exit counter
     * declared just before.
     */
    public static final String EU_SELECT_REGION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuSelectRegionModel";
    public static final String EU_DATE_BIRTH_MODEL = "com.elvano.sdk.gtarcade.module.login.EuDateBirthModel";
    public static final String EU_WHETHER_PERMISSION_MODEL = "com.elvano.sdk.gtarcade.module.login.EuWhetherPermissionModel";
    public static final String EU_CANNOT_SERVICE_MODEL = "com.elvano.sdk.gtarcade.module.login.EuCannotServiceModel";
    public static final String EU_DATA_COLLECTIOON_MODEL = "com.elvano.sdk.gtarcade.module.login.EuDataCollectionModel";
    public static final String EU_REFUES_HINT_MODEL = "com.elvano.sdk.gtarcade.module.login.EuRefuseHintModel";
    //欧洲用户协议
    public static final String EU_USER_AGREEMENT_MODEL = "com.elvano.sdk.gtarcade.module.login.EuUserAgreementModel";
    /**
     * Key for the EU-specific stored data.
     */
    public static final String GTA_EU_DATA = "gta_eu_data";

    /**
     * Country, year, month and day each have two keys: one ending in _INTERIM and one for the
     * saved value, so the two copies are stored independently and reading one never returns the
     * other.
     */
    public static  final  String EU_SVAE_COUNTAY_INTERIM = "gta_eu_saved_countay_interim";
    public static  final  String EU_SVAE_COUNTAY = "gta_eu_saved_countay_mode";
    public static  final  String EU_SVAE_YEAR_INTERIM = "gta_eu_saved_year_interim";
    public static  final  String EU_SVAE_YEAR = "gta_eu_saved_year";
    public static  final  String EU_SVAE_MONTH_INTERIM = "gta_eu_saved_month_interim";
    public static  final  String EU_SVAE_MONTH= "gta_eu_saved_month";
    public static  final  String EU_SVAE_DAY_INTERIM = "gta_eu_saved_day_interim";
    public static  final  String EU_SVAE_DAY= "gta_eu_saved_day";


    /**
     * Key for the saved agreement state in the same EU group.
     */
    public static  final  String EU_SVAE_AGREEMENT= "gta_eu_saved_agreement";


    public static  final  String GTA_JA_FONTS= "jaFont";

    /**
     * The agreement data and its version code are kept under two separate keys, so updating one
     * does not update the other.
     */
    public static  final  String GTA_AGREEMENT_DATA= "gta_agreement_data";
    public static  final  String GTA_AGREEMENT_VERSION_CODE= "gta_agreement_version_code";



    /**
     * Class paths for the bind and password settings screens, with the same rename rule as the
     * model paths above.
     */
    public static  final  String BIND_EMAIL_MODEL="com.elvano.sdk.gtarcade.module.account.bind.BindEmailModel";
    public static  final  String BIND_CAPTCHA_MODEL="com.elvano.sdk.gtarcade.module.account.bind.BindCaptchaModel";
    public static  final  String BIND_SUCCESS_MODEL="com.elvano.sdk.gtarcade.module.account.bind.BindSuccessModel";
    public static  final  String PASSWORD_SETTINGS_MODEL="com.elvano.sdk.gtarcade.module.register.PasswordSettingsModel";

}
