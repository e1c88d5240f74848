/*
 * Carries string commands to a bound service over Messenger and collects its replies on a private
 * background thread. Each outgoing message names replyMessenger as its replyTo, so the service's
 * MSG_REPLY messages reach ReplyHandler. Commands sent through sendAsync carry a fresh id, and
 * replies that echo an id are parked in pendingReplies until takeReply removes them. Replies
 * without an id go to the listener last given to sendWithCallback. The handler thread writes the
 * table while caller threads read it, and the Hashtable's per-call locking covers both sides.
 */
package jp.co.welrirel.visualsolutions.middleware.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Hashtable;
import java.util.UUID;

/*** middleware service binder */
public class MiddlewareBinder {
    private static final String TAG = "MiddlewareBinder";
    private CallbackListener callback;
    Messenger serviceMessenger = null;
    /**
     * 从 service 回传至 sdk
     */
    private static final int MSG_REPLY = 0x01;
    /**
     * 从 sdk 传送至 service
     */
    private static final int MSG_COMMAND = 0x02;
    /**
     * 消息回复
     */
    private ReplyHandler replyHandler = null;
    /**
     * 回复 messenger
     */
    private Messenger replyMessenger;
    /**
     * 上一次发送时间
     */
    private long lastSendTime = 0;
    /**
     * Maps a command id to its reply text. A reply with no return value is stored as "" because
     * Hashtable rejects null values.
     */
    private Hashtable<String, String> pendingReplies = new Hashtable<>();
    /**
     * Hosts the looper for ReplyHandler, so replies are handled on this thread rather than on the
     * caller's.
     */
    private HandlerThread handlerThread;

    public MiddlewareBinder(IBinder binder) {
        serviceMessenger = new Messenger(binder);
        handlerThread = new HandlerThread("handler_thread");
        // The thread must be started before getLooper, which otherwise has no looper to return.
        handlerThread.start();
        replyHandler = new ReplyHandler(handlerThread.getLooper());
        replyMessenger = new Messenger(replyHandler);
    }

    /**
     * send async
     */
    public synchronized String sendAsync(String command)
            throws Exception {
        lastSendTime = System.currentTimeMillis();
        // The UUID text minus its four dashes gives a 32-character hex id, which the service's
        // reply must carry in EXTRA_MSG_ID to land in pendingReplies.
        String sendCmdId = UUID.randomUUID().toString().replace("-", "");
        Message msg = Message.obtain();
        msg.what = MSG_COMMAND;
        Bundle bundle = new Bundle();
        bundle.putString(MiddlewareKeys.EXTRA_COMMAND, command);
        bundle.putString(MiddlewareKeys.EXTRA_MSG_ID, sendCmdId);
        msg.setData(bundle);
        msg.replyTo = replyMessenger;
        if (this.serviceMessenger != null) {
            try {
                this.serviceMessenger.send(msg);
                return sendCmdId;
            } catch (RemoteException e) {
                e.printStackTrace();
                // The RemoteException is rethrown as a plain Exception that carries only its
                // message.
                throw new Exception(e.getMessage());
            }
        }
        throw new Exception("Messenger is null");
    }

    /**
     * send with callback
     */
    public void sendWithCallback(String command, CallbackListener callbackListener) {
        // Replaces any earlier listener, so a reply without an id is delivered to whichever
        // listener was set last.
        this.callback = callbackListener;
        Message msg = Message.obtain();
        msg.what = MSG_COMMAND;
        Bundle bundle = new Bundle();
        bundle.putString(MiddlewareKeys.EXTRA_COMMAND, command);
        // No EXTRA_MSG_ID is put here. A reply that also lacks one is routed to the callback
        // rather than to pendingReplies.
        msg.setData(bundle);
        msg.replyTo = replyMessenger;
        if (this.serviceMessenger != null) {
            try {
                this.serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
                if (callbackListener != null) {
                    callbackListener.fail(ResultCodes.RESULT_FAILURE, "send command error");
                }
            }
        } else {
            if (callbackListener != null) {
                callbackListener.fail(ResultCodes.RESULT_FAILURE, "send command error");
            }
        }
    }

    /**
     * take reply by cmdId.
     */
    public synchronized String takeReply(String sendCmdId)
            throws Exception {
        try {
            // 取出并移除该命令 id 对应的回复
            String reply = this.pendingReplies.remove(sendCmdId);
            // Hashtable.remove gives null while the reply has not arrived, so callers poll. Once a
            // reply is taken, the same id yields null again.
            if (reply != null) {
                // An empty string marks a reply that came without a return value, and it is
                // reported as an exception rather than returned.
                if ("".equals(reply)) {
                    throw new Exception("command return is null or ");
                }
                return reply;
            }
            return reply;
        } catch (Exception ex) {
            throw new Exception(ex.getMessage());
        }
    }

    /**
     * reply handler class
     */
    private class ReplyHandler extends Handler {

        public ReplyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REPLY:
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        break;
                    }
                    String value = bundle.getString(MiddlewareKeys.EXTRA_RETURN);
                    // The default makes a missing or null id read as "", so such a reply is never
                    // used as a Hashtable key.
                    String sendCmdId = bundle.getString(MiddlewareKeys.EXTRA_MSG_ID, "");
                    if (TextUtils.isEmpty(sendCmdId)) {
                        // Empty or null return values are dropped without calling the listener,
                        // and fail is never called from here.
                        if (callback != null && !TextUtils.isEmpty(value)) {
                            callback.success(value);
                        }
                    } else {
                        // 以命令 id 为 key 保存回复，供 takeReply 取出
                        pendingReplies.put(sendCmdId, value != null ? value : "");
                    }
                    break;
            }
        }
    }
}
