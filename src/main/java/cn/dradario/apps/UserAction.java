/*
 * Records one user event: an app id, an action code, a count and a click source. toJson writes
 * these under the keys "a" to "d", and getKey tags the object "f". parse reads only "a" to "c"
 * back into this same instance.
 */
package cn.dradario.apps;

import org.json.JSONObject;

public class UserAction implements JsonSerializable {
	
	private static final long serialVersionUID = 2441256426569696296L;
	public static final int ACTION_DOWNLOAD_APK = 2;
	public static final int ACTION_DOWNLOAD_COMPLETED = 3;
	public static final int ACTION_INSTALLED = 4;
	public static final int ACTION_START_GAME = 5;
	public static final int ACTION_CLICK_TUIJIAN = 6;
	public static final int ACTION_CLICK_ZUIXIN = 7;
	public static final int ACTION_CLICK_REMEN = 8;
	public static final int ACTION_CLICK_HEJI = 9;
	public static final int ACTION_CLICK_FENLEI = 10;
	
	public static final int ACTION_CLICK_ZUIXIN_YY = 11;
	public static final int ACTION_CLICK_REMEN_YY = 12;
	public static final int ACTION_CLICK_HEJI_YY = 13;
	public static final int ACTION_CLICK_FENLEI_YY = 14;
	public static final int ACTION_CLICK_AD_KEYWORD = 15;
	
	public static final int ACTION_CLICK_SERACH_RESULT = 16;
	public static final int ACTION_CLICK_PUSH = 17;
	public static final int ACTION_CLICK_CAI_NI_XI_HUAN = 18;
	
	public static final int ID_FOR_CLICK_PAGE = -2;
	
	public int action;
	/**
	 * The default of 1 applies to the two-argument constructor, while parse uses 0 when "c" is
	 * absent.
	 */
	public int count = 1;
	public int appId;
	/**
	 * Stays 0 unless the four-argument constructor sets it; parse never reads "d", so a parsed
	 * object keeps its existing value here.
	 */
	public int clickWhichPage;
	
	public UserAction(int appId,int action) {
		super();
		this.appId=appId;
		this.action = action;	
	}
	
	public UserAction(int appId,int action, int count) {
		super();
		this.appId=appId;
		this.action = action;	
		this.count=count;
	}
	
	public UserAction(int appId,int action, int count, int clicksource) {
		super();
		this.appId=appId;
		this.action = action;	
		this.count=count;
		clickWhichPage = clicksource;
	}
	
	@Override
	public String getKey() {
		
		return "f";
	}
	
	/**
	 * Static form of getKey, so the tag can be read without an instance.
	 */
	public static String getTypeKey(){
		return "f";
	}

	@Override
	public Object getValue() {
		
		return this.toJson();
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		
		try {
			
			// A missing or JSON-null "a" or "b" becomes -1.
			if(jsonObject.isNull("a")){
				this.appId=-1;}
			else{
				this.appId = jsonObject.getInt("a");}

			if(jsonObject.isNull("b")){
				this.action=-1;}
			else{
				this.action = jsonObject.getInt("b");}
			
			if(jsonObject.isNull("c")){
				this.count=0;}
			else{
				this.count=jsonObject.getInt("c");}
		
		} catch (Exception e) {
		
			e.printStackTrace();
			return null;
			
		}
		return this;
	}

	public JSONObject toJson() {
		JSONObject jsonObject = new JSONObject();
		// Only int values are put, and the catch exists because put declares JSONException.
		try {
			jsonObject.put("a", this.appId);
			jsonObject.put("b", this.action);		
			jsonObject.put("c", this.count);
			jsonObject.put("d", this.clickWhichPage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	@Override
	public String toString() {
		return "UserAction [action=" + action + ", count=" + count + ", appId="
				+ appId + ", clickSource=" + clickWhichPage + "]";
	}
	
	
}
