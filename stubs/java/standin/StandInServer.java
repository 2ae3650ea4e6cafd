// Stand-in for the two public servers the Car Companion app calls, for the app's runs and tests on
// loopback: the Overpass API (GET /api/interpreter?data=[out:json];way (around:R,LAT,LON)[maxspeed];out;)
// and the OpenWeatherMap 2.5 forecast API (GET /data/2.5/forecast?lat=..&lon=..&cnt=N&APPID=..).
// Plain JDK; a ServerSocket, since the app sends raw '[' ']' that java.net.URI/HttpServer reject.
// Data: stubs/data/ways.txt, stubs/data/forecasts.txt. Start from the repository root:
//   mkdir -p /tmp/standin && javac -d /tmp/standin stubs/java/standin/StandInServer.java
//   java -cp /tmp/standin standin.StandInServer 8089 stubs/data
// Tests: int port = new StandInServer(dir).start(0); ... stop();
package standin;

import java.io.*;
import java.net.*;
import java.nio.charset.*;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;

public class StandInServer {
    private static final Pattern AROUND = Pattern.compile(
            "way\\s*\\(around:([^,]+),([^,]+),([^,)]+)\\)\\s*\\[maxspeed\\]");
    private static final Charset L1 = StandardCharsets.ISO_8859_1, U8 = StandardCharsets.UTF_8;
    private final List<String[]> ways = new ArrayList<>();   // id, maxspeed ("-" = none), name, nodes
    private final List<double[]> nodes = new ArrayList<>();  // lat0, lon0, lat1, lon1, ...
    private final List<String[]> places = new ArrayList<>(); // "@", lat, lon, name
    private final List<List<String>> lists = new ArrayList<>(); // JSON forecast entries per place
    private volatile ServerSocket server;

    public StandInServer(File dataDir) {
        try {
            for (String l : lines(dataDir, "ways.txt")) {
                String[] f = l.split("\\s*\\|\\s*"), c = f[3].split("[\\s,]+");
                double[] n = new double[c.length];
                for (int i = 0; i < c.length; i++) n[i] = Double.parseDouble(c[i]);
                ways.add(f);
                nodes.add(n);
            }
            for (String l : lines(dataDir, "forecasts.txt")) {
                String[] f = l.split("\\s+");
                if (f[0].equals("@")) {
                    places.add(f);
                    lists.add(new ArrayList<String>());
                } else lists.get(lists.size() - 1).add("{\"dt\":" + Long.parseLong(f[0]) + ",\"weather\":[{\"main\":"
                        + q(f[1]) + "}],\"main\":{\"temp\":" + Double.valueOf(f[2]) + "}}");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static List<String> lines(File dir, String name) throws IOException {
        List<String> out = new ArrayList<>();
        for (String l : Files.readAllLines(new File(dir, name).toPath(), U8))
            if (!(l = l.trim()).isEmpty() && !l.startsWith("#")) out.add(l);
        return out;
    }

    public int start(int port) throws IOException {
        final ServerSocket ss = server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!ss.isClosed()) try {
                final Socket s = ss.accept();
                Thread h = new Thread(() -> handle(s));
                h.setDaemon(true);
                h.start();
            } catch (IOException e) { /* closed by stop() */ }
        });
        t.setDaemon(true);
        t.start();
        return ss.getLocalPort();
    }

    public void stop() {
        try { if (server != null) server.close(); } catch (IOException ignored) { }
    }

    private void handle(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), L1));
            String req = in.readLine(), h = req;
            while (h != null && !h.isEmpty()) h = in.readLine(); // skip headers
            int a = req == null ? -1 : req.indexOf(' '), b = req == null ? -1 : req.lastIndexOf(' ');
            String[] r = a > 0 && b > a ? route(req.substring(a + 1, b)) : err(400, "Bad request");
            byte[] body = r[1].getBytes(U8);
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 " + r[0] + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + body.length + "\r\nConnection: close\r\n\r\n").getBytes(L1));
            out.write(body);
            out.flush();
        } catch (IOException ignored) { }
    }

    private String[] route(String target) {
        int qi = target.indexOf('?');
        String path = qi < 0 ? target : target.substring(0, qi);
        Map<String, String> p = new HashMap<>();
        try { // decode %XX only: '+' stays '+', raw '[' ']' pass through
            if (qi >= 0) for (String kv : target.substring(qi + 1).split("&")) {
                int e = kv.indexOf('=');
                p.put(e < 0 ? kv : kv.substring(0, e),
                        e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1).replace("+", "%2B"), "UTF-8"));
            }
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return err(400, "Malformed query");
        }
        return path.equals("/api/interpreter") ? overpass(p.get("data"))
                : path.equals("/data/2.5/forecast") ? forecast(p) : err(404, "Not found");
    }

    private String[] overpass(String data) {
        // Only the single way(around:R,LAT,LON)[maxspeed] filter is read from the query and the
        // rest of the data string is ignored, unlike the Overpass API, which runs the full query
        // language.
        Matcher m = data == null ? null : AROUND.matcher(data);
        double r, lat, lon;
        try {
            if (m == null || !m.find()) throw new IllegalArgumentException();
            r = Double.parseDouble(m.group(1));
            lat = Double.parseDouble(m.group(2));
            lon = Double.parseDouble(m.group(3));
            if (!(r >= 0 && lat * lat <= 8100 && lon * lon <= 32400)) throw new IllegalArgumentException();
        } catch (IllegalArgumentException e) {
            return err(400, "Expected data=[out:json];way (around:R,LAT,LON)[maxspeed];out;");
        }
        double k = 6371000 * Math.PI / 180, kx = k * Math.cos(Math.toRadians(lat)); // metres per degree
        StringBuilder sb = new StringBuilder();
        for (int w = 0; w < ways.size(); w++) {
            String[] t = ways.get(w);
            double[] n = nodes.get(w);
            double best = Double.MAX_VALUE;
            for (int i = 0; i < n.length; i += 2) { // segment i..j, point (0,0) = query point
                int j = Math.min(i + 2, n.length - 2);
                double ax = (n[i + 1] - lon) * kx, ay = (n[i] - lat) * k;
                double dx = (n[j + 1] - lon) * kx - ax, dy = (n[j] - lat) * k - ay, l2 = dx * dx + dy * dy;
                double u = l2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / l2));
                best = Math.min(best, Math.hypot(ax + u * dx, ay + u * dy));
            }
            // Each matching way carries only its maxspeed and name tags and no nodes array, unlike
            // Overpass out, which lists the way's node ids and all of its tags.
            if (best <= r && !t[1].equals("-")) sb.append(sb.length() == 0 ? "" : ",").append("{\"type\":\"way\",\"id\":")
                    .append(t[0]).append(",\"tags\":{\"maxspeed\":").append(q(t[1])).append(",\"name\":")
                    .append(q(t[2])).append("}}");
        }
        return new String[]{"200 OK", "{\"elements\":[" + sb + "]}"};
    }

    private String[] forecast(Map<String, String> p) {
        String key = p.get("APPID");
        // Any non-empty APPID is accepted here, unlike OpenWeatherMap, which answers 401 for a key
        // it does not know.
        if (key == null || key.isEmpty()) return err(401, "Invalid API key");
        double lat, lon, bd = Double.MAX_VALUE;
        int cnt, best = 0;
        try {
            lat = Double.parseDouble(p.get("lat"));
            lon = Double.parseDouble(p.get("lon"));
            cnt = p.containsKey("cnt") ? Math.max(0, Integer.parseInt(p.get("cnt"))) : 99;
        } catch (RuntimeException e) {
            return err(400, "Need numeric lat, lon (and cnt)");
        }
        for (int i = 0; i < places.size(); i++) {
            double dy = Double.parseDouble(places.get(i)[1]) - lat,
                    dx = (Double.parseDouble(places.get(i)[2]) - lon) * Math.cos(Math.toRadians(lat));
            // The forecast comes from the nearest listed place rather than being computed for the
            // exact coordinates asked.
            if (dx * dx + dy * dy < bd) { bd = dx * dx + dy * dy; best = i; }
        }
        List<String> l = lists.get(best).subList(0, Math.min(cnt, lists.get(best).size()));
        // Entries hold only dt, weather main and main.temp, far fewer fields than OpenWeatherMap
        // sends for each entry.
        return new String[]{"200 OK", "{\"cod\":\"200\",\"cnt\":" + l.size() + ",\"list\":[" + String.join(",", l)
                + "],\"city\":{\"name\":" + q(places.get(best)[3]) + "}}"};
    }

    private static String[] err(int code, String msg) {
        String reason = code == 400 ? " Bad Request" : code == 401 ? " Unauthorized" : " Not Found";
        return new String[]{code + reason, "{\"cod\":" + code + ",\"message\":" + q(msg) + "}"};
    }

    private static String q(String s) { // JSON string literal
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray())
            b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
        return b.append('"').toString();
    }

    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(new File(args.length > 1 ? args[1] : "stubs/data"));
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Stand-in server: http://127.0.0.1:" + port);
        Thread.currentThread().join(); // serve on daemon threads until killed
    }
}
