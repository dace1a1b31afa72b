package app.selmera.comp.pysearch.model;

/**
 * One searchable name, with its pinyin spellings once PinyinUtils.initPinyin has filled them.
 */
public class SearchItem {

    private final String key;
    private String pinyin = "";
    private String initials = "";

    public SearchItem(String key) {
        this.key = key == null ? "" : key;
    }

    public String getKey() {
        return key;
    }

    /** Full pinyin without tones or spaces, e.g. "zhangsan" for 张三. */
    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /** First letter of each syllable, e.g. "zs" for 张三. */
    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }
}
