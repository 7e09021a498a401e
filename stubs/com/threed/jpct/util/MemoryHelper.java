/*
 * Stand-in for jPCT-AE (com.threed.jpct.util.MemoryHelper), which can't be had here: the 3D engine is published on no registry
 * these machines reach. It keeps the scene the game builds and draws nothing.
 */
package com.threed.jpct.util;

import android.util.Log;

/**
 * Frees memory: logs the memory in use, runs the garbage collector, logs it again.
 */
public final class MemoryHelper {

    private MemoryHelper() {
    }

    public static void compact() {
        Log.i("jPCT-AE", "Memory usage before compacting: " + usedKb() + " KB");
        System.gc();
        System.runFinalization();
        System.gc();
        Log.i("jPCT-AE", "Memory usage after compacting: " + usedKb() + " KB");
    }

    private static long usedKb() {
        Runtime runtime = Runtime.getRuntime();
        return (runtime.totalMemory() - runtime.freeMemory()) / 1024;
    }
}
