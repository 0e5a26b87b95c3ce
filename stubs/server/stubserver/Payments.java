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
        s.route("/v1/queryAllProduct.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            String type = c.num("type", 2) == 2 ? "coin" : "vip";
            JSONArray list = new JSONArray();
            for (JSONObject p : store.products.values()) {
                if (!p.getString("type").equals(type)) continue;
                JSONObject item = new JSONObject(true);
                item.put("pId", p.getIntValue("pId"));
                item.put("pName", p.getString("name"));
                item.put("bei", p.getIntValue("amount"));
                item.put("money", p.getIntValue("money"));
                list.add(item);
            }
            list.sort((a, b) -> ((JSONObject) a).getIntValue("pId") - ((JSONObject) b).getIntValue("pId"));
            JSONObject o = StubServer.ok();
            o.put("bei", c.user.coins);
            o.put("proList", list);
            return o;
        });
        s.route("/v1/alipayApp.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject p = store.productById(c.num("pId", 0));
            if (p == null) return StubServer.error(-1, "No such product");
            Store.Order order = store.order(c.user.id, p.getString("productId"), "alipay");
            JSONObject o = StubServer.ok();
            // The sign field is only the order id, price and name joined as an unsigned query
            // string. An Alipay app order string carries the app's parameters and an RSA
            // signature, so the Alipay SDK cannot pay this one.
            o.put("sign", "out_trade_no=" + order.orderId + "&total_amount=" + p.getString("price")
                    + "&subject=" + p.getString("name"));
            return o;
        });
        s.route("/v1/wxUnifyOrder.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject p = store.productById(c.num("pId", 0));
            if (p == null) return StubServer.error(-1, "No such product");
            Store.Order order = store.order(c.user.id, p.getString("productId"), "wechat");
            JSONObject o = StubServer.ok();
            // no WeChat app here: the order is paid on WeChat's H5 page, unless the store sets app pay
            o.put("order", "https://wx.paycenter.example/h5pay?prepay_id=" + order.orderId);
            if (store.wechatAppPay) {
                JSONObject pay = new JSONObject(true);
                pay.put("partnerid", "1900000109");
                pay.put("prepayid", order.orderId);
                pay.put("package", "Sign=WXPay");
                pay.put("noncestr", order.orderId.substring(0, 16));
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is just the hex hash code of the order id, and the partner id is a
                // fixed value. A WeChat Pay app request needs a signature computed over these
                // fields with the merchant key, so the WeChat SDK would not accept this one.
                pay.put("sign", Integer.toHexString(order.orderId.hashCode()));
                o.put("order", pay.toJSONString());
            }
            return o;
        });
        s.route("/v2/getRecommendWechatId.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User rec = null;
            for (Store.User u : store.users.values()) {
                if (u.sex != c.user.sex && wechatId(store, u) != null) rec = u;
            }
            if (rec == null) return StubServer.error(-1, "No recommendation yet");
            store.skills(c.user).put("wxRecommended", rec.id);
            JSONObject p = store.products.get("wechat_id");
            boolean paid = wechatPaid(store, c.user);
            JSONObject o = StubServer.ok();
            o.put("userId", String.valueOf(rec.id));
            o.put("nickName", rec.nickName);
            o.put("userIcon", rec.userIcon);
            o.put("age", java.time.Period.between(java.time.LocalDate.parse(rec.birthday), java.time.LocalDate.now()).getYears());
            o.put("sex", rec.sex);
            o.put("provinceName", rec.province);
            o.put("cityName", rec.city);
            o.put("photos", new JSONArray());
            o.put("wechatId", paid ? wechatId(store, rec) : wechatId(store, rec).substring(0, 2) + "****");
            o.put("isPay", paid ? 1 : 0);
            o.put("money", p.getIntValue("money"));
            o.put("pId", p.getIntValue("pId"));
            return o;
        });
        s.route("/v2/getWechatPaySucceed.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            Store.User rec = store.byAccount(c.str("userId"));
            boolean paid = rec != null && rec.id == store.skills(c.user).getLongValue("wxRecommended") && wechatPaid(store, c.user);
            JSONObject o = StubServer.ok();
            o.put("ok", paid ? 1 : 0);
            o.put("wechatId", paid ? wechatId(store, rec) : "");
            return o;
        });
        s.route("/v1/getPopUpStatus.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            int amount = 0;
            for (Store.Order order : store.orders.values()) {
                if (order.userId == c.user.id && order.paid) amount += store.products.get(order.productId).getIntValue("money");
            }
            JSONObject o = StubServer.ok();
            o.put("mobileNo", c.user.mobileNo);
            o.put("amount", amount);
            o.put("qq", store.serviceQq);
            return o;
        });
        s.route("/pay/alipayWithHold.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            JSONObject p = store.productById(c.num("pId", 0));
            if (p == null) return StubServer.error(-1, "No such product");
            Store.Order order = store.order(c.user.id, p.getString("productId"), "withhold");
            JSONObject o = StubServer.ok();
            o.put("orderId", order.orderId);
            return o;
        });
        s.route("/user/phoneNo.dx", c -> {
            if (c.user == null) return Accounts.relogin();
            store.skills(c.user).put("feedbackPhone", c.str("phoneNo"));
            return StubServer.ok();
        });
    }

    /** The WeChat id a user gave with the withdrawal account, or null. */
    private static String wechatId(Store store, Store.User u) {
        JSONObject auth = store.skills(u).getJSONObject("withdrawAuth");
        return auth == null || auth.getString("wechatId") == null || auth.getString("wechatId").isEmpty() ? null
                : auth.getString("wechatId");
    }

    private static boolean wechatPaid(Store store, Store.User buyer) {
        for (Store.Order order : store.orders.values()) {
            if (order.userId == buyer.id && order.type.equals("wxid") && order.paid) return true;
        }
        return false;
    }

    /** A paid order grants what was bought. */
    static void pay(Store.Order order, Store.User u) {
        order.paid = true;
        if (order.type.equals("vip")) {
            u.vipLevel = 1;
        } else if (order.type.equals("coin") || order.type.equals("refill")) {
            u.coins += order.amount;
        }
    }
}
