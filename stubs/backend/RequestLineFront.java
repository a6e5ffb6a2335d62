package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;

/**
 * Stand-in backend (see PolicyBackend): the listening port in front of the JDK HttpServer. The
 * app sends some parameters without URL-encoding (role=Account for Agent portal); the JDK's
 * HttpURLConnection (the one Robolectric tests use) puts such spaces into the request line as
 * they are, and HttpServer cuts the request target at the first space, losing the rest of the
 * query. This front reads each connection's request line, percent-encodes what a request target
 * cannot hold (space, quotes, brackets, non-ASCII bytes, a stray '%'), asks for
 * {@code Connection: close} and relays the rest of the request and the whole reply unchanged.
 */
final class RequestLineFront implements Closeable {
    private static final String UNSAFE = "\"<>\\^`{|}[]";

    private final ServerSocket serverSocket;
    private final InetSocketAddress target;
    private final ExecutorService pool;
    private volatile boolean closed;

    RequestLineFront(InetAddress address, int port, InetSocketAddress target, ExecutorService pool) throws IOException {
        this.target = target;
        this.pool = pool;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(address, port), 100);
        Thread acceptor = new Thread(this::acceptLoop, "policy-backend-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!closed) {
            try {
                Socket client = serverSocket.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                if (!closed) {
                    System.out.println(PolicyBackend.LOG_PREFIX + "accept failed: " + e);
                }
            } catch (RuntimeException e) {
                // The pool was shut down while a connection came in.
                if (!closed) {
                    System.out.println(PolicyBackend.LOG_PREFIX + "accept failed: " + e);
                }
            }
        }
    }

    private void relay(Socket client) {
        try (Socket c = client; Socket backend = new Socket()) {
            backend.connect(target);
            c.setTcpNoDelay(true);
            backend.setTcpNoDelay(true);
            InputStream fromClient = new BufferedInputStream(c.getInputStream());
            String requestLine = readLine(fromClient);
            if (requestLine == null) {
                return;
            }
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write((repair(requestLine) + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            // Headers and body go on as they came; the reply comes back until HttpServer closes.
            pool.execute(() -> copy(fromClient, toBackend));
            copy(backend.getInputStream(), c.getOutputStream());
        } catch (IOException | RuntimeException e) {
            if (!closed) {
                System.out.println(PolicyBackend.LOG_PREFIX + "relay failed: " + e);
            }
        }
    }

    /** The request line with its target made legal; a line of another shape is left as it is. */
    static String repair(String line) {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first || !line.startsWith("HTTP/", last + 1)) {
            return line;
        }
        String requestTarget = line.substring(first + 1, last);
        StringBuilder fixed = new StringBuilder(requestTarget.length() + 16);
        for (int i = 0; i < requestTarget.length(); i++) {
            char ch = requestTarget.charAt(i);
            boolean escape = ch == '%' && i + 2 < requestTarget.length()
                    && Character.digit(requestTarget.charAt(i + 1), 16) >= 0
                    && Character.digit(requestTarget.charAt(i + 2), 16) >= 0;
            if (escape || (ch > 0x20 && ch < 0x7f && ch != '%' && UNSAFE.indexOf(ch) < 0)) {
                fixed.append(ch);
            } else {
                fixed.append('%').append(Character.toUpperCase(Character.forDigit((ch >> 4) & 0xF, 16)))
                        .append(Character.toUpperCase(Character.forDigit(ch & 0xF, 16)));
            }
        }
        return line.substring(0, first) + " " + fixed + line.substring(last);
    }

    /** One line as ISO-8859-1 (each byte one char), without its line end; null at once-EOF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0) {
            if (b == '\n') {
                break;
            }
            line.write(b);
        }
        if (b < 0 && line.size() == 0) {
            return null;
        }
        String text = line.toString(StandardCharsets.ISO_8859_1);
        return text.endsWith("\r") ? text.substring(0, text.length() - 1) : text;
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[16384];
        try {
            int n;
            while ((n = in.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // The other side closed: the exchange is over.
        }
    }
}
