// A plain stand-in for the paymeninapp billing library's listener (that library is served by no registry).
package com.game.paymeninapp;

public interface PaymentListener {
	void onPurchaseSuccess();

	/** A purchase of the item in PaymentManager.selectedItem went through. */
	void onPurchaseLevel();
}
