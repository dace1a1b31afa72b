/*
 * Integer codes, starting at one, for kinds of community activity: article comments and likes,
 * comment likes and replies.
 */
package app.selmera.database.constants;

/**
 * 类描述：
 * 动态评论类别
 */

public class CommunityMessageType {

    public static final int TYPE_COMMENT_ARTICLE    = 1;    //评论文字
    public static final int TYPE_LIKE_ARTICLE       = 2;    //点赞文字
    public static final int TYPE_LIKE_COMMENT       = 3;    //评论赞
    public static final int TYPE_REPLY_COMMENT      = 4;    //回复
}
