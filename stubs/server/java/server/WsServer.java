/* Stand-in for the auction module's websocket server (test side): a minimal RFC 6455 text-frame
 * server on 127.0.0.1 (the JDK HTTP server cannot upgrade a connection, so it has its own port).
 * On connect it sends the server time (MessageType 5); a watch message {"MessageType":n,"Data":
 * {"IDList":[...]}} subscribes to records; every change StubServer makes to a collection named in
 * seed "push" is sent to its watchers as {"MessageType": push.MessageType, "Data": {short: field}}. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class WsServer {
    private final Store store;
    private final int port;
    private ServerSocket socket;
    /** Open connections and the record ids each one watches. */
    private final Map<Socket, Set<String>> clients = new ConcurrentHashMap<>();

    WsServer(Store store, int port) { this.store = store; this.port = port; }

    String url() { return "ws://127.0.0.1:" + socket.getLocalPort() + "/"; }

    void start() throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        daemon(() -> { while (!socket.isClosed()) try { Socket s = socket.accept(); daemon(() -> serve(s)); } catch (IOException e) { return; } });
    }

    void stop() {
        try { socket.close(); } catch (IOException ignored) { }
        for (Socket s : clients.keySet()) try { s.close(); } catch (IOException ignored) { }
    }

    private static void daemon(Runnable r) { Thread t = new Thread(r, "stub-ws"); t.setDaemon(true); t.start(); }

    private void serve(Socket s) {
        try {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) { int c = in.read(); if (c < 0) return; head.append((char) c); }
            String key = head.toString().replaceAll("(?is).*Sec-WebSocket-Key:\\s*([^\\r\\n]+).*", "$1").trim();
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
            s.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
                    + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            clients.put(s, ConcurrentHashMap.<String>newKeySet());
            send(s, 1, ("{\"MessageType\":5,\"Data\":\"" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\"}").getBytes(StandardCharsets.UTF_8));
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) break;
                long len = b1 & 0x7f;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) { len = 0; for (int i = 0; i < 8; i++) len = (len << 8) | in.read(); }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) readFully(in, mask);
                byte[] data = new byte[(int) len];
                readFully(in, data);
                if ((b1 & 0x80) != 0) for (int i = 0; i < data.length; i++) data[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 8) { send(s, 8, data); break; }
                if (opcode == 9) send(s, 10, data);
                if (opcode == 1) watch(s, new String(data, StandardCharsets.UTF_8));
            }
        } catch (Exception ignored) {
        } finally {
            clients.remove(s);
            try { s.close(); } catch (IOException ignored) { }
        }
    }

    /** Remembers the watched ids and answers with the current state of each watched record. */
    private void watch(Socket s, String text) {
        JsonObject m = JsonParser.parseString(text).getAsJsonObject();
        JsonElement data = m.get("Data");
        if (data == null || !data.isJsonObject() || !data.getAsJsonObject().has("IDList")) return;
        for (JsonElement id : data.getAsJsonObject().getAsJsonArray("IDList")) clients.get(s).add(id.getAsString());
        JsonObject push = store.config().has("push") ? store.config().getAsJsonObject("push") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : push.entrySet()) {
            Store.Coll c = store.coll(e.getKey());
            if (c != null) for (String id : clients.get(s)) { JsonObject r = store.byId(c, id); if (r != null) changed(c, r); }
        }
    }

    /** Sends a changed record to the connections that watch it (or to all when none named ids). */
    void changed(Store.Coll c, JsonObject r) {
        JsonObject push = store.config().has("push") ? store.config().getAsJsonObject("push") : new JsonObject();
        JsonObject how = null;
        for (Map.Entry<String, JsonElement> e : push.entrySet()) if (store.coll(e.getKey()) == c) how = e.getValue().getAsJsonObject();
        if (how == null) return;
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> f : how.getAsJsonObject("fields").entrySet()) {
            String k = Store.key(r, f.getValue().getAsString());
            if (k != null) data.add(f.getKey(), r.get(k));
        }
        JsonObject msg = new JsonObject();
        msg.add("MessageType", how.get("MessageType"));
        msg.add("Data", data);
        String id = r.has(c.idKey) ? r.get(c.idKey).getAsString() : "";
        for (Map.Entry<Socket, Set<String>> e : clients.entrySet())
            if (e.getValue().isEmpty() || e.getValue().contains(id)) try { send(e.getKey(), 1, msg.toString().getBytes(StandardCharsets.UTF_8)); } catch (IOException ignored) { }
    }

    private static void send(Socket s, int opcode, byte[] data) throws IOException {
        synchronized (s) {
            OutputStream out = s.getOutputStream();
            out.write(0x80 | opcode);
            if (data.length < 126) out.write(data.length);
            else if (data.length < 65536) { out.write(126); out.write(data.length >> 8); out.write(data.length & 0xff); }
            else { out.write(127); for (int i = 7; i >= 0; i--) out.write(i > 3 ? 0 : (data.length >> (8 * i)) & 0xff); }
            out.write(data);
            out.flush();
        }
    }

    private static void readFully(InputStream in, byte[] b) throws IOException {
        for (int n = 0, r; n < b.length; n += r) if ((r = in.read(b, n, b.length - n)) < 0) throw new java.io.EOFException();
    }
}
