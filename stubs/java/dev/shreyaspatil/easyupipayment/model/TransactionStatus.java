/*
 * Stand-in for EasyUpiPayment's status enum (dev.shreyaspatil.easyupipayment.model.
 * TransactionStatus), which is not served here.
 */
package dev.shreyaspatil.easyupipayment.model;

/**
 * Outcome of a UPI transaction.
 */
public enum TransactionStatus {
    SUCCESS,
    FAILURE,
    SUBMITTED
}
