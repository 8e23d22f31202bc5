package cn.dradario.apps;

class DownloadException extends Exception {
	private static final long serialVersionUID = -2366271190572797882L;
	private DownloadError type;
	private String description;

	/**
	 * This constructor and the Throwable-only one leave type and description null, so getError
	 * can return null.
	 */
	public DownloadException() {
	}

	public DownloadException(DownloadError type, String description) {
		super(description);
		this.type = type;
		this.description = description;
	}

	public DownloadException(DownloadError type, String description,
			Throwable cause) {
		super(description, cause);
		this.type = type;
		this.description = description;
	}

	public DownloadException(Throwable cause) {
		super(cause);
	}

	public DownloadError getError() {
		return type;
	}

	public String getDescription() {
		return description;
	}
}
