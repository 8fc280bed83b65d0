package fileSystem;

/**
 * A class for exceptions durring file system update process
 *
 */
public class DownloadException extends Exception {
	private static final long serialVersionUID = 1L;

	public DownloadException() {
    	// Gives an empty message rather than null.
    	this(""); //$NON-NLS-1$
    }
    public DownloadException(String msg) {
    	super(msg);
    }
}
