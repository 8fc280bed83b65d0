package components;

import javax.swing.JPanel;

import parser.ConfigObj;

/**
 * Every panel should extend does none of the actual work, just defines the
 * properties and methods that we will implement.
 */
public class JPanelBase extends JPanel {
	private static final long serialVersionUID = 1L;
	
	/** The cfg. */
	protected ConfigObj cfg;
	
	/** The frame. */
	protected PixieConfigUtilJframe frame;

	public	boolean	wandConnected = false;


	/**
	 * Instantiates a new j panel base.
	 * 
	 * @param cfgObj the configuration object to translate into pixie commands.
	 * @param baseJframe base frame for interactions with GUI (includes file open path).
	 */
	public JPanelBase(final ConfigObj cfgObj, PixieConfigUtilJframe baseJframe) {
		super();
		// With a null layout nothing positions children, so each subclass must give every
		// component explicit bounds.
		setLayout(null);
		cfg = cfgObj;
		frame = baseJframe;
	}

	/**
	 * Refresh.
	 * 
	 * @param cfgObj
	 *            the cfg obj
	 */
	public void refresh(ConfigObj cfgObj) {
		cfg = cfgObj;
	}

	/**
	 * Msg data changed.
	 */
	public void msgDataChanged() {
		// Forwards edits to the frame so it can track that the configuration changed.
		frame.userDataChanged();
	}

	public void wandConnectionChanged(boolean wandConn) {
		wandConnected = wandConn;
	}

	public ConfigObj currentConfigObj() {
		return cfg;
	}
}
