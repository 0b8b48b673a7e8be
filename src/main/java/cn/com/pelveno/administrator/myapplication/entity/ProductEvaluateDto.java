/*
 * Holds one product review, an optional follow-up review, and the shop's replies to each, as
 * private fields behind getters and setters. Fields prefixed with add form the follow-up set and
 * mirror the base ones: addId, addContent, addPhotos, addAddTime, addShopReplyContent,
 * addShopReplyTime and addIsHasPhoto match id, content, photos, addtime, shopReplyContent,
 * shopReplyTime and isHasPhoto. isAddComm and addStatus sit beside that set, but no method here
 * ties them to it. The add fields are read and written independently of both, and the class is
 * Serializable.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;

public class ProductEvaluateDto implements Serializable{

	/**
	 * Stream version ID; keep it unchanged while instances serialized earlier must still be
	 * readable.
	 */
	private static final long serialVersionUID = -8740274226635663349L;
	
	private String id;
	/**
	 * Boolean fields named with an is prefix have setters without it (setHasPhoto, setAnonymous,
	 * setAddComm), so their JavaBeans property names are hasPhoto, anonymous and addComm.
	 */
	private boolean isHasPhoto;
	private String attribute;
	private String content;
	private boolean isAnonymous;
	private String prodId;
	/**
	 * Times are raw long values that are stored and returned unchanged; this class does no unit or
	 * zone conversion.
	 */
	private long addtime;
	/**
	 * Score and the counts are primitives, so an unset value reads 0, not null.
	 */
	private int score;
	private String userId;
	/**
	 * Photos are kept as a single String rather than a list; this class does no splitting.
	 */
	private String photos;
	private String portrait;
	private int usefulCounts;
	private int replayCounts;
	private long buyTime;
	private String gradeName;
	private boolean isAddComm;
	private String addId;
	private String addContent;
    private String addPhotos;
	private long addAddTime;
	private String shopReplyContent;
	private long shopReplyTime;
	private String addShopReplyContent;
	private long addShopReplyTime;
	private boolean addIsHasPhoto;
	private int addStatus;
	private String userName;




	public String getAddPhotos() {
		return addPhotos;
	}

	public void setAddPhotos(String addPhotos) {
		this.addPhotos = addPhotos;
	}



	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	public int getAddStatus() {
		return addStatus;
	}
	public void setAddStatus(int addStatus) {
		this.addStatus = addStatus;
	}
	public long getAddAddTime() {
		return addAddTime;
	}
	public void setAddAddTime(long addAddTime) {
		this.addAddTime = addAddTime;
	}
	public String getAddContent() {
		return addContent;
	}
	public void setAddContent(String addContent) {
		this.addContent = addContent;
	}
	public String getAddId() {
		return addId;
	}
	public void setAddId(String addId) {
		this.addId = addId;
	}
	/**
	 * This getter keeps the is prefix in front of the full field name, so its JavaBeans property
	 * is addIsHasPhoto, not a form parallel to the base hasPhoto flag.
	 */
	public boolean isAddIsHasPhoto() {
		return addIsHasPhoto;
	}
	public void setAddIsHasPhoto(boolean addIsHasPhoto) {
		this.addIsHasPhoto = addIsHasPhoto;
	}
	public String getAddShopReplyContent() {
		return addShopReplyContent;
	}
	public void setAddShopReplyContent(String addShopReplyContent) {
		this.addShopReplyContent = addShopReplyContent;
	}
	public long getAddShopReplyTime() {
		return addShopReplyTime;
	}
	public void setAddShopReplyTime(long addShopReplyTime) {
		this.addShopReplyTime = addShopReplyTime;
	}
	public long getAddtime() {
		return addtime;
	}
	public void setAddtime(long addtime) {
		this.addtime = addtime;
	}
	public String getAttribute() {
		return attribute;
	}
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public long getBuyTime() {
		return buyTime;
	}
	public void setBuyTime(long buyTime) {
		this.buyTime = buyTime;
	}
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public boolean isAddComm() {
		return isAddComm;
	}
	public void setAddComm(boolean isAddComm) {
		this.isAddComm = isAddComm;
	}
	public boolean isAnonymous() {
		return isAnonymous;
	}
	public void setAnonymous(boolean isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public boolean isHasPhoto() {
		return isHasPhoto;
	}
	public void setHasPhoto(boolean isHasPhoto) {
		this.isHasPhoto = isHasPhoto;
	}

	public String getPortrait() {
		return portrait;
	}
	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
	public String getProdId() {
		return prodId;
	}
	public void setProdId(String prodId) {
		this.prodId = prodId;
	}
	public int getReplayCounts() {
		return replayCounts;
	}
	public void setReplayCounts(int replayCounts) {
		this.replayCounts = replayCounts;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getShopReplyContent() {
		return shopReplyContent;
	}
	public void setShopReplyContent(String shopReplyContent) {
		this.shopReplyContent = shopReplyContent;
	}
	public long getShopReplyTime() {
		return shopReplyTime;
	}
	public void setShopReplyTime(long shopReplyTime) {
		this.shopReplyTime = shopReplyTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getUsefulCounts() {
		return usefulCounts;
	}
	public void setUsefulCounts(int usefulCounts) {
		this.usefulCounts = usefulCounts;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

   

	
	

}
