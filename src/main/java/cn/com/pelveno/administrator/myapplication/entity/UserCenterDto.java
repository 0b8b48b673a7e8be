/*
 * Gathers a user's account summary in one object: identity and profile text, balance, coupon and
 * favourite counts kept as strings, three OrderStatusBean lists, and integer social and message
 * tallies. Older fields are package-private behind getters and setters, while the later ones are
 * public and have no accessors. toString prints most of the fields for logging and debugging.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.util.List;

public class UserCenterDto {
	/**
	 * These four values are strings as received, not numbers, so compare or sum them only after
	 * parsing.
	 */
	String availablePredeposit;
	String couponLength;
	String favoriteLength;
	int messageCount;
	String nickName;
	String portraitPic;
	/**
	 * The only private field here; code outside the class reaches it through isPromoter and
	 * setPromoter alone.
	 */
	private boolean promoter;
	String score;
	String userId;
	String userMobile;
	String userName;
	/**
	 * No default list is created, so each of these three lists is null until its setter runs.
	 */
	List<OrderStatusBean> subCountsDtoList;
	List<OrderStatusBean> serviceSubCountsDtoList;
	List<OrderStatusBean> serviceReserveCountsDtoList;

	public int collectnum;
	public int fansnum;
	public int follownum;
	public int toutiaonum;
	public int favoritenum;
	/**
	 * An int flag rather than a boolean.
	 */
	public int isAttestation; //是否认证

    /**
     * These three public fields have no accessors and are left out of toString.
     */
    public int systemMessageCount;
    public int orderMessageCount;
    public String creditHtmlUrl;

    /**
     * Builds the text by plain concatenation, quoting strings in single quotes and printing
     * promoter first; a null field prints as null rather than throwing, so nickName "abc" yields
     * nickName='abc' and an unset one yields nickName='null'.
     */
    @Override
	public String toString() {
		return "UserCenterDto{" +
				"promoter=" + promoter +
				", availablePredeposit='" + availablePredeposit + '\'' +
				", couponLength='" + couponLength + '\'' +
				", favoriteLength='" + favoriteLength + '\'' +
				", messageCount=" + messageCount +
				", nickName='" + nickName + '\'' +
				", portraitPic='" + portraitPic + '\'' +
				", score='" + score + '\'' +
				", userId='" + userId + '\'' +
				", userMobile='" + userMobile + '\'' +
				", userName='" + userName + '\'' +
				", subCountsDtoList=" + subCountsDtoList +
				", serviceSubCountsDtoList=" + serviceSubCountsDtoList +
				", serviceReserveCountsDtoList=" + serviceReserveCountsDtoList +
				", collectnum=" + collectnum +
				", fansnum=" + fansnum +
				", follownum=" + follownum +
				", toutiaonum=" + toutiaonum +
				", favoritenum=" + favoritenum +
				", isAttestation=" + isAttestation +
				'}';
	}

	/**
	 * The boolean getter uses the is prefix, so the bean property name is promoter.
	 */
	public boolean isPromoter() {
		return promoter;
	}

	public void setPromoter(boolean promoter) {
		this.promoter = promoter;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes show up in this object; the
	 * other list getters behave the same way.
	 */
	public List<OrderStatusBean> getServiceReserveCountsDtoList() {
		return serviceReserveCountsDtoList;
	}

	public void setServiceReserveCountsDtoList(List<OrderStatusBean> serviceReserveCountsDtoList) {
		this.serviceReserveCountsDtoList = serviceReserveCountsDtoList;
	}

	public List<OrderStatusBean> getServiceSubCountsDtoList() {
		return serviceSubCountsDtoList;
	}

	public void setServiceSubCountsDtoList(List<OrderStatusBean> serviceSubCountsDtoList) {
		this.serviceSubCountsDtoList = serviceSubCountsDtoList;
	}

	public List<OrderStatusBean> getSubCountsDtoList() {
		return subCountsDtoList;
	}

	public void setSubCountsDtoList(List<OrderStatusBean> subCountsDtoList) {
		this.subCountsDtoList = subCountsDtoList;
	}
	/**
	 * Returns the raw string; null when the field was never set.
	 */
	public String getAvailablePredeposit() {
		return availablePredeposit;
	}

	public void setAvailablePredeposit(String availablePredeposit) {
		this.availablePredeposit = availablePredeposit;
	}
	public String getCouponLength() {
		return couponLength;
	}

	public void setCouponLength(String couponLength) {
		this.couponLength = couponLength;
	}
	public String getFavoriteLength() {
		return favoriteLength;
	}

	public void setFavoriteLength(String favoriteLength) {
		this.favoriteLength = favoriteLength;
	}
	/**
	 * A primitive int, so it reads 0 rather than null when never set.
	 */
	public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPortraitPic() {
		return portraitPic;
	}

	public void setPortraitPic(String portraitPic) {
		this.portraitPic = portraitPic;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}


	
}
