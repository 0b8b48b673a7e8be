package cn.com.pelveno.administrator.myapplication.entity;

/**
 * An article. No screen reads its values yet.
 */
public class ArticleDto {
}
