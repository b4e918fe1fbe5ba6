// Stand-in for the app's server logic: answers each control.siso command from in-memory state seeded from JSON.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The state (members with their devices, servers, boards, comments, alarms, plans, payments, ...) is the
 * seed's JSON, changed in place by the commands. Answers use the keys and result codes the app parses:
 * Y ok, N failure (message "로그아웃 상태입니다." when the caller has no live login), Z login no longer
 * valid on this device (device removed from the member, or the account stopped), D device limit reached
 * at login, W a payment is waiting, T traffic quota used up / subscription stopped.
 * The app's client keeps no cookie, so the login session is kept per caller address (set by
 * setMobileLogin); commands that send m_idx / m_id and imei are checked against those instead.
 * Outbox lines: "yyyy-MM-dd HH:mm:ss<TAB>e-mail<TAB>EMAIL_CODE|TEMP_PASSWORD<TAB>value".
 */
class Control {

    static final String LOGGED_OUT = "로그아웃 상태입니다.";
    static final String NO_DATA = "데이터 없음";
    private static final String NO_EXPIRY = "0000-00-00 00:00:00";

    private final JsonObject seed;
    private final JsonObject settings;
    private final JsonArray members, servers, boards, comments, alarms, plans, payments, failLogs = new JsonArray();
    private final String outboxPath;
    private final Set<String> imagePaths = new HashSet<>();
    /** caller address -> {m_idx, imei, token} */
    private final Map<String, String[]> sessions = new HashMap<>();
    /** e-mail -> {code, expiry millis} */
    private final Map<String, String[]> mailCodes = new HashMap<>();
    private final Set<String> verifiedMails = new HashSet<>();
    /** WireGuard peers registered per server: s_idx -> public keys */
    private final Map<String, Set<String>> wgPeers = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private String baseUrl = "";

    Control(String seedPath, String outboxPath) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        seed = JsonParser.parseString(text).getAsJsonObject();
        settings = seed.getAsJsonObject("settings");
        members = seed.getAsJsonArray("members");
        servers = seed.getAsJsonArray("servers");
        boards = seed.getAsJsonArray("boards");
        comments = seed.getAsJsonArray("comments");
        alarms = seed.getAsJsonArray("alarms");
        plans = seed.getAsJsonArray("plans");
        payments = seed.getAsJsonArray("payments");
        this.outboxPath = outboxPath;
        // Every image path the seed names, also inside HTML (notice bodies).
        Matcher m = Pattern.compile("/[A-Za-z0-9_./-]+\\.(?:png|jpg|jpeg|gif)").matcher(text);
        while (m.find()) imagePaths.add(m.group());
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized boolean isImagePath(String path) {
        return imagePaths.contains(path);
    }

    /** Answers one command; params are the posted form fields, caller the client's address. */
    synchronized JsonObject handle(Map<String, String> p, String caller) {
        String cmd = p.containsKey("dbControl") ? p.get("dbControl") : "";
        switch (cmd) {
            // 1. start
            case "setDomailUrl": return put(ok(), "domainurl", baseUrl);
            case "versionchk": return versionCheck();
            case "setMobileChatinfo": return chatInfo(p, caller);
            // 2. sign-in, sign-up, devices
            case "setMobileLogin": return login(p, caller);
            case "setMobileWG": return wgKeys(p, caller);
            case "getAlamList": return alarmList(p, caller);
            case "setMobileDomain": return put(ok(), "data", array(seed.getAsJsonObject("terms").deepCopy()));
            case "setCodeName": return put(ok(), "data", seed.getAsJsonArray("codes").deepCopy());
            case "checkId": return checkId(p);
            case "recommedId": return find(members, "m_id", p.get("recommed_id")) != null && !blank(p.get("recommed_id"))
                    ? ok() : res("N", "존재하지 않는 추천인 아이디입니다.");
            case "mobilememberEMAILConfirm": return mailCode(p);
            case "setmobileOTPMemberCheck": return mailConfirm(p);
            case "setMobileMemberRegi": return join(p);
            case "findMobileUserInfo": return findId(p);
            case "mobilememberPW": return mailPassword(p);
            case "getMobileDevice": return deviceList(p);
            case "setMobileDeviceDel": return deviceDelete(p);
            case "getMobileFirstDevice": return firstDevice(p);
            case "setMobileDeviceRegi": return deviceRegister(p);
            case "setMobileAllLogout": return allLogout(p);
            case "setDeviceState": return deviceState(p);
            // 3. main screen, VPN, account
            case "getMyinfo": return myInfo(p, caller);
            case "getVpnServerlist": return serverList(p, caller);
            case "setMobileVPNConnect": return connect(p, caller);
            case "setMobileVPNdeConnect": return disconnect(p, caller);
            case "setMobileVPNConnectFailLog": return failLog(p, caller);
            case "setTrafficUpdate": return traffic(p, caller);
            case "setMobileLogout": return logout(p, caller);
            case "setConnectWireguard": return wgConnect(p);
            case "getPayCheck": return payCheck(p, caller);
            case "setMobileSubscriptionRenewal": return subscription(p, caller, "Y");
            case "setMobileSubscriptionCancel": return subscription(p, caller, "C");
            case "setMobileSubscriptionStop": return subscription(p, caller, "S");
            case "setMyinfoEdit": return infoEdit(p, caller);
            case "getMyPaymentlist": return paymentList(p, caller);
            case "setPassEdit": return passEdit(p, caller);
            case "setMobilePeriodicEdit": return periodicEdit(p, caller);
            // 4. payments, boards, widget
            case "getMobilePayment": return planList(p, caller);
            case "setMobilePaymentRegi": return paymentRegister(p, caller);
            case "getPaypalDetail": return unverifiable(p, caller, "페이팔 결제 승인을 확인할 수 없습니다.");
            case "setMobileSubscriptionRegi": return unverifiable(p, caller, "구글 결제 영수증을 확인할 수 없습니다.");
            case "listBoardSend": return boardList(p, caller);
            case "detailBoardSend": return boardDetail(p);
            case "setMobileBoardComment": return commentAdd(p, caller);
            case "delMobileBoardComment": return commentDelete(p, caller);
            case "setMobileBoardSend": return inquiryAdd(p, caller);
            case "getexchange": return exchange();
            default: return res("N", "알 수 없는 요청입니다: " + cmd);
        }
    }

    // ---------------------------------------------------------------- start

    private JsonObject versionCheck() {
        JsonObject o = ok();
        o.addProperty("AOS", s(settings, "apk"));
        o.add("historydata", seed.getAsJsonArray("versions").deepCopy());
        return o;
    }

    /** Consult info (bank account, messenger links, QR image paths); Z when the caller's login went stale. */
    private JsonObject chatInfo(Map<String, String> p, String caller) {
        if (sessions.containsKey(caller)) {
            Caller c = caller(p, caller);
            if (c.err != null && "Z".equals(s(c.err, "result"))) return c.err;
        }
        return put(ok(), "data", array(seed.getAsJsonObject("chatinfo").deepCopy()));
    }

    // ---------------------------------------------------------------- sign-in

    private JsonObject login(Map<String, String> p, String caller) {
        JsonObject m = find(members, "m_id", trim(p.get("m_id")));
        if (m == null || !s(m, "m_pass").equals(p.get("m_pass"))) return res("N", "아이디 또는 비밀번호가 일치하지 않습니다.");
        if ("N".equals(s(m, "m_use"))) return res("Z", "이용이 정지된 계정입니다.");
        String imei = p.get("imei");
        String token = token();
        JsonObject dev = device(m, imei);
        if (dev == null) {
            if (m.getAsJsonArray("devices").size() >= maxDevice(m) || blank(imei))
                return put(res("D", "등록 가능한 기기 수를 초과했습니다."), "TokenID", token);
            dev = addDevice(m, imei, p.get("m_conn"), "", p.get("fcm"));
        }
        dev.addProperty("login", true);
        dev.addProperty("m_login_time", now());
        if (!blank(p.get("fcm"))) dev.addProperty("m_regi", p.get("fcm"));
        m.addProperty("m_last_login", now());
        sessions.put(caller, new String[]{s(m, "m_idx"), imei, token});

        JsonObject data = new JsonObject();
        for (String k : new String[]{"m_idx", "m_id", "m_name", "m_expire_datetime", "wg_ip", "wg_privatekey", "wg_publickey"})
            data.addProperty(k, s(m, k));
        data.addProperty("md_idx", s(dev, "md_idx"));
        JsonObject o = put(ok(), "data", data);
        o.addProperty("TokenID", token);
        o.addProperty("di_aos_check", s(settings, "di_aos_check"));
        o.addProperty("MEMCODE", s(settings, "memcode"));
        return o;
    }

    /** Stores the WireGuard key pair the app made and gives the member a tunnel address. */
    private JsonObject wgKeys(Map<String, String> p, String caller) {
        String[] session = sessions.get(caller);
        JsonObject m = session == null ? null : find(members, "m_idx", session[0]);
        if (m == null) return put(res("N", LOGGED_OUT), "ErrCODE", "SERVER17");
        if (!isKey(p.get("publickey")) || !isKey(p.get("privatekey")))
            return put(res("N", "key 저장에 실패하였습니다."), "ErrCODE", "SERVER18");
        String ip = s(m, "wg_ip");
        for (int i = 2; blank(ip) && i < 255; i++)
            if (find(members, "wg_ip", "10.8.0." + i) == null) ip = "10.8.0." + i;
        if (blank(ip)) return put(res("N", "할당 가능한 IP가 없습니다."), "ErrCODE", "SERVER20");
        m.addProperty("wg_ip", ip);
        m.addProperty("wg_privatekey", p.get("privatekey"));
        m.addProperty("wg_publickey", p.get("publickey"));
        JsonObject data = new JsonObject();
        data.addProperty("ip", ip);
        data.addProperty("privatekey", p.get("privatekey"));
        data.addProperty("publickey", p.get("publickey"));
        return put(ok(), "data", data);
    }

    private JsonObject alarmList(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonArray list = new JsonArray();
        for (JsonObject a : sorted(alarms, "b_regdate"))
            if (blank(s(a, "m_idx")) || s(a, "m_idx").equals(s(c.m, "m_idx"))) list.add(a.deepCopy());
        return list.size() == 0 ? res("N", NO_DATA) : put(ok(), "data", list);
    }

    // ---------------------------------------------------------------- sign-up, finding the account

    private JsonObject checkId(Map<String, String> p) {
        String id = trim(p.get("m_id"));
        if (blank(id)) return res("N", "아이디를 입력하세요.");
        if (find(members, "m_id", id) != null) return res("N", "이미 사용중인 아이디입니다.");
        return res("Y", "사용 가능한 아이디입니다.");
    }

    /** Mails a 6-digit code valid for settings.email_code_seconds (180 s). */
    private JsonObject mailCode(Map<String, String> p) {
        String mail = trim(p.get("m_email"));
        if (blank(mail) || !mail.contains("@")) return res("N", "이메일 형식이 올바르지 않습니다.");
        if (find(members, "m_email", mail) != null) return res("N", "이미 가입된 이메일입니다.");
        String code = String.format("%06d", random.nextInt(1000000));
        long seconds = settings.has("email_code_seconds") ? settings.get("email_code_seconds").getAsLong() : 180;
        mailCodes.put(mail, new String[]{code, String.valueOf(System.currentTimeMillis() + seconds * 1000)});
        verifiedMails.remove(mail);
        mail(mail, "EMAIL_CODE", code);
        return ok();
    }

    private JsonObject mailConfirm(Map<String, String> p) {
        String mail = trim(p.get("m_email"));
        String[] code = mailCodes.get(mail);
        if (code == null) return res("N", "인증번호를 먼저 요청하세요.");
        if (System.currentTimeMillis() > Long.parseLong(code[1])) {
            mailCodes.remove(mail);
            return res("N", "인증시간이 만료되었습니다.");
        }
        if (!code[0].equals(trim(p.get("m_OTP")))) return res("N", "인증번호가 일치하지 않습니다.");
        mailCodes.remove(mail);
        verifiedMails.add(mail);
        return ok();
    }

    private JsonObject join(Map<String, String> p) {
        String id = trim(p.get("m_id")), mail = trim(p.get("m_email")), recom = trim(p.get("m_recommed_id"));
        if (blank(id) || find(members, "m_id", id) != null) return res("N", "이미 사용중인 아이디입니다.");
        if (blank(p.get("m_pass"))) return res("N", "비밀번호를 입력하세요.");
        if (blank(p.get("m_name"))) return res("N", "이름을 입력하세요.");
        if (find(members, "m_email", mail) != null) return res("N", "이미 가입된 이메일입니다.");
        if (!verifiedMails.contains(mail)) return res("N", "이메일 인증을 완료해 주세요.");
        if (!blank(recom) && find(members, "m_id", recom) == null) return res("N", "존재하지 않는 추천인 아이디입니다.");
        JsonObject m = new JsonObject();
        m.addProperty("m_idx", nextIdx(members, "m_idx"));
        m.addProperty("m_site", "MONKEY");
        m.addProperty("m_id", id);
        m.addProperty("m_pass", p.get("m_pass"));
        m.addProperty("m_name", trim(p.get("m_name")));
        m.addProperty("m_email", mail);
        m.addProperty("m_hp", trim(p.get("m_hp")));
        m.addProperty("m_lang", "ko");
        m.addProperty("m_regdate", now());
        m.addProperty("m_expire_datetime", NO_EXPIRY);
        m.addProperty("m_periodic_pay", "N");
        m.addProperty("m_level", "1");
        m.addProperty("m_auth_level", blank(p.get("m_auth_level")) ? "01001000" : p.get("m_auth_level"));
        m.addProperty("m_use", "Y");
        m.addProperty("m_join_state", "Y");
        m.addProperty("m_point", "0");
        m.addProperty("m_product", "");
        m.addProperty("max_device", s(settings, "default_max_device"));
        m.addProperty("m_recommed_id", recom);
        m.addProperty("m_messenger_code", trim(p.get("m_messenger_code")));
        m.addProperty("m_messenger_id", trim(p.get("m_messenger_id")));
        m.addProperty("m_traffic", "0");
        m.addProperty("m_traffic_limit", "0");
        m.addProperty("m_event_uniq", "");
        m.addProperty("wg_ip", "");
        m.addProperty("wg_privatekey", "");
        m.addProperty("wg_publickey", "");
        m.add("devices", new JsonArray());
        members.add(m);
        if (!blank(p.get("imei"))) addDevice(m, p.get("imei"), p.get("m_conn"), p.get("m_devicemodel"), p.get("fcm"));
        verifiedMails.remove(mail);
        return ok();
    }

    private JsonObject findId(Map<String, String> p) {
        JsonObject m = blank(p.get("m_email")) ? null : find(members, "m_email", trim(p.get("m_email")));
        return m == null ? res("N", "일치하는 회원정보가 없습니다.") : put(ok(), "m_id", s(m, "m_id"));
    }

    /** Sets a temporary password and mails it when id, phone and e-mail match one member. */
    private JsonObject mailPassword(Map<String, String> p) {
        JsonObject m = find(members, "m_id", trim(p.get("m_id")));
        if (m == null || !s(m, "m_hp").equals(trim(p.get("m_hp"))) || !s(m, "m_email").equalsIgnoreCase(trim(p.get("m_email"))))
            return res("N", "일치하는 회원정보가 없습니다.");
        String letters = "abcdefghjkmnpqrstuvwxyz", digits = "23456789";
        StringBuilder pass = new StringBuilder();
        for (int i = 0; i < 8; i++)
            pass.append(i < 5 ? letters.charAt(random.nextInt(letters.length())) : digits.charAt(random.nextInt(digits.length())));
        m.addProperty("m_pass", pass.toString());
        mail(s(m, "m_email"), "TEMP_PASSWORD", pass.toString());
        return ok();
    }

    // ---------------------------------------------------------------- devices

    private JsonObject deviceList(Map<String, String> p) {
        JsonObject m = find(members, "m_id", p.get("m_id"));
        if (m == null) return res("N", "일치하는 회원정보가 없습니다.");
        JsonArray list = new JsonArray();
        for (JsonElement e : m.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"md_idx", "m_uniq", "m_conn", "m_agent", "m_regi"}) o.addProperty(k, s(d, k));
            o.addProperty("m_option3", "");
            o.addProperty("m_name", s(m, "m_name"));
            o.addProperty("m_id", s(m, "m_id"));
            o.addProperty("m_idx", s(m, "m_idx"));
            list.add(o);
        }
        JsonObject o = put(ok(), "data", list);
        o.addProperty("max_device", String.valueOf(maxDevice(m)));
        o.addProperty("m_event_uniq", s(m, "m_event_uniq"));
        return o;
    }

    private JsonObject deviceDelete(Map<String, String> p) {
        JsonObject m = find(members, "m_id", p.get("m_id"));
        JsonObject d = m == null ? null : device(m, p.get("imei"));
        if (d == null) return res("N", "등록되지 않은 기기입니다.");
        dropConnection(d);
        m.getAsJsonArray("devices").remove(d);
        return ok();
    }

    /**
     * The first-device promotion: once per member and once per device id, adds settings.promotion_days;
     * none (answer N) while that is 0.
     */
    private JsonObject firstDevice(Map<String, String> p) {
        JsonObject m = find(members, "m_id", p.get("m_id"));
        if (m == null) return res("N", "일치하는 회원정보가 없습니다.");
        String imei = p.get("imei");
        int days = Integer.parseInt(s(settings, "promotion_days").isEmpty() ? "0" : s(settings, "promotion_days"));
        boolean promotion = days > 0 && blank(s(m, "m_event_uniq")) && !blank(imei) && find(members, "m_event_uniq", imei) == null;
        if (promotion) {
            m.addProperty("m_event_uniq", imei);
            String from = s(m, "m_expire_datetime").compareTo(now()) > 0 ? s(m, "m_expire_datetime") : now();
            try {
                long end = format().parse(from).getTime() + days * 86400000L;
                m.addProperty("m_expire_datetime", format().format(new Date(end)));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        return put(ok(), "promotion", promotion ? "Y" : "N");
    }

    private JsonObject deviceRegister(Map<String, String> p) {
        JsonObject m = find(members, "m_id", p.get("m_id"));
        if (m == null) return res("N", "일치하는 회원정보가 없습니다.");
        if (blank(p.get("imei"))) return res("N", "기기 정보가 없습니다.");
        if (device(m, p.get("imei")) != null) return ok();
        if (m.getAsJsonArray("devices").size() >= maxDevice(m)) return res("N", "등록 가능한 기기 수를 초과했습니다.");
        addDevice(m, p.get("imei"), p.get("m_conn"), p.get("m_agent"), p.get("fcm"));
        return ok();
    }

    /** Logs out every other device of the member. */
    private JsonObject allLogout(Map<String, String> p) {
        JsonObject m = find(members, "m_idx", p.get("m_idx"));
        if (m == null) return res("N", "일치하는 회원정보가 없습니다.");
        for (JsonElement e : m.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (s(d, "m_uniq").equals(p.get("imei"))) continue;
            dropConnection(d);
            d.addProperty("login", false);
            d.addProperty("m_logout_time", now());
        }
        return ok();
    }

    private JsonObject deviceState(Map<String, String> p) {
        for (JsonElement e : members) {
            JsonObject d = device(e.getAsJsonObject(), p.get("m_imei"));
            if (d != null && d.get("login").getAsBoolean()) return ok();
        }
        return res("N", "로그인 상태가 아닙니다.");
    }

    // ---------------------------------------------------------------- member, VPN

    private JsonObject myInfo(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonObject info = c.m.deepCopy();
        info.remove("devices");
        info.remove("subscription");
        String expire = s(c.m, "m_expire_datetime");
        info.addProperty("m_expire_date", expire.length() >= 10 ? expire.substring(0, 10) : "");
        info.addProperty("m_expire_time", expire.length() >= 19 ? expire.substring(11) : "");
        JsonArray devices = new JsonArray();
        for (JsonElement e : c.m.getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject(), o = new JsonObject();
            for (String k : new String[]{"md_idx", "m_regi", "m_uniq", "m_conn", "m_state", "m_login_time", "m_logout_time"})
                o.addProperty(k, s(d, k));
            o.addProperty("m_idx", s(c.m, "m_idx"));
            devices.add(o);
        }
        info.add("login_device_list", devices);
        for (JsonObject pay : sorted(payments, "p_purchasetime")) {
            JsonObject plan = find(plans, "pc_idx", s(pay, "pc_idx"));
            if (!s(pay, "m_idx").equals(s(c.m, "m_idx")) || !"Y".equals(s(pay, "p_status")) || plan == null) continue;
            JsonObject last = new JsonObject();
            last.addProperty("item_idx", s(plan, "pc_idx"));
            for (String k : new String[]{"pc_name", "pc_name_cn", "pc_name_en", "pc_name_jp", "pc_cnt"}) last.addProperty(k, s(plan, k));
            info.add("last_payment_info", array(last));
            break;
        }
        return put(ok(), "data", array(info));
    }

    private JsonObject serverList(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        String type = blank(p.get("server_type")) ? "IKEV" : p.get("server_type");
        JsonArray list = new JsonArray();
        for (JsonElement e : servers) {
            JsonObject sv = e.getAsJsonObject();
            if (!s(sv, "type").equalsIgnoreCase(type)) continue;
            if (!blank(p.get("country_code")) && !s(sv, "s_country_code").equalsIgnoreCase(p.get("country_code"))) continue;
            JsonObject o = sv.deepCopy();
            o.remove("type");
            list.add(o);
        }
        return put(ok(), "serverlist", list);
    }

    /** Takes a place on the server for this device; refuses an expired member, a full or closed server. */
    private JsonObject connect(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        if (expired(c.m)) return res("N", "이용기간이 만료되었습니다. 결제 후 이용하세요.");
        if (overQuota(c.m)) return res("N", "트래픽 사용량을 초과했습니다.");
        JsonObject sv = find(servers, "s_idx", p.get("s_idx"));
        if (sv == null || !"Y".equals(s(sv, "s_state"))) return res("N", "사용할 수 없는 서버입니다.");
        if (!s(sv, "s_idx").equals(s(c.dev, "s_idx"))) {
            if (num(s(sv, "s_connect_count")) >= num(s(sv, "s_connect_limit"))) return res("N", "서버 접속 인원이 초과되었습니다.");
            dropConnection(c.dev);
            sv.addProperty("s_connect_count", String.valueOf(num(s(sv, "s_connect_count")) + 1));
            c.dev.addProperty("s_idx", s(sv, "s_idx"));
        }
        c.dev.addProperty("m_state", "Y");
        c.dev.addProperty("sc_etc", p.containsKey("sc_etc") ? p.get("sc_etc") : "");
        return put(ok(), "sc_idx", s(sv, "sc_idx"));
    }

    private JsonObject disconnect(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        return dropConnection(c.dev) ? ok() : res("N", "연결된 서버가 없습니다.");
    }

    /** Records a connect that brought no tunnel up and frees the place taken for it. */
    private JsonObject failLog(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonObject log = new JsonObject();
        log.addProperty("m_idx", s(c.m, "m_idx"));
        log.addProperty("s_idx", p.get("s_idx"));
        log.addProperty("imei", s(c.dev, "m_uniq"));
        log.addProperty("regdate", now());
        failLogs.add(log);
        dropConnection(c.dev);
        return ok();
    }

    /** Adds the reported KB; N stops a tunnel that may not run, T ends the login when the quota is used up. */
    private JsonObject traffic(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        if (expired(c.m)) {
            dropConnection(c.dev);
            return res("N", "이용기간이 만료되었습니다.");
        }
        if (blank(s(c.dev, "s_idx"))) return res("N", "연결된 서버가 없습니다.");
        c.m.addProperty("m_traffic", String.valueOf(num(s(c.m, "m_traffic")) + Math.max(0, num(p.get("m_traffic")))));
        if (overQuota(c.m)) {
            dropConnection(c.dev);
            c.dev.addProperty("login", false);
            c.dev.addProperty("m_logout_time", now());
            sessions.remove(caller);
            return res("T", "트래픽 사용량을 초과했습니다.");
        }
        return ok();
    }

    private JsonObject logout(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        dropConnection(c.dev);
        c.dev.addProperty("login", false);
        c.dev.addProperty("m_logout_time", now());
        sessions.remove(caller);
        return ok();
    }

    /** Registers the member's WireGuard key as a peer of the server. */
    private JsonObject wgConnect(Map<String, String> p) {
        JsonObject sv = find(servers, "s_idx", p.get("serveridx"));
        if (sv == null || !"WG".equals(s(sv, "type")) || !"Y".equals(s(sv, "s_state"))) return res("N", "사용할 수 없는 서버입니다.");
        JsonObject m = blank(p.get("ip")) ? null : find(members, "wg_ip", p.get("ip"));
        if (m == null || !s(m, "wg_publickey").equals(p.get("key"))) return res("N", "등록되지 않은 키입니다.");
        if (expired(m)) return res("N", "이용기간이 만료되었습니다.");
        Set<String> peers = wgPeers.get(s(sv, "s_idx"));
        if (peers == null) wgPeers.put(s(sv, "s_idx"), peers = new HashSet<>());
        peers.add(p.get("key"));
        return ok();
    }

    // ---------------------------------------------------------------- payments

    /**
     * N (active) / T (stopped or cancelled) when a Google subscription is on record, with its purchase
     * fields; W when a payment is waiting; else Y.
     */
    private JsonObject payCheck(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonObject sub = c.m.getAsJsonObject("subscription");
        if (sub != null) {
            JsonObject o = "Y".equals(s(sub, "state")) ? res("N", "이미 구독중인 상품이 있습니다.") : res("T", "구독이 중지된 상품이 있습니다.");
            o.addProperty("purchase_token", s(sub, "purchase_token"));
            o.addProperty("purchase_id", s(sub, "purchase_id"));
            o.addProperty("pc_idx", s(sub, "pc_idx"));
            return o;
        }
        for (JsonElement e : payments)
            if (s(e.getAsJsonObject(), "m_idx").equals(s(c.m, "m_idx")) && "W".equals(s(e.getAsJsonObject(), "p_status")))
                return res("W", "입금 대기중인 결제가 있습니다.");
        return ok();
    }

    /**
     * Renewal / cancel / stop reports for the Google subscription on record. A renewal records the date
     * the app read from Google; the expiry date itself is not moved by the app's word.
     */
    private JsonObject subscription(Map<String, String> p, String caller, String state) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonObject sub = c.m.getAsJsonObject("subscription");
        if (sub == null) return res("N", "구독 정보가 없습니다.");
        sub.addProperty("state", state);
        if ("Y".equals(state)) {
            if (!blank(p.get("itemidx"))) sub.addProperty("pc_idx", p.get("itemidx"));
            sub.addProperty("renewal_datetime", p.containsKey("m_subscription_renewal_datetime") ? p.get("m_subscription_renewal_datetime") : "");
        }
        c.m.addProperty("m_periodic_pay", "Y".equals(state) ? "Y" : "N");
        return ok();
    }

    private JsonObject infoEdit(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        String mail = trim(p.get("m_email")), hp = trim(p.get("m_hp"));
        if (blank(mail) || !mail.contains("@")) return res("N", "이메일 형식이 올바르지 않습니다.");
        if (blank(hp)) return res("N", "전화번호를 입력하세요.");
        JsonObject other = find(members, "m_email", mail);
        if (other != null && other != c.m) return res("N", "이미 사용중인 이메일입니다.");
        c.m.addProperty("m_email", mail);
        c.m.addProperty("m_hp", hp);
        c.m.addProperty("m_editdate", now());
        return ok();
    }

    private JsonObject paymentList(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonArray list = new JsonArray();
        for (JsonObject pay : sorted(payments, "p_purchasetime")) {
            if (!s(pay, "m_idx").equals(s(c.m, "m_idx"))) continue;
            JsonObject plan = find(plans, "pc_idx", s(pay, "pc_idx"));
            JsonObject o = plan == null ? new JsonObject() : plan.deepCopy();
            for (String k : new String[]{"p_store_type", "p_purchasePrice", "p_status", "p_purchasetime"}) o.addProperty(k, s(pay, k));
            list.add(o);
        }
        return list.size() == 0 ? res("N", NO_DATA) : put(ok(), "data", list);
    }

    private JsonObject passEdit(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        if (blank(p.get("m_pass"))) return res("N", "비밀번호를 입력하세요.");
        if (!p.get("m_pass").equals(p.get("re_m_pass"))) return res("N", "비밀번호가 일치하지 않습니다.");
        c.m.addProperty("m_pass", p.get("m_pass"));
        return ok();
    }

    private JsonObject periodicEdit(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        String v = p.get("m_periodic_pay");
        if (!"Y".equals(v) && !"N".equals(v)) return res("N", "잘못된 요청입니다.");
        c.m.addProperty("m_periodic_pay", v);
        return ok();
    }

    private JsonObject planList(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        return put(ok(), "data", plans.deepCopy());
    }

    /** Records a waiting payment (bank transfer, Alipay, WeChat Pay); it stays waiting, nothing here approves it. */
    private JsonObject paymentRegister(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonObject plan = find(plans, "pc_idx", p.get("itemidx"));
        if (plan == null) return res("N", "상품 정보가 없습니다.");
        for (JsonElement e : payments)
            if (s(e.getAsJsonObject(), "m_idx").equals(s(c.m, "m_idx")) && "W".equals(s(e.getAsJsonObject(), "p_status")))
                return res("W", "입금 대기중인 결제가 있습니다.");
        JsonObject pay = new JsonObject();
        pay.addProperty("p_idx", nextIdx(payments, "p_idx"));
        pay.addProperty("m_idx", s(c.m, "m_idx"));
        pay.addProperty("pc_idx", s(plan, "pc_idx"));
        pay.addProperty("p_store_type", blank(p.get("p_store_type")) ? "ACCOUNT" : p.get("p_store_type"));
        pay.addProperty("p_purchasePrice", blank(p.get("p_purchasePrice")) ? s(plan, "pc_price_kr") : p.get("p_purchasePrice"));
        pay.addProperty("p_status", "W");
        pay.addProperty("p_purchasetime", now());
        pay.addProperty("p_user_name", p.containsKey("p_user_name") ? p.get("p_user_name") : "");
        payments.add(pay);
        return ok();
    }

    /** PayPal orders and Google receipts can't be verified from here: never approved. */
    private JsonObject unverifiable(Map<String, String> p, String caller, String message) {
        Caller c = caller(p, caller);
        return c.err != null ? c.err : res("N", message);
    }

    /** The card / virtual-account gateway page: shows the item and stays unpaid. */
    synchronized String paymentPage(String kind, Map<String, String> p) {
        JsonObject plan = null;
        for (String k : new String[]{"pc_idx", "itemidx", "item_idx", "sub_idx"})
            if (plan == null && p.containsKey(k)) plan = find(plans, "pc_idx", p.get(k));
        StringBuilder rows = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet())
            rows.append("<tr><th>").append(html(e.getKey())).append("</th><td>").append(html(e.getValue())).append("</td></tr>");
        String title = "VIRTUAL".equals(kind) ? "가상계좌 결제" : "카드 결제";
        String status = p.containsKey("pay")
                ? "승인 거절: 이 결제 대행 화면은 결제를 승인하지 않습니다. (declined)"
                : "미결제 (unpaid)";
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>"
                + "<h2>" + title + "</h2>"
                + "<p id=\"item\">" + (plan == null ? "상품 정보 없음" : html(s(plan, "pc_name")) + " / " + html(s(plan, "pc_price_kr")) + "원") + "</p>"
                + "<p id=\"status\">" + status + "</p>"
                + "<table>" + rows + "</table>"
                + "<form method=\"post\"><input type=\"hidden\" name=\"pay\" value=\"1\">"
                + (plan == null ? "" : "<input type=\"hidden\" name=\"pc_idx\" value=\"" + html(s(plan, "pc_idx")) + "\">")
                + "<button type=\"submit\">결제하기</button></form>"
                // The declined answer reports back to the app's screen through its bridge (PaymentDialog / PaymentVirtualDialog2).
                + (p.containsKey("pay") ? "<script>var b = window.parent.PaymentBridge; if (b) b." + ("VIRTUAL".equals(kind)
                        ? "virtualResult('N', '결제가 승인되지 않았습니다.', '', '', '', '')" : "paymentResult('N', '결제가 승인되지 않았습니다.')") + ";</script>" : "")
                + "</body></html>";
    }

    // ---------------------------------------------------------------- boards

    /** BCODE 1 notices and 2 FAQ (b_cate) for anyone; 4 the member's own inquiries. */
    private JsonObject boardList(Map<String, String> p, String caller) {
        String code = blank(p.get("BCODE")) ? "1" : p.get("BCODE");
        Caller c = null;
        if ("4".equals(code)) {
            c = caller(p, caller);
            if (c.err != null) return c.err;
        }
        JsonArray list = new JsonArray();
        List<JsonObject> all = sorted(boards, "b_regdate");
        int num = 0;
        for (JsonObject b : all) {
            if (!code.equals(s(b, "BCODE"))) continue;
            if (!blank(p.get("b_cate")) && !p.get("b_cate").equals(s(b, "b_cate"))) continue;
            if (c != null && !s(b, "b_user_idx").equals(s(c.m, "m_idx"))) continue;
            list.add(board(b));
        }
        for (JsonElement e : list) e.getAsJsonObject().addProperty("num", String.valueOf(list.size() - num++));
        return list.size() == 0 ? res("N", NO_DATA) : put(ok(), "data", list);
    }

    private JsonObject boardDetail(Map<String, String> p) {
        JsonObject b = find(boards, "b_idx", p.get("b_idx"));
        if (b == null || (!blank(p.get("BCODE")) && !p.get("BCODE").equals(s(b, "BCODE")))) return res("N", "게시물이 없습니다.");
        b.addProperty("b_hits", String.valueOf(num(s(b, "b_hits")) + 1));
        JsonObject o = board(b);
        JsonArray list = new JsonArray();
        for (JsonObject cm : sorted(comments, "b_regdate")) {
            if (!s(cm, "board_idx").equals(s(b, "b_idx"))) continue;
            JsonObject x = new JsonObject();
            x.addProperty("m_idx", s(cm, "m_idx"));
            x.addProperty("m_name", s(cm, "m_name"));
            x.addProperty("b_idx", s(cm, "c_idx"));
            x.addProperty("comment", s(cm, "comment"));
            x.addProperty("b_regdate", s(cm, "b_regdate"));
            list.add(x);
        }
        o.add("commentlist", list);
        o.addProperty("num", "1");
        return put(ok(), "data", array(o));
    }

    private JsonObject board(JsonObject b) {
        JsonObject o = b.deepCopy();
        int count = 0;
        for (JsonElement e : comments) if (s(e.getAsJsonObject(), "board_idx").equals(s(b, "b_idx"))) count++;
        o.addProperty("comment_cnt", String.valueOf(count));
        if (!o.has("file")) o.add("file", new JsonArray());
        return o;
    }

    private JsonObject commentAdd(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        if (blank(p.get("comment"))) return res("N", "댓글을 입력하세요.");
        if (find(boards, "b_idx", p.get("b_idx")) == null) return res("N", "게시물이 없습니다.");
        JsonObject cm = new JsonObject();
        cm.addProperty("c_idx", nextIdx(comments, "c_idx"));
        cm.addProperty("board_idx", p.get("b_idx"));
        cm.addProperty("m_idx", s(c.m, "m_idx"));
        cm.addProperty("m_name", s(c.m, "m_name"));
        cm.addProperty("comment", p.get("comment"));
        cm.addProperty("b_regdate", now());
        comments.add(cm);
        return ok();
    }

    /** b_idx names the comment; a member deletes only their own. */
    private JsonObject commentDelete(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        JsonObject cm = find(comments, "c_idx", p.get("b_idx"));
        if (cm == null) return res("N", "댓글이 없습니다.");
        if (!s(cm, "m_idx").equals(s(c.m, "m_idx"))) return res("N", "본인이 작성한 댓글만 삭제할 수 있습니다.");
        comments.remove(cm);
        return ok();
    }

    private JsonObject inquiryAdd(Map<String, String> p, String caller) {
        Caller c = caller(p, caller);
        if (c.err != null) return c.err;
        if (blank(p.get("b_title")) || blank(p.get("b_contents"))) return res("N", "제목과 내용을 입력하세요.");
        JsonObject b = new JsonObject();
        b.addProperty("b_idx", nextIdx(boards, "b_idx"));
        b.addProperty("BCODE", blank(p.get("BCODE")) ? "4" : p.get("BCODE"));
        b.addProperty("b_cate", "");
        b.addProperty("b_user_idx", s(c.m, "m_idx"));
        b.addProperty("m_name", s(c.m, "m_name"));
        b.addProperty("b_regdate", now());
        b.addProperty("b_hits", "0");
        b.addProperty("b_title", p.get("b_title"));
        b.addProperty("b_contents", p.get("b_contents"));
        b.addProperty("b_reply", "");
        boards.add(b);
        return ok();
    }

    private JsonObject exchange() {
        JsonObject o = ok();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("exchange").entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    // ---------------------------------------------------------------- the caller

    private static class Caller {
        JsonObject m, dev, err;
    }

    /**
     * The member (m_idx, else m_id, else this address's login) and its device (imei / m_imei / m_uniq / uniq,
     * else the login's); err is N "로그아웃 상태입니다." without a live login, Z when the device no longer
     * belongs to the member or the account is stopped.
     */
    private Caller caller(Map<String, String> p, String address) {
        Caller c = new Caller();
        String[] session = sessions.get(address);
        if (!blank(p.get("m_idx"))) c.m = find(members, "m_idx", p.get("m_idx"));
        else if (!blank(p.get("m_id"))) c.m = find(members, "m_id", p.get("m_id"));
        else if (session != null) c.m = find(members, "m_idx", session[0]);
        String imei = null;
        for (String k : new String[]{"imei", "m_imei", "m_uniq", "uniq"}) if (imei == null && !blank(p.get(k))) imei = p.get(k);
        if (imei == null && session != null && c.m != null && s(c.m, "m_idx").equals(session[0])) imei = session[1];
        if (c.m == null) c.err = res("N", LOGGED_OUT);
        else if ("N".equals(s(c.m, "m_use"))) c.err = res("Z", "이용이 정지된 계정입니다.");
        // the app sends two device ids (a fixed one from its screens, ANDROID_ID from its tabs): an id the
        // member doesn't know, from the address this member logged in from, stands for the login's device
        else if ((c.dev = device(c.m, imei)) == null && (session == null || !s(c.m, "m_idx").equals(session[0])
                || (c.dev = device(c.m, session[1])) == null)) c.err = res("Z", "로그인 정보가 만료되었습니다.");
        else if (!c.dev.get("login").getAsBoolean()) c.err = res("N", LOGGED_OUT);
        return c;
    }

    private JsonObject device(JsonObject m, String imei) {
        return blank(imei) ? null : find(m.getAsJsonArray("devices"), "m_uniq", imei);
    }

    private JsonObject addDevice(JsonObject m, String imei, String conn, String agent, String fcm) {
        int next = 1;
        for (JsonElement e : members)
            for (JsonElement d : e.getAsJsonObject().getAsJsonArray("devices"))
                next = Math.max(next, num(s(d.getAsJsonObject(), "md_idx")) + 1);
        JsonObject d = new JsonObject();
        d.addProperty("md_idx", String.valueOf(next));
        d.addProperty("m_uniq", imei);
        d.addProperty("m_conn", blank(conn) ? "AOS" : conn);
        d.addProperty("m_agent", agent == null ? "" : agent);
        d.addProperty("m_regi", fcm == null ? "" : fcm);
        d.addProperty("m_state", "N");
        d.addProperty("m_login_time", "");
        d.addProperty("m_logout_time", "");
        d.addProperty("login", false);
        m.getAsJsonArray("devices").add(d);
        return d;
    }

    /** Frees the device's place on its server; false when it had none. */
    private boolean dropConnection(JsonObject dev) {
        JsonObject sv = find(servers, "s_idx", s(dev, "s_idx"));
        dev.addProperty("m_state", "N");
        if (blank(s(dev, "s_idx"))) return false;
        dev.addProperty("s_idx", "");
        if (sv != null) sv.addProperty("s_connect_count", String.valueOf(Math.max(0, num(s(sv, "s_connect_count")) - 1)));
        return true;
    }

    private int maxDevice(JsonObject m) {
        return num(blank(s(m, "max_device")) ? s(settings, "default_max_device") : s(m, "max_device"));
    }

    private boolean expired(JsonObject m) {
        return s(m, "m_expire_datetime").compareTo(now()) < 0;
    }

    private boolean overQuota(JsonObject m) {
        long limit = num(s(m, "m_traffic_limit"));
        return limit > 0 && num(s(m, "m_traffic")) >= limit;
    }

    // ---------------------------------------------------------------- small helpers

    private void mail(String to, String kind, String value) {
        try {
            File file = new File(outboxPath);
            if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file, true);
            out.write((now() + "\t" + to + "\t" + kind + "\t" + value + "\n").getBytes(StandardCharsets.UTF_8));
            out.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok() {
        return res("Y", "");
    }

    private static JsonObject res(String result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject put(JsonObject o, String key, Object value) {
        if (value instanceof JsonElement) o.add(key, (JsonElement) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : list) if (value.equals(s(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** Newest first by a "yyyy-MM-dd HH:mm:ss" field. */
    private static List<JsonObject> sorted(JsonArray list, String dateKey) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject());
        out.sort((a, b) -> s(b, dateKey).compareTo(s(a, dateKey)));
        return out;
    }

    private static String nextIdx(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) max = Math.max(max, num(s(e.getAsJsonObject(), key)));
        return String.valueOf(max + 1);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || v.equals("null");
    }

    private static String trim(String v) {
        return v == null ? "" : v.trim();
    }

    private static boolean isKey(String v) {
        try {
            return v != null && Base64.getDecoder().decode(v).length == 32;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.KOREA);
    }

    private static String now() {
        return format().format(new Date());
    }

    private static String html(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
