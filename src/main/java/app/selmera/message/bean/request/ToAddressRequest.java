package app.selmera.message.bean.request;

/**
 * Body of PUT /v1/rooms/toAddressBook: whether the room is kept in the address book.
 */
public class ToAddressRequest {
    private final long walletId;
    private final boolean collection;

    public ToAddressRequest(long walletId, boolean collection) {
        this.walletId = walletId;
        this.collection = collection;
    }
}
