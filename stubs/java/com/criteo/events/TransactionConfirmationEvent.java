// Stand-in for the Criteo Events SDK (com.criteo.events.TransactionConfirmationEvent): a finished purchase.
package com.criteo.events;

import java.util.Currency;

public class TransactionConfirmationEvent extends Event {
    public TransactionConfirmationEvent(String transactionId, double amount) {
    }

    public void setCurrency(Currency currency) {
    }
}
