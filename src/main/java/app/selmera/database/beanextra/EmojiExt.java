/*
 * Describes the catalog an emoji belongs to: its id, name, icon and path.
 */
package app.selmera.database.beanextra;

public class EmojiExt {
    /**
     *  目录ID
     */
    public long catalogId;

    /**
     * 目录名称
     */
    public String catalogName;

    /**
     * 目录图标
     */
    public String catalogIcon;

    /**
     * 目录地址
     */
    public String catalogPath;
}
