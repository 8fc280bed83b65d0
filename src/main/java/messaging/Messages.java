package messaging;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages 
{
	private static String bundleName = "messaging.messages";

	private static ResourceBundle resourceBundle;

	// Static binder
	static
	{
		try
		{
			Locale thisLocale = Locale.getDefault();
			System.out.println("Language=" + thisLocale.getLanguage());
			System.out.println("Country=" + thisLocale.getCountry());
			resourceBundle = ResourceBundle.getBundle(bundleName, thisLocale);
		}
		catch (MissingResourceException e)
		{
			// Default back to US
			Locale usLocale = new Locale("en", "US");
			resourceBundle = ResourceBundle.getBundle(bundleName,  usLocale);
		}
	}
	
	private Messages()
	{
		
	}
	
	/**
	 * Retrieve String specified by key string from resource file
	 * 
	 * @param key Key to retrieve string
	 * @return String associated with the key
	 */
	public static String getString(String key) {
	    try 
	    {
	    	if (resourceBundle != null)
	    	{
	    		return resourceBundle.getString(key);
	    	}
	    	else
	    	{
	    		// A '?' pair means no bundle was loaded at all, kept distinct from the '!' pair
	    		// used below.
	    		return '?' + key + '?';
	    	}
	    } 
	    catch (MissingResourceException e) 
	    {
	      // A key absent from a loaded bundle comes back wrapped in '!' marks instead of throwing,
	      // so the gap shows in the text.
	      return '!' + key + '!';
	    }
	}


}
