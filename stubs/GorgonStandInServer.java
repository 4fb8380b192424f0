/*
 * STAND-IN: a plain replacement for the Gorgon ad server and event server, which can't be had here.
 * It is not the real servers: it answers every ad request with an ad built from the request itself,
 * so that the SDK's own code can run against it on this machine.
 *
 *   java stubs/GorgonStandInServer.java 8080
 *
 * - /ad: an ad JSON of the asked size (aw, ah) and visualization time (vt), with an ad id made of the
 *   ad type and size, and URLs that point back at this server (the host and port the request came in on).
 * - /resource/...: a JPEG of the asked width and height (w, h), drawn on the fly.
 * - /impression, /click: 200.
 * - /event: 200 with a JSON object.
 * Each request is printed, and its "data" param decoded (rotated right by 7, then Base64).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class GorgonStandInServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", GorgonStandInServer::handle);
        server.start();
        System.out.println("Gorgon stand-in ad and event server on localhost:" + port);
    }

    static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            if (params.containsKey("data")) {
                System.out.println("  data=" + decodeRotative(params.get("data")));
            }

            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            if (path.equals("/ad")) {
                int width = Integer.parseInt(params.get("aw"));
                int height = Integer.parseInt(params.get("ah"));
                String adId = params.get("at").toLowerCase() + "-" + width + "x" + height;
                String json = "{"
                        + "\"s_transaction_id\":\"" + UUID.randomUUID() + "\","
                        + "\"s_click_url\":\"" + base + "/click?ad=" + adId + "\","
                        + "\"as_impression_urls\":[\"" + base + "/impression?ad=" + adId + "\"],"
                        + "\"s_resource_url\":\"" + base + "/resource/" + adId + ".jpg?w=" + width + "&h=" + height + "\","
                        + "\"i_resource_width\":" + width + ","
                        + "\"i_resource_height\":" + height + ","
                        + "\"s_ad_id\":\"" + adId + "\","
                        + "\"i_visualization_time_s\":" + params.getOrDefault("vt", "0")
                        + "}";
                send(exchange, "application/json", json.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/resource/")) {
                send(exchange, "image/jpeg", jpeg(Integer.parseInt(params.get("w")), Integer.parseInt(params.get("h")), path));
            } else if (path.equals("/event")) {
                send(exchange, "application/json", "{\"status\":\"received\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, "text/plain", new byte[0]);
            }
        } catch (Exception ex) {
            System.out.println("  -> 400 " + ex);
            send(exchange, "text/plain", 400, String.valueOf(ex).getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, String> params(String rawQuery) {
        Map<String, String> params = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Reverses the SDK's EncodingUtils.encodeRotative: rotates right by 7, then decodes Base64. */
    static String decodeRotative(String text) {
        int cut = text.length() - 7;
        String rotated = text.substring(cut) + text.substring(0, cut);
        return new String(Base64.getMimeDecoder().decode(rotated), StandardCharsets.UTF_8);
    }

    static byte[] jpeg(int width, int height, String label) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        // a dark colour of the label's own hue: banner and interstitial differ, and the white label reads on both
        g.setColor(Color.getHSBColor(Math.floorMod(label.hashCode(), 360) / 360f, 0.8f, 0.55f));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        g.drawString("Gorgon " + label, 4, Math.min(height - 4, 16));
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        send(exchange, contentType, 200, body);
    }

    static void send(HttpExchange exchange, String contentType, int status, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
