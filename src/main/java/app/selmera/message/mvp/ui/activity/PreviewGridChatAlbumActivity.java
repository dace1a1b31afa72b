/*
 * Shows a chat's media as a three-column grid split into day groups. initData reads the room flag
 * and ids from the launching Intent and sets a vertical three-span grid. buildImageList then loads
 * an id-to-timestamp map for the room or user and puts a date header entry before each run of
 * entries that fall on the same date key. Last, it attaches the adapter, whose span lookup makes
 * headers fill a whole row.
 */
package app.selmera.message.mvp.ui.activity;

import android.os.Bundle;
import android.util.LongSparseArray;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.selmera.base.mvp.ui.activity.BaseActivity;
import app.selmera.base.util.ToolbarHelper;
import app.selmera.database.DatabaseManager;
import app.selmera.message.R;
import app.selmera.message.R2;
import app.selmera.message.mvp.model.ItemTypeEntity;
import app.selmera.message.mvp.ui.adapter.ChatImgGridsAdapter;
import app.selmera.message.utils.ActivityUtils;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Message/PreviewGridChatAlbumActivity")
public class PreviewGridChatAlbumActivity extends BaseActivity {

    @BindView(R2.id.image_list_rv)
    RecyclerView imageListRv;

    private List<ItemTypeEntity> items = new ArrayList<>();
    private ChatImgGridsAdapter adapter;

    /**
     * LongSparseArray keeps its keys in ascending order, so buildImageList walks message ids from
     * lowest to highest, not by timestamp.
     */
    private LongSparseArray<Long> timestampsByKey;

    @Override
    public int getPageType() {
        return R.layout.message_activity_preview_grid_chat_album;
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * 获取跨度
     */
    private int getSpanSize(GridLayoutManager layoutManager, int position) {
        int viewType = adapter.getItemViewType(position);
        // Headers take all 3 columns and media cells take 1, so a header always moves to a row of
        // its own. For example, with 2 cells in a row the next header starts the next row.
        return viewType == ChatImgGridsAdapter.ITEM_TYPE_TIME_TAG ? 3 : 1;
    }

    /**
     * 组合图片列表
     */
    private void buildImageList(boolean isRoom, String roomId, String userId) {
        timestampsByKey = DatabaseManager.getProfileRepository().mapIdToTimestampByPeer(isRoom ? roomId : userId);
        // An empty map adds nothing, and the adapter still attaches with an empty list, so the
        // grid stays blank.
        for (int i = 0; i < timestampsByKey.size(); i++) {
            if (0 == i) {
                // The first entry always gets a header. An item id of -1 marks a header, and the
                // adapter treats any id above -1 as media.
                ItemTypeEntity entity = new ItemTypeEntity(-1, timestampsByKey.get(timestampsByKey.keyAt(0)));
                items.add(entity);
            } else {
                int lastDate = ActivityUtils.getDateKey(timestampsByKey.get(timestampsByKey.keyAt(i - 1)));
                int currentDate = ActivityUtils.getDateKey(timestampsByKey.get(timestampsByKey.keyAt(i)));
                // A header is added only when two neighbouring entries have different date keys.
                // Entries with equal keys share the header placed before the first of them.
                if (lastDate != currentDate) {
                    ItemTypeEntity entity = new ItemTypeEntity(-1, timestampsByKey.get(timestampsByKey.keyAt(i)));
                    items.add(entity);
                }
            }

            long timestamp = timestampsByKey.get(timestampsByKey.keyAt(i));
            // The media entity carries the message id, which the adapter uses to look up the
            // message when the cell is bound.
            items.add(new ItemTypeEntity(timestampsByKey.keyAt(i), timestamp));

        }
        adapter = new ChatImgGridsAdapter(PreviewGridChatAlbumActivity.this, items, isRoom);

        adapter.setSpanSizeLookup((gridLayoutManager, position) -> getSpanSize(gridLayoutManager, position));

        imageListRv.setAdapter(adapter);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        resumeHandler = new ToolbarHelper.Builder()
                .setDefaultBackIcons()
                .buildForActivity(this);


        boolean isRoom = getIntent().getBooleanExtra("isRoom", false);
        String roomId = getIntent().getStringExtra("roomId");
        String userId = getIntent().getStringExtra("userId");


        //布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        // The span count of 3 here is the full row that the header span in getSpanSize fills.
        imageListRv.setLayoutManager(layoutManager);

        //构建列表
        buildImageList(isRoom, roomId, userId);


    }

}
