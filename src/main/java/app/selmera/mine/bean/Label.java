package app.selmera.mine.bean;

/**
 * One profile label as the tag endpoints send it (id and name). selected marks it as chosen on the
 * label screen; showAddText makes the "add" entry (id "-1") show its text rather than its icon.
 */
public class Label {

    private String id;
    private String name;
    private transient boolean selected;
    private transient boolean showAddText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isShowAddText() {
        return showAddText;
    }

    public void setShowAddText(boolean showAddText) {
        this.showAddText = showAddText;
    }
}
