package fileSystem;

/**
 * Interface for classes that support update notification for file system updates
 *
 */

public interface UpdateListener {
	/**
	 * Called on the Swing event thread, once per event, in the order the events were queued.
	 */
	abstract public void UpdateEventPerformed(UpdateEvent event);
}
