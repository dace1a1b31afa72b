package app.selmera.message.components.emoji;

/**
 * Callbacks from the emoji grids. Every caller checks for a null listener before calling.
 */
public interface EmojiGridListener {
    /**
     * 打开目录
     */
    void onCatalogOpened();

    /**
     * 目录选择变化
     *
     * @param catalogPos 目录位置
     */
    void onPageChanged(int catalogPos);

    /**
     * 选择表情
     *
     * @param eid      表情id
     * @param chatType chattype
     * @param targetId 目标id
     */
    void onEmojiSelected(String eid,
                         int chatType,
                         long targetId);

    /**
     * 点击表情
     */
    void onClick(String value);

    /**
     * 删除
     */
    void onDelete();
}
