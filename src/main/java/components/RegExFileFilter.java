package components;

import java.io.File;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files whose names match one of its regular expressions.
 * A pattern that is not a valid regular expression is taken as a wildcard pattern (* and ?).
 */
public class RegExFileFilter extends FileFilter
{
	private Vector<Pattern> patterns = new Vector<Pattern>();
	private String description = ""; //$NON-NLS-1$

	public RegExFileFilter(String regex)
	{
		addFilenameRegExp(regex);
	}

	public void addFilenameRegExp(String regex)
	{
		Pattern p;
		try
		{
			p = Pattern.compile(regex);
		}
		catch (PatternSyntaxException e)
		{
			String glob = Pattern.quote(regex).replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			p = Pattern.compile(glob, Pattern.CASE_INSENSITIVE);
		}
		patterns.add(p);
	}

	public void setDescription(String desc)
	{
		description = desc;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public boolean accept(File f)
	{
		if (f.isDirectory())
		{
			return true;
		}
		for (Pattern p : patterns)
		{
			if (p.matcher(f.getName()).matches())
			{
				return true;
			}
		}
		return false;
	}
}
