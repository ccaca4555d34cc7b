// Stand-in for the SMS code service: makes a 4-digit code per phone, logs it (tag "SMSSDK")
// instead of texting it, and checks submitted codes against it; an accepted code is used up.
package cn.smssdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;
    private static final Set<EventHandler> handlers = new LinkedHashSet<>();
    private static final Map<String, String> codes = new HashMap<>();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.US, "%04d", new Random().nextInt(10000));
        codes.put(country + " " + phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        send(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String key = country + " " + phone;
        if (code != null && code.equals(codes.get(key))) {
            codes.remove(key);
            send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, phone);
        } else {
            send(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("wrong verification code"));
        }
    }

    private static void send(int event, int result, Object data) {
        // Handlers run at once on the caller's thread here. The real SDK calls afterEvent on a
        // background thread.
        for (EventHandler h : new ArrayList<>(handlers)) h.afterEvent(event, result, data);
    }
}
