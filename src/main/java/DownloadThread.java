/**
 * Runs a single CacheCriteria download on a separate thread, with the given DataCache registered
 * as its observer, and records whether that download succeeded.
 */
class DownloadThread extends Thread {
	
	DownloadThread(DataCache _datacache, String _url, boolean _useCache, String _user, String password) {
		this.observer = _datacache;
		this.url = _url;
		this.userName = _user;
		this.password = password;
		downloader = new CacheCriteria();
		downloader.setUseCache(_useCache);
		downloader.addObserver(_datacache);
		success = false;
	}
	
	public void run() {
		// isSuccess stays false until this returns, so callers should read it after join().
		success = downloader.download(url, userName, password);
	}

	public boolean isSuccess() {
		return success;
	}
	
	public CacheCriteria getDownloader() {
		return downloader;
	}
	
	private final CacheCriteria downloader;
	private final String url;
	private final String userName;
	private final String password;
	private final DataCache observer;
	boolean success;
}
