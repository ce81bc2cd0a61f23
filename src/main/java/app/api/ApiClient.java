/*
 * A single shared client sends the app's account, member and content calls to a form-style API
 * over a Volley queue, fetches static JSON files from a storage bucket over OkHttp, and turns each
 * reply into a typed BaseResult subclass. Callers take the instance from getInstance. Most API
 * methods then build a parameter map or a request object, register the Gson deserializers for the
 * result tree on one shared builder, wait for the typed reply from VolleyRequestHelper, and pass
 * it to handleResponseError or postResultEvent. Those two methods turn session error codes and
 * missing replies into ServerEvent posts on the default EventBus, and may rebuild the queue.
 * Token-carrying calls read the token through getToken, which login sets from a non-empty reply
 * token.
 */
package app.api;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.BaseResult;
import com.norvivel.baby.http.api.response.BindingDeviceResult;
import com.norvivel.baby.http.api.response.CheckAccountResult;
import com.norvivel.baby.http.api.response.ChildDataResult;
import com.norvivel.baby.http.api.response.EricActiveArrayImgResult;
import com.norvivel.baby.http.api.response.EricActiveArrayResult;
import com.norvivel.baby.http.api.response.EricActivePopViewResult;
import com.norvivel.baby.http.api.response.EricActivityResult;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.http.api.response.EricCameraResult;
import com.norvivel.baby.http.api.response.EricCoinResult;
import com.norvivel.baby.http.api.response.EricDecoSaveResult;
import com.norvivel.baby.http.api.response.EricGameCateConnectionPosResult;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.http.api.response.EricGameCategoryResult;
import com.norvivel.baby.http.api.response.EricGameResult;
import com.norvivel.baby.http.api.response.EricIndexDownloadResult;
import com.norvivel.baby.http.api.response.EricIndexResult;
import com.norvivel.baby.http.api.response.EricTelvaViaResult;
import com.norvivel.baby.http.api.response.EricTelvaViaRootResult;
import com.norvivel.baby.http.api.response.EricTelvaViaYmDataResult;
import com.norvivel.baby.http.api.response.EricPurchaseResult;
import com.norvivel.baby.http.api.response.EricRoomBuyeditemsResult;
import com.norvivel.baby.http.api.response.EricRoomCategoryResult;
import com.norvivel.baby.http.api.response.EricRoomDecoBGResult;
import com.norvivel.baby.http.api.response.EricRoomResult;
import com.norvivel.baby.http.api.response.EricRoomitemsResult;
import com.norvivel.baby.http.api.response.EricSettingButtonResult;
import com.norvivel.baby.http.api.response.EricUpdateMemberDataResult;
import com.norvivel.baby.http.api.response.EriccurrentOutfitResult;
import com.norvivel.baby.http.api.response.EriclearnRecordcddataResult;
import com.norvivel.baby.http.api.response.EriclearnRecordchildnewsdataResult;
import com.norvivel.baby.http.api.response.EriclearnRecorddvddataResult;
import com.norvivel.baby.http.api.response.EriclearnRecordfocusdataResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuRecordSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuResult;
import com.norvivel.baby.http.api.response.EricnewsListDataResult;
import com.norvivel.baby.http.api.response.EricnewsListMenuDataResult;
import com.norvivel.baby.http.api.response.EricnewsListResult;
import com.norvivel.baby.http.api.response.EricsayDataImageResult;
import com.norvivel.baby.http.api.response.EricsayDataResult;
import com.norvivel.baby.http.api.response.EricsayResult;
import com.norvivel.baby.http.api.response.GetPwResult;
import com.norvivel.baby.http.api.response.LoginResult;
import com.norvivel.baby.http.api.response.MemberDataResult;
import com.norvivel.baby.http.api.response.MergeAccountResult;
import com.norvivel.baby.http.api.response.RegisterResult;
import com.norvivel.baby.http.api.response.ServiceAliveResult;
import com.norvivel.baby.http.api.response.UAAResult;
import com.norvivel.baby.http.api.response.deserializer.BindingDeviceResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.ChildDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricActiveAniaryResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricActiveArrayImgResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricActivePopViewResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricCameraDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricCameraIConlistResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricGameCateConnectionPosResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricGameCateResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricGameCategoryResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricGameResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricIndexDownloadResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricIndexResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricTelvaViaRootResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricTelvaViaYmDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricLearnResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricRoomBuyeditemsResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricRoomCategoryResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricRoomDecoBGResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricRoomResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricRoomitemsResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricSettingButtonResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricUpdateMemberDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriccurrentOutfitResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnRecordcddataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnRecordchildnewsdataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnRecorddvddataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnRecordfocusdataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnSubMenuCDSubResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnSubMenuDVDSubResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnSubMenuFocusSubResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnSubMenuRecordSubResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EriclearnSubMenuResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricnewsListDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricnewsListMenuDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricnewsListResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricsayDataImageResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricsayDataResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.EricsayResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.LoginResultDeserializer;
import com.norvivel.baby.http.api.response.deserializer.MemberDataResultDeserializer;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.effect.DataManager;
import events.ServerEvent;
import requests.DeviceRequest;
import requests.ItemListRequest;
import requests.ItemPurchaseRequest;
import requests.OutfitRequest;
import requests.TypedRequest;
import util.DeviceInfo;
import util.Logger;
import util.PasswordValidator;
import util.TaskRunner;

public class ApiClient {
  /**
   * Prefix written in front of every log line from this class.
   */
  public static final String TAG = "c";

  /**
   * Created lazily by getInstance and cleared by destroy. A later getInstance then builds a new
   * client with a fresh queue and OkHttp client.
   */
  private static ApiClient instance;

  /**
   * Endpoint paths are appended with a leading "/", as in baseUrl + "/login.aspx", so this value
   * must not end with "/". The constructor replaces the empty default.
   */
  private String baseUrl = "";

  /**
   * One builder is shared by every call, so registered adapters accumulate. Each gson.create()
   * snapshot includes every adapter registered so far by any method, and this includes the Gson
   * that executeRequest uses for bucket files.
   */
  private com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();

  /**
   * resetRequestQueue replaces this field. Each method reads it when it builds its
   * VolleyRequestHelper, so calls made after a reset go to the new queue.
   */
  private RequestQueue requestQueue;

  /**
   * Used only by executeRequest, which serves the bucket fetches that bypass Volley.
   */
  private OkHttpClient httpClient;

  /**
   * The Volley queue and the OkHttp client are separate. API calls go through the queue, while
   * bucket JSON files go through httpClient in executeRequest. The system property api.base.url
   * points the API at another server.
   */
  private ApiClient() {
    // The property is read once, when the client is built. Changing it later has no effect until
    // destroy and getInstance create a new client.
    baseUrl = System.getProperty("api.base.url", "https://api.service.example/App/v1.4.2");
    requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());
    httpClient = OkHttpClientFactory.createClient();
  }

  // Session errors trigger an auto-login event; a missing result reports a connection failure.
  private void handleResponseError(BaseResult result, Class clss) {
    if (result != null) {
      Logger.log(TAG + " forceLogout result.errorcode " + result.errorcode);
      if (!TextUtils.isEmpty(result.errorcode)) {
        // Unlike postResultEvent, this path does not tell "01", "02" and "03" apart. All three
        // send the same auto-login event and clear no stored data. Matching is by substring,
        // as in postResultEvent.
        if (result.errorcode.contains("01") || result.errorcode.contains("02") || result.errorcode.contains("03")) {
          // The queue is stopped and replaced before the event goes out. Screens that react to the
          // auto-login event therefore enqueue on a fresh queue rather than on the stopped one.
          resetRequestQueue();
          postServerEvent("com.norvivel.baby.AUTO_LOGIN_AGAIN", null);
          TaskRunner.reset();
        }
      }
    } else {
      // Pending requests for this class are cancelled before the failure is posted. This keeps
      // queued replies for the same endpoint from arriving after the error is shown.
      cancelRequests(clss);
      postServerEvent("com.norvivel.baby.CONNECTION_SERVER_ERROR", "" + BaseApplication.getAppContext().getString(R.string.admin_connection_fail));
    }
  }

  /**
   * Every screen (JActivity) receives the event: a connection failure shows its message, a session
   * error leads back to Wellcome.
   */
  private void postServerEvent(String action, String message) {
    ServerEvent event = new ServerEvent();
    event.action = action;
    event.message = message;
    // Only subscribers registered on the default bus receive the event. The message may be null,
    // as it is for the auto-login event.
    EventBus.getDefault().post(event);
  }

  /**
   * Stops the current queue and drops the singleton. A live instance is required, so getInstance
   * must have run since the last destroy.
   */
  public static void destroy() {
    instance.stopRequestQueue();
    instance = null;
  }

  /**
   * Like handleResponseError, session errors are posted as a ServerEvent on the default EventBus,
   * but here "01", "02" and "03" are told apart. A "02" or "03" code carries the not-exist message
   * for display. A null result reports a connection failure as there.
   */
  private void postResultEvent(BaseResult result, Class clss) {
    if (result != null) {
      Logger.log(TAG + " forceLogout result.errorcode " + result.errorcode);
      // An empty or null errorcode, or one that contains none of the three substrings, posts
      // nothing and leaves the queue as it is.
      if (!TextUtils.isEmpty(result.errorcode)) {
        if (result.errorcode.contains("01") || result.errorcode.contains("02") || result.errorcode.contains("03")) {
          resetRequestQueue();
          ServerEvent event = new ServerEvent();
          // The "01" check comes first, so it wins when several codes match. For example, "0102"
          // contains both "01" and "02" and still yields AUTO_LOGIN_AGAIN.
          if (result.errorcode.contains("01")) {
            event.action = "com.norvivel.baby.AUTO_LOGIN_AGAIN";
          } else if (result.errorcode.contains("02") || result.errorcode.contains("03")) {
            // The table is cleared only on an exact match. "02" clears the Account table and sets
            // clearAccount true. "102" contains "02", so it forces logout without clearing, and
            // "03" does the same.
            boolean clearAccount = "02".equals(result.errorcode);
            if (clearAccount) {
              DataManager.clearTable("Account");
            }

            event.action = "com.norvivel.baby.FORCE_LOG_OUT";
            event.clearAccount = clearAccount;
            event.message = BaseApplication.getAppContext().getString(R.string.server_id_not_exist);
          }
          // Exactly one event is posted per matching code, either the auto-login action or the
          // forced logout with its message.
          EventBus.getDefault().post(event);
          TaskRunner.reset();
        }
      }
    } else {
      cancelRequests(clss);
      postServerEvent("com.norvivel.baby.CONNECTION_SERVER_ERROR", "" + BaseApplication.getAppContext().getString(R.string.admin_connection_fail));
    }
  }

  /**
   * Builds the client on the first call and again after destroy. Otherwise it returns the same
   * object, and with it the same queue, builder and OkHttp client.
   */
  public static ApiClient getInstance() {
    if (instance == null) {
      instance = new ApiClient();
    }
    return instance;
  }

  /**
   * Blocks the calling thread until OkHttp answers and returns a result of the target class. isOK
   * and statusCode tell success from failure. It returns null only when createErrorResult cannot
   * build an instance.
   */
  private BaseResult executeRequest(Request request, Class target) {
    BaseResult result = null;
    Response response = null;
    int httpStatusCode = -1;
    try {
      response = httpClient.newCall(request).execute();
      Logger.log(TAG + "response.code " + response.code());
      Logger.log(TAG + "response.message " + response.message());
      Logger.log(TAG + "response.isSuccessful " + response.isSuccessful());

      // Every non-2xx reply becomes the same error. A 500 from the bucket, for example, comes back
      // with statusCode 404, not 500.
      if (response.isSuccessful() == false) {
        response.body().close();
        result = createErrorResult(target, HttpURLConnection.HTTP_NOT_FOUND);
        return result;
      }

      httpStatusCode = response.code();
      // A 2xx reply other than 200 keeps its real status on the error result. For example, 204
      // gives isOK false and statusCode 204.
      if (response.code() == 200) {
        InputStreamReader reader = new InputStreamReader(response.body().byteStream());
        // The Gson is created from the shared builder, so adapters registered by earlier API calls
        // apply here. An empty body makes fromJson return null. The next line then throws, and the
        // catch turns that into a 404 error result.
        result = (BaseResult) gson.create().fromJson(reader, target);
        result.isOK = true;
        result.statusCode = httpStatusCode;
        response.body().close();
      } else {
        result = createErrorResult(target, response.code());
        response.body().close();
      }
    } catch (Exception e) {
      e.printStackTrace();

      result = createErrorResult(target, HttpURLConnection.HTTP_NOT_FOUND);
    } finally {
      if (response != null) {
        try {
          response.body().close();
        } catch (Exception ex) {
          ex.printStackTrace();

          if (result == null) {
            result = createErrorResult(target, HttpURLConnection.HTTP_NOT_FOUND);
          }
        }
      }
    }

    return result;
  }

  /**
   * Needs a public no-argument constructor on target. If newInstance fails, it logs the error and
   * returns null, and that null passes back through executeRequest and fetchJson to the caller.
   */
  private BaseResult createErrorResult(Class target, int httStatusCode) {
    BaseResult result = null;
    try {
      result = (BaseResult) target.newInstance();
      result.isOK = false;
      result.statusCode = httStatusCode;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Points a relative file path at the bucket root. The bucket serves the static JSON files, such
   * as the service-alive file.
   */
  private Request buildS3Request(String destPath) {
    Request request = null;
    // The system property bucket.url points at another bucket; it ends with "/".
    String bucketUrl = System.getProperty("bucket.url", "https://assets-bucket.example/");

    request = buildRequest(bucketUrl, destPath);
    return request;
  }

  /**
   * Joins the two parts with no separator. The bucket root ends with "/", so destPath must be
   * relative: "mychiaohu.json" gives the root followed by that file name. OkHttp's
   * Request.Builder.url throws IllegalArgumentException on a malformed URL, and fetchJsonFromUrl
   * catches it as a 404 error result.
   */
  private Request buildRequest(String url, String destPath) {
    StringBuffer buffUrl = new StringBuffer();
    buffUrl.append(url).append(destPath);
    Logger.log(TAG + " Request url " + buffUrl);
    Request request = new Request.Builder().url(buffUrl.toString()).build();
    return request;
  }

  /**
   * Sends the credentials together with the device details and validate code. It stores the
   * returned token and id, then posts any session or connection event through postResultEvent
   * before returning.
   */
  public LoginResult login(String personalId, String pwd) {
    LoginResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("no", personalId);
    params.put("pw", pwd);
    // Login sends the FCM token under devicesid. getTelvaVia and getSayData send the device UDID
    // under the same key.
    params.put("devicesid", BaseApplication.getInstance().getFcmToken());
    params.put("devicesnm", DeviceInfo.getDeviceName());
    params.put("deviceType", "android");
    params.put("deviceUDID", DeviceInfo.getDeviceUdid());
    params.put("validatecode", PasswordValidator.getValidateCode());

    // Registering here puts these deserializers on the shared builder for every later call as
    // well. They must be in place before gson.create() on the request line, because create() takes
    // a snapshot.
    gson.registerTypeAdapter(LoginResult.class, new LoginResultDeserializer());
    gson.registerTypeAdapter(BindingDeviceResult.class, new BindingDeviceResultDeserializer());
    gson.registerTypeAdapter(EricSettingButtonResult.class, new EricSettingButtonResultDeserializer());
    gson.registerTypeAdapter(EricActiveArrayResult.class, new EricActiveAniaryResultDeserializer());
    gson.registerTypeAdapter(EricActiveArrayImgResult.class, new EricActiveArrayImgResultDeserializer());
    gson.registerTypeAdapter(EricActivePopViewResult.class, new EricActivePopViewResultDeserializer());

    try {
      // The short retry policy is also used by register, checkAccount, getPassword and purchase.
      // The other calls use the helper's default policy.
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue, VolleyRequestHelper.shortRetryPolicy);
      result = (LoginResult) request.requestWithParams(LoginResult.class, baseUrl + "/login.aspx", gson.create(), params);
      // A null result throws here, and the catch leaves result null, so postResultEvent reports a
      // connection failure. An empty token keeps the previously stored token.
      if (!TextUtils.isEmpty(result.token)) {
        BaseApplication.getInstance().setToken(result.token);
      }

      if (!TextUtils.isEmpty(result.benesseid)) {
        BaseApplication.getInstance().setNorvivelId(result.benesseid);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Posted after the token is stored. Screens that react to the event and make new calls will
    // therefore read the new token.
    postResultEvent(result, LoginResult.class);

    return result;
  }

  /**
   * Links the account given as nochild to the current session, using the token stored by login.
   */
  public MergeAccountResult setParentAccount(String personalId) {
    MergeAccountResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("validatecode", PasswordValidator.getValidateCode());
    params.put("token", BaseApplication.getInstance().getToken());
    params.put("nochild", personalId);

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (MergeAccountResult) request.requestWithParams(MergeAccountResult.class, baseUrl + "/setParent.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    // setParentAccount, register, checkAccount and getCoin return null on any failure without
    // calling handleResponseError or postResultEvent. Callers must handle null themselves, and no
    // session or connection event is posted for these calls.
    return result;
  }

  /**
   * Sends the registration fields as a form with the device UDID and validate code. It posts no
   * events and returns null on any failure.
   */
  public RegisterResult register(String personalId, String birthday, String pwd, String email, String cellPhone) {
    RegisterResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("no", personalId);
    params.put("birthday", birthday);
    params.put("pw", pwd);
    params.put("email", email);
    params.put("validatecode", PasswordValidator.getValidateCode());
    params.put("mobile", cellPhone);
    params.put("deviceUDID", DeviceInfo.getDeviceUdid());
    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue, VolleyRequestHelper.shortRetryPolicy);
      result = (RegisterResult) request.requestWithParams(RegisterResult.class, baseUrl + "/register.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Shorthand for fetchJsonFromUrl with an empty URL. The call posts no events, so connection
   * problems show up only as isOK false on the result.
   */
  public BaseResult fetchJson(String destPath, Class target) {
    return fetchJsonFromUrl(destPath, "", target);
  }

  // providedUrl is not used; the file is always fetched from the bucket.
  public BaseResult fetchJsonFromUrl(String destPath, String providedUrl, Class target) {
    BaseResult result = null;

    try {
      Request request = buildS3Request(destPath);

      // executeRequest catches its own exceptions, so this outer catch handles failures while the
      // request is built, such as a malformed URL.
      result = executeRequest(request, target);
    } catch (Exception e) {
      e.printStackTrace();

      result = createErrorResult(target, HttpURLConnection.HTTP_NOT_FOUND);
    }

    return result;
  }

  /**
   * Does nothing when there is no queue. Otherwise it stops the dispatchers of the old queue, so
   * requests still waiting on it are never sent, and installs a fresh queue for later calls.
   */
  public void resetRequestQueue() {
    if (requestQueue != null) {
      requestQueue.stop();
      requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());
    }
  }

  /**
   * Sends the session token plus the caller's type and id as a query string with the request
   * object. It posts no events and returns null on failure.
   */
  public UAAResult authenticate(String type, String id) {
    UAAResult result = null;
    DeviceRequest request = new DeviceRequest();
    request.token = BaseApplication.getInstance().getToken();
    request.type = type;
    request.id = id;
    // "Android" is capitalised here and in getInitialIndex, while login sends "android".
    request.deviceType = "Android";

    try {
      VolleyRequestHelper volleyRequest = new VolleyRequestHelper(requestQueue);
      String query = request.toQueryString();
      result = (UAAResult) volleyRequest.requestWithObject(request, UAAResult.class, baseUrl + "/uaa.aspx?" + query, gson.create());
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs after the reply or failure, whether or not a result was parsed.
      cancelRequests(UAAResult.class);
    }

    return result;
  }

  /**
   * The request object supplies both the query string and the request body. Session errors come
   * back through handleResponseError as events, and a null result also reports a connection
   * failure.
   */
  public EricUpdateMemberDataResult updateMemberData(TypedRequest request) {
    EricUpdateMemberDataResult result = null;

    gson.registerTypeAdapter(EricUpdateMemberDataResult.class, new EricUpdateMemberDataResultDeserializer());
    try {
      VolleyRequestHelper volleyRequest = new VolleyRequestHelper(requestQueue);
      String query = request.toQueryString();
      result = (EricUpdateMemberDataResult) volleyRequest.requestWithObject(request, EricUpdateMemberDataResult.class, baseUrl + "/updatememberdata.aspx?" + query, gson.create());
    } catch (Exception e) {
      e.printStackTrace();
    }

    // On success cancelRequests is called here. On a null result handleResponseError calls it
    // before posting the failure, so it runs either way.
    if (result != null) {
      cancelRequests(EricUpdateMemberDataResult.class);
    }

    handleResponseError(result, EricUpdateMemberDataResult.class);
    return result;
  }

  /**
   * Registers no adapter of its own. The result is parsed with default Gson rules plus whatever
   * adapters earlier calls left on the shared builder.
   */
  public EricActivityResult getActivities(ItemPurchaseRequest request) {
    EricActivityResult result = null;
    try {
      VolleyRequestHelper volleyRequest = new VolleyRequestHelper(requestQueue);
      String query = request.toQueryString();
      result = (EricActivityResult) volleyRequest.requestWithObject(request, EricActivityResult.class, baseUrl + "/activity.aspx?" + query, gson.create());
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricActivityResult.class);
    return result;
  }

  /**
   * Does nothing when there is no queue. Otherwise it cancels every queued request carrying the
   * tag built on the next line.
   */
  public void cancelRequests(Class target) {
    if (requestQueue != null) {
      requestQueue.cancelAll(target.getClass().getPackage().getName() + target.getClass().getSimpleName());
    }
  }

  /**
   * Reads the service-alive file from the bucket. The reply comes back as an error result with
   * isOK false rather than null, unless the result class cannot be instantiated.
   */
  public ServiceAliveResult getServiceAlive() {
    return (ServiceAliveResult) fetchJson("mychiaohu.json", ServiceAliveResult.class);
  }

  /**
   * Checks an account number against a birthday before the user is logged in, so no token is sent.
   * It posts no events and returns null on failure.
   */
  public CheckAccountResult checkAccount(String personalId, String birthday) {
    CheckAccountResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("no", personalId);
    params.put("birthday", birthday);
    params.put("validatecode", PasswordValidator.getValidateCode());
    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue, VolleyRequestHelper.shortRetryPolicy);
      result = (CheckAccountResult) request.requestWithParams(CheckAccountResult.class, baseUrl + "/checkaccount.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Stops the dispatchers but leaves the field set, unlike resetRequestQueue, which replaces it.
   * destroy calls this and then drops the whole instance.
   */
  public void stopRequestQueue() {
    if (requestQueue != null) {
      requestQueue.stop();
    }
  }

  /**
   * Sends only the token. The two deserializers cover the result and its icon-list entries, and
   * session errors go through handleResponseError.
   */
  public EricCameraResult getCameraData() {
    EricCameraResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    gson.registerTypeAdapter(EricCameraResult.class, new EricCameraDataResultDeserializer());
    gson.registerTypeAdapter(EricCameraIConlistResult.class, new EricCameraIConlistResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricCameraResult) request.requestWithParams(EricCameraResult.class, baseUrl + "/ericcamera.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricCameraResult.class);
    return result;
  }

  /**
   * The request object supplies both the query string and the body. Session errors go through
   * handleResponseError, as in updateMemberData.
   */
  public EricDecoSaveResult saveDecoration(OutfitRequest request) {
    EricDecoSaveResult result = null;
    try {
      VolleyRequestHelper volleyRequest = new VolleyRequestHelper(requestQueue);
      String query = request.toQueryString();
      result = (EricDecoSaveResult) volleyRequest.requestWithObject(request, EricDecoSaveResult.class, baseUrl + "/ericDecoSave.aspx?" + query, gson.create());
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricDecoSaveResult.class);
    return result;
  }

  /**
   * Uses the short retry policy like the login-stage calls. After a result it calls
   * cancelRequests, as updateMemberData does, before handleResponseError runs.
   */
  public EricPurchaseResult purchase(ItemListRequest request) {
    EricPurchaseResult result = null;
    try {
      VolleyRequestHelper volleyRequest = new VolleyRequestHelper(requestQueue, VolleyRequestHelper.shortRetryPolicy);
      String query = request.toQueryString();
      result = (EricPurchaseResult) volleyRequest.requestWithObject(request, EricPurchaseResult.class, baseUrl + "/ericPurchase.aspx?" + query, gson.create());
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (result != null) {
      cancelRequests(EricPurchaseResult.class);
    }

    handleResponseError(result, EricPurchaseResult.class);
    return result;
  }

  /**
   * Sends the token alone. It posts no events, so a null return is the only sign of a failure.
   */
  public EricCoinResult getCoin() {
    EricCoinResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricCoinResult) request.requestWithParams(EricCoinResult.class, baseUrl + "/ericcoin.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * type is sent as its decimal string, so 3 becomes "gametype" = "3". The four deserializers
   * cover the game result and its category, cate and connection-position entries.
   */
  public EricGameResult getGames(int type) {
    EricGameResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    params.put("gametype", "" + type);
    gson.registerTypeAdapter(EricGameResult.class, new EricGameResultDeserializer());
    gson.registerTypeAdapter(EricGameCategoryResult.class, new EricGameCategoryResultDeserializer());
    gson.registerTypeAdapter(EricGameCateResult.class, new EricGameCateResultDeserializer());
    gson.registerTypeAdapter(EricGameCateConnectionPosResult.class, new EricGameCateConnectionPosResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricGameResult) request.requestWithParams(EricGameResult.class, baseUrl + "/ericgames.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricGameResult.class);
    return result;
  }

  /**
   * The device UDID goes out as devicesid. EricTelvaViaResult entries are parsed with
   * EricLearnResultDeserializer, not a deserializer of their own name.
   */
  public EricTelvaViaRootResult getTelvaVia() {
    EricTelvaViaRootResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    params.put("devicesid", DeviceInfo.getDeviceUdid());
    gson.registerTypeAdapter(EricTelvaViaRootResult.class, new EricTelvaViaRootResultDeserializer());
    gson.registerTypeAdapter(EricTelvaViaResult.class, new EricLearnResultDeserializer());
    gson.registerTypeAdapter(EricTelvaViaYmDataResult.class, new EricTelvaViaYmDataResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricTelvaViaRootResult) request.requestWithParams(EricTelvaViaRootResult.class, baseUrl + "/ericlearnmenu.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricTelvaViaRootResult.class);
    return result;
  }

  /**
   * The SDK level is only logged. The ver parameter is always the fixed string "5" whatever the
   * device reports. Nine deserializers are registered for the nested DVD, CD, record, focus and
   * news data entries.
   */
  public EriclearnSubMenuResult getLearnSubMenu(String ymid) {
    EriclearnSubMenuResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    params.put("ymid", ymid);
    Logger.log(TAG, " Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
    params.put("ver", "5");
    gson.registerTypeAdapter(EriclearnSubMenuResult.class, new EriclearnSubMenuResultDeserializer());
    gson.registerTypeAdapter(EriclearnSubMenuDVDSubResult.class, new EriclearnSubMenuDVDSubResultDeserializer());
    gson.registerTypeAdapter(EriclearnSubMenuCDSubResult.class, new EriclearnSubMenuCDSubResultDeserializer());
    gson.registerTypeAdapter(EriclearnSubMenuRecordSubResult.class, new EriclearnSubMenuRecordSubResultDeserializer());
    gson.registerTypeAdapter(EriclearnSubMenuFocusSubResult.class, new EriclearnSubMenuFocusSubResultDeserializer());
    gson.registerTypeAdapter(EriclearnRecorddvddataResult.class, new EriclearnRecorddvddataResultDeserializer());
    gson.registerTypeAdapter(EriclearnRecordcddataResult.class, new EriclearnRecordcddataResultDeserializer());
    gson.registerTypeAdapter(EriclearnRecordfocusdataResult.class, new EriclearnRecordfocusdataResultDeserializer());
    gson.registerTypeAdapter(EriclearnRecordchildnewsdataResult.class, new EriclearnRecordchildnewsdataResultDeserializer());

    try {
      VolleyRequestHelper mRequest = new VolleyRequestHelper(requestQueue);
      result = (EriclearnSubMenuResult) mRequest.requestWithParams(EriclearnSubMenuResult.class, baseUrl + "/ericlearnsubmenu.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EriclearnSubMenuResult.class);
    return result;
  }

  /**
   * ymid is sent under the key "search" and newsType under "type". Session errors go through
   * handleResponseError.
   */
  public EricnewsListResult getNewsList(String newsType, String ymid) {
    EricnewsListResult result = null;

    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    params.put("type", newsType);
    params.put("search", ymid);
    gson.registerTypeAdapter(EricnewsListResult.class, new EricnewsListResultDeserializer());
    gson.registerTypeAdapter(EricnewsListDataResult.class, new EricnewsListDataResultDeserializer());
    gson.registerTypeAdapter(EricnewsListMenuDataResult.class, new EricnewsListMenuDataResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricnewsListResult) request.requestWithParams(EricnewsListResult.class, baseUrl + "/ericnews.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricnewsListResult.class);
    return result;
  }

  /**
   * Six deserializers cover the room result and its background, current outfit, bought items,
   * items and category entries.
   */
  public EricRoomResult getRoomData() {
    EricRoomResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    gson.registerTypeAdapter(EricRoomResult.class, new EricRoomResultDeserializer());
    gson.registerTypeAdapter(EricRoomDecoBGResult.class, new EricRoomDecoBGResultDeserializer());
    gson.registerTypeAdapter(EriccurrentOutfitResult.class, new EriccurrentOutfitResultDeserializer());
    gson.registerTypeAdapter(EricRoomBuyeditemsResult.class, new EricRoomBuyeditemsResultDeserializer());
    gson.registerTypeAdapter(EricRoomitemsResult.class, new EricRoomitemsResultDeserializer());
    gson.registerTypeAdapter(EricRoomCategoryResult.class, new EricRoomCategoryResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricRoomResult) request.requestWithParams(EricRoomResult.class, baseUrl + "/ericroom.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricRoomResult.class);
    return result;
  }

  /**
   * Sends the token and the device UDID as devicesid. The deserializers cover the result, its data
   * entries and their images.
   */
  public EricsayResult getSayData() {
    EricsayResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    params.put("devicesid", DeviceInfo.getDeviceUdid());
    gson.registerTypeAdapter(EricsayResult.class, new EricsayResultDeserializer());
    gson.registerTypeAdapter(EricsayDataResult.class, new EricsayDataResultDeserializer());
    gson.registerTypeAdapter(EricsayDataImageResult.class, new EricsayDataImageResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricsayResult) request.requestWithParams(EricsayResult.class, baseUrl + "/ericsay.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, EricsayResult.class);
    return result;
  }

  /**
   * Parsing reuses the BindingDeviceResult adapter that login also registers, together with the
   * member and child data deserializers.
   */
  public MemberDataResult getMemberData() {
    MemberDataResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("token", BaseApplication.getInstance().getToken());
    gson.registerTypeAdapter(MemberDataResult.class, new MemberDataResultDeserializer());
    gson.registerTypeAdapter(BindingDeviceResult.class, new BindingDeviceResultDeserializer());
    gson.registerTypeAdapter(ChildDataResult.class, new ChildDataResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (MemberDataResult) request.requestWithParams(MemberDataResult.class, baseUrl + "/getmemberdata.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    handleResponseError(result, MemberDataResult.class);
    return result;
  }

  /**
   * Asks for the password of an account number before login, so no token is sent. Errors go
   * through postResultEvent, so a "02" code can clear the Account table.
   */
  public GetPwResult getPassword(String personalId) {
    GetPwResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("no", personalId);
    params.put("validatecode", PasswordValidator.getValidateCode());
    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue, VolleyRequestHelper.shortRetryPolicy);
      result = (GetPwResult) request.requestWithParams(GetPwResult.class, baseUrl + "/getpw.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    postResultEvent(result, GetPwResult.class);

    return result;
  }

  /**
   * Runs before login with the app version, device type and validate code, and no token.
   * postResultEvent turns a missing reply into the connection-failure event.
   */
  public EricIndexResult getInitialIndex(String version) {
    EricIndexResult result = null;
    HashMap<String, String> params = new HashMap<>();
    params.put("version", version);
    params.put("deviceType", "Android");
    params.put("validatecode", PasswordValidator.getValidateCode());
    gson.registerTypeAdapter(EricIndexResult.class, new EricIndexResultDeserializer());
    gson.registerTypeAdapter(EricIndexDownloadResult.class, new EricIndexDownloadResultDeserializer());

    try {
      VolleyRequestHelper request = new VolleyRequestHelper(requestQueue);
      result = (EricIndexResult) request.requestWithParams(EricIndexResult.class, baseUrl + "/initial.aspx", gson.create(), params);
    } catch (Exception e) {
      e.printStackTrace();
    }

    postResultEvent(result, EricIndexResult.class);
    return result;
  }
}
