package fileSystem;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.SwingUtilities;

import fileSystem.UpdateEvent.updateEvType;
import messaging.Messages;

/**
 * Class to suck update files from WEB-Based Directories and put them
 * in the file system.
 */
@SuppressWarnings("nls")
public class FileSystemDB {
	private static final String MSG_FAILED_TO_CREATE_DIR = Messages.getString("FileSystemDB.msgFailedToCreateDir");
	private static final String MSG_CANT_WRITE = Messages.getString("FileSystemDB.msgCantWriteFile");
	private static final String MSG_CANT_READ = Messages.getString("FileSystemDB.msgCantReadFile");
	private static final String MSG_NOT_A_DIRECTORY = Messages.getString("FileSystemDB.msgNotADirectory");
	private static final String ERR_CANT_FIND_SERVER_FILES = Messages.getString("FileSystemDB.msgCantFindServerFiles");
	private static final String MSG_DOWNLOAD_CUT_SHORT = Messages.getString("FileSystemDB.msgDownloadCutShort");
	private Vector<UpdateListener> listeners;
	private Vector<DirectoryDescriptor> syncDescriptors;
	private String fBaseUrl;
	private LinkedBlockingQueue<UpdateEvent> evQueue;
	private boolean isInUpdate;
	private int totalSize;
	private int byteCount;
	
	/**
	 * Constructor
	 * @param baseUrl Base URL of update server for this database
	 */
	public FileSystemDB(final String baseUrl) {
		listeners = new Vector<UpdateListener>();
		syncDescriptors = new Vector<DirectoryDescriptor>();
		fBaseUrl = baseUrl;
		// Capacity 10. put() blocks the update thread while the dispatcher is behind, so progress
		// events are never dropped.
		evQueue = new LinkedBlockingQueue<UpdateEvent>(10);
		isInUpdate = false;
		totalSize = 0;
		byteCount = 0;
	}
	
	/**
	 * Register a listener to be notified of update events
	 * @param listener
	 */
	public void addUpdateListener(UpdateListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * Add an fill describing a local directory sync'ed from some updated site on a URL
	 * @param descriptor
	 */
	public void addDirectoryDescriptor(DirectoryDescriptor descriptor) {
		syncDescriptors.add(descriptor);
	}
	
	/**
	 * Remove and dispatch update events to registered update listeners
	 *
	 */
	class UpdateEventQueueThread implements Runnable {
	
		public void run() {
			try {
				do {	
					// Loops until a terminal event arrives, so each update run's dispatcher thread
					// ends with its final event.
					UpdateEvent ev = evQueue.take();
					sendProgressMessage(ev);
					if (ev.GetEvType() == UpdateEvent.updateEvType.eSucceeded ||
						ev.GetEvType() == UpdateEvent.updateEvType.eFailed ||
						ev.GetEvType() == UpdateEvent.updateEvType.eNothingToUpdate) {
						break;
					}
				} while(true);
			} catch (InterruptedException ex) {
				
			}
		}
		
		private void sendProgressMessage(final UpdateEvent ev) {
			// Listeners run on the Swing event thread, one task per event, in queue order, so they
			// may update components directly.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					for (UpdateListener listener : listeners) {
						listener.UpdateEventPerformed(ev);
					}
				}
			});
		}
	}
	
	/**
	 * Describes a file we need to sync from the update server
	 *
	 */
	private class DownloadDescriptor {
		public String fileName;
		public URL remoteURL;
		public File localFileAndPath;
		public DirectoryDescriptor syncDesc;
		public int  size;
		public DownloadDescriptor(String fileName, URL remoteURL, File localPath, DirectoryDescriptor syncDesc, int size) {
			this.fileName = fileName;
			this.remoteURL = remoteURL;
			this.localFileAndPath = localPath;
			this.syncDesc = syncDesc;	
			this.size = size;
		}
	}
	
		
	/** 
	 * Create a vector of URLS and file paths describing update file we need to fetch
	 * @param syncDesc
	 * @return Vector of DownloadDescriptors of files needing a download
	 * @throws DownloadException
	 */
	private Vector<DownloadDescriptor> getUpdateDeltas(final DirectoryDescriptor syncDesc) throws DownloadException {
		BufferedReader reader = null;
		Vector<DownloadDescriptor> deltaFiles = new Vector<DownloadDescriptor>();
		try {
			// fBaseUrl carries no scheme, and the remote path is appended as is, so it must begin
			// with "/".
			URL url = new URL("http://" + fBaseUrl + syncDesc.getRemotePath());
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			// getResponseCode() sends the request. The status is then checked before the body is
			// read.
			System.out.println("getUpdateDeltas(): Connection status to URL " + url.toString() + " = " + conn.getResponseCode());
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new DownloadException(ERR_CANT_FIND_SERVER_FILES);
			}
			
			reader = new 
					BufferedReader(new InputStreamReader(conn.getInputStream()));
				
			StringBuffer contents = new StringBuffer();
			String readLine = null;

			// Read through file list until an null
			// i.e. all lines have been read.
			while ((readLine = reader.readLine()) != null) {
				contents.append(readLine).append( "\n" );
			}
			StringTokenizer lineTokenizer = new StringTokenizer(contents.toString(), "\n");
			Vector<DownloadDescriptor> serverFiles = new Vector<DownloadDescriptor>();

			// We expect the HTML directory listing to have href="filename" entries
			while(lineTokenizer.hasMoreTokens()) {
				String line = lineTokenizer.nextToken();
				int hrefIndex = line.indexOf("href");
				if (hrefIndex < 0) {
					continue; //Not an href line
				}
				// Only the first quoted value after the first "href" on a line is taken, so a
				// listing must put one entry per line.
				int firstQuoteIndex = line.indexOf('\"', hrefIndex);
				int secondQuoteIndex = line.indexOf('\"', firstQuoteIndex + 1);
				if (firstQuoteIndex < 0 || secondQuoteIndex < 0) {
					System.err.println("getUpdateDeltas(): Invalid line format from update page HTML. ");
					continue;
				}
				String URLfileName = line.substring(firstQuoteIndex + 1, secondQuoteIndex);
				// The decoded name is used for matching and for the local file. The still-encoded
				// name is used to build the download URL.
				String fileName = URLDecoder.decode(URLfileName, "UTF-8");
				if (syncDesc.isMatchingFile(fileName)) {
					// The size of 1 is a placeholder that getDownloadSize replaces.
					serverFiles.addElement(new DownloadDescriptor(fileName, new URL(url.toString() + "/"  + URLfileName), new File(syncDesc.getLocalPath() + File.separator + fileName), syncDesc, 1));
				}	
			}
			// With matchLatestOnly this holds one entry at most: the highest local file or
			// mustBeGreater.
			Vector<String> localFiles = syncDesc.getLocalFileList(syncDesc.getMatchLatestOnly());
			
			if (!syncDesc.getMatchLatestOnly() || serverFiles.size() <= 1) {
				//All versions may be pulled in from the server.  We never delete files from this
				//list but may add them.. no destructive updates
				for (DownloadDescriptor serverDesc : serverFiles) {
					boolean downLoadIt = true;
					for (String localFileName : localFiles) {
						int compare = syncDesc.fileVersCompare(localFileName, serverDesc.fileName);
						// Without matchLatestOnly, only an exact version already present is
						// skipped. With it, an older server version is skipped too.
						if (compare == 0 || (syncDesc.getMatchLatestOnly() && compare > 0)) {
							downLoadIt = false;
							break;
						}
					}
					if (downLoadIt) {
						deltaFiles.addElement(serverDesc);
					}
				}
			} else {
				//We bring in only the highest versioned file from the remote server and it must be
				//greater than any from the local system.  We should be deleting old versions from
				//the local system after syncnc but may if we did not
				DownloadDescriptor highestRemote = serverFiles.elementAt(0);
				for (int i = 1; i < serverFiles.size(); ++i) {
					if (syncDesc.fileVersCompare(serverFiles.elementAt(i).fileName, highestRemote.fileName) > 0) {
						highestRemote = serverFiles.elementAt(i);
					}
				}

				boolean downLoadIt = true;
				//the first local file is the latest on the system
				for (String localFileName : localFiles) { 
					int compare = syncDesc.fileVersCompare(localFileName, highestRemote.fileName);
					if (compare == 0 || (syncDesc.getMatchLatestOnly() && compare > 0)) {
						downLoadIt = false;
						break;
					}
				}
				if (downLoadIt) {
					deltaFiles.addElement(highestRemote);
				}
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			// Every failure is rewrapped as DownloadException, including the one thrown for a
			// non-200 status. The message is kept.
			throw new DownloadException(e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {}
			}
		}
		return deltaFiles;
	}
	
	/**
	 * Get the size of the given file for download progress reporting.  This method uses HTTP HEAD
	 * so we can avoid re-downloading the file to get the size. 
	 * @param d
	 * @throws DownloadException
	 */
	private void getDownloadSize(DownloadDescriptor d) throws DownloadException {
		try {
			HttpURLConnection downloadConn = (HttpURLConnection) d.remoteURL.openConnection();
			downloadConn.setRequestMethod("HEAD");
			String contentLen = downloadConn.getHeaderField("Content-Length");
			// A missing Content-Length makes parseInt throw, which aborts the whole update. So
			// does a size above Integer.MAX_VALUE.
			d.size = Integer.parseInt(contentLen);
		} catch (Exception e) {
			throw new DownloadException(e.toString());
		}
	}
	
	/**
	 * Actually perform the download
	 * @param d
	 * @throws DownloadException
	 */
	private void downloadUpdateDelta(DownloadDescriptor d, int fileNumber, int totalFiles) throws DownloadException {
		BufferedInputStream reader = null;
		BufferedWriter writer = null;
		boolean complete = false;
		try {
			// byteCount is not reset per file, so the progress it reports covers the whole run.
			evQueue.put(new UpdateEvent(updateEvType.eDownloading, totalSize, byteCount, fileNumber, totalFiles, d.fileName));
			HttpURLConnection downloadConn = (HttpURLConnection) d.remoteURL.openConnection();
			downloadConn.setRequestMethod("GET");
			reader = new BufferedInputStream(downloadConn.getInputStream());
			// ISO8859_1 maps chars 0 to 255 one-to-one onto bytes, so each byte cast to char below
			// is written back unchanged.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(d.localFileAndPath), "ISO8859_1"));
			StringBuffer contentBuffer = new StringBuffer();
			int ch = 0;
			int chCount = 0;
			while ((ch = reader.read()) != -1) {
				// The buffer is written and an event is queued about every 1 KiB. The byte that
				// triggers the write is counted in that batch and buffered for the next one, so
				// each byte is counted once.
				if (chCount++ >= 1024) {
					byteCount += chCount;
					chCount = 0;
					evQueue.put(new UpdateEvent(updateEvType.eDownloading, totalSize, byteCount, fileNumber, totalFiles, d.fileName));
					writer.write(contentBuffer.toString());
					writer.flush();
					contentBuffer.delete(0, contentBuffer.length());
				}
				contentBuffer.append((char)ch);
			}
			writer.write(contentBuffer.toString());
			writer.flush();
			byteCount += chCount;
			// a connection dropped early ends the stream without an error
			if (downloadConn.getContentLength() >= 0 && d.localFileAndPath.length() != downloadConn.getContentLength()) {
				throw new EOFException(String.format(MSG_DOWNLOAD_CUT_SHORT, d.fileName));
			}
			complete = true;
		} catch (Exception e) {
			throw new DownloadException(e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {}
			}
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {}
				// a partial file would pass for the complete version at the next check
				if (!complete) {
					// This sits inside the writer check, so only a file that was actually opened
					// is removed.
					d.localFileAndPath.delete();
				}
			}
		}
	}
	
	/**
	 * Sort try to start a new thread to synch the local file system with the update sites
	 * listed in the directory descriptors.
	 */
	public void getUpdates() {
		// A call during a running update returns without queuing any event.
		if (isInUpdate) {
			return;
		}
		//The package defined runnable task class
		Runnable updateRunnable = new Runnable() {
			public void run() {
				// A fresh dispatcher is started for each run and stops after that run's terminal
				// event.
				UpdateEventQueueThread evThread = new UpdateEventQueueThread();
				Thread th = new Thread(evThread, "Update-Event-Thread");
				th.start();
				try {
					//We need two separate loops, one to build a vector of download deltas and get sizes
					//and a second loop to actually download.
					totalSize = 0;
					byteCount = 0;
					evQueue.put(new UpdateEvent(updateEvType.eCheckingForDeltas));
					Vector<DownloadDescriptor> updates = new Vector<DownloadDescriptor>(); 
					for (DirectoryDescriptor desc : syncDescriptors) {
						for (DownloadDescriptor deltaFile : getUpdateDeltas(desc)) {
							// All sizes are fetched before any download so that totalSize is known
							// for the percentage. Any failure in either loop skips the remaining
							// files and queues eFailed.
							getDownloadSize(deltaFile);
							updates.add(deltaFile);
							totalSize += deltaFile.size;
						}
					}
					if (updates.size() == 0) {
						try {
							evQueue.put(new UpdateEvent(updateEvType.eNothingToUpdate));
						} catch (InterruptedException ex) {}
					} else {
						int idx = 0;
						for (DownloadDescriptor deltaFile : updates) {
							downloadUpdateDelta(deltaFile, idx++, updates.size());
							// Set only after the file has downloaded. It is never cleared here.
							deltaFile.syncDesc.setGotUpdates(true);
						}
						try {
							evQueue.put(new UpdateEvent(updateEvType.eSucceeded));
						} catch (InterruptedException ex) {}
					}
				} catch (Exception e) {
					try {
						evQueue.put(new UpdateEvent(updateEvType.eFailed, e.getMessage()));
					} catch (InterruptedException ex) {}
				} finally {
					// Cleared on failure as well, so getUpdates can start again.
					isInUpdate = false;
				}
			}
		};
		
		//Block further synchs while this one is running
		isInUpdate = true;
		
		//Kick off thread
		Thread updateTh = new Thread(updateRunnable, "Update-Thread");
		updateTh.start();
	}
	
	/**
	 * Should be called after client has added all directory descriptors to do and before anyone calls
	 * pick up new updates or gets local contents form the local file store.
	 * @return True if a local directory was created for at least one directory descriptor.
	 * @throw Exception if a local directory cannot be created, is not a directory or is not readable and writable.
	 */
	public boolean initDB() throws Exception {
		// Checks stop at the first failing descriptor, and later descriptors go unchecked. The
		// result is true if any directory was created.
		boolean dirCreated = false;
		for (DirectoryDescriptor desc : syncDescriptors) {
			if (!desc.getLocalPath().exists()) {
				if (!desc.getLocalPath().mkdirs()) {
					throw new Exception(MSG_FAILED_TO_CREATE_DIR + desc.getLocalPath());
				}
				dirCreated = true;
			}
			
			if (!desc.getLocalPath().isDirectory()) {
				throw new Exception(String.format(MSG_NOT_A_DIRECTORY, desc.getLocalPath()));
			}
			if (!desc.getLocalPath().canRead()) {
				throw new Exception(String.format(MSG_CANT_READ, desc.getLocalPath()));
			}
			if (!desc.getLocalPath().canWrite()) {
				throw new Exception(String.format(MSG_CANT_WRITE, desc.getLocalPath()));
			}
		}
		return dirCreated;
	}
}
