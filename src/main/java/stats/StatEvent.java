/*
 * Mutable record of one statistics event: a name, a count and a timestamp, all set by the
 * constructor.
 */
package stats;

public class StatEvent {
    public String name;
    public int count;
    public long timestamp;

    public StatEvent(String name, int count, long timestamp) {
        this.name = name;
        this.count = count;
        this.timestamp = timestamp;
    }
}
