/*
 * Integer status codes. RESULT_FAILURE is what the SDK passes to CallbackListener.fail.
 */
package jp.co.welrirel.visualsolutions.middleware.sdk;

public class ResultCodes {
    /**
     * 失败
     */
    public static final int RESULT_FAILURE = 0;
    /**
     * 成功
     */
    public static final int RESULT_SUCCESS = 1;
    /**
     * 超时
     */
    public static final int RESULT_TIMEOUT = 2;
}
