/*
 * Holds one article (the original comment means "article"): an id, text content, creation time, a
 * MomentExtra and a list of ArticleTopic. Each is set and read through plain accessors with no
 * checks.
 */
package app.selmera.database.bean;

import app.selmera.database.beanextra.ArticleTopic;
import app.selmera.database.beanextra.MomentExtra;

import java.util.List;

/**
 * Description: 文章
 **/
public class Article {

    private long id;
    private String content;
    private long created;//创建时间

    private MomentExtra extra;
    /**
     * Stored and returned by reference, so a change to the list a caller passed in or got back
     * also changes this article's topics. It stays null until it is set.
     */
    private List<ArticleTopic> topics;
















    public String getContent() {
        return content;
    }





    public long getCreated() {
        return created;
    }


    public MomentExtra getExtra() {
        return extra;
    }

    public long getId() {
        return id;
    }


    public List<ArticleTopic> getTopics() {
        return topics;
    }

    public void setContent(String content) {
        this.content = content;
    }





    public void setCreated(long created) {
        this.created = created;
    }


    public void setExtra(MomentExtra extra) {
        this.extra = extra;
    }

    public void setId(long id) {
        this.id = id;
    }


    public void setTopics(List<ArticleTopic> topics) {
        this.topics = topics;
    }
}
