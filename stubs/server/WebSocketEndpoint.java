// Stand-in for the backend's websocket channels (the JDK HttpServer has no websockets): a minimal RFC 6455
// endpoint on a loopback ServerSocket (ephemeral port; the HTTP stand-in redirects /ws/... here). It does the
// handshake, reads the client's masked text frames, writes unmasked text frames, answers ping and close.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

/**
 * Accepts each loopback connection on its own thread, completes the upgrade handshake, and keeps
 * that connection's output stream in a per-path list until its read loop ends. Text and
 * continuation frames are gathered into one message, which goes with the request path to the
 * callback; a non-null answer is sent back on the same connection. send pushes a frame to every
 * stream listed under a path, and frame writes lock on the stream so the two writers do not
 * interleave. start must run before port or stop.
 */
public class WebSocketEndpoint {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    /** (path, text) -> the answer to send back, or null */
    private final BiFunction<String, String, String> onText;
    /** path -> the open connections on it */
    private final Map<String, List<OutputStream>> open = new ConcurrentHashMap<>();
    private ServerSocket server;

    public WebSocketEndpoint(BiFunction<String, String, String> onText) {
        this.onText = onText;
    }

    public WebSocketEndpoint start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket s = server.accept();
                    new Thread(() -> serve(s), "ws-client").start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "ws-accept");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
            // already closed
        }
        for (List<OutputStream> list : open.values()) {
            for (OutputStream o : list) close(o);
        }
        open.clear();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** Sends a text frame to every connection open on this path; returns how many got it. */
    public int send(String path, String text) {
        int n = 0;
        for (OutputStream o : open.getOrDefault(path, new CopyOnWriteArrayList<>())) {
            try {
                frame(o, 0x1, text.getBytes(StandardCharsets.UTF_8));
                n++;
            } catch (IOException e) {
                open.get(path).remove(o);
            }
        }
        return n;
    }

    public int connections(String path) {
        return open.getOrDefault(path, new CopyOnWriteArrayList<>()).size();
    }

    private void serve(Socket s) {
        String path = null;
        OutputStream out = null;
        try (Socket socket = s) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            String request = readHead(in);
            path = request.substring(request.indexOf(' ') + 1, request.indexOf(' ', request.indexOf(' ') + 1));
            String key = header(request, "Sec-WebSocket-Key");
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.US_ASCII)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            open.computeIfAbsent(path, p -> new CopyOnWriteArrayList<>()).add(out);
            ByteArrayOutputStream message = new ByteArrayOutputStream();
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long len = b1 & 0x7f;
                if (len == 126) len = in.readUnsignedShort();
                else if (len == 127) len = in.readLong();
                byte[] mask = new byte[4];
                // Unmasked client frames are accepted here with an all-zero mask, unlike RFC 6455,
                // under which a server closes the connection when a client frame is not masked.
                if ((b1 & 0x80) != 0) in.readFully(mask);
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) payload[i] ^= mask[i % 4];
                int opcode = b0 & 0x0f;
                if (opcode == 0x8) {
                    frame(out, 0x8, payload);
                    return;
                } else if (opcode == 0x9) {
                    frame(out, 0xA, payload);
                } else if (opcode == 0x1 || opcode == 0x0) {
                    message.write(payload);
                    if ((b0 & 0x80) != 0) {
                        String answer = onText.apply(path, message.toString("UTF-8"));
                        message.reset();
                        if (answer != null) frame(out, 0x1, answer.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            if (path != null && open.containsKey(path)) open.get(path).remove(out);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        while (!head.toString("ISO-8859-1").endsWith("\r\n\r\n")) {
            int b = in.read();
            if (b < 0) throw new IOException("closed");
            head.write(b);
        }
        return head.toString("ISO-8859-1");
    }

    private static String header(String head, String name) {
        for (String line : head.split("\r\n")) {
            int i = line.indexOf(':');
            if (i > 0 && line.substring(0, i).trim().equalsIgnoreCase(name)) return line.substring(i + 1).trim();
        }
        return null;
    }

    private static void frame(OutputStream out, int opcode, byte[] payload) throws IOException {
        synchronized (out) {
            out.write(0x80 | opcode);
            if (payload.length < 126) {
                out.write(payload.length);
            } else if (payload.length < 65536) {
                out.write(126);
                out.write(payload.length >> 8);
                out.write(payload.length & 0xff);
            } else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i >= 4 ? 0 : (payload.length >> (8 * i)) & 0xff);
            }
            out.write(payload);
            out.flush();
        }
    }

    private static void close(OutputStream o) {
        try {
            frame(o, 0x8, new byte[0]);
            o.close();
        } catch (IOException ignored) {
            // already gone
        }
    }
}
