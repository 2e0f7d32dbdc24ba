/*
 * Holds the single WebSocket connection for auction updates and tracks whether it is connected.
 * Incoming vehicle and session messages are fanned out to registered ActivityCallback listeners,
 * and the client keeps an offset between the server clock and the local clock. OkHttp calls the
 * WebSocketListener methods, which set the connection state and dispatch messages.
 * sendWatchMessage sends only while that state is CONNECT_SUCCESS and a socket has been opened.
 * Server-time messages update the offset that getServerTime adds to local time.
 */
package com.beldetor.business.aution.websocket.client;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.beldetor.business.aution.config.ConnectState;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveSession;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.Logger;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.AuctionMessageSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * WebSocket客户端
 */
public class AuctionWebSocketClient extends WebSocketListener implements AuctionMessageSource {
    private final String tag = "WSConcreteWatched";
    /**
     * Server time minus local time in milliseconds, as measured at the last sync.
     */
    private long timeOffset;
    private long lastSyncTime;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile AuctionWebSocketClient instance;
    /**
     * Starts null, so no send is attempted until onOpen or onMessage sets CONNECT_SUCCESS.
     */
    private ConnectState connectState;
    private OkHttpClient client;
    private WebSocket webSocket;
    private String url;

    /**
     * Copy-on-write so listeners can be added or removed while onMessage iterates; each loop sees
     * a snapshot.
     */
    private List<ActivityCallback> listeners = new CopyOnWriteArrayList<>();

    public static AuctionWebSocketClient getInstance() {
        if (instance == null) {
            synchronized (AuctionWebSocketClient.class) {
                if (instance == null) {
                    instance = new AuctionWebSocketClient();
                }
            }
        }
        return instance;
    }

    private AuctionWebSocketClient() {
    }

    private void connect() {
        Request request = new Request.Builder().url(url).build();
        // The returned socket is not kept here; the field is set later in onOpen.
        client.newWebSocket(request, this);
    }

    /**
     * Created with the no-argument constructor, so it binds to the Looper of the thread that first
     * builds the singleton.
     */
    private Handler handler = new Handler();

    private long reconnectDelay = 3000;
    private Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Exceptions from building the request or opening the socket are caught so the
                // handler's thread keeps running.
                connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };


    @Override
    public void addListener(ActivityCallback callback) {
        listeners.add(callback);
    }

    @Override
    public void removeListener(ActivityCallback callback) {
        // Null is ignored, and removing a callback that was never added has no effect.
        if (callback == null) {
            return;
        }
        try {
            listeners.remove(callback);
        } catch (Exception e) {
        }
    }

    public void sendWatchMessage(int dealerId, int MessageType, @NonNull List<Integer> ids) {
        // Returns silently for an empty list, for a socket that was never opened, or for any state
        // other than CONNECT_SUCCESS; in each of these cases the ids are left untouched.
        if (!AppUtils.isListNotEmpty(ids)) {
            return;
        }

        try {
            if (webSocket == null) {
                return;
            }
            if (getConnectState() == ConnectState.CONNECT_SUCCESS) {
                String idList = joinIds(ids, ",");
                // The caller's list is emptied only once the message is sent; otherwise the ids stay
                // for a later try.
                // Example: dealerId 7, type 1, ids [3,5] gives
                // {"MessageType":1,"Data":{"DealerID":7,"IDList":[3,5]}}.
                String message = "{\"MessageType\":" + MessageType + ",\"Data\":{\"DealerID\":" + dealerId + ",\"IDList\":[" + idList + "]}}";
                if (webSocket.send(message)) {
                    ids.clear();
                    Logger.info(tag + "WS sendMessage success");
                } else {
                    Logger.info(tag + "WS sendMessage failed");
                }
            }
        } catch (Exception ex) {
            Logger.error(tag + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * Null entries are skipped and the separator goes only between kept values, so [3, null, 5]
     * with "," gives "3,5"; a null or empty list gives "".
     */
    public String joinIds(List<Integer> list, String separator) {
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (stringBuffer.length() > 0) {
                        stringBuffer.append(separator);
                    }
                    stringBuffer.append(list.get(i));
                }
            }
        }
        return stringBuffer.toString();
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Logger.info(tag + "WS onOpen");
        // Keeps this socket for sendWatchMessage.
        this.webSocket = webSocket;
        setConnectState(ConnectState.CONNECT_SUCCESS);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        super.onFailure(webSocket, t, response);
        // Only the state changes; the old socket stays in the field, but sends are blocked by the
        // state check.
        setConnectState(ConnectState.CONNECT_FAIL);
        if (t != null) {
            Log.e(tag, AppUtils.toStringSafe((Object) t.getMessage()));
            t.printStackTrace();
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        super.onMessage(webSocket, text);
        // Any incoming frame, even an empty one, marks the link as connected.
        setConnectState(ConnectState.CONNECT_SUCCESS);

        if (TextUtils.isEmpty(text)) {
            return;
        }
        Log.d(tag, text);

        JSONObject json = JSONObject.parseObject(text);
        int messageType = json.getInteger("MessageType");
        String data = json.getString("Data");

        // Type 3 carries a vehicle update and type 4 a session update, each parsed from the Data
        // field and passed to every listener with its type; type 5 carries the server time; other
        // types are ignored.
        if (messageType == 3) {
            CWAuctionReceiveVehicle item = JSONObject.parseObject(data, CWAuctionReceiveVehicle.class);
            for (ActivityCallback callback : listeners) {
                callback.onMessage(messageType, item);
            }
        } else if (messageType == 4) {
            CWAuctionReceiveSession item = JSONObject.parseObject(data, CWAuctionReceiveSession.class);
            for (ActivityCallback callback : listeners) {
                callback.onMessage(messageType, item);
            }
        } else if (messageType == 5) {
            setServerTime(AuctionTimeUtils.parseDate(data));
        }
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        super.onClosed(webSocket, code, reason);
        setConnectState(ConnectState.CONNECT_FAIL);
        Logger.info(tag + "WS onClose code:" + code + "  reason" + reason);
    }

    private void setConnectState(ConnectState connectState) {
        this.connectState = connectState;
    }

    private ConnectState getConnectState() {
        return connectState;
    }

    /**
     * 服务器时间
     */
    public long getServerTime() {
        // Local time plus the last measured offset, less one second. Example: local 100000 and
        // offset 2500 give 101500.
        return DateUtils2.getCurrentTimeMillis() + timeOffset - 1000;
    }

    public void setServerTime(String date) {
        setServerTime(AuctionTimeUtils.parseDate(date));
    }

    public void setServerTime(Date date) {
        // The offset is fixed at the moment of sync and stays until the next one; for example,
        // server 102000 against local 100000 gives 2000.
        lastSyncTime = date.getTime();
        long systemTime = DateUtils2.getCurrentTimeMillis();
        long offset = lastSyncTime - systemTime;
        if (offset != timeOffset) {
            timeOffset = offset;
        }
    }

}
