package com.ZalreNix.lib;

import android.content.Intent;
import android.os.Bundle;

/**
 * Contract of every plugin that ZalreNixActivity loads: it is set up with its JSON config and
 * follows the activity's lifecycle.
 */
public interface ZalreNixPlugin {
    /**
     * ZalreNixActivity calls this right after construction and passes jsonData on unchecked.
     */
    public void initPlugin(String jsonData);
    public String getCategory();
    public String getTypeName();
    public void onResume();
    public void onPause();
    public void onDestroy();
    /**
     * Answers true when the plugin has handled the result, so that no later plugin gets it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data);
    public void onSaveInstanceState(Bundle outState);
    /**
     * Called during the activity's onDestroy, just before this plugin's own onDestroy.
     */
    public void flushData();
}
