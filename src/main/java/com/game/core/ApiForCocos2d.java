package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage facts for the game: free and total MB of the data partition that holds the app's files.
 */
public class ApiForCocos2d {
    private static final long MB = 1024L * 1024L;

    private static ApiForCocos2d instance = null;

    public static ApiForCocos2d getInstance() {
        if (instance == null) {
            instance = new ApiForCocos2d();
        }
        return instance;
    }

    public long freeSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / MB;
    }

    public long totalSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / MB;
    }
}
