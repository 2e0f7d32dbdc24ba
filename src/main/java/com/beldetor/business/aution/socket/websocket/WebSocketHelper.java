/*
 * Keeps one shared WebSocket connection for auction data. connect builds an OkHttp-backed
 * WebSocketClient wired to the inner callback, whose text frames go to dispatchMessage.
 * dispatchMessage reads the JSON envelope's MessageType and Data: type 5 updates a clock offset
 * that getServerTime uses, and types 3 and 4 become vehicle or session entities handed to every
 * registered ActivityCallback. sendDealerIdList writes dealer ID lists to the server in the same
 * envelope shape. The client field is shared by connect, disconnect and the onClosed callback,
 * which clears it and may call connect again.
 */
package com.beldetor.business.aution.socket.websocket;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.beldetor.business.aution.websocket.AuctionMessageSource;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveSession;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import okio.ByteString;

/**
 * 拍卖助手：通过WebSocket进行拍卖数据收发
 *
 * 接收服务器推送  3=车辆消息，4=场次消息，5=服务器时间
 */
public class WebSocketHelper implements AuctionMessageSource {

    private static volatile WebSocketHelper instance;

    private WebSocketHelper() {
    }

    /**
     * Double-checked locking; the volatile field makes other threads see a fully constructed
     * instance once it is published.
     */
    public static WebSocketHelper getInstance() {
        if (instance == null) {
            synchronized (WebSocketHelper.class) {
                if (instance == null) {
                    instance = new WebSocketHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 服务器地址
     */
    private String url;

    private Context context;

    private WebSocketClient webSocketClient;

    private List<ActivityCallback> listeners = new ArrayList<>();

    private boolean ready = false;

    //重连
    private boolean autoReconnect = false;

    public void connect(Context context, String url) {
        connect(context, url, false);
    }

    /**
     * A missing or closed client is replaced by a new one. With an open client, passing
     * immediate=true closes it. autoReconnect stays true on that path, so when the client reports
     * onClosed, the callback calls connect again and a fresh client is built.
     */
    public void connect(Context context, String url, boolean immediate) {
        this.autoReconnect = immediate;

        this.context = context;
        this.url = url;
        boolean needNew=false;
        if (webSocketClient == null || (webSocketClient != null && !webSocketClient.isOpen())) {
            needNew=true;

        }
        if(needNew) {
            if (webSocketClient != null) {
                // The old client's listener is detached first, so that its late onClosed cannot
                // null the new client field or start another connect.
                webSocketClient.setListener(null);
                webSocketClient.setReconnect(false);
                webSocketClient.close();
            }
            // Cleared so the new client's eventual onClosed does not trigger a reconnect from this
            // class.
            autoReconnect=false;
            // A ping every 15 seconds keeps the link alive. reconnect(true) hands retrying after
            // drops to WebSocketClient itself.
            webSocketClient = new WebSocketClient.Builder(context)
                    .client(new OkHttpClient()
                            .newBuilder()
                            .readTimeout(3000, TimeUnit.SECONDS)//设置读取超时时间
                            .writeTimeout(3000, TimeUnit.SECONDS)//设置写的超时时间
                            .connectTimeout(3000, TimeUnit.SECONDS)//设置连接超时时间
                            .pingInterval(15, TimeUnit.SECONDS)//保持心跳保活
                            .retryOnConnectionFailure(true)//启用重连
                            .build())
                    .reconnect(true)
                    .url(url)
                    .build();
            webSocketClient.setListener(callback);
            webSocketClient.connect();
            return;
        }

        if(immediate){
            webSocketClient.setReconnect(false);
            disconnect();
        }
    }


    /**
     * For example, dealerID 7, messageType 2 and idList [1, null, 3] produce
     * {"MessageType":2,"Data":{"DealerID":7,"IDList":[1,3]}}. The caller's list is cleared only
     * after a successful send, so after a failure the same list can be passed again.
     */
    public void sendDealerIdList(int dealerID, int messageType, List<Integer> idList) {
        if (!AppUtils.isListNotEmpty(idList)) {
            return;
        }

        String message = "{\"MessageType\":" + messageType + ",\"Data\":{\"DealerID\":" + dealerID + ",\"IDList\":[" + joinIds(idList, ",") + "]}}";

        if (webSocketClient != null && webSocketClient.isOpen()) {
            boolean result = webSocketClient.send(message);
            if (result) {
                //清空列表
                idList.clear();
                Log.d("WSHelp","sendMessage 消息发送成功\n" + message);
                Log.i("WSHelp","WS sendMessage success");
            } else {
                Log.d("WSHelp","sendMessage 消息发送失败\n" + message);
            }
        } else {
            Log.d("WSHelp","sendMessage 请先连接服务器");
        }

        try {
            if (webSocketClient == null)
                return;
        } catch (Exception e) {
            Log.e("WSHelp","" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Null entries are skipped, and the separator goes only between appended values, so [null, 4]
     * gives "4". A null or empty list gives "".
     */
    private String joinIds(List<Integer> idList, String separator) {
        StringBuffer sb = new StringBuffer();
        if (idList != null && idList.size() > 0) {
            for (int i = 0; i < idList.size(); i++) {
                if (idList.get(i) != null) {
                    if (sb.length() > 0) {
                        sb.append(separator);
                    }
                    sb.append(idList.get(i));
                }
            }
        }
        return sb.toString();
    }

    @Override
    public synchronized void addListener(ActivityCallback listener) {
        // Duplicates are kept, so a callback added twice gets each message twice.
        listeners.add(listener);
    }

    @Override
    public synchronized void removeListener(ActivityCallback listener) {
        // Null is ignored, and so is a callback that was never added.
        if (listener == null) return;
        try {
            listeners.remove(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//-------------------接收相关-----------------------------------------------------

    //---------------------------------时间同步-----------------------------------------------

    private long serverTime;
    /**
     * Server millis minus local millis at the last type-5 message. It is 0 until the first one
     * arrives.
     */
    private long timeOffset;

    /**
     * Local time plus the offset, minus a fixed 1000 ms. For example, local 10,000 with offset
     * 2,500 gives 11,500.
     */
    public long getServerTime() {
        return DateUtils2.getCurrentTimeMillis() + timeOffset - 1000;
    }

    /**
     * For example, server 50,000 and local 48,000 give an offset of 2,000. The offset is replaced
     * on every sync, not averaged.
     */
    public void syncServerTime(Date serverTime) {
        this.serverTime = serverTime.getTime();

        long localTime = DateUtils2.getCurrentTimeMillis();
        long offset = this.serverTime - localTime;
        if (offset != this.timeOffset) {
            this.timeOffset = offset;
        }
    }

    //---------------------------------业务消息接收与派发-----------------------------------------------

    /**
     * 消息接收和派发，派发给实现ActivityCallback接口的类，通过addListener加入监听
     */
    public void dispatchMessage(String textMessage) {
        if (AppUtils.isEmpty(textMessage)) return;

        // Data is read back as a raw string, so each branch can parse it into its own entity type.
        JSONObject jsonObject = JSONObject.parseObject(textMessage);
        int messageType = jsonObject.getInteger("MessageType");
        String data = jsonObject.getString("Data");
        switch (messageType) {

            // Time sync only updates the offset; listeners are not told.
            case 5://服务器时间同步
                syncServerTime(AuctionTimeUtils.parseDate(data));
                break;
            case 3: {
                CWAuctionReceiveVehicle entity = JSONObject.parseObject(data, CWAuctionReceiveVehicle.class);
                // Every listener receives the same entity instance, in the order the listeners
                // were added.
                for (ActivityCallback listener : listeners) {
                    listener.onReceive(messageType, entity);
                }
                break;
            }
            case 4: {
                CWAuctionReceiveSession entity = JSONObject.parseObject(data, CWAuctionReceiveSession.class);

                for (ActivityCallback listener : listeners) {
                    listener.onReceive(messageType, entity);
                }
                break;
            }

            // Unknown message types are dropped without notice.
            default:
                break;
        }

    }

    /**
     * One listener object is shared by every client this class builds. Only text messages and
     * onClosed change state.
     */
    private WebSocketListener callback = new WebSocketListener() {

        @Override
        public void onOpen(Response response) {
            if(response!=null){
                Log.d("WSHelp","onOpen="+response.message());
            }
        }

        @Override
        public void onMessage(String text) {
            Log.d("WSHelp","onMessage=" +  text);
            WebSocketHelper.this.dispatchMessage(text);
        }

        @Override
        public void onMessage(ByteString bytes) {
            Log.d("WSHelp","onMessage bytes");
        }

        @Override
        public void onReconnect() {
            Log.d("WSHelp","onReconnect 服务器重连接中");
        }

        @Override
        public void onClosing(int code, String reason) {
            Log.d("WSHelp","onClosing 服务器连接关闭中... " + reason);
        }

        @Override
        public void onClosed(int code, String reason) {
            Log.d("WSHelp","onClosed 服务器连接... " + reason);

            // Nulling the field makes the next connect build a new client instead of reusing a
            // dead one.
            webSocketClient = null;

            // The saved context and url are reused. The flag is only true after connect was called
            // with immediate on an open client.
            if(autoReconnect){
                connect(context, url);
            }
        }

        @Override
        public void onFailure(Throwable t, Response response) {
            if(response!=null){
                Log.d("WSHelp","onFailure = "+ response.message());
            }else if(t!=null){
                Log.d("WSHelp","onFailure = "+ t.getMessage());
            }else {
                Log.d("WSHelp","onFailure");
            }
        }
    };

    /**
     * After this the field is null, so the next connect always creates and opens a new client.
     */
    public synchronized void disconnect() {
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
    }

}
