/*
 * Subclasses supply a StyleIterator; StyleList returns a fresh one per call.
 */
package stylelist;

/*
* 抽象声明风格来源
* */
public abstract class StyleSource {

    public abstract StyleIterator iterator();
}
