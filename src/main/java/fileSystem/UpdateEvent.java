package fileSystem;

/**
 * Support class to describe changes in download progress durring a file sync a local file system from
 * server.
 *
 */
public class UpdateEvent {
	private updateEvType ev;
	
	/**
	 * Events the update process can generate
	 *
	 */
	public static enum updateEvType {  
		/* Checking and building a list of files needing download to bring the local file
		 * mirror up to date
		 */ 
		eCheckingForDeltas,
		
		/*
		 * Have delta files and are downloading from server 
		 */
		eDownloading,
		
		/*
		 * Update failed.  An accompanying errMsg() will be populated with an explanation
		 */
		eFailed,
		
		/*All updates required to sync local file system with all directory descriptors
		 * have been downloaded
		 */
		eSucceeded,
		
		/*
		 * Files have been verified as latest and not downloaded at all from remote server.
		 */
		eNothingToUpdate,
		
		/* Thread is writing a single downloadedfile to disk */
		eWritingFile };

		private int totalBytesToDownload;
		private int bytesDownloaded;
		/**
		 * Zero-based. getUpdates passes 0 for the first file.
		 */
		private int fileIdx;
		private int totalFiles;
		private String errMsg;
		
		/**
		 * Constructor leaving totalBytesToDownloand bytesDownloaded zeroed and no message
		 * @param ev
		 */
		public UpdateEvent(updateEvType ev) {
			// fileIdx and totalFiles also stay 0 with this constructor.
			totalBytesToDownload = 0;
			bytesDownloaded = 0;
			errMsg = "";
			this.ev = ev;
		}
		
		/**
		 * Constructor leaving totalBytesToDownload and bytesDownloaded zeroed.
		 * @param ev
		 * @param errMsg
		 */
		public UpdateEvent(updateEvType ev, String errMsg) {
			totalBytesToDownload = 0;
			bytesDownloaded = 0;
			this.ev = ev;
			// errMsg is stored as given, so getMessage() can return null when the source exception
			// had no message.
			this.errMsg = errMsg;
		}
		
		/**
		 * 
		 * Constructor
		 * @param ev
		 * @param totalBytesToDownload
		 * @param bytesDownloaded
		 * @param errMsg
		 * @param fileIdx is the current file being downloaded
		 * @param totalFiles that need to be downloads for this update
		 */
		public UpdateEvent(updateEvType ev, int totalBytesToDownload, 
							int bytesDownloaded, 
							int fileIdx, int totalFiles, 
							String errMsg) {
			this.ev = ev;
			this.totalBytesToDownload = totalBytesToDownload;
			this.bytesDownloaded = bytesDownloaded;
			this.errMsg = errMsg;
			this.fileIdx = fileIdx;
			this.totalFiles = totalFiles;
		}
		
		public updateEvType GetEvType() {
			return ev;
		}
		
		public String getMessage() {
			return errMsg;
		}
		
		public int getTotalBytesToDownload() {
			return totalBytesToDownload;
		}
		
		public int getBytesDownloaded() {
			return bytesDownloaded;
		}
		
		public int getFileIdx() {
			return fileIdx;
		}
		
		public int getTotalFiles() {
			return totalFiles;
		}
		
		public int downloadPct() {
			// The long cast avoids int overflow once bytesDownloaded exceeds about 21.4 million.
			// For example, 30,000,000 of 60,000,000 gives 50. A zero total, as from the short
			// constructors, reports 100.
			return totalBytesToDownload == 0 ?  100 :  (int) ((long) bytesDownloaded*100/totalBytesToDownload); 
		}
}
