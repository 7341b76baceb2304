/*
 * Stand-in for the app's web service (ws.example, deckservice.example, service.example,
 * api.oraclecards.example and api.example over HTTPS; cards-api.example over HTTP), which cannot be
 * had here. It answers from its data file (stubs/webservice/decks.json) and each request's body, in
 * the shapes that the app's interactors parse, and serves the placeholder images beside the data.
 * Recorded transactions and sent emails are written to files under target/stub-outbox/.
 *
 * start() runs it once per JVM on 127.0.0.1:443 (HTTPS) and 127.0.0.1:80 (HTTP). The JVM reaches it
 * through the hosts file stubs/webservice/hosts (-Djdk.net.hosts.file) and trusts the certificate
 * that tools/stub-certificate.sh makes; pom.xml passes both to the tests.
 */
package stub.webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WebServiceStandIn implements HttpHandler {
    private static boolean started;

    private final File dataDir;
    private final File outbox;
    private final JSONObject data;

    private WebServiceStandIn(File dataDir, File outbox) throws IOException, JSONException {
        this.dataDir = dataDir;
        this.outbox = outbox;
        this.data = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "decks.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts the servers, once per JVM; a second call, or one from another sandbox, finds them up. */
    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        WebServiceStandIn handler = new WebServiceStandIn(new File(System.getProperty("stub.dir", "stubs/webservice")), outboxDir());
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "web-service-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", handler);
            https.setExecutor(executor);
            https.start();
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            http.createContext("/", handler);
            http.setExecutor(executor);
            http.start();
        } catch (BindException alreadyServing) {
            // Another sandbox of this JVM started them.
        }
        started = true;
    }

    /** Where transactions.txt and emails.txt are written. */
    public static File outboxDir() {
        return new File(System.getProperty("stub.outbox", "target/stub-outbox"));
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("stub.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                File image = new File(dataDir, "images/" + name);
                if (!name.matches("[a-z-]+\\.png") || !image.isFile()) {
                    send(exchange, 404, "text/plain", "No such image");
                } else {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                }
                return;
            }
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject request = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            Object answer;
            switch (path) {
                case "/ws/deck-list":
                    answer = deckList(request);
                    break;
                case "/api/cardselection":
                    answer = allSpreads();
                    break;
                case "/api/card":
                case "/ws/card":
                    answer = cards(deck(request.getJSONObject("formdata").optInt("deck_id")), data.getString("image_url"));
                    break;
                case "/ws/inserttransaction":
                case "/api/inserttransaction":
                case "/app_ws/inserttransaction":
                    answer = insertTransaction(request.getJSONObject("formdata"));
                    break;
                case "/cards_ws/sendemail":
                    answer = sendEmail(request);
                    break;
                case "/ws/getcardlist":
                    answer = savedReadings(request);
                    break;
                default:
                    send(exchange, 404, "text/plain", "No such service: " + path);
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", answer.toString());
        } catch (JSONException | IllegalArgumentException e) {
            send(exchange, 400, "text/plain", "Bad request: " + e.getMessage());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The deck with this id, or null. */
    private JSONObject deck(int id) throws JSONException {
        JSONArray decks = data.getJSONArray("decks");
        for (int i = 0; i < decks.length(); i++) {
            if (decks.getJSONObject(i).getInt("id") == id) {
                return decks.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject requireDeck(int id) throws JSONException {
        JSONObject deck = deck(id);
        if (deck == null) {
            throw new IllegalArgumentException("no deck " + id);
        }
        return deck;
    }

    /** A deck is purchased when the request's formdata names its product id. */
    private JSONObject deckList(JSONObject request) throws JSONException {
        Set<String> bought = new HashSet<>();
        JSONArray formdata = request.optJSONArray("formdata");
        for (int i = 0; formdata != null && i < formdata.length(); i++) {
            bought.add(formdata.getJSONObject(i).optString("product_id_android"));
        }
        JSONArray buyNew = new JSONArray();
        JSONArray purchased = new JSONArray();
        JSONArray decks = data.getJSONArray("decks");
        String base = data.getString("image_url");
        for (int i = 0; i < decks.length(); i++) {
            JSONObject deck = decks.getJSONObject(i);
            JSONObject answer = deckJson(deck, base);
            JSONArray authors = new JSONArray();
            JSONArray deckAuthors = deck.getJSONArray("author");
            for (int j = 0; j < deckAuthors.length(); j++) {
                JSONObject author = deckAuthors.getJSONObject(j);
                authors.put(new JSONObject()
                        .put("id", author.getInt("id"))
                        .put("name", author.getString("name"))
                        .put("image", base + data.getJSONObject("images").getString("author"))
                        .put("url", author.getString("url"))
                        .put("description", author.getString("description"))
                        .put("deck_id", deck.getInt("id")));
            }
            answer.put("author", authors);
            answer.put("decks_cardselction", spreads(deck, base));
            (bought.contains(deck.getString("product_id_android")) ? purchased : buyNew).put(answer);
        }
        return new JSONObject().put("buynew", buyNew).put("purchased", purchased);
    }

    /** The deck's own fields; image names are prefixed with base. */
    private JSONObject deckJson(JSONObject deck, String base) throws JSONException {
        JSONObject images = data.getJSONObject("images");
        JSONObject answer = new JSONObject()
                .put("id", deck.getInt("id"))
                .put("name", deck.getString("name"))
                .put("product_id_android", deck.getString("product_id_android"))
                .put("no_of_cards", deck.getJSONArray("cards").length())
                .put("card_buy_url", data.getString("shop_url") + deck.getString("product_id_android"));
        for (String key : new String[]{"image", "box_image", "name_image", "back_image", "background_image"}) {
            answer.put(key, base + images.getString(key));
        }
        for (String key : new String[]{"short_desc", "long_desc", "published_date", "publisher_name", "isbn_number"}) {
            answer.put(key, deck.getString(key));
        }
        return answer;
    }

    /** Every spread template for one deck; a spread's id is the deck id times ten plus its number. */
    private JSONArray spreads(JSONObject deck, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONArray templates = data.getJSONArray("spreads");
        for (int i = 0; i < templates.length(); i++) {
            JSONObject spread = templates.getJSONObject(i);
            answer.put(new JSONObject()
                    .put("id", String.valueOf(deck.getInt("id") * 10 + spread.getInt("number")))
                    .put("name", spread.getString("name"))
                    .put("image", base + spread.getString("image"))
                    .put("no_of_card", spread.getInt("no_of_card"))
                    .put("title_of_card", spread.getJSONObject("title_of_card").toString())
                    .put("description", spread.getString("description")));
        }
        return answer;
    }

    private JSONArray allSpreads() throws JSONException {
        JSONArray answer = new JSONArray();
        JSONArray decks = data.getJSONArray("decks");
        for (int i = 0; i < decks.length(); i++) {
            JSONArray spreads = spreads(decks.getJSONObject(i), data.getString("image_url"));
            for (int j = 0; j < spreads.length(); j++) {
                answer.put(spreads.getJSONObject(j));
            }
        }
        return answer;
    }

    private JSONObject cardJson(JSONObject card, int sequence, String base) throws JSONException {
        return new JSONObject()
                .put("id", card.getInt("id"))
                .put("card_title", card.getString("card_title"))
                .put("description", card.getString("description"))
                .put("seq_number", sequence)
                .put("front_image", base + data.getJSONObject("images").getString("front_image"));
    }

    /** The cards of a deck; an unknown deck has none. */
    private JSONArray cards(JSONObject deck, String base) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONArray cards = deck == null ? new JSONArray() : deck.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            answer.put(cardJson(cards.getJSONObject(i), i + 1, base));
        }
        return answer;
    }

    private JSONObject card(JSONObject deck, int id) throws JSONException {
        JSONArray cards = deck.getJSONArray("cards");
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getInt("id") == id) {
                return cards.getJSONObject(i);
            }
        }
        throw new IllegalArgumentException("no card " + id + " in deck " + deck.getInt("id"));
    }

    private synchronized void append(String file, String text) throws IOException {
        outbox.mkdirs();
        try (Writer writer = new FileWriter(new File(outbox, file), StandardCharsets.UTF_8, true)) {
            writer.write(text);
        }
    }

    /** Records the product id and purchase token, one line each in transactions.txt. */
    private JSONArray insertTransaction(JSONObject formdata) throws JSONException, IOException {
        String productId = formdata.optString("product_id_android");
        String token = formdata.optString("purchase_token");
        if (productId.isEmpty() || token.isEmpty()) {
            throw new IllegalArgumentException("product_id_android and purchase_token are needed");
        }
        append("transactions.txt", productId + "\t" + token + "\n");
        return new JSONArray().put(new JSONObject().put("product_id_android", productId).put("status", "recorded"));
    }

    /** Composes the reading's email and appends it to emails.txt. */
    private JSONObject sendEmail(JSONObject request) throws JSONException, IOException {
        JSONObject deck = requireDeck(request.getInt("deck_id"));
        StringBuilder mail = new StringBuilder()
                .append("From: ").append(request.getString("name")).append(" <").append(request.getString("from")).append(">\n")
                .append("To: ").append(request.getString("to")).append("\n")
                .append("Subject: Your reading from ").append(deck.getString("name")).append("\n\n");
        JSONArray cardIds = request.getJSONArray("card_id");
        for (int i = 0; i < cardIds.length(); i++) {
            JSONObject card = card(deck, cardIds.getInt(i));
            mail.append(card.getString("card_title")).append(": ").append(card.getString("description")).append("\n");
        }
        append("emails.txt", mail.append("----\n").toString());
        return new JSONObject().put("status", "sent").put("to", request.getString("to"));
    }

    /** One row per saved reading in the request's parallel arrays, images relative to the urls. */
    private JSONArray savedReadings(JSONObject request) throws JSONException {
        JSONArray answer = new JSONArray();
        JSONArray ids = request.getJSONArray("database_id");
        String base = data.getString("image_url");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject deck = requireDeck(request.getJSONArray("deck_id").getInt(i));
            String spreadId = String.valueOf(request.getJSONArray("cardselection_id").getInt(i));
            JSONArray spread = new JSONArray();
            JSONArray spreads = spreads(deck, "");
            for (int j = 0; j < spreads.length(); j++) {
                if (spreads.getJSONObject(j).getString("id").equals(spreadId)) {
                    spread.put(spreads.getJSONObject(j));
                }
            }
            if (spread.length() == 0) {
                throw new IllegalArgumentException("no spread " + spreadId);
            }
            JSONArray cards = new JSONArray();
            JSONArray cardIds = request.getJSONArray("selected_cards_id").getJSONArray(i);
            for (int j = 0; j < cardIds.length(); j++) {
                cards.put(cardJson(card(deck, cardIds.getInt(j)), j + 1, ""));
            }
            answer.put(new JSONObject()
                    .put("database_id", ids.getInt(i))
                    .put("database_title", request.getJSONArray("database_title").getString(i))
                    .put("database_timeStamp", request.getJSONArray("database_timeStamp").getString(i))
                    .put("deck_url", base)
                    .put("card_url", base)
                    .put("decks_cardselction", spread)
                    .put("deck_list", deckJson(deck, ""))
                    .put("cards", cards));
        }
        return answer;
    }
}
