/*
 * Sends category reports in the background. send and sendWithExtra wrap a CategoryType code and an
 * extra string in a RequestTask and hand it to TaskRunner. The task's run calls
 * ApiClient.authenticate with the category's code and then only logs whether a result came back,
 * plus its errorcode and datetime. One lazily created instance serves all callers, and isLoggedIn
 * reads the token held by BaseApplication.
 */
package app.effect;

import android.text.TextUtils;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.BaseResult;

import app.api.ApiClient;
import util.Logger;
import util.TaskRunner;

/**
 * 上报服务
 */
public class ApiRequester {
    /**
     * Built from the runtime class's simple name and put in front of every log line that
     * RequestTask writes.
     */
    protected String tag = getClass().getSimpleName();
    private static ApiRequester instance;

    /**
     * Each constant carries the three-digit code string passed to authenticate as its first
     * argument; for example, Camera sends "002" and Child_News sends "022".
     */
    public enum CategoryType {
        Interactive("001"),
        Camera("002"),
        Dress("003"),
        Study("004"),
        DVD("005"),
        WebGame("006"),
        StudyRecord("007"),
        Parent("008"),
        EricSay("009"),
        Game("010"),
        ConnectionGame("011"),
        DrawGame("012"),
        PuzzleGame("013"),
        Intelligence("014"),
        DVD_Play("015"),
        WebGame_Play("016"),
        Intelligence_Content("017"),
        CD("018"),
        CD_Play("019"),
        FOCUS("020"),
        FOCUS_Play("021"),
        Child_News("022");
        
        private CategoryType(String type) {
            this.type = type;
        }
        public String type;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ApiRequester getInstance() {
        if (instance == null) {
            instance = new ApiRequester();
        }
        return instance;
    }

    /**
     * True while a session token is held, the one the reports are sent with.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(BaseApplication.getInstance().getToken());
    }

    public void send(CategoryType category) {
        // Passes an empty extra, so authenticate always gets a string here rather than null.
        TaskRunner.execute(new RequestTask(category, ""));
    }

    public void sendWithExtra(CategoryType category, String extra) {
        TaskRunner.execute(new RequestTask(category, extra));
    }

    private class RequestTask implements Runnable {
        private CategoryType category;
        private String extra;

        private RequestTask(CategoryType category, String extra) {
            this.category = category;
            this.extra = extra;
        }

        @Override
        public void run() {
            try {
                // Any exception from the request is caught and printed, so a failed report never
                // reaches the caller; a null result is only logged as false.
                BaseResult r = ApiClient.getInstance().authenticate(category.type, extra);
                Logger.log(tag + " ApiTask result != null " + (r != null));
                if (r != null) {
                    Logger.log(tag + " ApiTask errorcode " + r.errorcode);
                    Logger.log(tag + " ApiTask datetime " + r.datetime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
