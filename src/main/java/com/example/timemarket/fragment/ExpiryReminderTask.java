/*
 * Runnable that, when run, asks MyTimeFragment to schedule its expiry reminders through
 * scheduleExpiryReminders.
 */
package com.example.timemarket.fragment;

class ExpiryReminderTask implements Runnable{
    final MyTimeFragment fragment;

    ExpiryReminderTask(MyTimeFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {

        fragment.scheduleExpiryReminders();

    }
}
