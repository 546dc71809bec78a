/*
 * Stand-in for the app's service, which can't be had here. JDK only; from the project's root:
 *     java stubs/service/stub/ServiceStub.java [port]
 * It listens on loopback, by default on port 18080, the port of the app's base_url setting, and
 * answers the five calls the app makes (form-encoded POSTs, as service.ApiInterface sends them)
 * in the envelope the app reads: transactionId, status {code, message}, responseData. Code "1000"
 * is success; "9999" is a refusal, with responseData.error saying why.
 * Accounts come from accounts.csv beside this folder (the MD5 of each password), the pool of local
 * numbers from local-numbers.csv; a number verified through sendPhoneNumberVerificationCode
 * becomes an account too. Everything else lives in memory while it runs.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceStub {
    public static final int DEFAULT_PORT = 18080;
    private static final Path DATA = Paths.get("stubs", "service");

    private final List<Map<String, String>> accounts = new ArrayList<>();
    private final List<Map<String, String>> localNumbers = new ArrayList<>();
    /** userGlobalId -> (magicoId -> destination) */
    private final Map<String, Map<String, String>> assignments = new HashMap<>();
    private final Map<String, Integer> sendCounters = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserGlobalId = 200001;

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("Service stand-in listening on 127.0.0.1:" + (args.length > 0 ? args[0] : DEFAULT_PORT));
    }

    /** Starts a new service, with the data files' accounts and numbers, on loopback. */
    public static HttpServer start(int port) throws IOException {
        ServiceStub service = new ServiceStub();
        service.accounts.addAll(readCsv(DATA.resolve("accounts.csv")));
        service.localNumbers.addAll(readCsv(DATA.resolve("local-numbers.csv")));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", service::handle);
        server.start();
        return server;
    }

    private static List<Map<String, String>> readCsv(Path file) throws IOException {
        List<String> lines = new ArrayList<>(Files.readAllLines(file, StandardCharsets.UTF_8));
        lines.removeIf(line -> line.trim().isEmpty() || line.startsWith("#"));
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], values[i]);
            }
            rows.add(row);
        }
        return rows;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String reply;
        synchronized (this) {
            switch (call) {
                case "getUserParameters": reply = getUserParameters(form); break;
                case "sendPhoneNumberVerificationCode": reply = sendPhoneNumberVerificationCode(form); break;
                case "getUserAvailableMagicoLocalNumbersList": reply = getUserAvailableMagicoLocalNumbersList(form); break;
                case "assignThisMagicoLocalNumberToThisUser": reply = assignThisMagicoLocalNumberToThisUser(form); break;
                case "deleteThisMagicoLocalNumber4ThisUser": reply = deleteThisMagicoLocalNumber4ThisUser(form); break;
                default: reply = null;
            }
        }
        byte[] body = (reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private String getUserParameters(Map<String, String> form) {
        Map<String, String> account = find(accounts, "userEmail", form.get("userEmail"));
        if (account == null) {
            return refused("Login refused", "No account has the e-mail address " + form.get("userEmail"));
        }
        if (!account.get("passwordMd5").equalsIgnoreCase(String.valueOf(form.get("password")))) {
            return refused("Login refused", "The password is wrong");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        for (String field : new String[]{"userGlobalId", "userFirstName", "userLastName", "userPhoneNumber", "userEmail", "userAccountStatus"}) {
            user.put(field, account.get(field));
        }
        return success(user);
    }

    private String sendPhoneNumberVerificationCode(Map<String, String> form) {
        String phone = digits(form.get("userPhone"));
        if (phone.isEmpty()) {
            return refused("Verification refused", "No phone number was sent");
        }
        Map<String, String> account = find(accounts, "userPhoneNumber", phone);
        if (account == null) {
            account = new LinkedHashMap<>();
            account.put("userGlobalId", String.valueOf(nextUserGlobalId++));
            account.put("userEmail", "");
            account.put("passwordMd5", "");
            account.put("userPhoneNumber", phone);
            account.put("userAccountStatus", "ACTIVE");
            account.put("loginPin", String.format("%04d", random.nextInt(10000)));
            accounts.add(account);
        }
        sendCounters.merge(phone, 1, Integer::sum);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userPhone", phone);
        data.put("verificationCode", String.format("%06d", random.nextInt(1000000)));
        data.put("accountStatus", account.get("userAccountStatus"));
        data.put("loginPin", account.get("loginPin"));
        data.put("userGlobalId", account.get("userGlobalId"));
        data.put("sendCounter", String.valueOf(sendCounters.get(phone)));
        return success(data);
    }

    private String getUserAvailableMagicoLocalNumbersList(Map<String, String> form) {
        String userGlobalId = form.get("userGlobalId");
        if (find(accounts, "userGlobalId", userGlobalId) == null) {
            return refused("Request refused", "Unknown user " + userGlobalId);
        }
        Map<String, String> assigned = assignments.getOrDefault(userGlobalId, new HashMap<>());
        List<Object> available = new ArrayList<>();
        for (Map<String, String> number : localNumbers) {
            if (!assigned.containsKey(number.get("magicoId"))) {
                available.add(number);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userGlobalId", userGlobalId);
        data.put("returnedRecords", available);
        return success(data);
    }

    private String assignThisMagicoLocalNumberToThisUser(Map<String, String> form) {
        String userGlobalId = form.get("userGlobalId");
        Map<String, String> number = find(localNumbers, "magicoId", form.get("magicoId"));
        if (find(accounts, "userGlobalId", userGlobalId) == null) {
            return refused("Assignment refused", "Unknown user " + userGlobalId);
        }
        if (number == null) {
            return refused("Assignment refused", "Unknown local number " + form.get("magicoId"));
        }
        Map<String, String> assigned = assignments.computeIfAbsent(userGlobalId, key -> new HashMap<>());
        if (assigned.containsKey(number.get("magicoId"))) {
            return refused("Assignment refused", "The local number " + number.get("magicoNumber") + " is already assigned");
        }
        String destination = digits(form.get("theDestination"));
        assigned.put(number.get("magicoId"), destination);
        return success(message(userGlobalId, "The local number " + number.get("magicoNumber") + " now calls " + destination));
    }

    private String deleteThisMagicoLocalNumber4ThisUser(Map<String, String> form) {
        String userGlobalId = form.get("userGlobalId");
        Map<String, String> assigned = assignments.get(userGlobalId);
        if (assigned == null || assigned.remove(form.get("magicoId")) == null) {
            return refused("Deletion refused", "No assignment of " + form.get("magicoId") + " to user " + userGlobalId);
        }
        Map<String, String> number = find(localNumbers, "magicoId", form.get("magicoId"));
        return success(message(userGlobalId, "The local number " + number.get("magicoNumber") + " was released"));
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String field, String value) {
        for (Map<String, String> row : rows) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(row.get(field))) {
                return row;
            }
        }
        return null;
    }

    private static String digits(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    private static Map<String, Object> message(String userGlobalId, String messageToShow) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("userGlobalId", userGlobalId);
        data.put("messageToShow", messageToShow);
        return data;
    }

    private static String success(Map<String, Object> data) {
        return envelope("1000", "Success", data);
    }

    private static String refused(String message, String error) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("error", error);
        return envelope("9999", message, data);
    }

    private static String envelope(String code, String message, Map<String, Object> data) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        status.put("message", message);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("transactionId", UUID.randomUUID().toString());
        reply.put("status", status);
        reply.put("responseData", data);
        return json(reply);
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value == null) {
            return "null";
        }
        return '"' + value.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
