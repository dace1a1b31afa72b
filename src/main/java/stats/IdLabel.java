/*
 * Mutable pair of an integer id and a text label, both set by the constructor.
 */
package stats;

public class IdLabel {
    public int id;
    public String label;

    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }
}
