/*
 * Ordering, bill and print endpoints of the stand-in for the venue's backend (see Backend), which
 * can't be had here. Food lists, packs, buy-and-get gifts and room-opening bundles come from the
 * data model; confirmed orders are written into the room's open bill (data.bills[].In/Free/Flower),
 * and the bill replies are computed from those lines.
 */
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubs.Backend.*;

final class Orders {
    private final Backend b;
    private int seq = 1000;

    Orders(Backend b) { this.b = b; }

    /** Returns null for an endpoint it doesn't know. dev is the device of the token (null only for NO_AUTH calls). */
    JSONObject dispatch(String ep, JSONObject p, JSONObject dev) {
        JSONObject room = b.room(s(dev, "R_ID"));
        switch (ep) {
            case "/front/foodType/list": {
                String rr = regionOf(p, room);
                List<JSONObject> types = new ArrayList<>();
                for (Object o : b.list("foodTypes")) if (visible((JSONObject) o, rr)) types.add((JSONObject) o);
                types.sort(Comparator.comparingDouble(t -> num(t.get("FT_SortNo"))));
                JSONArray out = new JSONArray();
                for (JSONObject t : types)
                    out.add(o("FT_ID", s(t, "FT_ID"), "FT_Name", s(t, "FT_Name"), "FT_CunJiuFlag", or(t, "FT_CunJiuFlag", "0"), "FT_SortNo", s(t, "FT_SortNo"),
                            "Regions", s(t, "Regions"), "FT_XianShouYin", or(t, "FT_XianShouYin", "0"), "FT_Flag", s(t, "FT_Flag")));
                return ok("data", out);
            }
            case "/front/foodItem/list": {
                String rr = regionOf(p, room), key = s(p, "KEY").toLowerCase();
                int size = (int) num(p.get("size"));
                JSONArray out = new JSONArray();
                for (Object o : b.list("foods")) {
                    JSONObject f = (JSONObject) o, t = type(f);
                    if (t == null || !visible(t, rr)) continue;
                    if (!s(p, "FT_ID").isEmpty() && !s(p, "FT_ID").equals(s(f, "FT_ID"))) continue;
                    if ("1".equals(s(p, "IsHot")) && num(f.get("IsHot")) <= 0) continue;
                    if (!key.isEmpty() && !(s(f, "FD_Name") + " " + s(f, "FD_ID") + " " + s(f, "FD_InputCode")).toLowerCase().contains(key)) continue;
                    out.add(foodOut(f));
                    if (size > 0 && out.size() >= size) break;
                }
                return ok("data", out);
            }
            case "/front/foodItem/ver": return ok("Ver", md5(JSON.toJSONString(arr(b.list("foodTypes"), b.list("foods"), b.list("packs"))).getBytes()).substring(0, 12));
            case "/front/foodItem/useVipPrice": return ok("UseVipPrice", useVip(room) ? "1" : "0");
            case "/system/printRequire/list": {
                JSONArray all = new JSONArray();
                for (Object o : b.list("printRequires")) {
                    JSONObject pr = (JSONObject) o;
                    all.add(o("CPYQ_ID", s(pr, "CPYQ_ID"), "CPYQ_Name", s(pr, "CPYQ_Name"), "child", requires(pr)));
                }
                int size = (int) num(p.get("size")), page = Math.max(1, (int) num(p.get("page")));
                if (size <= 0) return ok("data", all);
                int from = Math.min(all.size(), (page - 1) * size);
                return ok("data", new JSONArray(all.subList(from, Math.min(all.size(), from + size))));
            }
            case "/front/printRequire": {
                JSONObject pr = b.find("printRequires", "CPYQ_ID", s(p, "CPYQ_ID"));
                return pr == null ? fail("未找到打印要求: " + s(p, "CPYQ_ID")) : ok("data", requires(pr));
            }
            case "/front/packItem/list2": {
                String id = s(p, "FD_ID");
                JSONObject pk = b.find("packs", "FD_ID", id);
                if (b.food(id) == null || pk == null) return fail("不是套餐: " + id, "FD_ID", id);
                return ok("FD_ID", id, "data", slotsOut(pk));
            }
            case "/front/foodItem/canGive": return canGive(p);
            case "/front/room/openPack": return openPack(p, room);
            case "/front/order/confirm/input": return confirm(p, false);
            case "/front/order/confirm/free": return confirm(p, true);
            case "/front/bill":
            case "/front/summary/bill": {
                JSONObject bill = billOf(p, room);
                return bill == null ? fail("房账不存在!") : billOut(bill, ep.equals("/front/summary/bill"));
            }
            case "/front/order/check/return": {
                JSONObject bill = billOf(p, room);
                if (bill == null) return fail("房账不存在!");
                double amount = num(p.get("Amount")), can = total(bill, "In") - total(bill, "Out") - total(bill, "Free");
                if (amount <= 0) return fail("退单金额错误!");
                if (amount > can + 0.001) return fail("退单金额超出可退金额" + money(can) + "元!");
                return ok("Prompt", "确认退单" + money(amount) + "元？本单可退" + money(can) + "元");
            }
            // ---- print station (minimal, built from the bills) ----
            case "/print/need/list": {
                JSONArray out = new JSONArray();
                for (Object o : b.list("bills"))
                    for (Object g : list((JSONObject) o, "PrintGroups"))
                        if (!"1".equals(s((JSONObject) g, "Printed")))
                            out.add(o("Reprint", "0", "GroupID", s((JSONObject) g, "GroupID"), "PFS_ID", s((JSONObject) o, "MT_ID")));
                return ok("data", out);
            }
            case "/print/item": {
                String g = s(p, "GroupID");
                for (Object o : b.list("bills")) {
                    JSONObject bill = (JSONObject) o;
                    JSONArray out = new JSONArray();
                    double sum = 0;
                    for (Object l : list(bill, "In")) {
                        if (!g.equals(s((JSONObject) l, "F_InputGroupID"))) continue;
                        JSONObject x = billLine((JSONObject) l);
                        sum += num(x.get("JinE"));
                        out.add(o("FoodName", x.get("FoodName"), "Note", x.get("F_Note"), "Unit", x.get("FD_DanWei"), "Quantity", x.get("ShuLiang"),
                                "Input", "点单", "Clerk", x.get("F_InputClerk"), "Amount", x.get("JinE")));
                    }
                    if (!out.isEmpty())
                        return ok("RoomName", s(b.room(s(bill, "R_ID")), "RoomName"), "Total", money(sum), "Date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
                                "MT_No", s(bill, "MT_No"), "Flag", "0", "PrintNo", g, "child", out);
                }
                return fail("打印单不存在: " + g);
            }
            case "/print/confirm": {
                for (Object o : b.list("bills"))
                    for (Object g : list((JSONObject) o, "PrintGroups"))
                        if (s((JSONObject) g, "GroupID").equals(s(p, "GroupID"))) { ((JSONObject) g).put("Printed", "1"); return ok(); }
                return fail("打印单不存在: " + s(p, "GroupID"));
            }
            case "/front/settle/print/list": {
                JSONArray out = new JSONArray();
                for (Object o : b.list("bills"))
                    for (Object st : list((JSONObject) o, "Settles"))
                        if (!"1".equals(s((JSONObject) st, "Printed")))
                            out.add(o("SettleID", s((JSONObject) st, "SettleID"), "Reprint", "0", "MT_ID", s((JSONObject) o, "MT_ID")));
                return ok("data", out);
            }
            case "/front/settle/print/confirm": {
                JSONObject bill = b.bill(s(p, "MT_ID"));
                if (bill == null) return fail("房账不存在!");
                for (Object st : list(bill, "Settles")) if (s((JSONObject) st, "SettleID").equals(s(p, "SettleID"))) ((JSONObject) st).put("Printed", "1");
                return ok();
            }
            case "/front/vip/recharge/print": {
                JSONObject bill = billOf(p, room);
                JSONArray vips = bill == null ? new JSONArray() : list(bill, "Vip");
                if (vips.isEmpty()) return fail("没有会员充值记录!");
                JSONObject v = vips.getJSONObject(0);
                return ok("VCM_ID", s(v, "No"), "VCT_Name", s(v, "TypeName"), "VCM_CardID", s(v, "No"), "VCM_CardNo", s(v, "No"), "VCM_GuestName", s(v, "Name"),
                        "VCM_YueE_BenJin", or(v, "Balance", "0"), "VCM_YueE_KaZeng", "0", "VCM_YueE_JiFen", "0",
                        "detail", o("RoomName", s(b.room(s(bill, "R_ID")), "RoomName"), "Balance", or(v, "Balance", "0"), "Recharge", "0", "No", s(v, "No"), "BillOrderNo", s(bill, "MT_No")));
            }
            case "/front/credit/print": {
                JSONObject bill = billOf(p, room);
                if (bill == null) return fail("房账不存在!");
                JSONObject sum = billOut(bill, false);
                JSONArray pay = new JSONArray(), vip = new JSONArray();
                for (Object o : list(bill, "Pay")) { JSONObject x = billLine((JSONObject) o); pay.add(o("PW_Name", x.get("FoodName"), "Amount", x.get("JinE"), "Clerk", x.get("F_InputClerk"), "Time", x.get("F_InputTime"))); }
                for (Object o : list(bill, "Vip")) { JSONObject v = (JSONObject) o; vip.add(o("CardNo", s(v, "No"), "GuestName", s(v, "Name"), "F_VIPPayBenJinE", or(v, "Pay", "0"), "F_VIPPayKaZengE", "0", "F_VIPYuE_BenJin", or(v, "Balance", "0"), "F_VIPYuE_KaZeng", "0")); }
                return ok("master", arr(o("MT_Date", s(bill, "CheckInDate"), "F_GuaZhangHuiShouDate", "", "ClerkName", s(bill, "DingFangRen"), "R_Name", sum.get("RoomName"), "MT_No", s(bill, "MT_No"), "Amount", sum.get("NeedPay"))),
                        "payway", pay, "Vip", vip);
            }
            default: return null;
        }
    }

    // ---- foods, packs, gifts, bundles ----

    private JSONObject type(JSONObject f) { return b.find("foodTypes", "FT_ID", s(f, "FT_ID")); }
    private String flag(JSONObject f) { return s(type(f), "FT_Flag"); }

    private String regionOf(JSONObject p, JSONObject room) { return s(s(p, "R_ID").isEmpty() ? room : b.room(s(p, "R_ID")), "RR_ID"); }

    /** A food type with Regions ("RR01,RR02") is shown only in rooms of those regions. */
    private static boolean visible(JSONObject t, String rr) {
        return s(t, "Regions").isEmpty() || rr.isEmpty() || Arrays.asList(s(t, "Regions").split(",")).contains(rr);
    }

    private JSONObject foodOut(JSONObject f) {
        JSONObject t = type(f);
        return o("CPYQ_ID", s(f, "CPYQ_ID"), "FD_DanWei", s(f, "FD_DanWei"), "FD_ID", s(f, "FD_ID"), "FD_MaiCount", or(f, "FD_MaiCount", "0"),
                "FD_MaiSongKeLeiJia", or(f, "FD_MaiSongKeLeiJia", "0"), "FD_MaiSongGuoDiXiao", or(f, "FD_MaiSongGuoDiXiao", "0"), "FD_Name", s(f, "FD_Name"),
                "FD_PicUID", s(f, "FD_PicUID"), "FD_Price", amt(num(f.get("FD_Price"))), "FD_SongCount", or(f, "FD_SongCount", "0"),
                "FD_VipPrice", amt(num(f.get("FD_VipPrice"))), "FT_CunJiuFlag", or(t, "FT_CunJiuFlag", "0"), "FT_CunJiuTianShu_KaiPing", or(t, "FT_CunJiuTianShu_KaiPing", "0"),
                "FT_Flag", s(t, "FT_Flag"), "FT_ID", s(f, "FT_ID"), "IsHot", (int) num(f.get("IsHot")), "RowVer", rowVer(f), "SoldOut", s(f, "SoldOut"), "BuyFree", "");
    }

    private static String rowVer(JSONObject f) { return f == null ? "" : md5(JSON.toJSONString(f).getBytes()).substring(0, 8); }

    private static JSONArray requires(JSONObject pr) {
        JSONArray out = new JSONArray();
        for (Object n : list(pr, "child")) out.add(o("CPYQ_Name", String.valueOf(n), "selected", false));
        return out;
    }

    /** Pack slots as List<List<PackItem>>: outer = slots, inner = alternatives. */
    private JSONArray slotsOut(JSONObject pk) {
        JSONArray out = new JSONArray();
        for (Object slot : list(pk, "slots")) {
            JSONArray alts = new JSONArray();
            for (Object alt : (JSONArray) slot) alts.add(packItemOut((JSONObject) alt, s(pk, "FD_ID")));
            out.add(alts);
        }
        return out;
    }

    /** A PackItem: Flag "0" = one required food (GroupID "-1"), else a group to pick TCFZ_Count from its child foods. */
    private JSONObject packItemOut(JSONObject alt, String tc) {
        int count = (int) num(alt.get("TCFZ_Count"));
        if ("0".equals(s(alt, "Flag"))) {
            JSONObject f = b.food(s(alt, "FD_ID"));
            return o("TCFZ_GroupName", "必选", "TCFZ_Count", count, "CPYQ_ID", s(f, "CPYQ_ID"), "child", new JSONArray(), "FD_DanWei", s(f, "FD_DanWei"),
                    "FD_ID", s(alt, "FD_ID"), "FD_Name", s(f, "FD_Name"), "FT_ID", s(f, "FT_ID"), "RowVer", rowVer(f), "SoldOut", s(f, "SoldOut"),
                    "TC_FD_ID", tc, "Flag", "0", "GroupID", "-1", "beiXuanIndex", 0, "beiXuanLength", 0, "TCD_ID", s(alt, "TCD_ID"));
        }
        JSONArray child = new JSONArray();
        for (Object o : list(alt, "child")) {
            JSONObject c = (JSONObject) o, f = b.food(s(c, "FD_ID"));
            child.add(o("FD_ID", s(c, "FD_ID"), "FD_Name", s(f, "FD_Name"), "TCD_ID", s(c, "TCD_ID"), "FT_ID", s(f, "FT_ID"), "FD_DanWei", s(f, "FD_DanWei"),
                    "RowVer", rowVer(f), "SoldOut", s(f, "SoldOut"), "CPYQ_ID", s(f, "CPYQ_ID")));
        }
        String name = s(alt, "TCFZ_GroupName");
        return o("TCFZ_GroupName", name, "TCFZ_Count", count, "CPYQ_ID", "", "child", child, "FD_DanWei", "", "FD_ID", "", "FD_Name", name, "FT_ID", "",
                "RowVer", "", "SoldOut", "", "TC_FD_ID", tc, "Flag", or(alt, "Flag", "1"), "GroupID", s(alt, "GroupID"), "beiXuanIndex", 0, "beiXuanLength", 0,
                "TCD_ID", s(alt, "TCD_ID"));
    }

    private static boolean packHas(JSONObject pk, String fdId) {
        for (Object slot : list(pk, "slots"))
            for (Object a : (JSONArray) slot) {
                if (fdId.equals(s((JSONObject) a, "FD_ID"))) return true;
                for (Object c : list((JSONObject) a, "child")) if (fdId.equals(s((JSONObject) c, "FD_ID"))) return true;
            }
        return false;
    }

    /** Buy FD_MaiCount get FD_SongCount; FD_MaiSongKeLeiJia "1" = per every FD_MaiCount bought. */
    private static int gifts(JSONObject f, int q) {
        int m = (int) num(f.get("FD_MaiCount")), g = (int) num(f.get("FD_SongCount"));
        if (m <= 0 || g <= 0 || q < m) return 0;
        return "1".equals(s(f, "FD_MaiSongKeLeiJia")) ? q / m * g : g;
    }

    /** The gift is the food itself unless the data names another one in SongFD_ID. */
    private JSONObject giftFood(JSONObject f) { JSONObject g = b.food(s(f, "SongFD_ID")); return g != null ? g : f; }

    private JSONObject canGive(JSONObject p) {
        String id = s(p, "FD_ID");
        JSONObject f = b.food(id);
        if (f == null) return fail("菜品不存在: " + id, "FD_ID", id);
        int q = (int) num(p.get("Quantity")), n = gifts(f, q);
        if (n <= 0) return ok("FD_ID", id, "MD5", "", "Hint", "", "data", new JSONArray());
        JSONObject gf = giftFood(f), item = packItemOut(o("Flag", "0", "FD_ID", s(gf, "FD_ID"), "TCFZ_Count", n, "TCD_ID", "S" + id), id);
        item.put("TCFZ_GroupName", "赠送");
        JSONArray data = arr(arr(item));
        String hint = "买" + s(f, "FD_MaiCount") + "送" + s(f, "FD_SongCount") + "，赠" + s(gf, "FD_Name") + n + s(gf, "FD_DanWei");
        return ok("FD_ID", id, "MD5", md5(JSON.toJSONString(data).getBytes()), "Hint", hint, "data", data);
    }

    private JSONObject bundleOf(JSONObject room) {
        for (Object o : b.list("openPacks")) if (list((JSONObject) o, "R_IDs").contains(s(room, "R_ID"))) return (JSONObject) o;
        return null;
    }

    /** The bundle row of this room that offers fdId (directly or among its KeXuan), or null. */
    private JSONObject bundleRow(JSONObject room, String fdId) {
        JSONObject bundle = bundleOf(room);
        if (bundle != null)
            for (Object o : list(bundle, "rows")) {
                JSONObject row = (JSONObject) o;
                if (fdId.equals(s(row, "FD_ID"))) return row;
                for (Object k : list(row, "KeXuan")) if (fdId.equals(s((JSONObject) k, "FD_ID"))) return row;
            }
        return null;
    }

    private JSONObject openRow(JSONObject row) {
        JSONObject f = b.food(s(row, "FD_ID")), pk = b.find("packs", "FD_ID", s(row, "FD_ID"));
        return o("FT_Flag", flag(f), "FT_CanDisCount", "1", "FD_ID", s(row, "FD_ID"), "FD_Name", s(f, "FD_Name"), "FD_DanWei", s(f, "FD_DanWei"),
                "FD_Price", amt(num(f == null ? null : f.get("FD_Price"))), "FD_VipPrice", amt(num(f == null ? null : f.get("FD_VipPrice"))),
                "Count", Math.max(1, (int) num(row.get("Count"))), "CPYQ_ID", s(f, "CPYQ_ID"), "F_Flag", s(row, "F_Flag"), "SoldOut", s(f, "SoldOut"),
                "IsHot", (int) num(f == null ? null : f.get("IsHot")), "data", pk == null ? new JSONArray() : slotsOut(pk));
    }

    private JSONObject openPack(JSONObject p, JSONObject room) {
        JSONObject r = s(p, "MT_ID").isEmpty() ? room : b.find("rooms", "MT_ID", s(p, "MT_ID"));
        if (r == null) return fail("房账不存在!");
        JSONObject bundle = bundleOf(r);
        JSONArray out = new JSONArray();
        if (bundle != null)
            for (Object o : list(bundle, "rows")) {
                JSONObject row = (JSONObject) o;
                if (list(row, "KeXuan").isEmpty()) {
                    JSONObject x = openRow(row);
                    x.put("KeXuan", new JSONArray());
                    out.add(x);
                } else {
                    JSONArray kx = new JSONArray();
                    for (Object k : list(row, "KeXuan")) kx.add(openRow((JSONObject) k));
                    out.add(o("FT_Flag", "", "FT_CanDisCount", "1", "FD_ID", "", "FD_Name", "可选项目", "FD_DanWei", "", "FD_Price", 0, "FD_VipPrice", 0,
                            "Count", Math.max(1, (int) num(row.get("Count"))), "CPYQ_ID", "", "F_Flag", s(row, "F_Flag"), "SoldOut", "", "IsHot", 0,
                            "data", new JSONArray(), "KeXuan", kx));
                }
            }
        return ok("data", out);
    }

    private boolean useVip(JSONObject room) {
        JSONObject bill = b.bill(s(room, "MT_ID"));
        return bill != null && !list(bill, "Vip").isEmpty();
    }

    // ---- orders ----

    private JSONObject confirm(JSONObject p, boolean free) {
        JSONObject room = b.room(s(p, "R_ID"));
        if (room == null) return fail("房台不存在: " + s(p, "R_ID"));
        String mt = s(room, "MT_ID"), st = s(room, "State");
        if (mt.isEmpty() || !(st.equals("5") || st.equals("6"))) return fail("此房台还未开台!");
        if (!mt.equals(s(p, "MT_ID"))) return fail("房账已变更，请刷新后重试!");
        JSONObject bill = b.bill(mt), clerk = b.find("clerks", "M_ID", s(p, "M_ID")), freer = null;
        if (bill == null) return fail("房账不存在!");
        if (clerk == null) return fail("点单员不存在!");
        if (!"1".equals(right(clerk, "ZW_Right_InputFolio"))) return fail("你没有点单权限!");
        if (free) {
            freer = b.find("clerks", "M_ID", s(p, "Free_M_ID").isEmpty() ? s(p, "M_ID") : s(p, "Free_M_ID"));
            if (freer == null) return fail("免单人不存在!");
            if (!"1".equals(right(freer, "ZW_Right_Free"))) return fail(s(freer, "Name") + "没有免单权限!");
        }
        JSONArray items = p.getJSONArray("data");
        if (items == null || items.isEmpty()) return fail("没有点单项目!");
        boolean vip = useVip(room);
        String group = "G" + (++seq), time = new SimpleDateFormat("HH:mm").format(new Date());
        JSONArray in = new JSONArray(), frees = new JSONArray(), flowers = new JSONArray();
        for (Object o : items) {
            JSONObject it = (JSONObject) o, f = b.food(s(it, "FD_ID"));
            if (f == null) return fail("菜品不存在: " + s(it, "FD_ID"));
            String name = s(f, "FD_Name"), unit = s(f, "FD_DanWei");
            int q = (int) num(it.get("F_Quantity"));
            if (q <= 0) return fail(name + "数量错误!");
            if ("1".equals(s(f, "SoldOut"))) return fail(name + "已售罄!");
            boolean gift = false;
            if ("3".equals(s(it, "F_GroupFlag"))) {
                JSONObject row = bundleRow(room, s(f, "FD_ID"));
                if (row == null) return fail(name + "不是本房的开台配项目!");
                gift = "F".equals(s(row, "F_Flag"));
            }
            double price = gift ? 0 : vip && num(f.get("FD_VipPrice")) > 0 ? num(f.get("FD_VipPrice")) : num(f.get("FD_Price"));
            JSONArray child = new JSONArray();
            if ("2".equals(flag(f))) {
                JSONObject pk = b.find("packs", "FD_ID", s(f, "FD_ID"));
                for (Object po : list(it, "pack")) {
                    JSONObject pc = (JSONObject) po, cf = b.food(s(pc, "FD_ID"));
                    int n = (int) num(pc.get("F_Quantity"));
                    if (n <= 0) continue;
                    if (cf == null || pk == null || !packHas(pk, s(pc, "FD_ID"))) return fail(name + "的子项不在套餐内: " + s(pc, "FD_ID"));
                    if ("1".equals(s(cf, "SoldOut"))) return fail(s(cf, "FD_Name") + "已售罄!");
                    child.add(o("FD_ID", s(cf, "FD_ID"), "FD_Name", s(cf, "FD_Name") + (s(pc, "CPYQ_Name").isEmpty() ? "" : "(" + s(pc, "CPYQ_Name") + ")"),
                            "FD_DanWei", s(cf, "FD_DanWei"), "ShuLiang", n));
                }
                if (child.isEmpty()) return fail(name + "未选择套餐子项!");
            }
            String note = join(s(it, "F_Note"), s(it, "CPYQ_Name").isEmpty() ? "" : "口味:" + s(it, "CPYQ_Name"), gift ? "开台赠送" : "");
            in.add(line(f, q, price, "2".equals(flag(f)) ? "2" : "1", free ? "1" : "0", note, group, clerk, time, child));
            int given = 0;
            JSONObject gf = giftFood(f);
            for (Object go : list(it, "free")) {
                JSONObject g = (JSONObject) go;
                if ((int) num(g.get("F_Quantity")) <= 0) continue;
                if (!s(g, "FD_ID").equals(s(gf, "FD_ID"))) return fail(name + "的赠品不符合买送规则!");
                given += (int) num(g.get("F_Quantity"));
            }
            if (given > gifts(f, q)) return fail(name + "赠送数量超出买送规则(最多" + gifts(f, q) + s(gf, "FD_DanWei") + ")!");
            if (given > 0) in.add(line(gf, given, 0, "5", "0", "买送赠品", group, clerk, time, new JSONArray()));
            for (Object fo : list(it, "flower")) {
                JSONObject x = (JSONObject) fo;
                if (!s(x, "ClerkID").isEmpty() && b.clerk(s(x, "ClerkID")) == null) return fail("送花员不存在: " + s(x, "ClerkID"));
                flowers.add(o("FoodName", name, "ShuLiang", q, "FD_DanWei", unit, "F_Price", price, "JinE", s(x, "Amount").isEmpty() ? money(price * q) : s(x, "Amount"),
                        "F_HuaDanClerk", s(x, "ClerkName"), "F_InputClerk", s(clerk, "Name"), "F_InputTime", time));
            }
            if (free) frees.add(o("FoodName", name, "ShuLiang", q, "FD_DanWei", unit, "F_Price", price, "JinE", money(price * q),
                    "F_Note", "免单人:" + s(freer, "Name"), "F_InputClerk", s(clerk, "Name"), "F_InputTime", time));
        }
        list(bill, "In").addAll(in);
        list(bill, "Free").addAll(frees);
        list(bill, "Flower").addAll(flowers);
        list(bill, "PrintGroups").add(o("GroupID", group, "Printed", "0"));
        return ok("NeedPay", billOut(bill, false).get("NeedPay"));
    }

    private JSONObject line(JSONObject f, int q, double price, String taoCan, String flag, String note, String group, JSONObject clerk, String time, JSONArray child) {
        return o("F_ID", "L" + (++seq), "FD_ID", s(f, "FD_ID"), "FoodName", s(f, "FD_Name"), "FD_DanWei", s(f, "FD_DanWei"), "ShuLiang", q, "F_Price", amt(price),
                "F_TaoCanFlag", taoCan, "F_Flag", flag, "F_Note", note, "F_InputGroupID", group, "F_InputClerk", s(clerk, "Name"), "F_InputTime", time, "child", child);
    }

    // ---- bills ----

    private JSONObject billOf(JSONObject p, JSONObject room) { return b.bill(s(p, "MT_ID").isEmpty() ? s(room, "MT_ID") : s(p, "MT_ID")); }

    /** A stored bill line as a Bill reply row (JinE = F_Price × ShuLiang unless the line has its own JinE). */
    private JSONObject billLine(JSONObject l) {
        JSONObject f = b.food(s(l, "FD_ID")), t = type(f);
        double qty = num(l.get("ShuLiang")), jine = l.containsKey("JinE") ? num(l.get("JinE")) : num(l.get("F_Price")) * qty;
        JSONArray child = new JSONArray();
        for (Object o : list(l, "child")) {
            JSONObject c = (JSONObject) o, cf = b.food(s(c, "FD_ID"));
            child.add(o("FD_DanWei", or(c, "FD_DanWei", s(cf, "FD_DanWei")), "FD_GuiGe", "", "ShuLiang", money(num(c.get("ShuLiang"))), "FD_Name", or(c, "FD_Name", s(cf, "FD_Name"))));
        }
        return o("child", child, "CanReturn", "1", "JinE", money(jine), "F_TaoCanFlag", or(l, "F_TaoCanFlag", "1"), "F_ID", s(l, "F_ID"), "F_Price", money(num(l.get("F_Price"))),
                "ShuLiang", money(qty), "FoodName", or(l, "FoodName", s(f, "FD_Name")), "F_Flag", or(l, "F_Flag", "0"), "F_Note", s(l, "F_Note"), "F_SettleID", "",
                "FT_Flag", s(t, "FT_Flag"), "FT_DiXiaoWai", or(t, "FT_DiXiaoWai", "0"), "F_FreeType", "", "ZheKou", "1", "F_InputGroupID", s(l, "F_InputGroupID"),
                "F_InputClerk", s(l, "F_InputClerk"), "F_InputTime", s(l, "F_InputTime"), "F_SettleFlag", "0", "F_TaoCanChild", "0", "CanReturnQuantity", money(qty),
                "F_ReturnedQuantity", "0", "F_HuaDanClerk", s(l, "F_HuaDanClerk"), "FD_DanWei", or(l, "FD_DanWei", s(f, "FD_DanWei")), "FD_GuiGe", "");
    }

    private JSONArray section(JSONObject bill, String key, boolean summary) {
        JSONArray out = new JSONArray();
        for (Object o : list(bill, key)) out.add(billLine((JSONObject) o));
        if (!summary) return out;
        Map<String, JSONObject> merged = new LinkedHashMap<>();   // one row per food (and price / line kind)
        for (Object o : out) {
            JSONObject x = (JSONObject) o, m = merged.get(x.get("FoodName") + "|" + x.get("F_Price") + "|" + x.get("F_TaoCanFlag"));
            if (m == null) { merged.put(x.get("FoodName") + "|" + x.get("F_Price") + "|" + x.get("F_TaoCanFlag"), x); continue; }
            for (String k : new String[]{"ShuLiang", "JinE", "CanReturnQuantity"}) m.put(k, money(num(m.get(k)) + num(x.get(k))));
            m.put("F_InputClerk", ""); m.put("F_InputTime", ""); m.put("F_ID", ""); m.put("F_InputGroupID", "");
            for (Object c : x.getJSONArray("child")) {
                JSONObject xc = (JSONObject) c, hit = null;
                for (Object mc : m.getJSONArray("child")) if (s((JSONObject) mc, "FD_Name").equals(s(xc, "FD_Name"))) hit = (JSONObject) mc;
                if (hit == null) m.getJSONArray("child").add(xc); else hit.put("ShuLiang", money(num(hit.get("ShuLiang")) + num(xc.get("ShuLiang"))));
            }
        }
        return new JSONArray(new ArrayList<>(merged.values()));
    }

    private double total(JSONObject bill, String key) {
        double t = 0;
        for (Object o : list(bill, key)) t += num(billLine((JSONObject) o).get("JinE"));
        return t;
    }

    /** BillListResult from the stored bill: consumption In − Out − Free, min spend LowLimitMoney (items of FT_DiXiaoWai "1" types are outside it), minus Pay. */
    private JSONObject billOut(JSONObject bill, boolean summary) {
        JSONObject room = b.room(s(bill, "R_ID"));
        double dxw = 0;
        for (Object o : list(bill, "In")) { JSONObject x = billLine((JSONObject) o); if ("1".equals(x.get("FT_DiXiaoWai"))) dxw += num(x.get("JinE")); }
        double consume = total(bill, "In") - total(bill, "Out") - total(bill, "Free"), dxn = consume - dxw, low = num(bill.get("LowLimitMoney"));
        double pay = total(bill, "Pay"), need = Math.max(0, Math.max(dxn, low) + dxw - pay);
        JSONArray vip = new JSONArray();
        for (Object o : list(bill, "Vip")) {
            JSONObject v = (JSONObject) o;
            vip.add(o("Pay", or(v, "Pay", "0"), "Balance", or(v, "Balance", "0"), "Name", s(v, "Name"), "No", s(v, "No"), "TypeName", s(v, "TypeName")));
        }
        JSONObject firstVip = vip.isEmpty() ? null : vip.getJSONObject(0);
        return ok("RoomName", s(room, "RoomName"), "MT_No", s(bill, "MT_No"), "ManCount", s(bill, "ManCount"), "GuestName", s(bill, "GuestName"), "DisRate", "1",
                "DiscountClerk", "", "DisMoney", "0", "DiXiaoNei", money(dxn), "DiXiaoWai", money(dxw), "LowLimitMoney", money(low), "ChaoDiXiao", money(Math.max(0, dxn - low)),
                "ClerkFreeJinE", "0", "DingFangRen", s(bill, "DingFangRen"), "PayedMoney", money(pay), "MT_State", s(room, "State"), "WillPayMoney", money(need),
                "AdjustmentAmount", "0", "MT_RowVer", md5(JSON.toJSONString(bill).getBytes()).substring(0, 8), "CheckInDate", s(bill, "CheckInDate"), "SettleDate", "",
                "TransToRoomName", "", "CanDelete", "0", "MT_Date", s(bill, "CheckInDate"), "Flowers", String.valueOf(list(bill, "Flower").size()), "FanFangRenID", "",
                "FanFangRen", "", "ReserveDateTime", "", "DingFangRenID", "", "CheckOutDateTime", "", "MT_HuaDan_HeJi", money(total(bill, "Flower")), "MT_HuaDan_YiJie", "0",
                "ServiceMoney", "0", "PayedFlower", "0", "NeedPay", money(need), "QR", "", "VIPCardNo", s(firstVip, "No"), "MT_ShiShouJianKouE", "0", "Balance", s(firstVip, "Balance"),
                "DaiFangRen", "", "GuaZhangRen", "", "Vip", vip, "child", new JSONArray(),
                "In", section(bill, "In", summary), "Out", section(bill, "Out", summary), "Free", section(bill, "Free", summary), "Recharge", section(bill, "Recharge", summary),
                "Return", section(bill, "Return", summary), "Pay", section(bill, "Pay", summary), "Flower", section(bill, "Flower", summary), "PayFlower", section(bill, "PayFlower", summary));
    }

    // ---- small helpers ----

    static JSONArray list(JSONObject o, String key) {
        if (o == null) return new JSONArray();
        Object a = o.get(key);
        if (a instanceof JSONArray) return (JSONArray) a;
        JSONArray n = new JSONArray();
        o.put(key, n);
        return n;
    }

    static String or(JSONObject j, String k, String dflt) { String v = s(j, k); return v.isEmpty() ? dflt : v; }
    static BigDecimal amt(double d) { return new BigDecimal(money(d)); }
    private static String join(String... parts) {
        StringJoiner sj = new StringJoiner(";");
        for (String x : parts) if (!x.isEmpty()) sj.add(x);
        return sj.toString();
    }
}
