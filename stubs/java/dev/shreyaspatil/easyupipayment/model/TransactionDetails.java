/*
 * Stand-in for EasyUpiPayment's result model (dev.shreyaspatil.easyupipayment.model.
 * TransactionDetails), which is not served here. Only the getters the app calls.
 */
package dev.shreyaspatil.easyupipayment.model;

/**
 * The result of one payment: the payment's transaction id and its status.
 */
public class TransactionDetails {

    private final String transactionId;
    private final TransactionStatus transactionStatus;

    public TransactionDetails(String transactionId, TransactionStatus transactionStatus) {
        this.transactionId = transactionId;
        this.transactionStatus = transactionStatus;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public TransactionStatus getTransactionStatus() {
        return transactionStatus;
    }

}
