package com.rallelio.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rallelio.sdk.internal.ImageLoader;
import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.commands.AuthenticatedCommand;
import com.rallelio.sdk.internal.commands.ReportOrderCommand;
import com.rallelio.sdk.internal.commands.WarmAssetCacheCommand;
import com.rallelio.sdk.internal.core.Storage;
import com.rallelio.sdk.internal.events.EventTracker;
import com.rallelio.sdk.internal.util.ButtonLog;
import com.rallelio.sdk.models.AppAction;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the SDK: one instance per process. The application id is the string resource
 * rallelio_app_id. Network work runs on the SDK's own thread; listeners are called on the main thread.
 */
public class Button {

    private static final String TAG = "Button";

    private static Button sInstance;

    private final Storage mStorage;
    private final ButtonApi mApi;
    private final ImageLoader mImageLoader;
    private final EventTracker mEventTracker;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Keys of the commands queued or done; a command whose key is here is not run again. */
    private final Set<String> mCommandKeys = new HashSet<>();
    private boolean mStarted;

    /**
     * Receives the result of {@link #getAction}.
     */
    public interface ActionListener {
        void onAction(AppAction appAction);

        void onNoAction();
    }

    private Button(final Context context) {
        mStorage = new Storage(context);
        mApi = new ButtonApi(context.getString(R.string.rallelio_app_id));
        mImageLoader = new ImageLoader(context);
        mEventTracker = new EventTracker(mApi, mExecutor);
    }

    public static synchronized Button getButton(final Context context) {
        if (sInstance == null) {
            sInstance = new Button(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Starts the SDK once; later calls do nothing. Warms the asset cache in the background.
     */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        ButtonLog.visibleFormat("Starting SDK (application id: %s).", mApi.getAppId());
        submit(new WarmAssetCacheCommand(mApi, mStorage, mImageLoader));
    }

    /**
     * Asks the service for the action of a button in the given context.
     */
    public void getAction(final String buttonId, final ButtonContext context, final ActionListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AppAction action = null;
                try {
                    action = mApi.getAction(buttonId, context);
                } catch (Exception e) {
                    ButtonLog.warn(TAG, "Could not fetch the action for " + buttonId, e);
                }
                final AppAction result = action;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onAction(result);
                        } else {
                            listener.onNoAction();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports an order with the stored referrer; the same order is reported once.
     *
     * @param amount the order total in the smallest currency unit
     */
    public void reportOrder(final int amount, final String currency, final String orderId, final List<LineItem> lineItems) {
        submit(new ReportOrderCommand(mApi, mStorage, amount, currency, orderId, lineItems));
    }

    public Storage getStorage() {
        return mStorage;
    }

    public EventTracker getEventTracker() {
        return mEventTracker;
    }

    private void submit(final AuthenticatedCommand<?> command) {
        final String key = command.key();
        synchronized (mCommandKeys) {
            if (!mCommandKeys.add(key)) {
                ButtonLog.infoFormat(TAG, "Skipping duplicate command: %s", key);
                return;
            }
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    command.execute();
                } catch (Exception e) {
                    ButtonLog.warn(TAG, "Command failed: " + key, e);
                    // A failed command may be tried again.
                    synchronized (mCommandKeys) {
                        mCommandKeys.remove(key);
                    }
                }
            }
        });
    }

}
