/*
 * Counts on the activity's shared retryCount once per second and, after the tenth tick, selects
 * the notification_list tab. If the sleep is interrupted, the loop ends without switching tabs.
 */
package com.nortanor.www;

/**
 * Counts up for ten seconds, then selects the notification_list tab.
 */
class BarcodeTimeoutRunnable implements Runnable {
    final NotificationList activity;

    BarcodeTimeoutRunnable(NotificationList activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Resetting first makes each run count its ten ticks from zero, even if an earlier run
        // left a value behind.
        this.activity.retryCount = 0;

        while (true) {
            try {
                Thread.sleep(1000L);
            } catch (Exception e) {
                break;
            }

            this.activity.retryCount++;
            System.out.println("timeCounter ========= " + this.activity.retryCount);

            if (this.activity.retryCount >= 10) {
                System.out.println("/////////////////////////////////////////////////////////////////////// FINISH CAMERA BAR CODE READER ACTIVITY //////////////////////////////////////");
                UserTabActivity.selectTabByName("notification_list");
                break;
            }
        }
    }
}
