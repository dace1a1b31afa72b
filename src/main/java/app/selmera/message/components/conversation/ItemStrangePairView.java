/*
 * Shows the current user's avatar and the peer's avatar side by side, each loaded from the local
 * user repository. Tapping either avatar opens that user's detail page. initView finds the two
 * image views, and bindViews then looks up each user by id and loads the avatar. A load is skipped
 * when no user record exists, but the click handlers are attached either way.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.selmera.base.manager.AvatarImageLoader;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.User;
import app.selmera.message.R;
import app.selmera.router.RouterNavigation;

public class ItemStrangePairView extends BaseItemView {
    ImageView myAvatarIv;
    ImageView peerAvatarIv;

    public ItemStrangePairView(@NonNull Context context) {
        super(context);
    }

    public ItemStrangePairView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemStrangePairView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected boolean needsEventBus() {
        return false;
    }

    @Override
    protected void initView(Context context) {
        inflate(context, R.layout.message_conversation_strange_pair_view, this);
        myAvatarIv = findViewById(R.id.myAvatarIv);
        peerAvatarIv = findViewById(R.id.peerAvatarIv);
    }

    @Override
    protected void bindViews() {
        User user = DatabaseManager.getSyncRepository().findUser(peerId);
        // When no record is found, no load or placeholder is applied, so the view keeps whatever
        // image it showed before.
        if (user != null) {
            AvatarImageLoader.loadCircleImage(getContext(), user.getAvatar(),
                    R.drawable.default_avatar, peerAvatarIv);
        }
        // Attached even without a user record, so a tap still opens the detail page using only the
        // id.
        peerAvatarIv.setOnClickListener(this::onPeerAvatarClick);

        user = DatabaseManager.getSyncRepository().findUser(currentUserId);
        if (user != null) {
            AvatarImageLoader.loadCircleImage(getContext(), user.getAvatar(),
                    R.drawable.default_avatar, myAvatarIv);
        }
        myAvatarIv.setOnClickListener(this::onMyAvatarClick);
    }

    private void onMyAvatarClick(View v) {
        RouterNavigation.openFriendDetail(currentUserId);
    }

    private void onPeerAvatarClick(View v) {
        RouterNavigation.openFriendDetail(peerId);
    }
}
