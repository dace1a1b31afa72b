package callback;

/**
 * Handed to the gift dialog that a chat or call page opens, to be kept for the purchase it makes;
 * the pages that open the dialog pass it on, or pass null.
 */
public interface GiftPurchaseListener {
}
