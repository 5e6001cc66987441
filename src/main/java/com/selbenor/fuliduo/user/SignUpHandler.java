/*
 * Runs the sign-up send-code button's countdown on the handler's thread: message 2 shows the
 * seconds left taken from arg1, and message 1 restores the button with resend text, a REABLE tag,
 * and an enabled, selected state.
 */
package com.selbenor.fuliduo.user;

import android.os.Handler;
import android.os.Message;

class SignUpHandler extends Handler {

    final SignUpActivity activity;
    
    SignUpHandler(SignUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.sendCodeButton.setText("重新发送");
            activity.sendCodeButton.setTag(SignUpActivity.SendCodeState.REABLE);
            activity.sendCodeButton.setEnabled(true);
            activity.sendCodeButton.setSelected(true);
            break;
        case 2:
            int secondsLeft = msg.arg1;
            activity.sendCodeButton.setText("等待" + secondsLeft + "秒");
            break;
        }
    }
}
