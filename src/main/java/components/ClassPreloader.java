/*
 * Loads classes ahead of use by reading the classpath resource named preloadclasses line by line
 * and calling Class.forName on each entry ending in .class. Each result goes to standard output. A
 * missing resource or a read error only prints a message and returns.
 */
package components;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class ClassPreloader {
	private static String classNameSuffix = ".class";

	public static void preloadClasses() {
		System.out.println("Preloading Classes =================================");
		try {
			URL classlist = ClassPreloader.class.getClassLoader().getResource("preloadclasses");
			if (classlist==null) {
				System.out.println("Preload resource does not exist.");
				return;
			}
			InputStreamReader stream = new InputStreamReader(classlist.openStream());
			BufferedReader in = new BufferedReader(stream);

			String inputLine;
			
			while ((inputLine = in.readLine()) != null) {
				if(inputLine.endsWith(classNameSuffix)) {
					// Example: "a/b/C.class" loses its 6-character suffix to give "a/b/C", then
					// slashes become dots, giving "a.b.C"; lines without the suffix are skipped.
					String className = inputLine.substring(0,inputLine.length()-classNameSuffix.length());
					className = className.replace('/', '.');
					System.out.print("class "+className);
					try {
						Class.forName(className);
						System.out.println(" succeeded.");
					} catch (ClassNotFoundException e) {
						System.out.println(" failed.");
					}
				}
			}
			
			in.close();
		} catch (IOException e){
			System.out.println("Can't open class preloader resource." + e.getMessage());
		}
	}
}
