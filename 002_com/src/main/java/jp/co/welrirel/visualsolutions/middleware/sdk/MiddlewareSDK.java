/*
 * Binds to the service that answers the middleware action and sends commands to it through the
 * resulting MiddlewareBinder. init starts the binding, but the binder only exists after
 * onServiceConnected runs. Until then, every call throws or reports failure with "middleware
 * service not bind". The polling style pairs sendCommand(String), which returns a command id, with
 * receiveData, which returns null until the matching reply arrives; the callback style hands the
 * reply to a listener instead.
 */
package jp.co.welrirel.visualsolutions.middleware.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

public class MiddlewareSDK {
    private static final String TAG = MiddlewareSDK.class.getName();

    private Context context;
    private boolean connected = false;
    private boolean bound = false;
    private MiddlewareBinder binder;
    private ServiceConnection connection;

    public MiddlewareSDK() {
    }

    /**
     * Only stores the context. Nothing is bound until init, which replaces this context.
     */
    public MiddlewareSDK(Context context) {
        this.context = context;
    }

    /*** 释放资源*/
    public void close() {
        // Unbinds whenever a binding was made, whether or not the service is connected now.
        if (this.bound && this.context != null && this.connection != null) {
            context.unbindService(this.connection);
            this.bound = false;
            this.connected = false;
        }
    }

    /*** init 初始化参数 */
    public void init(Context context) {
        this.context = context;
        Intent bindIntent = new Intent(MiddlewareKeys.SERVICE_ACTION);
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A reconnect builds a fresh binder with an empty reply table, so ids issued
                // before it are no longer found.
                binder = new MiddlewareBinder(service);
                connected = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                connected = false;
                binder = null;
            }
        };
        if (this.context != null) {
            // A service intent must name its package since Android 5: the one that answers the action.
            List<ResolveInfo> services = this.context.getPackageManager().queryIntentServices(bindIntent, 0);
            // If no installed service answers the action, nothing is bound and bound stays false,
            // so close does nothing.
            if (!services.isEmpty()) {
                bindIntent.setPackage(services.get(0).serviceInfo.packageName);
                this.context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
                bound = true;
            }
        }
    }

    /*** receiveData 通过 sendCmdID 获取数据 */
    public String receiveData(String sendCmdId)
            throws Exception {
        if (this.binder == null) {
            throw new Exception("middleware service not bind");
        }
        Log.i(TAG, String.format("send command receiveData: sendCmdId=%s", sendCmdId));
        // For an id returned by sendCommand, this yields null before the reply arrives, then the
        // reply text once, then null again.
        String rtn = binder.takeReply(sendCmdId);
        return rtn;
    }

    /*** sendCommand 同步发送数据 */
    public String sendCommand(String command)
            throws Exception {
        if (this.binder == null) {
            throw new Exception("middleware service not bind");
        }
        Log.i(TAG, String.format("send command start: command=%s", command));
        String sendCmdId = binder.sendAsync(command);
        return sendCmdId;
    }

    /*** sendCommand 异步发送数据 */
    public void sendCommand(String command, CallbackListener callbackListener) {
        if (this.binder != null) {
            Log.i(TAG, String.format("send command start: command=%s", command));
            binder.sendWithCallback(command, callbackListener);
        } else {
            if (callbackListener != null) {
                callbackListener.fail(ResultCodes.RESULT_FAILURE, "middleware service not bind");
            }
        }
    }
}
