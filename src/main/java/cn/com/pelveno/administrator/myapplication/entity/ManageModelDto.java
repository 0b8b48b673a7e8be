/*
 * Pairs a userMobile string with a list of strings in applyManageModel.
 */
package cn.com.pelveno.administrator.myapplication.entity;

import java.io.Serializable;
import java.util.List;

public class ManageModelDto implements Serializable {

	public String userMobile;
	public List<String> applyManageModel;
}
