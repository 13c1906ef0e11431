/*
 * Stand-in for the Xiaomi statistics SDK: the task type that the app's PageViewTask implements.
 */
package com.xiaomi.mistatistic.sdk.a;

public interface PvTask extends Runnable {
}
