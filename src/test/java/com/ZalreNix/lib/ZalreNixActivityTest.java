/*
 * Checks ZalreNixActivity with a plugin that only records its calls. It covers lifecycle
 * forwarding, the order in which activity results go down the plugin list and a failed load
 * answering null. It also checks that notifications reach the engine's listener and that sub-views
 * sit in the activity's FrameLayout with their size and gravity.
 */
package com.ZalreNix.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZalreNixActivityTest {
    /**
     * A plugin that records what the activity hands it; it claims activity results when handles is set.
     */
    public static class RecordingPlugin implements ZalreNixPlugin {
        final List<String> calls = new ArrayList<>();
        /**
         * When true, handleActivityResult claims the result, and the activity offers it to no
         * later plugin.
         */
        boolean handles = false;

        @Override public void initPlugin(String jsonData) { calls.add("init " + jsonData); }
        @Override public String getCategory() { return "Test"; }
        @Override public String getTypeName() { return "Recording"; }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onDestroy() { calls.add("destroy"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("save"); }
        @Override public void flushData() { calls.add("flush"); }
        @Override public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
            calls.add("result " + requestCode + " " + resultCode);
            return handles;
        }
    }

    @Test
    public void loadedPluginsFollowTheActivityAndResultsReachTheGame() {
        GameEngine engine = new GameEngine();
        // GameEngine's setup already ran onCreate, which set the instance.
        assertSame(engine.activity, ZalreNixActivity.getInstance());
        RecordingPlugin first = engine.load(RecordingPlugin.class, "{\"k\":1}");
        RecordingPlugin second = engine.load(RecordingPlugin.class, "{}");
        // An unknown class name answers null instead of throwing.
        assertNull(engine.activity.loadPlugin("com.ZalreNix.lib.NoSuchPlugin", "{}"));

        // first claims the result, so the loop stops there and second.calls holds no result entry.
        first.handles = true;
        Intent request = new Intent("request");
        engine.activity.startActivityForResult(request, 7);
        shadowOf(engine.activity).receiveResult(request, Activity.RESULT_OK, null);
        // Both plugins were loaded after setup had resumed the activity, so neither records an
        // opening resume. stop has no plugin callback and adds nothing.
        engine.controller.pause().saveInstanceState(new Bundle()).resume().pause().stop().destroy();

        // -1 is Activity.RESULT_OK, and flush comes right before destroy.
        assertEquals(Arrays.asList("init {\"k\":1}", "result 7 -1", "pause", "save", "resume", "pause", "flush", "destroy"), first.calls);
        assertEquals(Arrays.asList("init {}", "pause", "save", "resume", "pause", "flush", "destroy"), second.calls);

        engine.activity.sendNativeNotify("Channel", "{\"a\":1}");
        assertEquals(Arrays.asList("{\"a\":1}"), engine.take("Channel"));
    }

    @Test
    public void subViewsAreLaidOverTheGameWithTheirSizeAndGravity() {
        GameEngine engine = new GameEngine();
        View view = new View(engine.activity);
        engine.activity.addSubView(320, 50, Gravity.TOP | Gravity.END, view);

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        assertSame(engine.layout(), view.getParent());
        assertEquals(320, params.width);
        assertEquals(50, params.height);
        assertEquals(Gravity.TOP | Gravity.END, params.gravity);

        engine.activity.removeSubView(view);
        assertNull(view.getParent());
        // Masked because onCreate also sets layout flags; only the three hiding flags are
        // compared.
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        assertEquals(hidden, engine.activity.getWindow().getDecorView().getSystemUiVisibility() & hidden);
    }
}
