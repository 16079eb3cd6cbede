package app.clap;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import teltara.claptofindphone.service.FlashAlertService;

public class PhoneStateReceiver extends BroadcastReceiver {
    public final FlashAlertService service;

    public PhoneStateReceiver(FlashAlertService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast fetches the manager again and registers a fresh call-state listener built
        // with the receiving context, in place of the one kept in the service.
        service.telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (service.callStateListener != null) {
            service.telephonyManager.listen(service.callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        service.callStateListener = service.new CallStateListener(context);
        service.telephonyManager.listen(service.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
}
