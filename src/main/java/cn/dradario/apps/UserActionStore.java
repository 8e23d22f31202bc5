/*
 * Keeps pending user actions in one preference string under the key "action", as appId,action
 * pairs joined by semicolons, for example "5,1;7,2". saveAction appends under a static lock so
 * that concurrent savers do not lose each other's pairs, and loadActions parses the same string
 * under that lock. The upload methods start a background thread that saves the actions again if
 * the upload fails.
 */
package cn.dradario.apps;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class UserActionStore {

	private static Object lock = new Object();

	public static void saveAction(Context context, UserAction action){
		if(action != null){
			synchronized (lock) {
				Preferences pref = Preferences.getInstance(context);
				String actionStr = pref.getString("action");
				StringBuilder sb = null;
				if(TextUtils.isEmpty(actionStr)){
					sb = new StringBuilder();
				}else{
					sb = new StringBuilder(actionStr).append(";");
				}
				sb.append(action.appId).append(",").append(action.action);
				pref.put("action", sb.toString());
			}
		}
	}
	
	public static void saveActions(Context context, UserAction[] actions){
		if(actions != null){
			for(UserAction ua : actions){
				saveAction(context, ua);
			}
		}
	}
	
	public static void uploadAction(UserAction action, Context context) {
		new UserActionUploader(action, context).start();
	}

	public static void uploadActions(UserAction[] actions, Context context) {
		new UserActionUploader(actions, context).start();
	}

	/**
	 * Returns null when nothing is stored or nothing parses. Items without exactly two parts, like
	 * "5", or with non-numbers, like "x,1", are skipped. Returned entries stay stored; the key is
	 * cleared only when no item parses.
	 */
	public static UserAction[] loadActions(Context context){
		UserAction[] result = null;
		synchronized (lock) {
			Preferences pref = Preferences.getInstance(context);
			String actionStr = pref.getString("action");
			if(!TextUtils.isEmpty(actionStr)){
				String[] items = actionStr.split(";");
				List<UserAction> list = new ArrayList<UserAction>();
				for(String item : items){
					String[] values = item.split(",");
					if(values != null && values.length == 2){
						try{
							Integer appId = Integer.valueOf(values[0]);
							Integer action = Integer.valueOf(values[1]);
							list.add(new UserAction(appId, action));
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}
				if(list.size() > 0){
					result = list.toArray(new UserAction[list.size()]);
				} else {
					pref.remove("action");
				}
			}
		}
		return result;
	}
}
