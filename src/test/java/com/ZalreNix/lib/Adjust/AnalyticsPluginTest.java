package com.ZalreNix.lib.Adjust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ZalreNix.lib.GameEngine;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.Logger;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * On the real Adjust SDK, which queues what it can't send from here and logs each package it
 * queues. Its state is static and it starts once in a JVM: the start test runs first, and the
 * others start it with the same config when they run alone.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AnalyticsPluginTest {
    /**
     * Adjust starts once per JVM, so every test starts it with this one config.
     */
    static final String CONFIG = "{\"AppToken\":\"abcdefghijkl\",\"SandboxMode\":true}";
    final GameEngine engine = new GameEngine();

    @Before
    public void logEveryPackage() {
        // Adjust sets its logger's level when it starts and then locks it: this one is locked first.
        Logger logger = new Logger();
        // VERBOSE makes Adjust log each queued package together with its fields, and the tests
        // match those fields.
        logger.setLogLevel(LogLevel.VERBOSE, false);
        logger.lockLogLevel();
        AdjustFactory.setLogger(logger);
    }

    /**
     * What Adjust logged that holds text, or null.
     */
    private static String logHolding(String text) {
        // ShadowLog keeps every Log call made in this test, under its tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Adjust")) {
            if (item.msg.contains(text))
                return item.msg;
        }
        return null;
    }

    /**
     * Waits for Adjust to log text, from the threads where it queues its packages.
     */
    private static String awaitLog(String text) throws InterruptedException {
        // 100 tries of 100 ms each wait for up to 10 s.
        for (int tries = 0; tries < 100 && logHolding(text) == null; ++tries)
            Thread.sleep(100);
        // Asked again after the loop, because the text may appear only after the last check.
        assertNotNull("Adjust logged no " + text, logHolding(text));
        return logHolding(text);
    }

    @Test
    public void a_startsOnceFromTheFirstConfigWithAToken() throws Exception {
        // Config that is not JSON must neither throw nor start Adjust, and neither must a config
        // with no AppToken.
        AnalyticsPlugin plugin = engine.load(AnalyticsPlugin.class, "not json");
        plugin.initPlugin("{\"SandboxMode\":true}");
        assertNull(logHolding("SANDBOX"));
        assertFalse(Adjust.isEnabled());

        plugin.initPlugin(CONFIG);
        assertNotNull(logHolding("SANDBOX"));
        assertTrue(Adjust.isEnabled());
        // Adjust tracks its first session when the activity next resumes.
        engine.controller.pause().resume();
        awaitLog("environment      sandbox");

        // A later token is ignored: no production start is logged, and no second start reaches
        // Adjust.
        plugin.initPlugin("{\"AppToken\":\"zyxwvutsrqpo\",\"SandboxMode\":false}");
        assertNull(logHolding("PRODUCTION"));
        assertNull(logHolding("Adjust already initialized"));
    }

    @Test
    public void b_eventIsQueuedWithTypedPartnerParametersUpToAnEntryWithoutType() throws Exception {
        AnalyticsPlugin plugin = engine.load(AnalyticsPlugin.class, CONFIG);
        // a to d are sent as strings, and c needs type l because 4000000000 does not fit an int.
        // The entry without a name is skipped. e has an unknown type. f has no type and ends the
        // list, so g is never sent.
        plugin.logEvents("lvlup1", "[{\"name\":\"a\",\"type\":\"d\",\"value\":1.5},{\"name\":\"b\",\"type\":\"i\",\"value\":3},"
                + "{\"name\":\"c\",\"type\":\"l\",\"value\":4000000000},{\"name\":\"d\",\"type\":\"s\",\"value\":\"x\"},"
                + "{\"type\":\"s\",\"value\":\"no name\"},{\"name\":\"e\",\"type\":\"q\",\"value\":1},"
                + "{\"name\":\"f\",\"value\":1},{\"name\":\"g\",\"type\":\"s\",\"value\":\"after\"}]", 1);
        assertTrue(awaitLog("event_token      lvlup1").contains("partner_params   {\"a\":\"1.5\",\"b\":\"3\",\"c\":\"4000000000\",\"d\":\"x\"}"));
        // The unknown type's parameter reaches Adjust with an empty value, which Adjust refuses.
        assertNotNull(logHolding("Partner parameter value is empty"));
    }

    @Test
    public void c_purchaseIsQueuedWithItsRevenueInUsd() throws Exception {
        engine.load(AnalyticsPlugin.class, CONFIG).tracePurchase("buy001", "gems_100", "$1.99", 1.99f);
        String event = awaitLog("event_token      buy001");
        // Revenue comes from the float, with five decimals, and not from the price string.
        assertTrue(event.contains("revenue          1.99000"));
        assertTrue(event.contains("currency         USD"));
    }

    @Test
    public void d_activityResumeAndPauseReachAdjust() throws Exception {
        engine.load(AnalyticsPlugin.class, CONFIG);
        // setup already resumed the activity, so the pause comes first.
        engine.controller.pause();
        awaitLog("Subsession end");
        engine.controller.resume();
        awaitLog("Subsession start");
    }
}
