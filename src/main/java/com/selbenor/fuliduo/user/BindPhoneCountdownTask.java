package com.selbenor.fuliduo.user;

import android.os.Message;

import java.util.TimerTask;

class BindPhoneCountdownTask extends TimerTask{

    int secondsLeft;
    final BindPhoneActivity activity;
    
    BindPhoneCountdownTask(BindPhoneActivity activity) {
        secondsLeft = 30;
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Decrement comes first: from 30 the ticks send 29 down to 1, then message 1 at zero, and
        // the task cancels itself and its Timer.
        secondsLeft--;
        if (secondsLeft == 0) {
            activity.handler.sendEmptyMessage(1);
            this.cancel();
            activity.countdownTimer.cancel();
        } else {
            Message msg = new Message();
            msg.arg1 = secondsLeft;
            msg.what = 2;
            activity.handler.sendMessage(msg);
        }
    }
}
