package standin;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the order and pay server: one in-memory store of paid orders. It starts empty and
 * only a test's own call adds a paid order.
 */
public class OrderServer {

    public static class Order {
        final String user;
        final String orderId;
        final String productCode;
        final String channel;
        public volatile boolean consumed;

        Order(String user, String orderId, String productCode, String channel) {
            this.user = user;
            this.orderId = orderId;
            this.productCode = productCode;
            this.channel = channel;
        }
    }

    private final List<Order> mOrders = new ArrayList<>();

    /** Test use only: an order the player has paid for. */
    public synchronized Order addPaidOrder(String user, String orderId, String productCode, String channel) {
        Order order = new Order(user, orderId, productCode, channel);
        mOrders.add(order);
        return order;
    }

    synchronized MockResponse dispatch(RecordedRequest request) throws JSONException {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath();
        if (path.equals("/routerjson")) {
            return router(request.getBody().readUtf8());
        }
        if (!path.equals("/dancing/operation") && !path.equals("/ixvotec/operation") && !path.equals("/game/operation")) {
            return new MockResponse().setResponseCode(404);
        }
        JSONObject content = new JSONObject(url.queryParameter("content"));
        String user = content.getString("userId");
        String key = url.queryParameter("key");
        if ("11".equals(key)) {
            JSONArray data = new JSONArray();
            for (Order order : mOrders) {
                if (order.user.equals(user) && !order.consumed) {
                    data.put(new JSONObject().put("productCode", order.productCode)
                            .put("orderId", order.orderId).put("channelId", order.channel));
                }
            }
            return StandInServers.json(new JSONObject().put("code", 0).put("data", data).toString());
        }
        if ("10".equals(key)) {
            boolean consumed = consume(user, content.getString("orderId"));
            return StandInServers.json(new JSONObject().put("code", consumed ? 0 : 1).toString());
        }
        return new MockResponse().setResponseCode(400);
    }

    /** The pay router: a form of cosMethod and data. */
    private MockResponse router(String form) throws JSONException {
        HttpUrl fields = HttpUrl.get("http://form/?" + form);
        JSONObject data = new JSONObject(fields.queryParameter("data"));
        String user = data.getString("socialId");
        String orderId = data.getString("orderId");
        JSONObject answer = new JSONObject();
        switch (String.valueOf(fields.queryParameter("cosMethod"))) {
            case "100003":
                answer.put("flag", consume(user, orderId));
                break;
            case "100002":
                answer.put("num", find(user, orderId) == null ? 0 : 1);
                break;
            default:
                return StandInServers.json("{\"res_code\":1}");
        }
        return StandInServers.json(new JSONObject().put("res_code", 0).put("data", answer).toString());
    }

    private Order find(String user, String orderId) {
        for (Order order : mOrders) {
            if (order.user.equals(user) && order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    private boolean consume(String user, String orderId) {
        Order order = find(user, orderId);
        if (order == null || order.consumed) {
            return false;
        }
        order.consumed = true;
        return true;
    }
}
