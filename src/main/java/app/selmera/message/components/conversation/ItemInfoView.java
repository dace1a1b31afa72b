/*
 * Shows one info-style chat row read from a database cursor. A long press on any info item opens a
 * popup menu with a single delete entry, and a bottom dialog must confirm it before the message is
 * removed. bindCursor must run before a delete is confirmed, because it stores the ownership flag,
 * row id and uuid that the delete call passes on. Touch coordinates are recorded on every
 * dispatched event so the popup appears near the finger.
 */
package app.selmera.message.components.conversation;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.selmera.base.view.BottomMenuDialog;
import app.selmera.base.view.CommonInfoView;
import app.selmera.base.view.MenuPopupManager;
import app.selmera.comp.base.util.ScreenUtil2;
import app.selmera.database.loader.MessageLoader;
import app.selmera.lib.message.bean.InfoData;
import app.selmera.message.R;
import app.selmera.message.bean.Menu;
import app.selmera.message.utils.MessageHelper;

import listener.ChatActionListener;

public class ItemInfoView extends CommonInfoView {
    private boolean isMine;
    private long messageId;
    private String messageUuid;

    public ItemInfoView(Context context) {
        super(context);
    }

    public ItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Raw screen coordinates of the latest touch event. A long press therefore anchors the popup
     * where that press landed.
     */
    private int touchRawX;
    private int touchRawY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // These are recorded before delegating, so they hold the latest position even when a child
        // view consumes the event.
        touchRawX = (int) ev.getRawX();
        touchRawY = (int) ev.getRawY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected View createInfoItem(InfoData info) {
        View view = super.createInfoItem(info);
        if (view != null) {
            // Every item built by the parent class gets this handler. Returning true consumes the
            // long press, so no click follows it.
            view.setOnLongClickListener(v -> {
                showMenu(Menu.Delete.menu());
                return true;
            });
        }
        return view;
    }

    /**
     * Reads the id, uuid, content and time columns from the cursor's current row. The time is read
     * as a long and handed to setInfo as its decimal text, so 12345 becomes "12345".
     */
    public void bindCursor(Cursor cursor, boolean isMine, ChatActionListener actionListener) {
        this.isMine = isMine;
        messageId = cursor.getLong(cursor.getColumnIndex("_id"));
        messageUuid = cursor.getString(cursor.getColumnIndex(MessageLoader.COLUMN_UUID));
        String content = cursor.getString(cursor.getColumnIndex(MessageLoader.COLUMN_CONTENT));
        String ts = String.valueOf(cursor.getLong(cursor.getColumnIndex(MessageLoader.COLUMN_TIME)));
        setInfo(content, ts);
    }

    public void showMenu(String... menu) {
        // The popup sits at the touch point, raised by 20 dp converted to pixels for this screen's
        // density.
        MenuPopupManager.getInstance().menuPopup.with(this, 0).items(menu)
                .at(touchRawX, touchRawY - ScreenUtil2.dpToPxWithContext(getContext(), 20.0F))
                .onItemClick((view, position, id) -> onMenuItemClick(menu, view, position, id))
                .show();
    }

    private void onMenuItemClick(String[] menu, View view, int position, int id) {
        // id indexes the same array that was passed to showMenu, so the delete entry is recognized
        // by comparing its text.
        if (menu[id].equals(Menu.Delete.menu())) {
            new BottomMenuDialog(getContext()).setTitleRes(R.string.message_delete_msg).hideList().setDeleteButton(R.string.base_sure, view1 -> onDeleteConfirm(view1)).show();
        }
    }

    private void onDeleteConfirm(View view) {
        // Uses the ownership flag, uuid and row id stored by the most recent bindCursor call.
        MessageHelper.deleteMessageAndRefresh(isMine, "", messageUuid, messageId);
    }
}
