package cn.com.pelveno.administrator.myapplication.entity;

/**
 * A comment on an article. No screen reads its values yet.
 */
public class ArticCommentDto {
}
