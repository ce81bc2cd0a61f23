/*
 * The balance lives in a static field that every instance reads and writes. refresh shows that
 * cached value first, then fetches on a TaskRunner thread. The reply comes back through the
 * label's post, so the cache write and the listener call both happen on the UI thread.
 */
package app.effect;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.norvivel.baby.http.api.response.EricCoinResult;

import app.api.ApiClient;

import util.TaskRunner;

/**
 * Holds the member's coin balance shared by all screens and refreshes a coin label from the
 * server. Every server reply that carries coins (activity credits, purchases) writes coin.
 */
public class AppState {

    /**
     * Last known balance as sent by the server, e.g. "1200"; null until the first reply.
     */
    public static String coin;

    public interface CoinListener {
        void onCoinChanged(String coins);
    }

    private final CoinListener listener;

    /**
     * The context is the screen that shows the balance; the listener gets each balance to show.
     */
    public AppState(Context context, CoinListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the known balance at once, then asks ericcoin.aspx for the current one and reports it
     * on the label's thread. A failed request leaves the shown balance as it is.
     */
    public void refresh(final TextView label) {
        // The cache is skipped while it is null or empty, so the first refresh shows nothing until
        // the server answers.
        if (!TextUtils.isEmpty(coin)) {
            listener.onCoinChanged(coin);
        }
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final EricCoinResult result = ApiClient.getInstance().getCoin();
                // A null reply, any errorcode other than "00" or an empty coin leaves both coin
                // and the label unchanged, and the listener is not called.
                if (result == null || !"00".equals(result.errorcode) || TextUtils.isEmpty(result.coin)) {
                    return;
                }
                label.post(new Runnable() {
                    @Override
                    public void run() {
                        coin = result.coin;
                        listener.onCoinChanged(coin);
                    }
                });
            }
        });
    }
}
