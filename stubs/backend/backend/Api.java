/*
 * The stub backend's data and endpoints (see StubBackend): an in-memory store seeded with a little
 * data, and one answer per endpoint that the app calls, computed from the request and the store, in
 * the shape its caller parses. Replies are {"code":..,"msg":..,"data":..}; data is encrypted where
 * the caller decrypts it. The SMS gateway's codes go to stdout; the bank's CTID gateway refuses
 * requests whose e-safe part is missing (the app's e-safe licence is refused).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.imageio.ImageIO;

class Api {

    static final String HOST = "http://203.0.113.10:8081", API = HOST + "/api/";
    private static final List<String> USER_FIELDS = Arrays.asList(("nickname real_name sex mobile password user_img auth_code auth_time"
            + " create_time is_smrz country province city login_time user_ip remark is_wangzheng id_card unionid alipay_user_id").split(" "));
    private static final String OPEN = "(index|other_fun|article)/.*|users/(reg|login|wxLogin|alipayLogin)";

    private final StubBackend server;
    private final Random random = new SecureRandom();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Set<Integer>> venues = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>(), bids = new HashMap<>();
    private final Map<String, JsonObject> articles = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    private final JsonArray apps = new JsonArray(), hotWords = new JsonArray();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> feedback = new ArrayList<>(), piles = Arrays.asList("JZCD0001", "JZCD0002");
    private final JsonObject version = obj("version", "1.1.0", "url", HOST + "/uploads/jzservercord-1.1.0.apk");

    Api(StubBackend server) {
        this.server = server;
        JsonObject u = newUser("13800138000", "123456");
        set(u, "nickname", "晋中市民", "real_name", "张三", "id_card", "140702199001011234", "is_smrz", "2", "sex", "1",
                "user_img", HOST + "/uploads/avatar.png", "province", "山西", "city", "晋中");
        venues.get("1").addAll(Arrays.asList(1, 3));
        String[][] a = {{"1", "隐私政策", "仅收集提供服务所必需的个人信息，不向第三方出售"},
                {"1", "使用说明", "在首页选择场馆，出示二维码由闸机核验"},
                {"1", "用户协议", "注册并使用本应用即表示同意本协议"},
                {"2", "晋中科技馆开放时间调整", "每周一闭馆，其余时间 9:00-17:00 开放"},
                {"2", "图书馆读者证线上办理", "实名后在线开通读者证"},
                {"3", "如何开通场馆码", "实名后在场馆码页面验证密码即可开通"},
                {"4", "欢迎使用晋中市民服务", "您的账号已开通"}};
        for (int i = 0; i < a.length; i++) {
            String id = String.valueOf(i + 1);
            articles.put(id, obj("id", id, "cid", a[i][0], "title", a[i][1], "desc", a[i][2],
                    "img", HOST + "/uploads/art" + id + ".png"));
        }
        String[][] p = {{"科技馆预约", "third_party/kjgyy", "1"}, {"预约记录", "third_party/kjgyyjl", "1"},
                {"政务资讯", "article/lists", "1"}, {"充电桩", "", "2"}, {"公交查询", "", "2"}};
        for (int i = 0; i < p.length; i++) {
            JsonObject o = obj("id", String.valueOf(i + 1), "name", p[i][0], "img", HOST + "/uploads/app" + (i + 1) + ".png",
                    "url", p[i][1].isEmpty() ? "" : API + p[i][1]);
            o.addProperty("url_type", Integer.parseInt(p[i][2]));
            apps.add(o);
        }
        for (String w : new String[]{"科技馆", "图书馆", "实名认证", "充电"}) hotWords.add(w);
        orders.put("1", obj("id", "1", "user_id", "1", "order_no", "JZ20210601000001", "total", "20.00",
                "title", "晋中科技馆门票（周六 09:00-11:30）", "status", "0"));
        files.put("uploads/adv.png", png(360, 640, 0x2E7D32));
        files.put("uploads/avatar.png", png(96, 96, 0x1565C0));
        for (int i = 1; i <= a.length; i++) files.put("uploads/art" + i + ".png", png(120, 90, 0x455A64 + i * 0x101010));
        for (int i = 1; i <= 5; i++) files.put("uploads/app" + i + ".png", png(64, 64, 0xEF6C00 - i * 0x1A0C00));
        files.put("uploads/jzservercord-1.1.0.apk", "jzservercord 1.1.0 package (stub backend download)".getBytes(StubBackend.UTF8));
    }

    synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    synchronized StubBackend.Reply handle(StubBackend.Req r) {
        if ("GET".equals(r.method)) return get(r);
        String p = r.path;
        if (!p.startsWith("fleetin/") && !StubBackend.md5(StubBackend.KEY).equalsIgnoreCase(r.form.getOrDefault("sign", "")))
            return res(1, "签名错误", null);
        JsonObject in = new JsonObject();
        if (r.form.containsKey("plain")) {
            String json = StubBackend.decrypt(r.form.get("plain"));
            try {
                in = JsonParser.parseString(json).getAsJsonObject();
            } catch (RuntimeException e) {
                return res(1, "参数解密失败", null);
            }
        } else {
            for (Map.Entry<String, String> e : r.form.entrySet()) in.addProperty(e.getKey(), e.getValue());
        }
        String id = s(in, "user_id"), mobile = s(in, "mobile");
        JsonObject u = users.get(id);
        if (u == null && !p.matches(OPEN)) return res(1, "用户不存在，请先登录", null);
        switch (p) {
            case "index/appVersion":
                return res(0, "获取成功", version);
            case "other_fun/getAdv":
                return !files.containsKey("uploads/adv.png") ? res(1, "暂无广告", null) : res(0, "获取成功", enc(obj("img", HOST + "/uploads/adv.png")));
            case "index/getAppInfo":
                return res(0, "获取成功", obj("tel", "0354-2020123", "copyright", "© 2021 晋中市民服务",
                        "copyright_desc", "晋中市民服务平台 版权所有"));
            case "index/feedback":
                if (s(in, "content").trim().isEmpty()) return res(1, "反馈内容不能为空", null);
                feedback.add(id + ": " + s(in, "content"));
                return res(0, "提交成功", null);
            case "index/sendYzm":
                if (!mobile.matches("1\\d{10}")) return res(1, "手机号格式不正确", null);
                if ("1".equals(s(in, "type")) && byField("mobile", mobile) != null) return res(1, "该手机号已注册", null);
                sms(mobile);
                return res(0, "验证码已发送", null);
            case "index/index": {
                JsonArray gonggao = new JsonArray();
                for (JsonObject a : articles.values())
                    if ("2".equals(s(a, "cid"))) gonggao.add(obj("id", s(a, "id"), "title", s(a, "title"), "desc", s(a, "desc")));
                JsonObject home = obj("map_url", API + "index/map");
                home.add("gonggao", gonggao);
                home.add("app", apps);
                return res(0, "获取成功", enc(home));
            }
            case "users/reg": {
                String info = s(in, "user_info");
                JsonObject known = byField("mobile", mobile);
                if (info.isEmpty() && known != null) return res(1, "该手机号已注册", null);
                if (info.isEmpty() && s(in, "password").isEmpty()) return res(1, "请输入密码", null);
                if (!checkCode(mobile, s(in, "yzm"))) return res(1, "验证码错误", null);
                if (known == null) known = newUser(mobile, s(in, "password"));
                if (info.isEmpty()) return res(0, "注册成功", null);
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(info).getAsJsonObject().entrySet())
                    if (e.getKey().equals("unionid") || e.getKey().equals("alipay_user_id")) known.add(e.getKey(), e.getValue());
                return res(0, "绑定成功", enc(known));
            }
            case "users/login": {
                JsonObject k = byField("mobile", mobile);
                if (k == null || !StubBackend.md5(s(in, "password")).equals(s(k, "password"))) return res(1, "手机号或密码错误", null);
                set(k, "login_time", now());
                return res(0, "登录成功", enc(k));
            }
            case "users/wxLogin":
            case "users/alipayLogin": {
                boolean wx = p.equals("users/wxLogin");
                String key = wx ? "unionid" : "alipay_user_id", val = s(in, wx ? "unionid" : "auth_code");
                if (val.isEmpty()) return res(1, wx ? "微信授权失败" : "支付宝授权失败", null);
                JsonObject k = byField(key, val);
                if (k != null) return res(0, "登录成功", enc(k));
                JsonObject info = obj(key, val);
                if (wx) info.addProperty("open_id", s(in, "open_id"));
                return res(401, "请绑定手机号", enc(obj("user_info", info.toString())));
            }
            case "users/getUserInfo":
                return res(0, "获取成功", enc(u));
            case "users/updateUserNickName":
                if (s(in, "nickname").trim().isEmpty()) return res(1, "昵称不能为空", null);
                set(u, "nickname", s(in, "nickname"));
                return res(0, "修改成功", null);
            case "users/changeMobile": {
                JsonObject k = byField("mobile", mobile);
                if (k != null && k != u) return res(1, "该手机号已被使用", null);
                if (!checkCode(mobile, s(in, "yzm"))) return res(1, "验证码错误", null);
                set(u, "mobile", mobile);
                return res(0, "修改成功", null);
            }
            case "users/jbWx":
            case "users/jbZfb": {
                String key = p.equals("users/jbWx") ? "unionid" : "alipay_user_id", val = s(in, p.equals("users/jbWx") ? "unionid" : "auth_code");
                JsonObject k = val.isEmpty() ? null : byField(key, val);
                if (k != null && k != u) return res(1, "该账号已绑定其他用户", null);
                set(u, key, val);
                return res(0, val.isEmpty() ? "已解除绑定" : "绑定成功", null);
            }
            case "users/setUsertx": {
                byte[] f = r.files.get("file");
                if (f == null || f.length == 0) return res(1, "请选择头像图片", null);
                String name = r.fileNames.get("file"), path = "uploads/avatar_" + id + "_" + files.size()
                        + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png");
                files.put(path, f);
                set(u, "user_img", HOST + "/" + path);
                return res(0, "上传成功", null);
            }
            case "users/getUserMgInfo":
                return !"2".equals(s(u, "is_smrz")) ? res(1, "未实名认证", null)
                        : res(0, "获取成功", enc(obj("name", s(u, "real_name"), "id_card", s(u, "id_card"))));
            case "users/getMyCard": {
                JsonArray cards = new JsonArray();
                if ("2".equals(s(u, "is_smrz"))) cards.add(card(1, s(u, "real_name"), s(u, "id_card")));
                if (venues.get(id).contains(2)) cards.add(card(2, "晋中图书馆读者证", String.format("JZTS%08d", Integer.parseInt(id))));
                return res(0, "获取成功", enc(cards));
            }
            case "users/getUserCode": {
                int type = in.has("type") ? in.get("type").getAsInt() : 0;
                if (type < 1 || type > 5) return res(1, "场馆类型错误", null);
                if ("1".equals(s(in, "tag"))) {
                    if (!StubBackend.md5(s(in, "password")).equals(s(u, "password"))) return res(4, "密码错误", null);
                    venues.get(id).add(type);
                }
                if (!venues.get(id).contains(type)) return res(1, "未开通", null);
                String code = String.format("JZ%d%06d%d%04d", type, Integer.parseInt(id), System.currentTimeMillis() / 1000, random.nextInt(10000));
                return res(0, "获取成功", enc(obj("auth_code", code)));
            }
            case "real_name_auth/smrz":
                if (s(in, "name").isEmpty() || s(in, "sfzh").length() != 18 || !s(in, "yhkh").matches("\\d{15,20}")
                        || !mobile.matches("1\\d{10}")) return res(1, "银行卡、身份证或手机号信息有误", null);
                sms(mobile);
                return res(0, "验证码已发送至银行预留手机号", null);
            case "real_name_auth/checkYzm":
                if (!checkCode(mobile, s(in, "yzm_code"))) return res(1, "验证码错误", null);
                set(u, "real_name", s(in, "name"), "id_card", s(in, "sfzh"), "is_smrz", "2");
                venues.get(id).add(1);
                return res(0, "实名认证成功", null);
            case "book_library/addCert":
                if (!checkCode(mobile, s(in, "yzm"))) return res(1, "验证码错误", null);
                venues.get(id).add(2);
                return res(0, "读者证开通成功", null);
            case "other_fun/rmSearch":
                return res(0, "获取成功", enc(hotWords));
            case "other_fun/appSearch": {
                JsonArray found = new JsonArray();
                for (JsonElement e : apps) if (s(e.getAsJsonObject(), "name").contains(s(in, "title"))) found.add(e);
                return res(0, "获取成功", enc(found));
            }
            case "article/appsearch": {
                JsonArray found = new JsonArray();
                for (JsonObject a : articles.values()) if (s(a, "title").contains(s(in, "title"))) found.add(a);
                return res(0, "获取成功", enc(found));
            }
            case "order/payInfo":
            case "order/info": {
                JsonObject o = orders.get(s(in, "id"));
                if (o == null || !id.equals(s(o, "user_id"))) return res(1, "订单不存在", null);
                if (p.equals("order/info")) return res(0, "获取成功", enc(obj("status", s(o, "status"))));
                String type = s(in, "type"), result;
                if ("1".equals(type)) {
                    result = API + "order/longpay?id=" + s(o, "id");
                } else if ("2".equals(type)) {
                    // The order string carries no sign, sign_type, timestamp or version field,
                    // which an Alipay app-pay order string includes, so the Alipay SDK cannot
                    // start a real payment from it.
                    result = "app_id=YOUR_ALIPAY_APP_ID&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                            + url(obj("out_trade_no", s(o, "order_no"), "total_amount", s(o, "total"), "subject", s(o, "title")).toString());
                } else if ("3".equals(type)) {
                    JsonObject w = obj("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + s(o, "order_no"),
                            "package", "Sign=WXPay", "noncestr", StubBackend.md5(String.valueOf(random.nextLong())).substring(0, 16),
                            "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    // The sign is the upper-case MD5 of the JSON text, without any merchant key,
                    // unlike WeChat Pay, which signs the sorted key=value pairs together with the
                    // merchant's API key, so WeChat would reject these parameters.
                    w.addProperty("sign", StubBackend.md5(w.toString()).toUpperCase());
                    result = w.toString();
                } else {
                    return res(1, "不支持的支付方式", null);
                }
                return res(0, "获取成功", enc(obj("result", result)));
            }
            case "fleetin/getUserCenterUrl":
                return res(0, "获取成功", new JsonPrimitive(obj("url", API + "fleetin/center?user_id=" + id,
                        "seq", StubBackend.md5(id + System.nanoTime()).substring(0, 16)).toString()));
            case "fleetin/getStartChargeUrl":
                for (String pile : piles)
                    if (s(in, "qrCode").contains(pile)) return res(0, "获取成功", obj("url", API + "fleetin/center?user_id=" + id + "&pile=" + pile));
                return res(1, "无法识别的充电桩二维码", null);
            case "codecert/downCertApply":
                if (s(in, "ccbParam").isEmpty() || s(in, "SYS_CODE").isEmpty())
                    return res(1, "ZCMTS1000010 安全控件未授权，交易" + s(in, "TXCODE") + "被拒绝", null);
                return res(1, "ZCMTS1000011 交易" + s(in, "TXCODE") + "的加密参数无法解密", null);
            case "codecert/getWzState":
                return res(0, "获取成功", enc(obj("is_wangzheng", s(u, "is_wangzheng"))));
            case "codecert/bindUserInfoForBid":
                if (s(in, "BID").isEmpty()) return res(1, "BID不能为空", null);
                bids.put(s(in, "BID"), id);
                set(u, "is_wangzheng", "1");
                return res(0, "绑定成功", null);
            case "codecert/getUserInfoByBid": {
                JsonObject k = users.get(bids.get(s(in, "BID")));
                if (k == null) return res(1, "网证信息不存在", null);
                server.push(bids.get(s(in, "BID")));
                return res(0, "获取成功", enc(obj("id_name", s(k, "real_name"), "id_card", s(k, "id_card"))));
            }
            default:
                return res(1, "接口不存在: " + p, null);
        }
    }

    /** GET: the web pages the app opens, the images and the download it is handed. */
    private StubBackend.Reply get(StubBackend.Req r) {
        Map<String, String> q = r.form;
        JsonObject u = users.get(q.getOrDefault("user_id", ""));
        StringBuilder b = new StringBuilder();
        switch (r.path) {
            case "article/info": {
                JsonObject a = articles.get(q.getOrDefault("id", ""));
                if (a == null) break;
                return page(s(a, "title"), "<p>" + esc(s(a, "desc")) + "</p>");
            }
            case "article/lists":
                for (JsonObject a : articles.values())
                    if ((q.getOrDefault("cid", "").isEmpty() || s(a, "cid").equals(q.get("cid"))) && s(a, "title").contains(q.getOrDefault("title", "")))
                        b.append("<li><a href=\"").append(API).append("article/info?id=").append(s(a, "id")).append("\">")
                                .append(esc(s(a, "title"))).append("</a><br>").append(esc(s(a, "desc"))).append("</li>");
                return page("资讯列表", b.length() == 0 ? "<p>暂无内容</p>" : "<ul>" + b + "</ul>");
            case "third_party/kjgyy":
                if (u == null) return page("晋中科技馆预约", "<p>请先登录</p>");
                for (JsonObject o : orders.values())
                    if (s(o, "user_id").equals(s(u, "id")) && "0".equals(s(o, "status")))
                        b.append("<p>").append(esc(s(o, "title"))).append(" ￥").append(s(o, "total")).append(" <button onclick='android.openPay(JSON.stringify(")
                                .append(esc(obj("id", s(o, "id"), "total", s(o, "total"), "order_no", s(o, "order_no")).toString())).append("))'>去支付</button></p>");
                return page("晋中科技馆预约", "<p>" + esc(s(u, "nickname")) + "，请选择场次：</p><p>周六 09:00-11:30</p><p>周六 14:00-16:30</p>" + b);
            case "third_party/kjgyyjl":
                if (u == null) return page("预约记录", "<p>请先登录</p>");
                for (JsonObject o : orders.values())
                    if (s(o, "user_id").equals(s(u, "id")))
                        b.append("<li>").append(esc(s(o, "order_no") + " " + s(o, "title") + " ￥" + s(o, "total")))
                                .append("1".equals(s(o, "status")) ? " 已支付" : " 待支付").append("</li>");
                return page("预约记录", b.length() == 0 ? "<p>暂无预约</p>" : "<ul>" + b + "</ul>");
            case "order/longpay": {
                JsonObject o = orders.get(q.getOrDefault("id", ""));
                if (o == null) break;
                return page("龙支付", "<p>订单 " + esc(s(o, "order_no")) + "</p><p>" + esc(s(o, "title")) + "</p><p>金额 ￥" + s(o, "total")
                        + "</p><p>" + ("1".equals(s(o, "status")) ? "已支付" : "待支付") + "</p>");
            }
            case "index/map":
                return page("服务网点地图", "<ul><li>晋中市民服务中心</li><li>晋中图书馆</li><li>晋中科技馆</li><li>晋中博物馆</li><li>晋中规划馆</li></ul>");
            case "fleetin/center":
                if (u == null) return page("快电", "<p>请先登录</p>");
                return page("快电", "<p>用户 " + esc(s(u, "mobile")) + "</p>" + (q.containsKey("pile") ? "<p>充电桩 " + esc(q.get("pile")) + " 已就绪</p>"
                        : "<p>可用充电桩：" + String.join("、", piles) + "</p><button onclick='dadaInfo.startScanQr()'>扫码充电</button>"));
            default:
                byte[] f = files.get(r.path);
                if (f != null) return new StubBackend.Reply(200, r.path.endsWith(".apk") ? "application/vnd.android.package-archive"
                        : r.path.endsWith(".png") ? "image/png" : "image/jpeg", f);
        }
        return new StubBackend.Reply(404, "text/html; charset=utf-8", "<html><body>404 页面不存在</body></html>".getBytes(StubBackend.UTF8));
    }

    private StubBackend.Reply page(String title, String body) {
        return new StubBackend.Reply(200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title)
                + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>").getBytes(StubBackend.UTF8));
    }

    private static StubBackend.Reply res(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data == null ? new JsonPrimitive("") : data);
        return new StubBackend.Reply(200, "application/json; charset=utf-8", o.toString().getBytes(StubBackend.UTF8));
    }

    private static JsonPrimitive enc(JsonElement e) {
        return new JsonPrimitive(StubBackend.encrypt(e.toString()));
    }

    private JsonObject newUser(String mobile, String password) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(users.size() + 1);
        u.addProperty("id", id);
        for (String k : USER_FIELDS) u.addProperty(k, "");
        set(u, "mobile", mobile, "password", StubBackend.md5(password), "nickname", "用户" + mobile.substring(mobile.length() - 4),
                "is_smrz", "0", "is_wangzheng", "0", "sex", "0", "country", "中国", "create_time", now());
        users.put(id, u);
        venues.put(id, new HashSet<Integer>());
        return u;
    }

    private JsonObject byField(String key, String value) {
        for (JsonObject u : users.values()) if (!value.isEmpty() && value.equals(s(u, key))) return u;
        return null;
    }

    /**
     * The code is only kept in smsCodes for checkCode and printed to stdout; nothing is sent to
     * the phone, unlike a real SMS gateway, which delivers the code to that number as a text
     * message.
     */
    private void sms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("[stub] SMS code for " + mobile + ": " + code);
    }

    private boolean checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) return false;
        smsCodes.remove(mobile);
        return true;
    }

    private static JsonObject card(int type, String name, String code) {
        JsonObject c = obj("name", name, "code", code);
        c.addProperty("type", type);
        return c;
    }

    private static JsonObject obj(String... kv) {
        return set(new JsonObject(), kv);
    }

    private static JsonObject set(JsonObject o, String... kv) {
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    private static String url(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] png(int w, int h, int rgb) {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
