// A plain stand-in for the paymeninapp in-app billing library: reaches no store, so every purchase stays unpaid.
package com.game.paymeninapp;

import android.app.Activity;
import android.content.Intent;

public final class PaymentManager {
	/** The item (1 to 5) the last purchase is for; the listener reads it when paid. */
	public static int selectedItem;
	public static Activity activity;
	/** The product of the last purchase request, until it is paid. */
	public static String pendingProduct;
	private static PaymentListener listener;

	public static void init(Activity activity) {
		PaymentManager.activity = activity;
	}

	public static void setListener(PaymentListener listener) {
		PaymentManager.listener = listener;
	}

	public static void purchase(String product) {
		pendingProduct = product;
	}

	/** No billing screen is ever started, so no result is the stand-in's. */
	public static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public static void release() {
		activity = null;
		listener = null;
	}

	/** Only a test calls this: the pending purchase counts as paid and the listener hears of it. */
	public static void pay() {
		if (pendingProduct != null && listener != null) {
			pendingProduct = null;
			listener.onPurchaseLevel();
		}
	}
}
