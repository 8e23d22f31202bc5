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
	int storage;
	String title;
	String description;
	String iconUrl;

	/**
	 * data, storage, title, description and iconUrl are left out of this text.
	 */
	@Override
	public String toString() {
		return "DownloadRecord [id=" + id + ", name=" + name + ", url=" + url
				+ ", file=" + file + ", totalSize=" + totalSize
				+ ", downloadedSize=" + downloadedSize + ", state=" + state
				+ ", mode=" + mode + ", eTag=" + eTag + "]";
	}

}
