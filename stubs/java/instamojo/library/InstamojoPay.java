/*
 * Stand-in for the Instamojo payment service, which cannot run here. It takes no payment and
 * always answers unpaid: start() broadcasts "ai.devsupport.instamojo" with code 0 and reason
 * "Payment not made". As the receiver registered for that action, it passes every answer on to
 * the listener given to start(): code 200 is paid, with the payment's response in "response"
 * (such as "status=success:orderId=…:txnId=…:paymentId=…:token=…"); any other code is a failure
 * with its "reason". Only a test sends a paid answer.
 */
package instamojo.library;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class InstamojoPay extends BroadcastReceiver {
    private InstapayListener listener;

    public void start(Activity activity, JSONObject pay, InstapayListener listener) {
        this.listener = listener;
        activity.sendBroadcast(new Intent("ai.devsupport.instamojo")
                .putExtra("code", 0).putExtra("reason", "Payment not made"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int code = intent.getIntExtra("code", 0);
        if (code == 200) {
            listener.onSuccess(intent.getStringExtra("response"));
        } else {
            listener.onFailure(code, intent.getStringExtra("reason"));
        }
    }
}
