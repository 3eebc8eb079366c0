/*
 * Runs a callback repeatedly: start creates a timer whose task calls exectue first after one
 * period and then every period milliseconds.
 */
package com.lenovo.lenovomall.util;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Calls back every period milliseconds (30 seconds by default) on a timer thread, from start on.
 */
public class TimerImp {
    /**
     * 30000 ms, used by the two-argument constructor.
     */
    private static final long DEFAULT_PERIOD = 30 * 1000;
    private final long period;
    private final ITimerCallBack callBack;
    private Timer timer;

    public TimerImp(long period, ITimerCallBack callBack, Context context) {
        this.period = period;
        this.callBack = callBack;
    }

    public TimerImp(ITimerCallBack callBack, Context context) {
        this(DEFAULT_PERIOD, callBack, context);
    }

    public void start() {
        // A daemon thread, so it does not keep the process alive.
        timer = new Timer("PassParameter", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                callBack.exectue();
            }
        }, period, period);
    }

    public interface ITimerCallBack {
        void exectue();
    }
}
