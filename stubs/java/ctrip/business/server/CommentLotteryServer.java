// Stands in for the comment lottery server (and the shared comment page, the partner sites' comment page): a small HTTP endpoint on 127.0.0.1 that whoever runs the job starts.
package ctrip.business.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.util.Random;

public class CommentLotteryServer {
    /** The port the static URL settings name (comment_lottery_domain). */
    public static final int PORT = 18765;
    /** The path the static URL settings name (comment_lottery_sechema). */
    public static final String LOTTERY_PATH = "/comment/lottery";
    public static final String COMMENT_PATH = "/comment/share";
    /** The pages the static URL settings name (my_hotel_comment, pointRuleUrl). */
    public static final String MINE_PATH = "/comment/mine";
    public static final String POINT_RULE_PATH = "/comment/pointrule";
    /** A hotel's comments from partner sites (the list's third-party group). */
    public static final String PARTNER_PATH = "/comment/partner";

    private static HttpServer server;
    private static final Random random = new Random();

    /** Starts the endpoint on 127.0.0.1:PORT (once). */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(LOTTERY_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject answer = new JSONObject();
                int status = 200;
                try {
                    JSONObject body = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                    answer.put("TransferUri", draw(body.getString("Uid"), body.getIntValue("EventId")));
                } catch (Exception e) {
                    status = 400;
                    answer.put("Message", String.valueOf(e.getMessage()));
                }
                send(exchange, status, "application/json; charset=utf-8", answer.toJSONString());
            }
        });
        server.createContext(COMMENT_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String id = query != null && query.startsWith("id=") ? query.substring(3).split("&")[0] : "";
                JSONObject comment;
                synchronized (HotelCommentServer.getInstance()) {
                    comment = id.matches("\\d+") ? HotelCommentServer.getInstance().store.comment(Integer.parseInt(id)) : null;
                }
                if (comment == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "no comment " + id);
                } else {
                    send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>" + comment.getString("nickName") + " "
                            + HotelCommentStore.point(HotelCommentStore.score(comment)) + "</h3><p>" + comment.getString("content") + "</p></body></html>");
                }
            }
        });
        server.createContext(MINE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                StringBuilder html = new StringBuilder("<html><body>");
                synchronized (HotelCommentServer.getInstance()) {
                    HotelCommentStore store = HotelCommentServer.getInstance().store;
                    JSONObject user = store.user();
                    if (user == null) {
                        html.append("<p>请先登录</p>");
                    } else {
                        html.append("<h3>").append(user.getString("name")).append(" 积分 ").append(user.getIntValue("points")).append("</h3><h4>待点评</h4>");
                        for (JSONObject order : store.awaitingOrders()) {
                            html.append("<p>").append(order.getLongValue("orderId")).append(" ").append(order.getString("checkIn")).append("</p>");
                        }
                        html.append("<h4>我的点评</h4>");
                        for (int i = 0; i < store.comments.size(); i++) {
                            JSONObject c = store.comments.getJSONObject(i);
                            if (user.getString("uid").equals(c.getString("uid"))) {
                                html.append("<p>").append(c.getString("createDate")).append(" ").append(c.getString("content")).append("</p>");
                            }
                        }
                    }
                }
                send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
            }
        });
        server.createContext(POINT_RULE_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JSONObject encourage;
                synchronized (HotelCommentServer.getInstance()) {
                    encourage = HotelCommentServer.getInstance().store.seed.getJSONObject("encourage");
                }
                send(exchange, 200, "text/html; charset=utf-8", "<html><body><p>点评可得" + encourage.getIntValue("pointBase")
                        + "积分，带照片再得" + encourage.getIntValue("pointPhoto") + "积分，点评后可参加一次抽奖。</p></body></html>");
            }
        });
        server.createContext(PARTNER_PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String id = query != null && query.startsWith("hotelId=") ? query.substring(8) : "";
                StringBuilder html = new StringBuilder("<html><body>");
                synchronized (HotelCommentServer.getInstance()) {
                    JSONObject hotel = HotelCommentStore.find(HotelCommentServer.getInstance().store.seed.getJSONArray("hotels"), "id", id.matches("\\d+") ? Long.parseLong(id) : -1);
                    JSONArray comments = hotel == null ? null : hotel.getJSONArray("partnerComments");
                    for (int i = 0; comments != null && i < comments.size(); i++) {
                        JSONObject c = comments.getJSONObject(i);
                        html.append("<p>").append(c.getString("site")).append(" ").append(c.getString("nickName")).append(" ")
                                .append(c.getString("score")).append("<br/>").append(c.getString("content")).append("</p>");
                    }
                }
                send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString());
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    static String partnerUrl(int hotelId) {
        return "http://127.0.0.1:" + PORT + PARTNER_PATH + "?hotelId=" + hotelId;
    }

    static String commentUrl(int commentId) {
        return "http://127.0.0.1:" + PORT + COMMENT_PATH + "?id=" + commentId;
    }

    /**
     * Draws one prize of the event for the user, using one lottery chance (one per comment
     * submitted); the prize's points go to the user. Answers the result page, or "" with no chance.
     */
    static String draw(String uid, int eventId) throws Exception {
        HotelCommentServer service = HotelCommentServer.getInstance();
        synchronized (service) {
            HotelCommentStore store = service.store;
            JSONObject user = store.userById(uid);
            JSONObject event = HotelCommentStore.find(store.seed.getJSONArray("lotteryEvents"), "eventId", eventId);
            if (user == null || event == null) {
                throw new IllegalArgumentException("unknown user or event: " + uid + "/" + eventId);
            }
            if (user.getIntValue("lotteryChances") <= 0) {
                return "";
            }
            user.put("lotteryChances", user.getIntValue("lotteryChances") - 1);
            JSONArray prizes = event.getJSONArray("prizes");
            int total = 0;
            for (int i = 0; i < prizes.size(); i++) total += prizes.getJSONObject(i).getIntValue("weight");
            int pick = random.nextInt(total);
            JSONObject prize = prizes.getJSONObject(0);
            for (int i = 0; i < prizes.size(); i++) {
                pick -= prizes.getJSONObject(i).getIntValue("weight");
                if (pick < 0) {
                    prize = prizes.getJSONObject(i);
                    break;
                }
            }
            user.put("points", user.getIntValue("points") + prize.getIntValue("points"));
            JSONArray draws = user.getJSONArray("draws");
            if (draws == null) {
                draws = new JSONArray();
                user.put("draws", draws);
            }
            draws.add(prize.getString("name"));
            return event.getString("resultPage") + "&prize=" + URLEncoder.encode(prize.getString("name"), "UTF-8")
                    + "&points=" + user.getIntValue("points");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
