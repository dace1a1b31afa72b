/*
 * Shows a DICE or MORA game message as a single image. A failed send shows the first result frame.
 * A received message with a number in range shows that number's frame. Otherwise an animation
 * plays while resultRunnable re-reads the stored message every 3 seconds until it fails or carries
 * a positive number; in the latter case the frame is shown and the stored status is set to 5.
 * Polling starts from bindViews and when the window regains focus, and stops on detach or loss of
 * focus. isFromSelf selects both the layout and which of each pair of image arrays is used.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.BaseApplication;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.constants.GameType;
import app.selmera.database.constants.SendStatus;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.message.bean.message.GameMessage;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;

import java.util.ArrayList;
import java.util.List;

public class ItemGameView extends BaseItemView {
    private ImageView gameImage;
    private List<String> menuItems;
    private GameMessage gameMessage;
    private ImageView failIcon;
    private ProgressBar sendingProgress;
    /**
     * Result frames are indexed by number minus one, so number 1 uses index 0 and number 6 uses
     * index 5.
     */
    private static final int[] diceReceiveImages = new int[]{
            R.drawable.message_game_sz_r_1,
            R.drawable.message_game_sz_r_5,
            R.drawable.message_game_sz_r_9,
            R.drawable.message_game_sz_r_13,
            R.drawable.message_game_sz_r_17,
            R.drawable.message_game_sz_r_21
    };
    /**
     * Used when isFromSelf is true. Its length of 6 is also the upper bound checked for DICE
     * numbers with either array.
     */
    private static final int[] diceSendImages = new int[]{
            R.drawable.message_game_sz_l_1,
            R.drawable.message_game_sz_l_5,
            R.drawable.message_game_sz_l_9,
            R.drawable.message_game_sz_l_13,
            R.drawable.message_game_sz_l_17,
            R.drawable.message_game_sz_l_21
    };
    /**
     * Three frames, indexed by number minus one; for example, number 2 picks index 1.
     */
    private static final int[] moraReceiveImages = new int[]{
            R.drawable.message_game_cq_r_2,
            R.drawable.message_game_cq_r_1,
            R.drawable.message_game_cq_r_3
    };
    private static final int[] moraSendImages = new int[]{
            R.drawable.message_game_cq_l_2,
            R.drawable.message_game_cq_l_1,
            R.drawable.message_game_cq_l_3
    };

    private Runnable resultRunnable = new Runnable() {
        @Override
        public void run() {
            // getMessageStatus also re-parses gameMessage from the stored row, so the number
            // tested below is the latest stored one. A missing row yields 101 and leaves
            // gameMessage unchanged.
            int status = getMessageStatus(messageId, isRoom);
            if (gameMessage == null) {
                return;
            }
            // A failed send shows the first frame and does not reschedule, which ends the polling.
            if (SendStatus.isFail(status)) {
                if (GameType.DICE == gameMessage.getType()) {
                    gameImage.setImageResource(isFromSelf ? diceSendImages[0] : diceReceiveImages[0]);
                } else if (GameType.MORA == gameMessage.getType()) {
                    gameImage.setImageResource(isFromSelf ? moraSendImages[0] : moraReceiveImages[0]);
                }
            } else if (gameMessage.getNumber() > 0) {
                if (GameType.DICE == gameMessage.getType()) {
                    if (gameMessage.getNumber() <= diceSendImages.length) {
                        gameImage.setImageResource(isFromSelf ? diceSendImages[gameMessage.getNumber() - 1] : diceReceiveImages[gameMessage.getNumber() - 1]);
                    }
                } else if (GameType.MORA == gameMessage.getType()) {
                    if (gameMessage.getNumber() <= moraSendImages.length) {
                        gameImage.setImageResource(isFromSelf ? moraSendImages[gameMessage.getNumber() - 1] : moraReceiveImages[gameMessage.getNumber() - 1]);
                    }
                }
                // Writes status 5, which bindViews reads as received, so a later bind shows the
                // result frame without animating.
                markReceived(messageId, isRoom);
            } else {
                // No result yet, so the check runs again in 3000 ms. This repeats until a failure
                // or a result, or until the callbacks are removed.
                ItemGameView.this.postDelayed(this, 3000);
            }
        }
    };

    public ItemGameView(@NonNull Context context) {
        super(context);
    }

    public ItemGameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemGameView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Side effect: when the row exists, gameMessage is replaced by the stored content.
     */
    private int getMessageStatus(long messageId, boolean isRoom) {
        UserMessage message = DatabaseManager.getProfileRepository()
                .findByMessageId(messageId);
        if (message == null) {
            return 101;
        }
        gameMessage = GsonUtils.fromJson(message.getContent(), GameMessage.class);
        return message.getStatus();
    }

    private void hideFailIcon() {
        failIcon.setVisibility(GONE);
    }

    private void onFailIconClick(View view) {
        resend(() -> hideFailIcon());
    }

    private boolean onLongClick(View view) {
        showMenu(menuItems.toArray(new String[0]));
        return true;
    }

    /**
     * Saves status 5 on the stored row, then notifies the repository's change listeners through
     * the application context.
     */
    private void markReceived(long messageId, boolean isRoom) {
        UserMessage message = DatabaseManager.getProfileRepository().findById(messageId);
        message.setStatus(5);
        DatabaseManager.getProfileRepository().updateMessage(message);
        DatabaseManager.getProfileRepository().notifyChanged(BaseApplication.getContext());
    }

    private void setImageSize(int gameType) {
        // Every game type ends up at 50dp, which is 150px at density 3.
        int size = ScreenUtil2.dpToPxWithContext(getContext(), 50);
        if (GameType.DICE == gameType) {
            size = ScreenUtil2.dpToPxWithContext(getContext(), 50);
        } else if (GameType.MORA == gameType) {
            size = ScreenUtil2.dpToPxWithContext(getContext(), 50);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        gameImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the callbacks stops polling for a view that has left the window.
        removeCallbacks(resultRunnable);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing focus cancels pending checks. Regaining it posts one regardless of state, and for
        // a finished game that check re-applies the final frame and stops.
        if (!hasWindowFocus) {
            removeCallbacks(resultRunnable);
        } else {
            postDelayed(resultRunnable, 3000);
        }
    }

    @Override
    protected void initView(Context context) {
        FrameLayout.inflate(context, isFromSelf ? R.layout.message_item_receive_gameview
                : R.layout.message_item_send_gameview, this);
        gameImage = findViewById(R.id.game_iv);
        // The fail icon and progress bar exist only in the layout used when isFromSelf is false.
        if (!isFromSelf) {
            failIcon = (ImageView) findViewById(R.id.game_fail_iv);
            sendingProgress = findViewById(R.id.game_sending_iv);
        }
    }

    @Override
    protected void bindViews() {
        // Same indicator rule as the other message rows: progress for state 0, the fail icon when
        // SendStatus.isFail holds, and both only when isFromSelf is false.
        boolean showSendingProgress = !isFromSelf && messageState == 0;
        boolean showFailIcon = !isFromSelf && SendStatus.isFail(messageState);
        if (sendingProgress != null) {
            sendingProgress.setVisibility(showSendingProgress ? VISIBLE : GONE);
        }
        if (failIcon != null) {
            failIcon.setVisibility(showFailIcon ? VISIBLE : GONE);
        }
        // Built before the content check, but the long-press listener is attached only after a
        // successful parse. This menu never offers Forward.
        menuItems = new ArrayList<>();
        if (canTakeBack()) {
            menuItems.add(Menu.TakeBack.menu());
        } else {
            menuItems.add(Menu.Delete.menu());
        }

        if (TextUtils.isEmpty(content)) {
            return;
        }
        gameMessage = GsonUtils.fromJson(content, GameMessage.class);
        if (gameMessage == null) {
            return;
        }
        // Sizing happens first, so the frame and the animation share the same 50dp box.
        setImageSize(gameMessage.getType());
        // A result frame is shown directly only for state 5; any other state with a valid number
        // still animates and waits for the poll.
        boolean isReceived = messageState == 5;
        if (GameType.DICE == gameMessage.getType()) {
            if (SendStatus.isFail(messageState)) {
                gameImage.setImageResource(isFromSelf ? diceSendImages[0] : diceReceiveImages[0]);
            } else if (gameMessage.getNumber() > 0 && gameMessage.getNumber() <= diceSendImages.length && isReceived) {
                gameImage.setImageResource(isFromSelf ? diceSendImages[gameMessage.getNumber() - 1] : diceReceiveImages[gameMessage.getNumber() - 1]);
            } else {
                gameImage.setImageResource(isFromSelf ? R.drawable.message_game_dice_left : R.drawable.message_game_dice_right);
                // The cast relies on the dice drawable being an AnimationDrawable. The animation
                // runs until resultRunnable replaces the image.
                AnimationDrawable awesomeAnimation = (AnimationDrawable) gameImage.getDrawable();
                awesomeAnimation.start();
                // Schedules the first result check 3 seconds after binding.
                postDelayed(resultRunnable, 3000);
            }
        } else if (GameType.MORA == gameMessage.getType()) {
            if (SendStatus.isFail(messageState)) {
                gameImage.setImageResource(isFromSelf ? moraSendImages[0] : moraReceiveImages[0]);
            } else if (gameMessage.getNumber() > 0 && gameMessage.getNumber() <= moraSendImages.length && isReceived) {
                gameImage.setImageResource(isFromSelf ? moraSendImages[gameMessage.getNumber() - 1] : moraReceiveImages[gameMessage.getNumber() - 1]);
            } else {
                gameImage.setImageResource(isFromSelf ? R.drawable.message_game_mora_left : R.drawable.message_game_mora_right);
                AnimationDrawable awesomeAnimation = (AnimationDrawable) gameImage.getDrawable();
                awesomeAnimation.start();
                postDelayed(resultRunnable, 3000);
            }
        }

        if (failIcon != null) {
            failIcon.setOnClickListener(this::onFailIconClick);
        }
        setOnLongClickListener(this::onLongClick);
    }
}
