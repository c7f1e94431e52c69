/*
 * Stand-in for the handwriting recognition (OCR) servers of the signature SDK:
 * /ocr/hwr for BJCAAnySignOCRObj (body: version, transID, userID, serviceID, hwrInfo with the
 * strokes "x,y,...,-1,0,...,-1,-1" and the Base64 text the writer was asked for) and /ocr/verify for
 * SignatureDistinguisher (body: request with appId and points). No recognizer runs on this host:
 * a request is checked for form and content (the error codes the SDK reads: 10002 missing items,
 * the caller's userID and serviceID or appId among them,
 * 10003 unparsable, 10100 no stroke written), its strokes are counted, and a request with strokes
 * is answered "0" with an empty candidate list: no character recognised.
 * Also the signature SDK's real-name (CTID) authentication service: /ctid/auth takes the
 * identify SDK's request ("authInfo") and issues a one-time authResultInfo for the phone's CTID
 * check; /ctid/authResult takes the check's answer ("authInfo") and, when it carries an issued
 * authResultInfo, answers SUCCESS with a new transaction id (the issued value is used up), else
 * FAIL.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class OcrRoutes {

    public static void register(HttpServer server) {
        server.createContext("/ocr/hwr", OcrRoutes::hwr);
        server.createContext("/ocr/verify", OcrRoutes::verify);
        server.createContext("/ctid/auth", OcrRoutes::ctidAuth);
        server.createContext("/ctid/authResult", OcrRoutes::ctidAuthResult);
    }

    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

    private static String authInfo(HttpExchange ex) throws IOException {
        JsonObject body = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
        return body.has("authInfo") ? body.get("authInfo").getAsString() : "";
    }

    private static void ctidAuth(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        String request = authInfo(ex);
        if (request.isEmpty()) {
            answer.addProperty("status", 400);
            answer.addProperty("message", "authInfo为空");
        } else {
            String issued = Base64.getEncoder().encodeToString((request + ":" + UUID.randomUUID()).getBytes(StandardCharsets.UTF_8));
            ISSUED.add(issued);
            JsonObject data = new JsonObject();
            data.addProperty("authResultInfo", issued);
            answer.addProperty("status", 200);
            answer.add("data", data);
        }
        System.out.println("stub ctid: auth -> " + answer);
        StubServer.json(ex, answer.toString());
    }

    private static void ctidAuthResult(HttpExchange ex) throws IOException {
        JsonObject result = new JsonObject();
        if (ISSUED.remove(authInfo(ex))) {
            result.addProperty("result", "SUCCESS");
            result.addProperty("resultMessage", "认证通过");
            result.addProperty("transId", UUID.randomUUID().toString().replace("-", ""));
        } else {
            result.addProperty("result", "FAIL");
            result.addProperty("resultMessage", "认证信息无效");
            result.addProperty("transId", "");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("data", result.toString());
        System.out.println("stub ctid: authResult -> " + answer);
        StubServer.json(ex, answer.toString());
    }

    /** Number of strokes: runs of points separated by the pen-up marker "-1". */
    static int countStrokes(JsonArray points) {
        int strokes = 0;
        int pointsInStroke = 0;
        for (int i = 0; i + 1 < points.size(); i += 2) {
            String x = points.get(i).getAsString().trim();
            if (x.equals("-1")) {
                if (pointsInStroke > 0) strokes++;
                pointsInStroke = 0;
            } else {
                Integer.parseInt(x);
                Integer.parseInt(points.get(i + 1).getAsString().trim());
                pointsInStroke++;
            }
        }
        return pointsInStroke > 0 ? strokes + 1 : strokes;
    }

    private static void hwr(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject root = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            answer.addProperty("transID", root.has("transID") && !root.get("transID").isJsonNull() ? root.get("transID").getAsString() : "");
            JsonElement info = root.get("hwrInfo");
            if (info == null || !info.isJsonObject() || !info.getAsJsonObject().has("strokes") || !info.getAsJsonObject().has("text")
                    || blank(root, "userID") || blank(root, "serviceID")) {
                answer.addProperty("errCode", "10002");
            } else {
                Base64.getDecoder().decode(info.getAsJsonObject().get("text").getAsString());
                if (countStrokes(info.getAsJsonObject().getAsJsonArray("strokes")) == 0) {
                    answer.addProperty("errCode", "10100");
                } else {
                    answer.addProperty("errCode", "0");
                    answer.add("result", new JsonArray());
                }
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            answer.addProperty("errCode", "10003");
        }
        System.out.println("stub ocr: hwr -> " + answer);
        StubServer.json(ex, answer.toString());
    }

    private static boolean blank(JsonObject o, String key) {
        return !o.has(key) || o.get(key).isJsonNull() || o.get(key).getAsString().trim().isEmpty();
    }

    private static void verify(HttpExchange ex) throws IOException {
        JsonObject answer = new JsonObject();
        try {
            JsonObject root = JsonParser.parseString(new String(StubServer.body(ex), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonElement request = root.get("request");
            if (request == null || !request.isJsonObject() || !request.getAsJsonObject().has("points")
                    || blank(request.getAsJsonObject(), "appId")) {
                answer.addProperty("retCode", "10002");
            } else if (countStrokes(request.getAsJsonObject().getAsJsonArray("points")) == 0) {
                answer.addProperty("retCode", "10100");
            } else {
                answer.addProperty("retCode", "0");
                answer.add("charCodes", new JsonArray());
            }
        } catch (IllegalArgumentException | IllegalStateException e) {
            answer.addProperty("retCode", "10003");
        }
        System.out.println("stub ocr: verify -> " + answer);
        StubServer.json(ex, answer.toString());
    }
}
