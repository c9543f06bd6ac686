/*
 * Stand-in for EasyUpiPayment's listener (dev.shreyaspatil.easyupipayment.listener.
 * PaymentStatusListener), which is not served here.
 */
package dev.shreyaspatil.easyupipayment.listener;

import dev.shreyaspatil.easyupipayment.model.TransactionDetails;

/**
 * Told how a payment started with EasyUpiPayment.startPayment ended; called on the main thread.
 */
public interface PaymentStatusListener {

    void onTransactionCompleted(TransactionDetails transactionDetails);

    void onTransactionCancelled();
}
