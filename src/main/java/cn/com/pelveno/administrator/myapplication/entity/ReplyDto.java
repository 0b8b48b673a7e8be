/*
 * Holds one reply in a comment thread: its own ID, time, content and replier details, plus the ID,
 * user ID and user name of the reply it answers. Each field sits behind a getter and setter.
 */
package cn.com.pelveno.administrator.myapplication.entity;

public class ReplyDto  {

	private static final long serialVersionUID = 1L;
	
	private String id;
	/**
	 * replyTime is a primitive long, so an unset time reads 0. It is returned exactly as stored.
	 */
	private long replyTime;
	private String portrait;
	/**
	 * The parent fields are plain strings that are null when unset. Nothing here links them to
	 * another ReplyDto object.
	 */
	private String parentReplyId;
	private String parentUserId;
	
	public String getParentUserId() {
		return parentUserId;
	}
	public void setParentUserId(String parentUserId) {
		this.parentUserId = parentUserId;
	}
	/**
	 * These fields are declared after the parentUserId accessors but behave like the rest;
	 * declaration order has no effect here.
	 */
	private String replyUserName;
	private String gradeName;
	private String parentUserName;
	private String replyContent;

	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getParentReplyId() {
		return parentReplyId;
	}
	public void setParentReplyId(String parentReplyId) {
		this.parentReplyId = parentReplyId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParentUserName() {
		return parentUserName;
	}
	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}
	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getReplyContent() {
		return replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	public long getReplyTime() {
		return replyTime;
	}
	public void setReplyTime(long replyTime) {
		this.replyTime = replyTime;
	}
	public String getReplyUserName() {
		return replyUserName;
	}
	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}
	
}
