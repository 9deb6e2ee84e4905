package com.zenvovel.asdk.track.tracker;

/**
 * Work that EventHandler runs on its worker.
 */
public abstract class Task implements Runnable {
}
