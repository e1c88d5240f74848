/*
 * The result callback of sendCommand: success carries a String value, and fail carries a numeric
 * code and a message.
 */
package jp.co.welrirel.visualsolutions.middleware.sdk;

/**
 * The answer to a command sent with MiddlewareSDK.sendCommand: the reply's value, or a code of
 * ResultCodes with a message.
 */
public interface CallbackListener {
    void success(String value);

    void fail(int code, String message);
}
