/*
 * Holds an app update notice: a force-update flag, introduction text, APK URL, version name and
 * code, update time and a flag. toJson writes these under the keys "a" to "g", and getKey tags the
 * object "g". parse fills this instance, using 0 or "" for any missing or null key, and returns
 * null on a type error.
 */
package cn.dradario.apps;

import java.io.Serializable;

import org.json.JSONObject;

public class VersionUpdate implements JsonSerializable,Serializable {
	
	private static final long serialVersionUID = 100;
	public int forceUpdate;
	public String introduction;
	public String apkUrl;
	public String versionName;
	public int versionCode;
	public long updateTime;
	public int flag;
	
	
	@Override
	public String getKey() {
		
		return "g";
	}

	@Override
	public Object getValue() {
		return this.toJson();
	}

	@Override
	public Object parse(JSONObject jsonObject) {
		try {
			if(jsonObject.isNull("a")){
				this.forceUpdate=0;}
			else{
				this.forceUpdate = jsonObject.getInt("a");}
			
			if(jsonObject.isNull("b")){
				this.introduction="";}
			else{
				this.introduction = jsonObject.getString("b");}

			if(jsonObject.isNull("c")){
				this.apkUrl = "";}
			else{
			this.apkUrl=jsonObject.getString("c");}
			
			if(jsonObject.isNull("d")){
				this.versionName="";}
			else{
				this.versionName=jsonObject.getString("d");}
			
			if(jsonObject.isNull("e")){
				this.versionCode=0;}
			else{
				this.versionCode = jsonObject.getInt("e");}
			if(jsonObject.isNull("f")){
				this.updateTime=0;}
			else{
				// Read as a long because the value can exceed the int range.
				this.updateTime = jsonObject.getLong("f");}
			if(jsonObject.isNull("g")){
				this.flag=0;}
			else{
				this.flag = jsonObject.getInt("g");}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return this;
	}

	public JSONObject toJson() {		
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("a", this.forceUpdate);
				// org.json removes a key when its value is null, so unset strings are omitted and
				// parse later turns them into "".
				jsonObject.put("b", this.introduction);		
				jsonObject.put("c", this.apkUrl);
				jsonObject.put("d", this.versionName);
				jsonObject.put("e", this.versionCode);
				jsonObject.put("f", this.updateTime);
				jsonObject.put("g", this.flag);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

	@Override
	public String toString() {
		return "VersionUpdate [flag=" + flag + ", forceUpdate=" + forceUpdate
				+ ", introduction=" + introduction + ", apkUrl=" + apkUrl
				+ ", versionName=" + versionName + ", versionCode="
				+ versionCode + ", updateTime=" + updateTime + "]";
	}	

}
