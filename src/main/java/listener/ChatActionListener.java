package listener;

/**
 * What a chat row asks of the chat screen (ChatActivity implements it): open the mall, translate
 * or re-edit a message, unlock paid media, fill the input, play or pay for a gift, start a call
 * from a card, open the album and open a user's detail.
 */
public interface ChatActionListener {

    void showMall();

    void translate(long id, String content);

    void reEdit(boolean isRoom, long messageId, int type, String content);

    void unlock(long id, String lockId, int price, int type);

    void appendInput(String content);

    void playGift(String path);

    void openPanel(int type);

    void openAlbum();

    void openUserDetail(String userId, int userType);

    void openPay(String gift);
}
