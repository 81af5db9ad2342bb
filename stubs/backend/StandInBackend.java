// Stand-in for the app's HTTP servers (bulk app API, gateway, user centre, pay centre, portal, market, smartbike):
// a plain local server for the start run that answers each path from a JSON file of its own data folder.
//
// Mapping: the request path without its query, plus ".json", under the data folder, whatever the method:
//   GET /platform-manage/app/common/supportArea?x=1  ->  data/platform-manage/app/common/supportArea.json
//   GET /app/canvas/getClassify                       ->  data/app/canvas/getClassify.json
// A path with no file answers 404 with {"code":404,"message":"..."}.
// The app reaches it when the system property blocktrade.server holds its address (http://127.0.0.1:PORT/):
// every base URL keeps its path, so /app/..., /platform-uc/..., /platform-pay/... and root paths stay apart.
//
// Run: java -cp target/classes backend.StandInBackend [port [dataFolder]]   (port 8080, folder stubs/backend/data)
// From Java: StandInBackend b = new StandInBackend(); int port = b.start(0); ...; b.stop();
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class StandInBackend {
    private final Path data;
    private HttpServer server;

    public StandInBackend() {
        this(Paths.get("stubs", "backend", "data"));
    }

    public StandInBackend(Path data) {
        this.data = data;
    }

    /**
     * Starts on 127.0.0.1; port 0 takes a free one. Returns the port in use.
     */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        return server.getAddress().getPort();
    }

    /**
     * The value for the blocktrade.server property.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = data.resolve(path.substring(1) + ".json");
        int status = Files.isRegularFile(file) ? 200 : 404;
        byte[] body = status == 200 ? Files.readAllBytes(file)
                : ("{\"code\":404,\"message\":\"no stand-in data for " + path + "\"}").getBytes(StandardCharsets.UTF_8);
        System.out.println("[backend] " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        StandInBackend backend = args.length > 1 ? new StandInBackend(Paths.get(args[1])) : new StandInBackend();
        backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[backend] serving " + backend.data.toAbsolutePath() + " at " + backend.url());
    }
}
