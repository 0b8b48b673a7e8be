/*
 * Formats prices as a ¥-prefixed two-decimal string with the sign drawn smaller, and turns a
 * parameter map into a key-sorted query string plus a JSON copy of the same pairs.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排序工具
 *
 */
public class SortUtil {
	/**
	 * Double  设置价格样式
	 */
	public static SpannableString setPriceDouble(Double price){
		// The "0.00" pattern always prints two decimals, e.g. 12.5 gives "¥12.50" and 3 gives
		// "¥3.00".
		String priceStr = "¥" +new DecimalFormat("0.00").format(price);
		SpannableString spannableString = new SpannableString(priceStr);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
		// The span covers only index 0, the ¥ sign, drawing it at 60% of the text size.
		spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	/**
	 * Float  设置价格样式
	 */
	public static SpannableString setPriceDouble(Float price){
		// Same output as the Double overload, for callers holding a Float.
		String priceStr = "¥" +new DecimalFormat("0.00").format(price);
		SpannableString spannableString = new SpannableString(priceStr);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
		spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	/**
	 * Integer  设置价格样式
	 */
	public static SpannableString setPriceDouble(Integer price){
		// Same output again, for callers holding an Integer.
		String priceStr = "¥" +new DecimalFormat("0.00").format(price);
		SpannableString spannableString = new SpannableString(priceStr);
		RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.6f);
		spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/***********************************************************
	 * 签名信息组织工具
	 **********************************************************/
	public static String[] getParams(Map<String, Object> map) {
		String[] params = new String[2];
		List<String> keys = new ArrayList(map.keySet());
		// Keys are sorted in natural String order, so the query string comes out the same for
		// equal maps.
		Collections.sort(keys);
		StringBuffer qStringBuffer = new StringBuffer();

		JSONObject jsonObject = new JSONObject();

		for (int i = 0 ; i < keys.size(); i++) {

			String key =  keys.get(i);
			// The "file" entry is left out of both outputs.
			if(key.equals("file")){

				continue;
			}


			Object value = map.get(key);
			if (qStringBuffer.length() > 0) {
				qStringBuffer.append("&");
			}
			// E.g. {b=2, a=1, file=x} gives "a=1&b=2"; each value is appended as its string form.
			qStringBuffer.append(key).append("=").append(value);
			try {
				jsonObject.put(key,value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Index 0 holds the query string, index 1 the JSON text of the same pairs.
		params[0] = qStringBuffer.toString();
		params[1] = jsonObject.toString();


		return params;
	}

}
