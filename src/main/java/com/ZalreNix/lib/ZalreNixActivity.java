/*
 * Hosts plugins for a game engine. loadPlugin builds each plugin from its class name, keeps it in
 * load order and passes it its JSON config. The activity then forwards its lifecycle calls to
 * every loaded plugin and offers activity results down that list until one plugin claims them. It
 * also lays plugin views over the game in its FrameLayout and passes plugin reports to the
 * engine's listener through sendNativeNotify.
 */
package com.ZalreNix.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The activity that the game engine starts. It loads the plugins that the game uses, forwards its
 * lifecycle to them, lays their views over the game and hands their results to the game.
 */
public class ZalreNixActivity extends Activity {
    /**
     * Set by the engine to receive each plugin's result: a channel name and its JSON data.
     */
    public interface NativeListener {
        void onNativeNotify(String channel, String data);
    }

    /**
     * Set in onCreate and read through getInstance, so code that holds no reference can still
     * reach the running activity.
     */
    private static ZalreNixActivity sInstance = null;
    /**
     * Plugins in load order; this order decides which plugin is offered an activity result first.
     */
    private final ArrayList<ZalreNixPlugin> mPlugins = new ArrayList<>();
    /**
     * Created in onCreate, so addSubView and removeSubView need onCreate to have run.
     */
    private FrameLayout mFrameLayout = null;
    /**
     * While this is null, sendNativeNotify only logs the report.
     */
    private NativeListener mNativeListener = null;

    public static ZalreNixActivity getInstance() {
        return sInstance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
        hideDecorView();
    }

    public ZalreNixPlugin loadPlugin(String className, String jsonData) {
        ZalreNixPlugin plugin;
        try {
            // Needs a public no-argument constructor and a class that implements ZalreNixPlugin; a
            // missing class, a failing constructor and a failed cast all end in the catch below.
            plugin = (ZalreNixPlugin) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e("ccLOG", "loadPlugin failed [" + className + "]", e);
            return null;
        }
        // Listed before initPlugin runs, so lifecycle calls reach the plugin from now on.
        mPlugins.add(plugin);
        plugin.initPlugin(jsonData);
        return plugin;
    }

    public void setNativeListener(NativeListener listener) {
        mNativeListener = listener;
    }

    public void sendNativeNotify(String channel, String data) {
        Log.d("ccLOG", "sendNativeNotify [" + channel + "] " + data);
        if (mNativeListener != null)
            mNativeListener.onNativeNotify(channel, data);
    }

    public void addSubView(int width, int height, int gravity, View view) {
        mFrameLayout.addView(view, new FrameLayout.LayoutParams(width, height, gravity));
    }

    public void removeSubView(View view) {
        mFrameLayout.removeView(view);
    }

    public void hideDecorView() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ZalreNixPlugin plugin : mPlugins)
            plugin.onResume();
    }

    @Override
    protected void onPause() {
        // Plugins pause before the activity does, the reverse of onResume, where the activity
        // resumes first.
        for (ZalreNixPlugin plugin : mPlugins)
            plugin.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (ZalreNixPlugin plugin : mPlugins)
            plugin.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ZalreNixPlugin plugin : mPlugins) {
            // Stops at the first plugin that answers true, so later plugins never see that result.
            if (plugin.handleActivityResult(requestCode, resultCode, data))
                break;
        }
    }

    @Override
    protected void onDestroy() {
        for (ZalreNixPlugin plugin : mPlugins) {
            plugin.flushData();
            plugin.onDestroy();
        }
        super.onDestroy();
    }
}
