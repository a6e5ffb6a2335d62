/*
 * Posts a SubmitFileRunnable to the activity's UI thread, so the submit logic can be started from
 * any thread.
 */
package com.nortanor.www.subCategory;

class UiThreadRunnable implements Runnable {
    final InsertFileAttachmentOutSideApp activity;

    UiThreadRunnable(InsertFileAttachmentOutSideApp activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new SubmitFileRunnable(this));
    }
}
