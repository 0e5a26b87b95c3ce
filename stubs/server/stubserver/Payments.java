/* The backend stand-in's payment endpoints and the pay centre behind the H5 pay page (see StubServer). */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class Payments {

    static void register(StubServer s) {
        Store store = s.store;
        // the pay centre that the H5 pay page calls: the products of a tab, a new order
        s.route("/paycenter/products.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONArray list = new JSONArray();
            for (JSONObject p : store.products.values()) {
                if (p.getString("type").equals(c.str("type"))) list.add(p);
            }
            JSONObject o = StubServer.ok();
            o.put("products", list);
            return o;
        });
        s.route("/paycenter/createOrder.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            if (!store.products.containsKey(c.str("productId"))) return StubServer.error(-1, "No such product");
            Store.Order order = store.order(c.user.id, c.str("productId"), "google");
            JSONObject o = StubServer.ok();
            o.put("orderId", order.orderId);
            o.put("productId", order.productId);
            o.put("type", order.type);
            return o;
        });
        s.route("/v1/googlePayVerify.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.Order order = store.orders.get(String.valueOf(c.str("orderId")));
            JSONObject o = StubServer.ok();
            JSONObject purchase = c.str("signtureData") == null ? null : JSON.parseObject(c.str("signtureData"));
            boolean valid = order != null && order.userId == c.user.id && purchase != null
                    && order.productId.equals(purchase.getString("productId"))
                    && !purchase.getString("purchaseToken").isEmpty();
            if (valid && !order.paid) pay(order, c.user);
            o.put("result", valid ? 1 : 0);
            o.put("isVipUser", c.user.vipLevel);
            o.put("balance", c.user.coins);
            return o;
        });
        s.route("/international/getOrderStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.Order order = store.orders.get(String.valueOf(c.str("orderId")));
            JSONObject o = StubServer.ok();
            o.put("orderStatus", order != null && order.userId == c.user.id && order.paid ? 1 : 0);
            o.put("isVipUser", c.user.vipLevel);
            o.put("balance", c.user.coins);
            return o;
        });
        s.route("/user/phoneNo.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            store.skills(c.user).put("feedbackPhone", c.str("phoneNo"));
            return StubServer.ok();
        });
    }

    /** A paid order grants what was bought. */
    static void pay(Store.Order order, Store.User u) {
        order.paid = true;
        if (order.type.equals("vip")) {
            u.vipLevel = 1;
        } else {
            u.coins += order.amount;
        }
    }
}
