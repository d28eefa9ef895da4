/*
 * Runnable that, when run, has MyTimeFragment schedule its win reminders through
 * scheduleWinReminders.
 */
package com.example.timemarket.fragment;

class WinReminderTask implements Runnable {
    final MyTimeFragment fragment;

    WinReminderTask(MyTimeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.scheduleWinReminders();

    }
}
