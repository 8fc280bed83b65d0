/*
 * Holds the program's major and minor version numbers as constants.
 */
package components;

public class PixieConfigVersion
{
	public static final int majVersion = 2;
	public static final int minVersion = 5;
}
