// Stand-in for the mall backend (the replacement mall server, see MallServer.java and stubs/mall-server/README.md).
package mallserver;

import mallserver.MallServer.Fail;
import mallserver.MallServer.Reply;
import mallserver.Store.CartLine;
import mallserver.Store.Line;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The bundle pool ("N items for X yuan"): its own cart, previewed and submitted like an order. */
final class PickApi {

    private PickApi() {
    }

    static void register(MallServer s) {
        // The pool is one flat list of lines (data.list[] {id, goods_id, attr_id, num, goods, attrs}), not the
        // cart's lines grouped by shop.
        s.on("plugin/pick/cart/list", true, r -> {
            List<?> shops = (List<?>) ((Map<?, ?>) CartOrderApi.cartList(r, r.s.pickCart)).get("list");
            return Store.m("list", shops.isEmpty() ? shops : ((Map<?, ?>) shops.get(0)).get("goods_list"));
        });
        s.on("plugin/pick/cart/add", true, r -> {
            if (!r.s.goodsOrFail(r.i("goods_id")).pick) {
                throw new Fail("该商品不参与凑单");
            }
            int pooled = r.i("num");
            for (CartLine c : r.s.pickCart) {
                pooled += c.user_id == r.u().id ? c.num : 0;
            }
            if (pooled > r.s.pick.rule_num) {
                throw new Fail("凑单商品最多选择" + r.s.pick.rule_num + "件");
            }
            CartOrderApi.addLine(r, r.s.pickCart, r.i("goods_id"), r.i("attr"), r.i("num"));
            return Reply.msg("已加入凑单", null);
        });
        s.on("plugin/pick/cart/edit", true, r -> {
            CartOrderApi.editLines(r, r.s.pickCart);
            return null;
        });
        s.on("plugin/pick/cart/delete", true, r -> {
            CartOrderApi.deleteLines(r, r.s.pickCart);
            return Reply.msg("删除成功", null);
        });
        s.on("plugin/pick/pick-order/order-preview", true, r -> CartOrderApi.preview(CartOrderApi.calc(r, r.s("form_data"), true)));
        s.on("plugin/pick/pick-order/order-submit", true, r -> CartOrderApi.submit(r, CartOrderApi.calc(r, r.s("form_data"), true)));
    }

    /** Every full set of rule_num units (dearest first) costs rule_price; the discount is what that saves. */
    static BigDecimal discount(Store s, List<Line> lines) {
        List<BigDecimal> units = new ArrayList<>();
        for (Line l : lines) {
            for (int i = 0; i < l.num; i++) {
                units.add(l.unit_price);
            }
        }
        units.sort((a, b) -> b.compareTo(a));
        BigDecimal saved = Store.ZERO;
        for (int from = 0; from + s.pick.rule_num <= units.size(); from += s.pick.rule_num) {
            BigDecimal set = Store.ZERO;
            for (BigDecimal u : units.subList(from, from + s.pick.rule_num)) {
                set = set.add(u);
            }
            saved = saved.add(set.subtract(s.pick.rule_price).max(Store.ZERO));
        }
        return saved;
    }
}
