/*
 * Checks a URL through NetworkUtils2.validate, then posts code 1 with the status in arg1 and the
 * URL in obj.
 */
package cn.dradario.apps;

import android.os.Message;

class ValidateTask implements Runnable {//验证连接

	final PageViewClient loader;
	final String url;
	ValidateTask(PageViewClient loader,String url) {
		this.loader=loader;
		this.url=url;
	}
	
	@Override
	public void run() {
		int code = NetworkUtils2.validate(loader.fragment.getActivity(), url);
		Message m =loader.handler.obtainMessage(1);
		m.arg1=code;
		m.obj=url;
		m.sendToTarget();
	}

}
