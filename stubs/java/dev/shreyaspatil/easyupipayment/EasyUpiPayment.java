/*
 * Stand-in for the EasyUpiPayment library (dev.shreyaspatil.easyupipayment.EasyUpiPayment), which
 * is not served here. It has the library's plain API (Builder, setPaymentStatusListener,
 * startPayment) but no UPI app behind it: every payment is reported as FAILURE, unless a test has
 * set the next result with setNextResultForTests.
 */
package dev.shreyaspatil.easyupipayment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import dev.shreyaspatil.easyupipayment.listener.PaymentStatusListener;
import dev.shreyaspatil.easyupipayment.model.TransactionDetails;
import dev.shreyaspatil.easyupipayment.model.TransactionStatus;

/**
 * One UPI payment request. startPayment reports the outcome to the listener on the main looper:
 * onTransactionCompleted with status FAILURE (no money moves here), or, when a test called
 * setNextResultForTests first, that status (null meaning onTransactionCancelled).
 */
public final class EasyUpiPayment {

    private static boolean nextResultSet;
    private static TransactionStatus nextResult;

    private final Activity activity;
    private final String transactionId;
    private PaymentStatusListener paymentStatusListener;

    private EasyUpiPayment(Builder builder) {
        activity = builder.activity;
        transactionId = builder.transactionId;
    }

    public void setPaymentStatusListener(PaymentStatusListener paymentStatusListener) {
        this.paymentStatusListener = paymentStatusListener;
    }

    /**
     * "Opens" the payment and reports its outcome to the listener on the main looper.
     */
    public void startPayment() {
        final TransactionStatus status = nextResultSet ? nextResult : TransactionStatus.FAILURE;
        nextResultSet = false;
        nextResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentStatusListener == null || activity.isFinishing()) {
                    return;
                }
                if (status == null) {
                    paymentStatusListener.onTransactionCancelled();
                } else {
                    paymentStatusListener.onTransactionCompleted(new TransactionDetails(transactionId, status));
                }
            }
        });
    }

    /**
     * For tests only: the outcome the next startPayment reports (once); null reports a
     * cancellation. Without this call every payment fails.
     */
    public static void setNextResultForTests(TransactionStatus status) {
        nextResultSet = true;
        nextResult = status;
    }

    /**
     * Collects the payment's fields. The payee and amount only matter to a real UPI app.
     */
    public static final class Builder {

        private final Activity activity;
        private String transactionId;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPayeeVpa(String payeeVpa) {
            return this;
        }

        public Builder setTransactionId(String transactionId) {
            this.transactionId = transactionId;
            return this;
        }

        public Builder setAmount(String amount) {
            return this;
        }

        public EasyUpiPayment build() {
            return new EasyUpiPayment(this);
        }
    }
}
