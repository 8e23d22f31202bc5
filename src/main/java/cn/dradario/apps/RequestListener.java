/*
 * Callback for ApiRequest results; ApiRequest passes either SUCCESS or FAILURE as the status.
 */
package cn.dradario.apps;

public interface RequestListener {
	int SUCCESS = 0;
	int FAILURE = 1;
	
	/**
	 * 结果返回后回调该方法
	 * 
	 * @param request 请求的ApiRequest对象
	 * @param status 请求的处理结果,0表示成功,其他表示不同的错误
	 */
	void onResult(ApiRequest request, int status);
}
