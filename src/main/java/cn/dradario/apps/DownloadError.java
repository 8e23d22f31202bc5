/*
 * Lists download failure causes. Each constant carries a Chinese message that toString returns
 * instead of the constant name.
 */
package cn.dradario.apps;

enum DownloadError {

	FILE_LENGTH_ERROR("文件下载大小有误"),
	CREATE_FILE_FAILED("创建文件失败"),
	SDCARD_NO_ENOUGHT_SPACE("手机存储卡空间不足"),
	NETWORK_EXCEPTION("网络异常"),
	PAUSE_OR_CANCEL("用户暂停或取消下载");
	
	private String name;
	private DownloadError(String name){
		this.name=name;
	}
	
	
	@Override
	public String toString() {
		
		return name;
	}
}
