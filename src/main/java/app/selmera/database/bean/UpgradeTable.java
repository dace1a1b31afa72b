/*
 * Records a version number and an upgrade flag under a nullable Long id, exposed through get_id
 * and set_id. Instances are built empty or from all three values.
 */
package app.selmera.database.bean;

public class UpgradeTable {
    /**
     * Left null by the no-argument constructor until set_id assigns a value.
     */
    private Long _id;
    private int version;
    private boolean upgrade;

    public UpgradeTable() {
    }

    public UpgradeTable(Long _id, int version, boolean upgrade) {
        this._id = _id;
        this.version = version;
        this.upgrade = upgrade;
    }

    public boolean getUpgrade() {
        return upgrade;
    }

    public int getVersion() {
        return version;
    }

    public Long get_id() {
        return _id;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
