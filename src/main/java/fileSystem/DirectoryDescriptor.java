package fileSystem;

import java.io.File;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A descriptor class to define a directory synchronized from a server to the local file system.
 * 
 */
public class DirectoryDescriptor {
    private Pattern fileTypePattern;
    private String remoteURL;
    private File localPath;
    private boolean matchLatestOnly;
    private boolean gotUpdates;
    /**
     * A filename used as a version floor. It is put into the local list without being checked
     * against the pattern or the directory.
     */
    private String mustBeGreater;
    
    /**
     * Constructor
     * @param fileMatchRegExp Regular expression to match filenames in the directory. Must contain a capture
     * group to match version strings. The version sub string must have the property that string sorting
     * order corresponds to version order so files with a higher matching version component are matched
     * by string comparisons
     * as later revisions. Look at method fileVersCompare() which compares file names based on this property. 
     * @param remoteURLPath URL path for this directory on the webserver.
     * @param localFilePath File object referring to the local directory synchronized with the indicated
     * remote one.
     * @param matchLatestOnly If true, only the file with the latest version matching the regular expression will be
     * sycnrhonized.
     */
    public DirectoryDescriptor(String fileMatchRegExp, 
    							String remoteURLPath,
    							File localFilePath, 
    							boolean matchLatestOnly) {
    	fileTypePattern = Pattern.compile(fileMatchRegExp);
    	remoteURL = remoteURLPath;
    	localPath = localFilePath;
    	this.matchLatestOnly = matchLatestOnly;
    	mustBeGreater = null;
    }
        
    
    /**
     * See comments for the four parameter constructor
     * @param fileMatchRegExp
     * @param remoteURLPath
     * @param localFilePath
     * @param matchLatestOnly if true, only the highest revision in the remote directory that does not exitst
     * in the local directory will be downloaded.
     * @param mustBeGreaterThan All local files will be sorted by version.  This must match a higher version
     * than the given filename or the highest local version, whichever is higher.
     */
    public DirectoryDescriptor(String fileMatchRegExp, 
			String remoteURLPath,
			File localFilePath, 
			boolean matchLatestOnly, String mustBeGreaterThan) {
    	fileTypePattern = Pattern.compile(fileMatchRegExp);
    	remoteURL = remoteURLPath;
    	localPath = localFilePath;
    	this.matchLatestOnly = matchLatestOnly;
    	mustBeGreater = mustBeGreaterThan;		
	}
    
    public void setMustBeGreater(String fn) {
    	mustBeGreater = fn;
    }
    
    public String getMustBeGreater() {
    	return mustBeGreater;
    }
    
    public String getRemotePath() {
    	return remoteURL;
    }
    
    public File getLocalPath() {
    	return localPath;
    }
    
    public boolean getMatchLatestOnly() {
    	return matchLatestOnly;
    }
    
    public void setGotUpdates(boolean gotUpdates) {
    	this.gotUpdates = gotUpdates;
    }
    
    public boolean getGotUpdates() {
    	return gotUpdates;
    }
    
    /**
     * Test whether the given filename matches the regular expression for this directory
     * @param file
     * @return
     */
    public boolean isMatchingFile(String file) {
    	 // The name is upper-cased before matching, so the pattern must accept upper-case text.
    	 // makeSPFileStdRegExp upper-cases its prefix and extension for this reason.
    	 Matcher m = fileTypePattern.matcher(file.toUpperCase());
         return m.matches();
    }
    
    /**
     * Return the substring defined by the capture group in this directory descriptor's
     * regular expression
     * @param fn
     * @return String version substring or null if not matching
     */
    public String versionSubstring(String fn) {
    	if (fn == null) {
    		return null;
    	}
    	Matcher m = fileTypePattern.matcher(fn.toUpperCase());
         if (!m.matches()) {
        	 return null;
         }
         // The pattern must have at least one capture group, or group(1) throws
         // IndexOutOfBoundsException.
         return m.group(1);
    }
    
    /**
     * Compare to file names.  The string comparisons of the matching sub strings produce
     * the directionality.
     * @param file1
     * @param file2
     * @return 0 if files are the same version, positive if first file has higher version, negative if
     * second file has higher version, -2 if either file does not match.
     */
    public int fileVersCompare(final String file1, final String file2) {
    	String vers1 = versionSubstring(file1);
    	String vers2 = versionSubstring(file2);
    	// Callers test for a result above zero, so a non-matching name is never taken as the
    	// higher version.
    	if (vers1 == null || vers2 == null) {
    		return -2;
    	}
    	// This is a plain character comparison, so it only orders versions of equal width. "00A1"
    	// beats "0009" because 'A' follows '0', but "10" loses to "9".
    	return vers1.compareToIgnoreCase(vers2);
    }
    
    /**
     * Make a standard regular expression for a file type: prefix, two hex digits of product id,
     * a four hex digit version capture group and the extension.
     * @param prefix
     * @param productId
     * @param extension
     * @return
     */
    public static String makeSPFileStdRegExp(final String prefix, final int productId, 
    										  final String extension) {
    	// For example, prefix "fw", productId 5 and extension "bin" give
    	// "^FW05([0-9a-fA-F]{4}).BIN$". An id above 0xFF prints more than two digits.
    	return String.format("^%s%02X([0-9a-fA-F]{4}).%s$", //$NON-NLS-1$
    						 prefix.toUpperCase(),
    						 productId, extension.toUpperCase());
    }
    
    /**
     * Return the index of the filename in a vector of filenames that has the highest revision
     * @param filenames
     * @return index of newest matching file or 0 if no matching files are presented
     */
    public int idxOfHighest(Vector<String> filenames) {
    	// Ties keep the earlier index. An empty vector still returns 0, so callers must check the
    	// size first.
    	int highest = 0;
    	for (int i = 1; i < filenames.size(); ++i) {
    		if (fileVersCompare(filenames.elementAt(i), filenames.elementAt(highest)) > 0) {
    			highest = i;
    		}
    	}
    	return highest;
    }
    
    /**
     * 
     * @return Substring with highest version or null if have no matching files in the
     * directory described by this descriptor
     */
    public String highestCurrentVersion() {
    	String fn = getHighestLocalFile();
    	if (fn == null) {
    		return null;
    	}
    	return versionSubstring(fn);
    }
    
    /**
     * 
     * @return Filename with most recent version or null if have no matching files in the
     * directory described by this descriptor
     */
    public String getHighestLocalFile() {
    	Vector<String> files = localFileList(true);
    	if (files.size() == 0) {
    		return null;
    	}
    	return files.elementAt(0);
    }
    
    public Vector<String>  getLocalFileList(boolean highestOnly) {
    	return localFileList(highestOnly);
    }
    
    public Vector<String>  getLocalFileList() {
    	return localFileList(false);
    }
    
    /**
     * 
     * @return All matching files in the directory described by this descriptor, empty if none
     */
    private Vector<String> localFileList(boolean highestOnly) {
    	// list() returns null when the path is not a readable directory. An empty list is then
    	// returned even if mustBeGreater is set.
    	String[] fileList = getLocalPath().list();
    	Vector<String> localFiles = new Vector<String>();
    	if (fileList == null) {
    		return localFiles;
    	}
    	
    	if (mustBeGreater != null) {
    		// Added first, so it takes part in the highest-version search like a real file. The
    		// highest entry returned can be this name rather than a file on disk.
    		localFiles.addElement(mustBeGreater);
    	}
    	
    	for (int i = 0; i < fileList.length; ++i) {
    		if (isMatchingFile(fileList[i])) {
    			localFiles.addElement(fileList[i].trim());
    		}
    	}
    	
    	if (highestOnly && localFiles.size() > 1) {
    		//Keep only the highest version
    		String highestLocal = localFiles.elementAt(0);
    		// Only a strictly higher version replaces the current pick, so mustBeGreater wins over
    		// a local file with an equal version.
    		for (int i = 1; i < localFiles.size(); ++i) {
    			if (fileVersCompare(localFiles.elementAt(i), highestLocal) > 0) {
    				highestLocal = localFiles.elementAt(i);
    			}
    		}
    		localFiles.clear();                             
    		localFiles.add(highestLocal);
    	}
    	               	     	
    	return localFiles;
    }
}
