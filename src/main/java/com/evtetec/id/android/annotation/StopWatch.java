/*
 * Measures wall-clock time for one labeled span: the constructor starts timing at once, stop()
 * fixes the end, and the elapsed readings come from System.currentTimeMillis differences.
 */
package com.evtetec.id.android.annotation;

/**
 * Simple StopWatch to assist in time calculations.
 */
class StopWatch {

    private long startTime;
    private long endTime;
    private long elapsedTime;
    private String origin;

    /**
     * 构造函数
     */
    StopWatch(String origin) {
        this.origin = origin;
        start();
    }

    /**
     * 重置
     */
    private void reset() {
        startTime = 0L;
        endTime = 0L;
        elapsedTime = 0L;
    }

    private void start() {
        reset();
        startTime = System.currentTimeMillis();
    }

    long getElapsedTimeMillis() {
        // Reads the running time since start, whether or not stop() ran.
        return System.currentTimeMillis() - startTime;
    }

    String getOrigin() {
        return origin;
    }

    long getTotalTimeMillis() {
        // Zero until stop() records a nonzero span, so a stop within the same millisecond also
        // reports 0.
        return elapsedTime != 0L ? (endTime - startTime) : 0L;
    }

    void stop() {
        if (startTime != 0L) {
            endTime = System.currentTimeMillis();
            elapsedTime = endTime - startTime;
        } else {
            reset();
        }
    }
}
