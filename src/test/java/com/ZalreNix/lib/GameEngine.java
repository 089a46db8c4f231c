package com.ZalreNix.lib;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Does the game engine's part in the tests: starts ZalreNixActivity as an install would let it,
 * loads plugins through it and keeps what they report.
 */
public class GameEngine {
    public final ActivityController<ZalreNixActivity> controller;
    public final ZalreNixActivity activity;
    private final List<String[]> mNotifications = new ArrayList<>();

    public GameEngine() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // setup() creates, starts and resumes the activity.
        controller = Robolectric.buildActivity(ZalreNixActivity.class).setup();
        activity = controller.get();
        // Notifications are kept in order as channel and data pairs.
        activity.setNativeListener((channel, data) -> mNotifications.add(new String[] {channel, data}));
    }

    public <T extends ZalreNixPlugin> T load(Class<T> type, String jsonData) {
        // A null from loadPlugin passes through cast and comes back as null.
        T plugin = type.cast(activity.loadPlugin(type.getName(), jsonData));
        idle();
        return plugin;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The activity's FrameLayout over the game.
     */
    public FrameLayout layout() {
        // The content view's only child is the FrameLayout that onCreate set.
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs what is due on the main looper, then answers and forgets the data reported on channel.
     */
    public List<String> take(String channel) {
        idle();
        List<String> taken = new ArrayList<>();
        // The loop walks a copy so that removing from the list does not break it. Other channels
        // keep their order.
        for (String[] notification : new ArrayList<>(mNotifications)) {
            if (notification[0].equals(channel)) {
                taken.add(notification[1]);
                mNotifications.remove(notification);
            }
        }
        return taken;
    }
}
