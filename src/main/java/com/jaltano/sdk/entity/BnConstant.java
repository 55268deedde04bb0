/*
 * Shared string and int constants for the SDK: lifecycle event names, network type codes, request
 * and storage key names, dialog tags, service endpoint addresses, configuration file paths and
 * fully qualified class names. Because the type is an interface, every field is implicitly public,
 * static and final. Each one is a compile-time constant, so its value is copied into every class
 * that reads it, and changing a value means recompiling those callers, not just this interface.
 */
package com.jaltano.sdk.entity;

public interface BnConstant {
    /**
     * These values match the Android Activity lifecycle callback method names character for
     * character, including case.
     */
    String ONCREATE="onCreate";
    String ONSTART="onStart";
    String ONRESUME="onResume";
    String ONPAUSE="onPause";
    String ONSTOP="onStop";
    String ONDESTROY="onDestroy";
    /**
     * REQUEST_ERROR is -1 and the network codes below run from 0 to 5 with no gaps or repeats, so
     * all seven values can share one int switch without clashing.
     */
    int REQUEST_ERROR=-1;      //系统错误
    int NETWORN_NONE=0;
    int NETWORN_WIFI=1;
    int NETWORN_2G=2;
    int NETWORN_3G=3;
    int NETWORN_4G=4;
    int NETWORN_MOBILE=5;

    String HTTP="http";
    String HTTPS="https";
    String HTTP_DATA="data";
    String HTTP_CONTENT="content";
    /**
     * HTTP_STRONG, HTTP_YES and HTTP_PORTRAIT all hold "1", and HTTP_LANDSCAPE holds "0". A string
     * equality test therefore cannot tell these flags apart; the meaning comes only from which
     * field is being compared.
     */
    String HTTP_STRONG="1";
    String HTTP_YES="1";
    String HTTP_LANDSCAPE="0";
    String HTTP_PORTRAIT="1";
    String HTTP_SEND_MSMREG="smsreg";       //注册短信
    String HTTP_SEND_MSMLOGIN="smslogin"; //登录短信
    String COLOSE_WEB="pclose";//关闭按钮
    String GO_WEB="go";//微账号网页和游戏联系协议
    String LOGIN="login";//单按钮登录
    String FLY_WEB="fly";//悬浮窗按钮
    String CONTROLLE="controlle";//悬浮窗按钮
    String COPY_WEB="copy";//提示复制
    String CHGPWD_WEB="chgpwd";
    String REGISTERFINISH="register_finish";//注册完成
    String SHAREPER_NAME="bn_user";
    String SAVE_LOGIN="savelogin";
    //用户名 密码
    String SQL_USERNAME= "username";
    /**
     * SQL_PASSWORD and PASSWORD below share the value "password". The same holds for SQL_NAME and
     * NAME, SQL_TEL and TEL, SQL_TYPE and TYPE, and SQL_TIME and TIME, so a map keyed by these
     * strings treats each pair as one entry.
     */
    String SQL_PASSWORD="password";
    String SQL_NORMAN_PASS="normalPass";//成功时安全密码
    String SQL_TEL="tel";
    String SQL_NAME="name";
    String SQL_TOKEN="token";
    String SQL_MD5PASSWORD="md5password";
    String SQL_TYPE="type";
    String SQL_PHONE="phone";
    String SQL_PASS="pass";
    String SQL_STATUS="status";
    String SQL_TIME="time";
    int TYPE_USER=0;//普通账号登录
    int TYPE_PHONE=1;//手机快捷登录
    String PASSWORD="password";
    String CUR_PASSWORD="cur_password";
    String NEW_PASSWORD="new_password";
    String SMSCODE="smscode";
    String APPID="appid";
    String DEVICEID="deviceid";
    String TIME="time";
    String NAME="name";
    String USER_ID="user_id";
    String TYPE="type";
    String UID="uid";
    String TEL="tel";
    String ST="st";
    String GAME="GAME";
    String USER_INFO="user_info";

    String GAME_ID="game_id";               //用户游戏code
    String DEVICE_NAME="device_name";    //设备描述
    String DEVICE_ID="device_id";            //设备id
    String ACCESS_TOKEN="access_token";
    String USER_NAME="user_name"; //用户名
    String CODE="code";
    String DEVICE_INFO="device_info";
    String APP_ROLE_NAME="app_role_name";
    String ROLE_ID="role_id";
    String APP_ID="app_id";
    String AD_ID="ad_id";
    String AND_ID="and_id";
    String APP_ROLE_ID="app_role_id";
    String ROLE_LEVEL="role_level";
    String SERVER_ID="server_id";
    String VIP_LEVEL="vip_level";
    String PRODUCT_ID="product_id";
    String DUR="dur";
    String PRODUCT="product";
    String MONEY="money";
    String EXCHANGE_RATE="exchange_rate";
    String TOATL_FEE="total_fee";
    String CP_TRADE_NO="cp_trade_no";
    String GAME_VERSION="game_version";
    String SIGN="sign";
    String PAY_TYPE="pay_type";
    String WFTMINI="wftmini";
    String NOTIFY_URL="notify_url";
    String IMSI="imsi";

    String USERNAMELOGIN="username_login";
    String PHONELOGIN="phone_login";
    String MAINLOGIN="main_login";
    String FORGOTPASSWORD="forgot_password";
    String REGISTER="register";
    String USERLOGIN="user_login";
    String YH="yh";
    String LOGIN_TYPE="login_type";
    String REG_TYPE="reg_type";

    String ROLEID="roleid";
    String SERVERID="serverid";
    String SERVER="server";

    String TEL_NUM="tel_num";
    String PHONE_BIND="bind";
    String PHONE_UNBIND="unbind";
    String OP_TYPE="op_type";
    String SIMPLE_DN="dn";
    String SIMPLE_SDKV="sdkv";
    String SIMPLE_OSV="osv";//系统版本号
    String CHANNEL_BN="bingniao";
    String OS="os";
    String CHANNEL="channel";
    String IMEI="imei";
    String LIFEID="lifeid";
    String INFO="info";
    String EVENT="event";
    String NETWORK="network";
    String SDK_VERSION="sdk_version";
    String SCREEN_SIZE="screen_size";
    String OS_VERSION="os_version";

    String TIPS_DIALOG="tips_dialog";
    String EXIT_GAME_DIALOG="exit_game_dialog";

    String INTERCEPT="f23ed13e";
    /**
     * VEROFI_NAME_DIALOG and VERIFI_NAME_DIALOG further down hold the same string, so equality
     * checks against either name match the same tag.
     */
    String VEROFI_NAME_DIALOG="verifi_name_dialog";  //实名认证Dialog
    String UPDATA_DIALOG="updata_dialog";  //更新提示
    String UPDATA_LOADING_DIALOG="updata_loading_dialog";  //更新进度条
    String FULLSCREEN_WEB_DIALOG="fullscreen_web_dialog";  //中间弹窗
    String FLOAT_HIDE_DIALOG="float_hide_dialog";       //点击悬浮球弹出的小dialog
    String LOADING_DIALOG="loading_dialog";       //加载中
    String EXIT="exit";


    String BOARD_DIALOG="board_dialog";        //公告版本
    String FLOAT_DETAILS_DIALOG="float_details_dialog";        //悬浮球展示公告
    String FLOAT_DETAILS="float_details";
    String LOGIN_ERROR_DIALOG="login_error_dialog";        //登录失败界面
    String LOGIN_DIALOG="login_dialog";        //登录界面
    String PAY_DIALOG="pay_dialog";        //支付界面
    String USER_AGREEMENT_DIALOG="user_agreement_dialog";
    /**
     * BINDING_PHONE_DIALOG and BINGDING_PHONE_DIALOG carry different strings, so a tag stored
     * under one is not matched by a comparison with the other.
     */
    String BINDING_PHONE_DIALOG="binding_phone_dialog"; //游戏启动 提示绑定手机号
    String BINGDING_PHONE_DIALOG="bingding_phone_dialog"; //游戏启动 提示绑定手机号
    String HINT_DIALOG="hint_dialog";
    String FST_START="fst_start";
    String HINT_PHONE_NATIVE="save_phone_native";
    String HINT_VNAME_NATIVE="save_VerName_native";
    String VERIFI_NAME_DIALOG="verifi_name_dialog";//实名验证


    String PERIOD="period";
    String WEIXIN="weixin";
    /**
     * These three endpoints and UPLOAD_INFO_URL are written out in full rather than built from
     * USER_BASE_URL, so changing that base leaves them as they are.
     */
    String SWITCH_PAY="https://m.sdk-portal.example/api/ysdksw";      //接口 支付宝支付开关
    String INIT_URL="https://m.sdk-portal.example/api/init";      //渠道初始化
    String BUY_ORDER="https://m.sdk-portal.example/api/request";           //下单
    String PHONEVERIFY="phone_verify";
    String UPLOAD_BASE_URL="https://tj.sdk-portal.example";

    String UPLOAD_INFO_URL="https://m.sdk-portal.example/ysdk/info";//数据上传接口

    //bn.h5 登录、注册、 登陆短信
    String USER_BASE_URL="https://m.sdk-portal.example";

    /**
     * Each of these endpoints is USER_BASE_URL plus a path. Concatenating constant strings still
     * yields a compile-time constant. USER_BASE_URL must stay declared above these lines, because
     * Java rejects a forward reference by simple name inside a field initializer.
     */
    String VERIFINAME_URL=USER_BASE_URL+"/account/bindReal";//验证实名
    String SEND_MESSAGE_URL=USER_BASE_URL+"/account/sendCode";//发送短信
    String LOGIN_URL=USER_BASE_URL+"/account/authorize";//登录
    String QUICKREG_URL=USER_BASE_URL+"/account/quickReg";//快速注册
    String USERKREG_URL=USER_BASE_URL+"/account/userReg";//用户名注册
    String VERIFINAMELIMIT_URL=USER_BASE_URL+"/api/preRequest";//预先请求，查看实名或者低频提示
    String BINDPHONE_URL=USER_BASE_URL+"/account/opBind";//登录界面绑定手机号
    String USER_INFO_URL=USER_BASE_URL+"/account/info";//用户信息维护
    String FORGET_PASSWORD_URL=USER_BASE_URL+"/account/userChgPwd";//忘记密码
    String REPLACE_PASSWORD_URL=USER_BASE_URL+"/account/telChgPwd";//忘记密码
    String REQUEST_PAY=USER_BASE_URL+"/index/web";//支付界面

    /**
     * The second-host variants are full literals, not USER_BASE_URL2 plus a path, so editing
     * USER_BASE_URL2 does not change them. Only five of the eleven first-host endpoints built
     * above have a counterpart here.
     */
    String LOGIN_URL2="https://m2.sdk-portal.example/account/authorize";//登录
    String QUICKREG_URL2="https://m2.sdk-portal.example/account/quickReg";//快速注册
    String USERKREG_URL2="https://m2.sdk-portal.example/account/userReg";//用户名注册
    String VERIFINAMELIMIT_URL2="https://m2.sdk-portal.example/api/preRequest";//预先请求，查看实名或者低频提示
    String REQUEST_PAY2="https://m2.sdk-portal.example/index/web";//支付界面
    String USER_BASE_URL2="https://m2.sdk-portal.example";
    /**
     * Class names held as plain strings compile whether or not such a class is on the classpath,
     * so a missing or renamed class only shows up when the string is used at run time.
     */
    String BN_AdvertSDK_NAME="com.jaltano.bn.advert.AdvertSDK";//广告包全路径
    String SDK_BN_CLASS_NAME="com.jaltano.bn.BnPlatformSdk"; //bn sdk类全路径
    String SDK_BN_CHANNEL_NAME="com.jaltano.channel.sdk.Instantializer"; //bn渠道监听类全路径


    String SDK_CHANNEL_CLASS_NAME="prj.iyinghun.platform.sdk.manager.Instantializer"; //渠道sdk类全路径
    String SDK_CHANNEL_CREATE_METHOD="instantialize";
    String IS_GDT_SDK="IS_GDT_SDK";
    String IS_XIAO_MI_SDK="IS_XIAO_MI_SDK";
    String IS_TOU_TIAO_API="BN_IS_TOU_TIAO_API";
    String IS_TOU_TIAO_SDK="BN_IS_TOU_TIAO_SDK";
    String TOUTIAO_PAY_TIMES="toutiao_pay_times";
    String OAID="oaid";   //OAID


    String KICE_URL="https://heartbeat.game-service.example/kick";   //kick 接口

    String YINGHUN_BASE_URL="https://heartbeat.game-service.example";

    /**
     * The Activity request codes 50, 51 and 52 are distinct, so a result callback can tell which
     * request a returned result answers. A new request code should not reuse any of them.
     */
    int INTENT_PHOTO=52; //打开文件管理器 选择图片
    int INTENT_WX=51; //打开微信
    int INSTALL_REQUEST=50; //安装

    String FILE_BN="jaltano"; //apk下载目录
    String FILE_UPDATE="update"; // 升级包到下载目录
    String STATISTICS_TIME="STATISTICS_TIME"; // 数据上传定时时间


    /**
     * Compare these by string value rather than declaration order: TEL is "2" and WX is "3".
     */
    String CUS_SERVICE_QQ="1";
    String CUS_SERVICE_WX="3";
    String CUS_SERVICE_TEL="2";

    String AppName="AppName";// //AndroidManifest AppName
    String AppID="AppID";// //AndroidManifest AppID
    String SdkPackName="SdkPackName";// //AndroidManifest SdkPackName
    String ConfigKey="ConfigKey";// //AndroidManifest ConfigKey

    String SHOW_BN_INFO="BN_SHOW_BN_INFO"; //是否展示bn友情提示
    String CHANNEL_MOVE_ROLE="CHANNEL_MOVE_ROLE";  //渠道数据转移
    String IS_MOVE_CHANNEL_DATA="IS_MOVE_CHANNEL_DATA";

    String PATH_xiao_mi_config="bnsdk/config/xiao_mi_config.json";  //小米配置
    String PATH_yh_sdk_config="yhsdk/config/yh_sdk_config.json";  //yh sdk 配置
    String PATH_bn_protocol= "bnsdk/config/bn_protocol.txt";  //bn 协议文件
    String PATH_bn_h5_protocol= "bnsdk/config/bn_h5_protocol.txt";  //bn 协议文件
    String PATH_app_log_config= "bnsdk/config/app_log_config.json";  //日志配置文件


    /**
     * 数据库字段
     */
    String ID="id";
}
