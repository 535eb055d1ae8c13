// Stand-in for the payment service behind the payment jar: billing, so it answers unpaid unless a test's own code sets paid.
package org.lazzy.payjar;

import android.os.Handler;
import android.os.Looper;

public final class PayStandIn {
    /** Only a test's own code may set this; no setting, property or intent does. */
    public static boolean paid = false;
    /** The last request handed over (order info or pay request), for a test to read. */
    public static String lastRequest;

    public interface Answer {
        void answer(boolean paid);
    }

    private PayStandIn() {
    }

    /** Takes a payment request and answers later on the main thread. */
    public static void pay(String request, final Answer answer) {
        lastRequest = request;
        final boolean outcome = paid;
        new Handler(Looper.getMainLooper()).post(() -> answer.answer(outcome));
    }
}
