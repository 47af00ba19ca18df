/*
 * Class loader with two modes. Built without a path, it loads a checker class from a .bc entry in
 * the jar holding this package, or from typex.jar, passing the bytes through IO.format before
 * defining them. Built with a path, it defines the class from a plain .class file in that
 * directory.
 */
package type.ec;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URI;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import type.lang.IO;

public class ProxyCL extends ClassLoader
{
	private String myPath;
	
	ProxyCL()
	{
		myPath = null;
	}
	
	public ProxyCL(String path)
	{
		myPath = "";
		// A null or empty path leaves the prefix empty, so files are looked up by bare name.
		if(path != null && path.length()!=0)
			myPath = path+File.separator;
	}

	protected Class<?> findClass(String className) throws ClassNotFoundException
	{
		Class<?> answer = null;

		try 
		{
			if (myPath == null)
			{
				// Only the last three characters name the entry: a request ending in 07B reads
				// type/or/OR07B.bc and defines type.or.Check07B.
				className = className.substring(className.length()-3);
				String myJar = getClass().getResource("/type/ec").getFile();
				// Cuts the jar's file path out of a location of the form prefix:path!/type/ec;
				// getPath then decodes escapes such as %20.
				myJar = myJar.substring(myJar.indexOf(":")+1, myJar.indexOf("!"));
				myJar = new URI(myJar).getPath();
				
				JarFile jf = new JarFile(new File(myJar));
				JarEntry je = jf.getJarEntry("type/or/OR"+className+".bc");
				
				String prefix = "";
				
				if(je == null)
				{
					// Replaces the last eight characters of the jar path with typex.jar; a class
					// found there is defined in package typex.or.
					myJar = myJar.substring(0, myJar.length()-8)+"typex.jar";
					jf = new JarFile(new File(myJar));
					je = jf.getJarEntry("typex/or/OR"+className+".bc");
					prefix = "x";
				}
				
				if(je == null)
					throw new RuntimeException("null je");
				
				InputStream stream = jf.getInputStream(je);
				int length = (int)je.getSize();
				byte[] bytecode = new byte[length];
			
				// read in the class information
				int chunk = 0;
				int rb = 0; // read so far
				while  ((chunk != -1) && (rb < length))
				{
					chunk = stream.read(bytecode, rb, length-rb);
					rb += chunk;
				}
				
				// decrypt the bytecode
				IO.format(bytecode, "0dalton1");

				// convert the bytecode to a class
				answer = defineClass("type"+prefix+".or.Check"+className, bytecode, 0, length);
			}
			else
			{
				// open up the class file for reading
				FileInputStream stream = new FileInputStream(myPath + className + ".class");
	
				// read in the class information
				byte[] bytecode = new byte[stream.available()];
				stream.read(bytecode);
				stream.close();
	
				// convert the bytecode to a class
				answer = defineClass(className, bytecode, 0, bytecode.length);
			}
		}
		catch(Throwable e)
		{
			// report any failure as a missing class
			throw new ClassNotFoundException(e.getMessage(), e);
		}

		return answer;
	}
}
