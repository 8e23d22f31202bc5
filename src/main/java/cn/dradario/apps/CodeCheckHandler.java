/*
 * Handles code 1 results carrying an HTTP status in arg1 and the URL in obj, calling
 * owner.showContent for any status other than 200.
 */
package cn.dradario.apps;

import android.os.Handler;
import android.os.Message;

import org.apache.http.HttpStatus;

class CodeCheckHandler extends Handler{
	final PageViewClient owner;
	CodeCheckHandler(PageViewClient owner) {
		this.owner=owner;
	}
	
    @Override
    public void handleMessage(Message message) {
        switch (message.what){
            case 0x01: //验证返回
            	Logger.log("验证状态码结果 -- "+message.obj+" || "+message.arg1);
            	if(message.arg1 != HttpStatus.SC_OK){
            		owner.showContent();
            	}
                break;
            default:
                break;
        }
	}
}
