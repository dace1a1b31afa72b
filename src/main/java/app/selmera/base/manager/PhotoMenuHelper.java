/*
 * Shows bottom menus for changing an avatar or background image, over the Activity it wraps as a
 * Context. The chosen item either opens the album through RouterNavigation or calls a delete
 * listener. Items are told apart by comparing the selected text with the localized labels. Each
 * handler therefore compares against the full label array, whichever subset the dialog showed.
 */
package app.selmera.base.manager;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;

import app.selmera.base.R;
import app.selmera.base.view.BottomMenuDialog;
import app.selmera.comp.base.util.ResourceUtil;
import app.selmera.router.RouterNavigation;

/**
 * Acts as the Context for BottomMenuDialog and keeps the Activity for launching the album.
 */
public class PhotoMenuHelper extends ContextWrapper {

    /**
     * The same object passed to the ContextWrapper constructor, kept with its Activity type.
     */
    private Activity activity;

    public PhotoMenuHelper(Activity base) {
        super(base);

        activity = base;
    }

    public interface OnDeleteListener {
        void onDelete();
    }

    /**
     * 封装 openAlbum 方法
     *
     * @param activity
     * @param requestCode
     */
    private void openImagePicker(Activity activity, int requestCode) {
        // Every flag is set to true before the album screen is opened with the caller's request
        // code.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isOne", true);
        bundle.putBoolean("onlyPicture", true);
        bundle.putBoolean("withCamera", true);
        bundle.putBoolean("noPreview", true);
        bundle.putBoolean("noOriginal", true);

        RouterNavigation.openAlbumWithOptions(activity, requestCode, bundle);
    }



    /**
     * 处理BottomMenu选择删除操作
     *
     * @param menuBottomItems
     * @param requestCode
     * @param onDeleteListener
     * @param text
     */
    private void handleDeleteMenuChoice(String[] menuBottomItems, int requestCode, OnDeleteListener onDeleteListener, String text) {
        // Index 0 is the upload label and index 1 the delete label. Text matching neither does
        // nothing, and a delete choice with no listener is ignored.
        if (text.equals(menuBottomItems[0])) {
            openImagePicker(activity, requestCode);

        } else if (text.equals(menuBottomItems[1])) {
            if (onDeleteListener != null) {
                onDeleteListener.onDelete();

            }
        }
    }

    /**
     * 处理BottomMenu选择上传操作
     *
     * @param menuBottomItems
     * @param requestCode
     * @param text
     */
    private void handleUploadMenuChoice(String[] menuBottomItems, int requestCode, String text) {
        // Only index 0 is checked, since the background menu has one item.
        if (text.equals(menuBottomItems[0])) {
            openImagePicker(activity, requestCode);
        }
    }



    /**
     * 显示头像菜单
     *
     * @param menuMode
     * @param onDeleteListener
     */
    public void showAvatarMenu(int menuMode, OnDeleteListener onDeleteListener, int requestCode) {
        // Built in this order so index 0 is upload and index 1 is delete, matching what
        // handleDeleteMenuChoice compares against.
        String[] menuBottomItems = new String[]{
                ResourceUtil.getString2(R.string.media_editor_upload),
                ResourceUtil.getString2(R.string.base_delete)};

        // Mode 0 opens the album without a menu. Mode 1 shows only delete, mode 2 shows both, and
        // any other value shows only upload.
        if (menuMode == 0) {
            openImagePicker(activity, requestCode);
            return;
        }

        // 仅显示上传
        String[] menuBottomItemsChecked = new String[]{menuBottomItems[0]};

        if (menuMode == 1) {
            // 仅显示删除
            menuBottomItemsChecked = new String[]{menuBottomItems[1]};

        } else if (menuMode == 2) {
            // 显示全部
            menuBottomItemsChecked = new String[]{menuBottomItems[0], menuBottomItems[1]};
        }

        // The title appears only when no delete listener is given. The selection handler receives
        // the full label array, so matching works whichever items are visible.
        new BottomMenuDialog(this)
                .setTitleLineVisible(false)
                .setTitleText(onDeleteListener == null ? ResourceUtil.getString2(R.string.login_profile_avatar_change_image) : null)
                .setItemsFromStrings(menuBottomItemsChecked)
                .setOnItemSelectListener(text -> {
                    handleDeleteMenuChoice(menuBottomItems, requestCode, onDeleteListener, text);
                })
                .show();
    }

    /**
     * 显示背景菜单
     */
    public void showBackgroundMenu(int requestCode) {
        String[] menuBottomItems = new String[]{
                ResourceUtil.getString2(R.string.media_editor_upload)
        };

        // A one-item menu that only leads to the album.
        new BottomMenuDialog(this)
                .setTitleLineVisible(false)
                .setTitleText(ResourceUtil.getString2(R.string.base_change_background))
                .setItemsFromStrings(menuBottomItems)
                .setOnItemSelectListener(text -> {
                    handleUploadMenuChoice(menuBottomItems, requestCode, text);
                })
                .show();

    }

}
