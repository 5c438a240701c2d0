/*
 * Turns JSON server replies into lists of province codes, field maps, Knowledge beans or
 * FourGMealBean objects. Most methods take a parsed reply plus a key string whose leading "[" says
 * that "beans" holds an array. Elements are kept only when their JSON text contains a marker
 * substring. A required field that is missing throws JSONException out to the caller, except in
 * parse4GMealData.
 */
package zz.dela.cmcc.traffic.http;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zz.dela.cmcc.traffic.bean.FourGMealBean;
import zz.dela.cmcc.traffic.bean.Knowledge;

public class ResultParseUtil {
	
	// 读取省份编码列表
	public  ArrayList<String> parseReadNewVersionTxtForService(String data)throws JSONException {
		ArrayList<String> arrayCodes = new ArrayList<String>();

		JSONObject jsonobj = new JSONObject(data);
		JSONArray arrayObj = jsonobj.getJSONArray("login_province_code");

		for (int i = 0; i < arrayObj.length(); i++) {
			JSONObject obj = arrayObj.getJSONObject(i);
			String logo = obj.getString("province_code");
			arrayCodes.add(logo);
			Log.i("arrayCodes", logo + "arrayCodes");
		}
		
		return arrayCodes;
	}
	
	
	
	
	public static ArrayList<Map<String, Object>> parseFlowJiaYouAndKeXuanData(JSONObject json_result, String key) throws JSONException {
		ArrayList<Map<String, Object>> traffics = new ArrayList<Map<String, Object>>();

		// Only the "[" prefix is checked. Any other key returns an empty list, because the object
		// branch is empty.
		if (key.startsWith("[")) { // json数组
			JSONArray json_beans = json_result.getJSONArray("beans");
			for (int i = 0; i < json_beans.length(); i++) {
				JSONObject o = json_beans.getJSONObject(i);
				// getString(i) gives the element's whole JSON text, so the test matches "traffic"
				// anywhere in a key or a value. For example, a description mentioning traffic
				// passes, then throws if the element has no traffic field.
				String valueOrigin = json_beans.getString(i);
				if (valueOrigin.contains("traffic")) {
					String traffic = o.getString("traffic");
					String level = o.getString("level");
					String bossCode = o.getString("bossCode");
					String state = o.getString("state");
					String description = o.getString("description");
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("traffic", traffic);
					map.put("level", level);
					map.put("bossCode", bossCode);
					map.put("state", state);
					map.put("description", description);
					
					traffics.add(map);
				}
			}
		} else { // json对象
		}

		return traffics;
	}
	
	public static ArrayList<Map<String, Object>>  parseHuoDongData(JSONObject json_result, String key) throws JSONException {
		ArrayList<Map<String, Object>> huoDongs = new ArrayList<Map<String, Object>>();

		if (key.startsWith("[")) { // json数组
			JSONArray json_beans = json_result.getJSONArray("beans");
			for (int i = 0; i < json_beans.length(); i++) {
				JSONObject o = json_beans.getJSONObject(i);
				String valueOrigin = json_beans.getString(i);
				// A plain substring test, so any text containing "id", such as a value "valid",
				// lets the element through to the field reads.
				if (valueOrigin.contains("id")) {
					String id = o.getString("id");
					String imageUrl = o.getString("imageUrl");
					String description = o.getString("description");
					String name = o.getString("name");
					String imageLink = o.getString("imageLink");
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("id", id);
					map.put("imageUrl", imageUrl);
					map.put("description", description);
					map.put("name", name);
					map.put("imageLink", imageLink);
					
					huoDongs.add(map);
				}
			}
		} else { // json对象
		}

		return huoDongs;
	}
 //4G知识
	public static ArrayList<Knowledge> parse4GKnowledgeDate(JSONObject json_result, String key) throws JSONException{

		ArrayList<Knowledge> knowLedges  = new ArrayList<Knowledge>();
		knowLedges.clear();
		if (key.startsWith("[")) { // json数组
			JSONArray json_beans = json_result.getJSONArray("beans");
			for (int i = 0; i < json_beans.length(); i++) {
				JSONObject o = json_beans.getJSONObject(i);
				String valueOrigin = json_beans.getString(i);
				// Elements whose text lacks KNOWLEDGE_KEY are skipped. The remaining four fields
				// are required.
				if ((valueOrigin.contains("KNOWLEDGE_KEY"))) {	
					
					String KNOWLEDGE_KEY = o.getString("KNOWLEDGE_KEY");
					String CREATEDATE = o.getString("CREATEDATE");
					String CONTENT = o.getString("CONTENT");
					String URL = o.getString("URL");			
						
						Knowledge knowLedge = new Knowledge();
						knowLedge.setKNOWLEDGE_KEY(KNOWLEDGE_KEY);
						knowLedge.setCREATEDATE(CREATEDATE);
						knowLedge.setURL(URL);
						knowLedge.setCONTENT(CONTENT);
						knowLedges.add(knowLedge);
				}
			
		      }
		   } else { // json对象
					// Here "beans" is a single object. URL is not read, so the one Knowledge
					// returned has no URL set.
					JSONObject o = json_result.getJSONObject("beans");
					String KNOWLEDGE_KEY = o.getString("KNOWLEDGE_KEY");
					String CREATEDATE = o.getString("CREATEDATE");
					String CONTENT = o.getString("CONTENT");
					
						Knowledge knowLedge = new Knowledge();
						knowLedge.setKNOWLEDGE_KEY(KNOWLEDGE_KEY);
						knowLedge.setCREATEDATE(CREATEDATE);
						knowLedge.setCONTENT(CONTENT);
						knowLedges.add(knowLedge);
			}
		
	    return knowLedges;
		
	}


   //4G套餐
   public static List<FourGMealBean> parse4GMealData(JSONArray json_array) throws JSONException{
		
		List<FourGMealBean> fourGMealBeanList = new ArrayList<FourGMealBean>();
		fourGMealBeanList.clear();
		
		// JSONException is caught around the whole loop, so parsing stops at the first bad element
		// and the entries read so far are returned. For example, with three elements and the
		// second lacking SMS_CODE, the list holds one meal.
		try {
			for(int i = 0; i < json_array.length(); i++){
				
				JSONObject bean = json_array.getJSONObject(i);
				String fourGMealName = bean.getString("TYPE"); //type Name
				String fourGMealPrice = bean.getString("MONEY"); //price
				String fourGMealFlow = bean.getString("TRAFFIC");//流量
				String fourGMealMinute= bean.getString("MINUTE");//分钟
				String outOfMealDetails = bean.getString("PLAYFOREIGN");//超出套餐详情
				String manyTerminalsSharing = bean.getString("MANY_TERMINALS_SHARING");//多终端共享
				String smsCode = bean.getString("SMS_CODE");//pay_sms_code
				String payCode = bean.getString("PACKAGE_CODE");//pay_code
				// Arguments go in order: name, price, traffic, minutes, out-of-plan details,
				// sharing, SMS code, package code.
				FourGMealBean fourGMealBean = new FourGMealBean(fourGMealName,
						 fourGMealPrice,fourGMealFlow,fourGMealMinute,outOfMealDetails,manyTerminalsSharing,smsCode,payCode);
				fourGMealBeanList.add(fourGMealBean);
		     }
			
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return fourGMealBeanList;
		
	} 
}
