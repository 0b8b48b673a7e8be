/*
 * Converts between JSON text and Java objects, using fastjson to serialize and parse whole
 * objects, org.json to pull one named member out of a response, and Gson to map array elements to
 * a class. The result helpers first extract the "result" member with getJSONObject or
 * getJSONArray, turn it back into a string, and pass that to fastjson's typed parsers. Several
 * helpers print the error and return null on bad input instead of throwing.
 */
package cn.com.pelveno.administrator.myapplication.utils;

import cn.com.pelveno.administrator.myapplication.entity.ResultDto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {
	public static String getJson(Object obj) {
        return JSON.toJSONString(obj);
    }
	
	public static String getJson(List<?> list) {
		return JSON.toJSONString(list);
	}
	
	public static String getJson(Object[] object) {
		return JSON.toJSONString(object);
	}
	
	public static String getJson(Map<?, ?> map) {
        return JSON.toJSONString(map);
    }
	
	/**
	 * The Map type is passed through a TypeReference so that fastjson can see the generic target
	 * type.
	 */
	public static Map<?, ?> getMap(String json) {
		return JSON.parseObject(json, new TypeReference<Map<?, ?>>() {
        });
	}
	
	public static Object getObject(String json, Class<?> clazz) {
        return JSON.parseObject(json, clazz);
    }
	
	public static List getArray(String json, Class<?> clazz){
		return JSON.parseArray(json, clazz);
	}

	/**
	 * Returns the parsed elements of a JSON array as plain objects; nested JSON objects come back
	 * as fastjson containers.
	 */
	public static Object[] getArray(String json){
		return JSON.parseArray(json).toArray();
	}
	
	/**
	 * Returns null both when jsonString is not a JSON object, after printing the trace, and when
	 * code is missing or not an object, because optJSONObject yields null there.
	 */
	public static JSONObject getJSONObject(String jsonString, String code) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject.optJSONObject(code);
	}

	/**
	 * Same lookup for an array member, but parse errors are dropped without printing anything.
	 */
	public static JSONArray getJSONArray(String jsonString, String code) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonString);
		} catch (Exception e) {
		return null;
		}
		return jsonObject.optJSONArray(code);
	}
	/**
	 * Returns null for any input that AppUtils.isBlank accepts.
	 */
	public static Object getResultObject(String data,Class<?> clazz){
		if(AppUtils.isBlank(data)){
			return null;
		}
		Object resultObj=null;
		try {
			// If "result" is absent, getJSONObject returns null and toString throws; the catch
			// turns that, and any fastjson mapping error, into a null return after printing the
			// exception.
			resultObj=getObject(getJSONObject(data, "result").toString(),clazz);
		}catch (Exception e){
			System.out.println(e);
			return null;
		}

		return resultObj;
	}
	/**
	 * Unlike getResultObject, nothing is caught here, so an exception from the lookup or the parse
	 * reaches the caller.
	 */
	public static List<?> getResultList(String data,Class<?> clazz){
		return getArray(getJSONArray(data, "result").toString(),clazz);
	}
	/**
	 * Maps the whole response envelope, not just its result member, onto ResultDto.
	 */
	public static ResultDto getResultDto(String data) {
		return JSON.parseObject(data, ResultDto.class);
	}
	/**
	 * Parses a sample checkout response and prints its result member as a manual check of
	 * getResultDto.
	 */
	public static void main(String[] args) {
		ResultDto resultDto=getResultDto("{\"msg\":\"OK\",\"result\":{\"allActualCash\":0.3,\"allCash\":3.3,\"allCount\":3,\"allDiscount\":0,\"allFreightAmount\":3,\"allIntegral\":0,\"cityId\":64,\"cod\":false,\"defaultInvoice\":{\"company\":\"examplecorp\",\"contentId\":2,\"id\":79,\"titleId\":1,\"typeId\":1},\"pdAmount\":0,\"shopCarts\":[{\"cartItems\":[{\"amountDetail\":{\"cash\":0.1,\"num\":1,\"price\":0.1,\"promotionPrice\":0.1,\"totalAmount\":0.1},\"attribute\":\"颜色:绿色\",\"basketCount\":1,\"basketId\":1160,\"discountPrice\":0,\"distCommisRate\":0,\"emsTransFee\":0,\"expressTransFee\":0,\"isSupportCod\":0,\"mailTransFee\":0,\"pic\":\"2016/08/25/46c088a7-6d07-4fe8-8ef3-702ad7f2adce.jpg\",\"prodId\":805,\"prodName\":\"test2\",\"prodStatus\":1,\"props\":[{\"attrName\":\"颜色\",\"attrValue\":\"绿色\"}],\"shopId\":282,\"skuId\":1700,\"stockCounting\":0,\"supportDist\":0,\"total\":0.1,\"transportFree\":0,\"transportId\":113,\"transportType\":0,\"volume\":0,\"weight\":0},{\"amountDetail\":{\"cash\":0.1,\"num\":2,\"price\":0.1,\"promotionPrice\":0.1,\"totalAmount\":0.2},\"attribute\":\"颜色:绿色\",\"basketCount\":2,\"basketId\":1159,\"discountPrice\":0,\"distCommisRate\":0,\"emsTransFee\":0,\"expressTransFee\":0,\"isSupportCod\":0,\"mailTransFee\":0,\"pic\":\"2016/08/25/a21f78ad-d4a7-409e-858e-c54ca29419c9.jpg\",\"prodId\":804,\"prodName\":\"test1\",\"prodStatus\":1,\"props\":[{\"attrName\":\"颜色\",\"attrValue\":\"绿色\"}],\"shopId\":282,\"skuId\":1699,\"stockCounting\":0,\"supportDist\":0,\"total\":0.2,\"transportFree\":0,\"transportId\":112,\"transportType\":0,\"volume\":0,\"weight\":0}],\"currentSelectTransfee\":{\"deliveryAmount\":3,\"desc\":\"平邮[3.0元]\",\"freightMode\":\"mail\"},\"discountDetails\":[],\"discountPrice\":0,\"freePostage\":false,\"freightAmount\":3,\"orderTotalAmount\":0.3,\"shopId\":282,\"shopName\":\"小飞机\",\"status\":1,\"totalIntegral\":0,\"totalcash\":0.3,\"totalcount\":3,\"transfeeDtos\":[{\"deliveryAmount\":3,\"desc\":\"平邮[3.0元]\",\"freightMode\":\"mail\"},{\"deliveryAmount\":6,\"desc\":\"快递[6.0元]\",\"freightMode\":\"express\"}]}],\"type\":\"NORMAL\",\"userAddress\":{\"addrId\":208,\"area\":\"荔湾区\",\"city\":\"广州市\",\"cityId\":64,\"commonAddr\":\"1\",\"email\":\"\",\"id\":208,\"mobile\":\"13800000000\",\"province\":\"广东\",\"receiver\":\"测试用户\",\"subAdds\":\"示例路1号\",\"subPost\":\"\",\"telphone\":\"\",\"userId\":\"6871546e-ade0-47c5-a5e4-169e10582c80\",\"userName\":\"100000000000\",\"version\":5}},\"status\":1,\"verId\":\"1.0\"}");
		System.out.println(resultDto.getResult());
	}
	 /**
	  * Builds a list of clazz from JSON array text, with one Gson mapping per element; null or
	  * empty json gives null, and so does a clazz that newInstance cannot create, since that
	  * exception is caught.
	  */
	 public static <T> ArrayList<T> parseJson2List(String json,Class<T> clazz) {
	        try {
	            clazz.newInstance();
	            if (json == null || "".equals(new String(json))) {
	                return null;
	            }
	            Gson gson = new Gson();
	            ArrayList<T> list = new ArrayList<T>();
	            // Each element is cast to JSONObject, so the array must hold objects; for example
	            // "[{},{}]" yields two instances of clazz.
	            final JSONArray array = new JSONArray(json.trim());
	            int len = array.length();
	            for (int i = 0; i < len; i++) {
	                JSONObject object = (JSONObject) array.get(i);
	                if (object != null) list.add(gson.fromJson(object.toString(), clazz));
	            }
	            return list;
	        } catch (InstantiationException e) {
	            e.printStackTrace();
	        } catch (IllegalAccessException e) {
	            e.printStackTrace();
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        // Reached only after one of the caught exceptions.
	        return null;
	    }

}
