package cn.dradario.apps;

public class DownloadRecord {
	int id;// id
	String name;// 名称
	String url;// 下载路径
	String file;//存储路径
	long totalSize;//总大小
	long downloadedSize;//已下载大小
	int state;//状态
	int mode;
	String eTag;
	byte[] data;
	int flags;
	String extra1;
	String extra2;
	String extra3;

	/**
	 * data, flags and extra1 to extra3 are left out of this text.
	 */
	@Override
	public String toString() {
		return "DownloadRecord [id=" + id + ", name=" + name + ", url=" + url
				+ ", file=" + file + ", totalSize=" + totalSize
				+ ", downloadedSize=" + downloadedSize + ", state=" + state
				+ ", mode=" + mode + ", eTag=" + eTag + "]";
	}

}
