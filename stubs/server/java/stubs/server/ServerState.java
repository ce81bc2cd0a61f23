package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Replacement content server (stand-in, not part of the app): the state ContentServer keeps while it
 * runs. It starts from data/accounts.json and data/content.json and changes with every request:
 * accounts, bound devices, tokens, coins, owned items, outfits, favourites, stock and the logs.
 */
public class ServerState {

    public static class Account {
        public String no;
        public String pw;
        public String birthday = "";
        public String email = "";
        public String mobile = "";
        public boolean guest;
        public int coin;
        public Map<String, String> push = new LinkedHashMap<>();
        public List<Device> devices = new ArrayList<>();
        public Set<String> owned = new LinkedHashSet<>();
        /** category code to item id */
        public Map<String, String> outfit = new LinkedHashMap<>();
        public Set<String> favourites = new LinkedHashSet<>();
        public List<String> children = new ArrayList<>();
        public String parent;
    }

    public static class Device {
        public String no;
        public String udid;
        public String name;
    }

    /** A token, bound to the account and the device (UDID) that logged in. */
    public static class Session {
        public String token;
        public Account account;
        public String udid;
    }

    /** One credited action of activity.aspx. */
    public static class Activity {
        public String account;
        public int type;
        public String itemID;
        public int coins;
        public long time;
    }

    public static final String[] PUSH_KEYS = {"pushchild", "pushparent", "pushofficial", "pushnewunit", "pushsolution"};

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** member number to child birthday (yyyyMMdd) */
    public final Map<String, String> subscribers = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    /** item id to how many the store still has */
    public final Map<String, Integer> stock = new HashMap<>();
    public final List<Activity> activities = new ArrayList<>();
    /** uaa.aspx entries: time, account, type, id, devicetype */
    public final List<String[]> usageLog = new ArrayList<>();
    /** passwords sent by getpw.aspx: member number to the new password */
    public final Map<String, String> sentPasswords = new LinkedHashMap<>();
    public final JsonObject content;
    /** The asset bucket's service notice (data/bucket/mychiaohu.json) as served now; maintain_state true stops the app at start. */
    public final JsonObject notice;
    public final int startCoin;
    public final int maxDevices;
    private int deviceCounter;

    public ServerState(Path dataDir) throws IOException {
        JsonObject people = read(dataDir.resolve("accounts.json"));
        content = read(dataDir.resolve("content.json"));
        notice = read(dataDir.resolve("bucket").resolve("mychiaohu.json"));
        startCoin = people.get("startCoin").getAsInt();
        maxDevices = people.get("maxDevices").getAsInt();
        people.getAsJsonArray("subscribers").forEach(e -> subscribers.put(
                e.getAsJsonObject().get("no").getAsString(), e.getAsJsonObject().get("birthday").getAsString()));
        Gson gson = new Gson();
        people.getAsJsonArray("accounts").forEach(e -> addAccount(gson.fromJson(e, Account.class)));
        content.getAsJsonObject("room").getAsJsonArray("items").forEach(e -> stock.put(
                e.getAsJsonObject().get("itemID").getAsString(), e.getAsJsonObject().get("stock").getAsInt()));
    }

    private static JsonObject read(Path file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized Account addAccount(Account account) {
        for (String key : PUSH_KEYS) {
            account.push.putIfAbsent(key, "1");
        }
        accounts.put(account.no, account);
        return account;
    }

    /** The session of a token, or null when the token is unknown. */
    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** A session is in force while its device is still bound to the account (guests bind none). */
    public synchronized boolean isBound(Session session) {
        return session != null && (session.account.guest || device(session.account, session.udid) != null);
    }

    public synchronized Device device(Account account, String udid) {
        for (Device device : account.devices) {
            if (device.udid.equals(udid)) {
                return device;
            }
        }
        return null;
    }

    /** Binds the device, or returns null when the account already has maxDevices others. */
    public synchronized Device bind(Account account, String udid, String name) {
        Device device = device(account, udid);
        if (device == null) {
            if (account.devices.size() >= maxDevices) {
                return null;
            }
            device = new Device();
            device.no = String.valueOf(++deviceCounter);
            device.udid = udid;
            account.devices.add(device);
        }
        device.name = name;
        return device;
    }

    /** Unbinds the device numbered devicesNo and drops its tokens; false when the account has no such device. */
    public synchronized boolean unbind(Account account, String devicesNo) {
        for (Iterator<Device> it = account.devices.iterator(); it.hasNext(); ) {
            Device device = it.next();
            if (device.no.equals(devicesNo)) {
                it.remove();
                sessions.values().removeIf(s -> s.account == account && s.udid.equals(device.udid));
                return true;
            }
        }
        return false;
    }

    /** A new token for the account on this device; earlier tokens of the same pair end. */
    public synchronized Session newSession(Account account, String udid) {
        sessions.values().removeIf(s -> s.account == account && s.udid.equals(udid));
        Session session = new Session();
        session.token = UUID.randomUUID().toString().replace("-", "");
        session.account = account;
        session.udid = udid;
        sessions.put(session.token, session);
        return session;
    }
}
