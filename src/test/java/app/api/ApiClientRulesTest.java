/*
 * Robolectric tests that drive ApiClient calls against the test server held in server and check
 * both the replies and the app state they change. Each ApiClient call blocks, so every request
 * goes through call() on a worker thread. Tests that need a token log in first, because later
 * requests copy the token stored in the application. buy, owns and useDevice build purchase
 * requests, search room replies and switch the device the app reports.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.google.gson.JsonArray;
import com.norvivel.baby.AppTestBase;
import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.EricActivityResult;
import com.norvivel.baby.http.api.response.EricPurchaseResult;
import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.LoginResult;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.effect.DataManager;
import app.model.DownloadRecord;
import enums.RequestType;
import requests.ItemListRequest;
import requests.ItemPurchaseRequest;
import requests.TypedRequest;
import util.DeviceInfo;

/**
 * The server rules the app's jobs rest on, through the app's own ApiClient (Volley and OkHttp) against
 * the replacement server: login codes, the device limit, purchase checks and coin credit.
 */
public class ApiClientRulesTest extends AppTestBase {

    @Test
    public void loginAnswersEachCaseWithItsCode() throws Exception {
        LoginResult wrongPassword = call(() -> ApiClient.getInstance().login(MEMBER, "wrong999"));
        // Failed logins are told apart by code: 07 for a known member with a wrong password, 02
        // for an unknown member.
        assertEquals("07", wrongPassword.errorcode);
        LoginResult unknown = call(() -> ApiClient.getInstance().login("19999999", PASSWORD));
        assertEquals("02", unknown.errorcode);
        // Neither failed login may leave a token stored.
        assertEquals("", BaseApplication.getInstance().getToken());

        LoginResult ok = call(() -> ApiClient.getInstance().login(MEMBER, PASSWORD));
        assertEquals("00", ok.errorcode);
        // The member starts with 300 coins, the balance the purchase and activity tests count
        // from.
        assertEquals("300", ok.coin);
        assertEquals(MEMBER, ok.benesseid);
        // A successful login stores the reply's token, which later requests send.
        assertEquals(ok.token, BaseApplication.getInstance().getToken());
        // The device making the call is marked Y in its own device list.
        assertEquals("Y", ok.devices[0].devicesThis);
        assertTrue(ok.popup.length > 0 && ok.datalist.length > 0 && ok.datalist[0].imglist.length > 0);
        LoginResult guest = call(() -> ApiClient.getInstance().login("guest", "guest!!!"));
        assertEquals("00", guest.errorcode);
    }

    @Test
    public void fifthDeviceGetsTheLimitUntilOneIsUnbound() throws Exception {
        String firstToken = null;
        // Four devices bind in turn; devicesqt counts them, so the i-th login reports i.
        for (int i = 1; i <= 4; i++) {
            useDevice("device-" + i);
            LoginResult result = call(() -> ApiClient.getInstance().login(MEMBER, PASSWORD));
            assertEquals("00", result.errorcode);
            assertEquals(String.valueOf(i), result.devicesqt);
            if (i == 1) {
                firstToken = result.token;
            }
        }
        useDevice("device-5");
        // The fifth device is refused with 03 and given the four bound devices, none marked as the
        // caller.
        LoginResult limit = call(() -> ApiClient.getInstance().login(MEMBER, PASSWORD));
        assertEquals("03", limit.errorcode);
        assertEquals(4, limit.devices.length);
        BindingDeviceResult first = limit.devices[0];
        for (BindingDeviceResult device : limit.devices) {
            assertEquals("N", device.devicesThis);
        }

        // what the device list dialog sends with the token of the limit reply
        TypedRequest unbind = new TypedRequest();
        unbind.token = BaseApplication.getInstance().getToken();
        // The type is the enum's ordinal as a string, so reordering RequestType changes what is
        // sent.
        unbind.type = String.valueOf(RequestType.BINDING_DEVICE.ordinal());
        unbind.parameters.put("devicesNo", first.devicesNo);
        assertEquals("00", call(() -> ApiClient.getInstance().updateMemberData(unbind)).errorcode);

        LoginResult fifth = call(() -> ApiClient.getInstance().login(MEMBER, PASSWORD));
        assertEquals("00", fifth.errorcode);
        // The test takes devices[0] to be device-1, whose token is checked below, so it relies on
        // the list coming back in binding order.
        assertEquals("4", fifth.devicesqt);
        // the unbound device's token no longer works
        BaseApplication.getInstance().setToken(firstToken);
        assertEquals("01", call(() -> ApiClient.getInstance().getCoin()).errorcode);
    }

    @Test
    public void purchaseChecksItemsOwnershipCoinsAndStock() throws Exception {
        call(() -> ApiClient.getInstance().login(MEMBER, PASSWORD));
        // Purchase replies carry a store message as errorcode, compared with the app's own
        // strings; each id fails one check: 999 unknown, 101 already owned, 302 too few coins, 303
        // sold out.
        assertEquals(text(R.string.store_error_invalid_item), buy(999).errorcode);
        assertEquals(text(R.string.store_error_owned), buy(101).errorcode);
        assertEquals(text(R.string.store_error_short_of_coins), buy(302).errorcode);
        assertEquals(text(R.string.store_error_sold_out), buy(303).errorcode);
        EricRoomResult before = call(() -> ApiClient.getInstance().getRoomData());
        assertEquals("300", before.coin);
        // The failed purchases leave the balance at 300 and do not grant 102.
        assertFalse(owns(before, "102"));

        EricPurchaseResult bought = buy(102, 301);
        assertEquals(text(R.string.store_success), bought.errorcode);
        // Items 102 and 301 together cost 70 coins: 300 - 70 = 230.
        assertEquals("230", bought.coin);
        EricRoomResult after = call(() -> ApiClient.getInstance().getRoomData());
        assertEquals("230", after.coin);
        assertTrue(owns(after, "102") && owns(after, "301") && owns(after, "101"));
        assertEquals(text(R.string.store_error_owned), buy(102).errorcode);
        // Checks the server's own account record as well as the reply.
        assertEquals(230, server.state().accounts.get(MEMBER).coin);
    }

    @Test
    public void activityCreditsCoinsShownByTheNextBalance() throws Exception {
        call(() -> ApiClient.getInstance().login(MEMBER, PASSWORD));
        ItemPurchaseRequest request = new ItemPurchaseRequest();
        request.token = BaseApplication.getInstance().getToken();
        request.deviceUDID = DeviceInfo.getDeviceUdid();
        request.type = 0; // DataLoader.ActionType.DVD
        request.itemID = "D01";
        EricActivityResult credited = call(() -> ApiClient.getInstance().getActivities(request));
        assertEquals("00", credited.errorcode);
        // The activity credits 5 coins, 300 + 5 = 305, and the balance and room calls then agree.
        assertEquals("305", credited.coin);
        assertEquals("305", call(() -> ApiClient.getInstance().getCoin()).coin);
        assertEquals("305", call(() -> ApiClient.getInstance().getRoomData()).coin);

        request.type = 99;
        EricActivityResult unknown = call(() -> ApiClient.getInstance().getActivities(request));
        // An unknown type gets 04 and credits nothing, so the balance stays 305.
        assertEquals("04", unknown.errorcode);
        assertEquals("305", unknown.coin);
    }

    /**
     * Login fetches the say clips and stores each voice once all its files are in, with its real length;
     * clips without pictures count their voices too.
     */
    @Test
    public void loginStoresVoicesWithTheirRealLength() throws Exception {
        // Empties the image list of every say clip in the server content before the login that
        // fetches them.
        server.state().content.getAsJsonObject("say").getAsJsonArray("datalist")
                .forEach(clip -> clip.getAsJsonObject().add("imglist", new JsonArray()));
        assertNotNull(loginAsMember());
        DownloadRecord[] voices = DataManager.getInstance().getVoices();
        // Three voices are expected from the test content, each with its file size on disk equal
        // to the stored fileLength.
        assertEquals(3, voices.length);
        for (DownloadRecord voice : voices) {
            assertTrue(voice.fileLength > 0);
            assertEquals(new File(voice.path).length(), voice.fileLength);
            assertEquals(1000, voice.playLength);
        }
    }

    private EricPurchaseResult buy(int... ids) throws Exception {
        ItemListRequest request = new ItemListRequest();
        request.token = BaseApplication.getInstance().getToken();
        for (int id : ids) {
            // Each id goes in under its string form, e.g. buy(102, 301) sends keys 102 and 301.
            request.items.put(String.valueOf(id), id);
        }
        return call(() -> ApiClient.getInstance().purchase(request));
    }

    /** The code StoreActivity compares a purchase reply with. */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static boolean owns(EricRoomResult room, String itemID) {
        for (EricRoomBuyeditemsResult item : room.buyedItems) {
            if (itemID.equals(item.itemID)) {
                return true;
            }
        }
        return false;
    }

    /** The device the app reports (DeviceInfo reads ANDROID_ID). */
    private static void useDevice(String id) {
        // Writes the secure ANDROID_ID in the Robolectric environment, so the next request reports
        // this device.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** Runs a blocking ApiClient call on a worker thread while the main looper delivers Volley's reply. */
    private static <T> T call(Callable<T> job) throws Exception {
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        // Fails the test instead of hanging when the task is not done within the 20000 limit
        // passed to idleUntil.
        assertTrue(idleUntil(task::isDone, 20000));
        // get() rethrows an exception from the call wrapped in ExecutionException, which fails the
        // test.
        T result = task.get();
        // A null reply fails here, so tests can read reply fields directly.
        assertNotNull(result);
        return result;
    }
}
