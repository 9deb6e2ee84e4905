/*
 * Loads the plugin classes named by a JSON config's keys through reflection and hands each its own
 * sub-object. It then runs each loaded plugin's application start and its addAntiWatcherItem hook,
 * and forwards activity creation to the same list. Plugins fill the anti-watcher and authorize
 * lists through the add methods. checkStatus asks every anti-watcher item for a token, authorize
 * shows a dialog of one scene's items, and share opens a chooser for plain text; the lists start
 * empty, so onApplicationOnCreate comes first.
 */
package com.zenvovel.asdk.function;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.SimpleAdapter;

import com.zenvovel.asdk.core.log.LogUtils;
import com.zenvovel.asdk.core.plugins.function.api.DefaultFunction;
import com.zenvovel.asdk.core.plugins.function.entity.AntiWatcherItem;
import com.zenvovel.asdk.core.plugins.function.entity.AuthorizeItem;
import com.zenvovel.asdk.core.plugins.function.entity.CheckStatusInfo;
import com.zenvovel.asdk.core.plugins.function.entity.ShareParams;
import com.zenvovel.asdk.core.plugins.function.listener.CheckStatusCallback;
import com.zenvovel.asdk.core.plugins.function.listener.TokenCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Makes the configured function plugins, drives their lifecycle, and serves the items they
 * register: anti-cheat tokens, authorize options and the share sheet.
 */
public class FunctionManager {
    private static final FunctionManager instance = new FunctionManager();
    /**
     * Plugins that loaded and took their params, in the order the config's keys were iterated.
     * Copy-on-write lists let a loop over one run while items are added, without a
     * ConcurrentModificationException.
     */
    private final List<DefaultFunction> functions = new CopyOnWriteArrayList<>();
    private final List<AntiWatcherItem> antiWatcherItems = new CopyOnWriteArrayList<>();
    private final List<AuthorizeItem> authorizeItems = new CopyOnWriteArrayList<>();

    public static FunctionManager getInstance() {
        return instance;
    }

    /**
     * functions: {"fully.qualified.FunctionClass": {its setParam JSON}, ...}.
     */
    public void onApplicationOnCreate(Application application, JSONObject functionConfig) {
        // A null config leaves the iterator null, so nothing loads and the second loop has no
        // plugin to run.
        Iterator<String> names = functionConfig == null ? null : functionConfig.keys();
        while (names != null && names.hasNext()) {
            String name = names.next();
            try {
                // The key must name a DefaultFunction with an accessible no-argument constructor.
                // A missing class, wrong type or failing constructor throws and is logged, and
                // only that key is skipped, as with NoSuchPlugin in ZenvovelSDKTest.
                DefaultFunction function = (DefaultFunction) Class.forName(name).newInstance();
                // optJSONObject gives null when the value is not a JSON object, so setParam can
                // receive null. A plugin whose setParam throws is never added.
                function.setParam(functionConfig.optJSONObject(name));
                functions.add(function);
                LogUtils.printI("function loaded:" + function.versionName());
            } catch (Exception e) {
                LogUtils.printE("function load fail:" + name + "," + e);
            }
        }
        // Starts only after every key was tried, and each plugin's start runs before its
        // addAntiWatcherItem.
        for (DefaultFunction function : functions) {
            function.onApplicationOnCreate(application);
            function.addAntiWatcherItem();
        }
    }

    public void onCreate(Activity activity) {
        for (DefaultFunction function : functions) {
            function.onCreate(activity);
        }
    }

    public void addAntiWatcherItem(AntiWatcherItem item) {
        // No duplicate check: an item added twice is asked twice by checkStatus.
        antiWatcherItems.add(item);
    }

    /**
     * Asks each anti-cheat item for its token and answers with its connect name and report.
     */
    public void checkStatus(final String account, final String event, final CheckStatusCallback callback) {
        // The callback is called once per item, whenever that item's token answer arrives; with no
        // items it is never called.
        for (final AntiWatcherItem item : antiWatcherItems) {
            item.getEvent().doEvent(new TokenCallback() {
                @Override
                public void onResult(int code, String msg, String token) {
                    LogUtils.d(item.getConnectName() + " token,code:" + code + ",msg:" + msg);
                    // The token is passed on whatever the code was; the code and message only
                    // reach the log.
                    callback.onResult(item.getConnectName(),
                            item.getEvent().combine(new CheckStatusInfo(token, account, event)));
                }
            });
        }
    }

    public void addAuthorizeItem(AuthorizeItem item) {
        authorizeItems.add(item);
    }

    /**
     * The authorize page: the scene's items in a list; a click runs that item, and cancel or an
     * empty scene fails to the tag's listener.
     */
    public void authorize(Activity activity, final int scene, final String authTag) {
        // items and data are filled in step, so the dialog position which indexes the item that
        // made that row.
        final List<AuthorizeItem> items = new ArrayList<>();
        List<Map<String, Object>> data = new ArrayList<>();
        for (AuthorizeItem item : authorizeItems) {
            if (item.getScene() == scene) {
                items.add(item);
                data.add(item.getMap());
            }
        }
        // No item for the scene, e.g. scene 3 in the tests: the tag's listener fails at once with
        // -1 and no dialog opens.
        if (items.isEmpty()) {
            FunctionListenerHelper.getInstance().getAuthorizeListener(authTag).onFail(scene, -1, "no authorize item");
            return;
        }
        // Only the map's content and drawableResId values are shown, in the row's text1 and icon
        // views.
        SimpleAdapter adapter = new SimpleAdapter(activity, data, android.R.layout.activity_list_item,
                new String[]{"content", "drawableResId"}, new int[]{android.R.id.text1, android.R.id.icon});
        new AlertDialog.Builder(activity)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing a row dismisses the dialog without the cancel listener, so the
                        // item's own authorize flow reports the result.
                        items.get(which).executeAuthorize(authTag);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        FunctionListenerHelper.getInstance().getAuthorizeListener(authTag)
                                .onFail(scene, -1, "authorize cancelled");
                    }
                })
                .show();
    }

    public void share(Activity activity, ShareParams params) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // The title serves both as subject and as the chooser's heading; the content is the shared
        // text.
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, params.getContent());
        activity.startActivity(Intent.createChooser(send, params.getTitle()));
    }
}
