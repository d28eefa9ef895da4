package com.example.timemarket.fragment;

/**
 * Runnable wrapper so scheduleWinReminders can be posted or run later.
 */
class MyTimeRightRefreshTask implements Runnable {
    final MyTimeFragment fragment;

    MyTimeRightRefreshTask(MyTimeFragment work){
        this.fragment = work;
    }

    @Override
    public void run() {

        fragment.scheduleWinReminders();

    }
}
