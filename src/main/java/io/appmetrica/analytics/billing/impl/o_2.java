/*
 * Turns a ProductInfo purchase into a nano protobuf message and returns its serialized bytes. The
 * purchase message gets the quantity, price, currency, SKU and a receipt holding the original JSON
 * and signature. It also gets a type code and a token with the purchase time. Subscriptions
 * additionally get an auto-renew flag, their period and introductory price details.
 */
package io.appmetrica.analytics.billing.impl;

import io.appmetrica.analytics.billinginterface.internal.Period;
import io.appmetrica.analytics.billinginterface.internal.ProductInfo;
import io.appmetrica.analytics.billinginterface.internal.ProductType;
import io.appmetrica.analytics.protobuf.nano.MessageNano;

import java.util.Currency;
import java.util.concurrent.TimeUnit;

public final class o_2 {
    public static byte[] a(ProductInfo productInfo) {
        z_2 purchase = new z_2();
        purchase.a = productInfo.quantity;
        purchase.f = productInfo.priceMicros;
        // If Currency.getInstance throws for an unknown or null code, the error is swallowed and
        // this initial value is encoded.
        String currencyCode = "";
        try {
            // Currency.getInstance accepts only ISO 4217 codes, so the code is checked before it
            // is stored.
            currencyCode = Currency.getInstance(productInfo.priceCurrency).getCurrencyCode();
        } catch (Throwable ignored) {
        }
        purchase.b = currencyCode.getBytes(kotlin.text.a_2.a);
        purchase.c = productInfo.sku.getBytes(kotlin.text.a_2.a);


        u_2 receipt = new u_2();
        receipt.a = productInfo.purchaseOriginalJson.getBytes(kotlin.text.a_2.a);
        receipt.b = productInfo.signature.getBytes(kotlin.text.a_2.a);
        purchase.e = receipt;
        purchase.g = true;
        purchase.h = 1;
        int typeCode;
        // SUBS becomes 2; every other product type becomes 1.
        switch (productInfo.type) {
            case SUBS:
                typeCode = 2;
                break;
            default:
                typeCode = 1;
                break;
        }
        purchase.i = typeCode;

        y_2 token = new y_2();
        token.a = productInfo.purchaseToken.getBytes(kotlin.text.a_2.a);
        // The time is cut from milliseconds to whole seconds, so 1500 ms gives 1.
        token.b = TimeUnit.MILLISECONDS.toSeconds(productInfo.purchaseTime);
        purchase.j = token;

        // Only subscriptions fill field k; other types leave it unset.
        if (productInfo.type == ProductType.SUBS) {
            x_2 subscription = new x_2();
            subscription.a = productInfo.autoRenewing;
            Period period = productInfo.subscriptionPeriod;
            // A null period leaves subscription.b unset instead of failing.
            if (period != null) {
                w_2 protoPeriod = new w_2();
                protoPeriod.a = period.number;
                int unitCode;
                // DAY through YEAR map to 1 through 4 and any other unit to 0; a 3-month period
                // gives a=3, b=3.
                switch (period.timeUnit) {
                    case DAY:
                        unitCode = 1;
                        break;
                    case WEEK:
                        unitCode = 2;
                        break;
                    case MONTH:
                        unitCode = 3;
                        break;
                    case YEAR:
                        unitCode = 4;
                        break;
                    default:
                        unitCode = 0;
                        break;
                }
                protoPeriod.b = unitCode;
                subscription.b = protoPeriod;
            }

            // The introductory price block is attached to every subscription; only its nested
            // period depends on the null check.
            v_2 introPrice = new v_2();
            introPrice.a = productInfo.introductoryPriceMicros;
            Period introductoryPricePeriod = productInfo.introductoryPricePeriod;
            if (introductoryPricePeriod != null) {
                w_2 protoPeriod = new w_2();
                protoPeriod.a = introductoryPricePeriod.number;
                int unitCode;
                switch (introductoryPricePeriod.timeUnit) {
                    case DAY:
                        unitCode = 1;
                        break;
                    case WEEK:
                        unitCode = 2;
                        break;
                    case MONTH:
                        unitCode = 3;
                        break;
                    case YEAR:
                        unitCode = 4;
                        break;
                    default:
                        unitCode = 0;
                        break;
                }
                protoPeriod.b = unitCode;
                introPrice.b = protoPeriod;
            }
            // The cycle count is copied even when no introductory period exists.
            introPrice.c = productInfo.introductoryPriceCycles;
            subscription.c = introPrice;
            purchase.k = subscription;
        }
        // Encodes the finished message, including nested receipt, token and subscription parts,
        // into one byte array.
        return MessageNano.toByteArray(purchase);
    }
}
