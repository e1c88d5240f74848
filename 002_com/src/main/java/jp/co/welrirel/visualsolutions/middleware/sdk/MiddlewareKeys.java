package jp.co.welrirel.visualsolutions.middleware.sdk;

/*** 屬性清單配置 */
public class MiddlewareKeys {
    //Service name
    public static final String SERVICE_ACTION = "jp.co.welrirel.visualsolutions.MIDDLEWARE_SERVICE_ACTION";
    // param name
    public static final String EXTRA_COMMAND = "middleware_cmd";
    /*** return 屬性名称 */
    public static final String EXTRA_RETURN = "middleware_return";
    /*** sendCommand 回傳值*/
    public static final String EXTRA_MSG_ID = "synchronized_msg_id";
}
