/*
 * Holds one effect entry: a local path, source and class ids, a name, source and thumbnail URLs,
 * and an int type and state. Values are set through the full constructor or the setters, with no
 * checks.
 */
package app.selmera.database.bean;

public class Effects {


    /**
     * id, sourceId and classId are boxed Longs, so each may be null. The getters return them
     * unchanged, and assigning one to a long unboxes it and throws on null.
     */
    private Long id;
    private int type;
    private String path;
    private Long sourceId;
    private Long classId;

    private String name;
    private String srcUrl;
    private String thumbnailUrl;
    private int state;

    /**
     * Four String arguments and three Long arguments sit among each other, so a swapped pair
     * compiles. The argument order follows the field order above.
     */
    public Effects(Long id, int type, String path, Long sourceId, Long classId, String name, String srcUrl, String thumbnailUrl, int state) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.sourceId = sourceId;
        this.classId = classId;
        this.name = name;
        this.srcUrl = srcUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.state = state;
    }

    public Effects() {
    }

    public Long getClassId() {
        return classId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }




    public String getPath() {
        return path;
    }

    public Long getSourceId() {
        return sourceId;
    }


    public String getSrcUrl() {
        return srcUrl;
    }

    public int getState() {
        return state;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getType() {
        return type;
    }





    public void setClassId(Long classId) {
        this.classId = classId;
    }








    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }




    public void setPath(String path) {
        this.path = path;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }







    public void setSrcUrl(String srcUrl) {
        this.srcUrl = srcUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setType(int type) {
        this.type = type;
    }
}
