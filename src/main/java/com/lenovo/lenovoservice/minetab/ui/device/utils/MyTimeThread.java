/*
 * Background ticker that posts the elapsed second count to a handler once per second, up to 60.
 * When it stops, either by reaching 60 or because closeThread cleared the volatile flag, it posts
 * a final 100.
 */
package com.lenovo.lenovoservice.minetab.ui.device.utils;

import android.os.Handler;

/**
 * 时间自动加1线程
 */

public class MyTimeThread extends Thread {
    private volatile boolean FLAG ;
    private Handler handler;
    public MyTimeThread(Handler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        int time = 0;
        while (FLAG && time < 60){
            time ++;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The flag is checked again after sleeping, so a close during the sleep sends no
            // further tick.
            if (FLAG) handler.sendEmptyMessage(time);
        }
        FLAG = false;
        handler.sendEmptyMessage(100);
    }

    @Override
    public synchronized void start() {
        // 先置位，保证run()开始时能看到true
        this.FLAG = true;
        super.start();
    }

    /**
     * 关闭线程的方法
     */
    public void  closeThread(){
        this.FLAG = false;
    }

    public boolean getFlag(){
        return FLAG;
    }
}
