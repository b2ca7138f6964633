/*
 * Packages one order (amount, currency, order id, optional line items, and the referrer read from
 * storage when the command is built) into a command. Its execute sends the order through the API's
 * reportOrder call after the superclass's execute step.
 */
package com.rallelio.sdk.internal.commands;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.rallelio.sdk.LineItem;
import com.rallelio.sdk.internal.api.ButtonApi;
import com.rallelio.sdk.internal.core.Storage;

import java.util.List;
import java.util.Locale;

/**
 * Reports an order to the Button service.
 */
public class ReportOrderCommand extends AuthenticatedCommand<Void> {

    private int mAmount;
    private String mReferrer;
    private String mOrderId;
    private String mCurrency;
    @Nullable
    private final List<LineItem> mLineItems;

    public ReportOrderCommand(@NonNull final ButtonApi api, @NonNull final Storage storage, @IntRange(from = 0) final int amount, @NonNull final String currency, @NonNull final String orderId, @Nullable final List<LineItem> lineItems) {
        super(api, storage);

        this.mAmount = amount;
        // The referrer is read once here, so a referrer stored after construction is not picked up
        // by this command.
        this.mReferrer = storage.getReferrer();
        this.mOrderId = orderId;
        this.mCurrency = currency;
        this.mLineItems = lineItems;
    }

    @Override
    public String key() {
        // For example, referrer "r", order "42", "USD", amount 500 and null line items give
        // "order:r-42-USD-500 null". Null fields print as "null", and line items print through the
        // list's toString.
        return String.format(Locale.US, "order:%s-%s-%s-%d %s", mReferrer, mOrderId,
                mCurrency, mAmount, mLineItems);
    }

    @Override
    public Void execute() throws Exception {
        super.execute();

        // The argument order differs from the constructor's: the referrer comes second, and the
        // currency comes before the order id.
        mApi.reportOrder(mAmount, mReferrer, mCurrency, mOrderId, mLineItems);

        return null;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getReferrer() {
        return mReferrer;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getCurrency() {
        return mCurrency;
    }

}
