package app.selmera.mine.bean;

import java.util.List;

/**
 * The answer of the region query: the sub-regions (children) of a country or region. Each child
 * carries its code, its display name and whether it has sub-regions of its own.
 */
public class Region {

    private List<Children> children;

    public List<Children> getChildren() {
        return children;
    }

    public static class Children {
        public String code;
        private String name;
        public boolean hasChild;

        public String getName() {
            return name;
        }
    }
}
