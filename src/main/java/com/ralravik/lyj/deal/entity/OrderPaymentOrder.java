/*
 * Holds a payment order string and a pay URL string as public serializable fields, and declares a
 * nested class of payment detail strings.
 */
package com.ralravik.lyj.deal.entity;

import java.io.Serializable;

public class OrderPaymentOrder implements Serializable {

    public String paymentOrder;
    public String payUrl;

    public class PayUrl {
        public String orderId;
        public String txnTime;
        public String tradeType;
        public String cmbOrderId;
        public String encryptedCmbOrderId;
        public String encryptedTradeInfo;
        public String merId;
        public String cmbMiniAppId;
    }
}
