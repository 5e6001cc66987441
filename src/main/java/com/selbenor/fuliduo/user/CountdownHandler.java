/*
 * Updates the bind-phone screen's code button from posted messages: what 1 re-enables and selects
 * it with resend text and the REABLE tag, what 2 shows the seconds in arg1, and any other code
 * does nothing.
 */
package com.selbenor.fuliduo.user;

import android.os.Handler;
import android.os.Message;

// 计时器
class CountdownHandler extends Handler {

    final BindPhoneActivity activity;

    CountdownHandler(BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 重新发送验证码
                this.activity.codeButton.setText("重新发送");
                this.activity.codeButton.setTag(BindPhoneActivity.CodeButtonState.REABLE);
                this.activity.codeButton.setEnabled(true);
                this.activity.codeButton.setSelected(true); // 按钮开启
                break;
            case 2:
                int wait = msg.arg1;
                this.activity.codeButton.setText("等待" + wait + "秒");
                break;
            default:
        }
    }
}
