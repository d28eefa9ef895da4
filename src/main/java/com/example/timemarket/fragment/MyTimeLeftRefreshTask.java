package com.example.timemarket.fragment;

/**
 * Runnable wrapper so scheduleExpiryReminders can be posted or run later.
 */
class MyTimeLeftRefreshTask implements Runnable{
    final MyTimeFragment fragment;

    MyTimeLeftRefreshTask(MyTimeFragment work){
        this.fragment = work;
    }

    @Override
    public void run() {

        fragment.scheduleExpiryReminders();

    }
}
