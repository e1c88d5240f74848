/*
 * Maps font names to font files and finds a file for a requested font name. enumerateFonts lists
 * every file in each existing directory, reads its font name and stores it lowercased with the
 * file's absolute path. FontExist splits the requested name into space-separated words and accepts
 * a key only if it contains every word.
 */
package com.lordania.ticker;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

public class FontManager
{      
    public static HashMap<String, String> enumerateFonts(String[] fontdirs)
    {
        HashMap<String, String> fonts = new HashMap<String, String>();
        TrueTypeNameReader analyzer = new TrueTypeNameReader();
 
        // Check for fonts in all font directories.
        for (String fontdir : fontdirs)
        {
            File dir = new File(fontdir);
 
            // does the folder exist?
            if ( ! dir.exists() )
            {
                continue;
            }
 
            File[] files = dir.listFiles();
 
            // are there any files?
            if (files == null)
            {
                continue;
            }
 
            for (File file : files)
            {
                // retrieve the font name.
                String fontname = analyzer.findFontName(file.getAbsolutePath());
 
                if (fontname != null)
                {
                    // A later file whose name is the same once lowercased replaces the earlier
                    // entry.
                    fonts.put(fontname.toLowerCase(), file.getAbsolutePath());
                }
            }
        }
 
        // Do we have any fonts?
        if (fonts.isEmpty())
        {
            // When no fonts are found, the caller gets null rather than an empty map.
            fonts = null;
        }
 
        return fonts;
    }
          
	static String FontExist(HashMap<String, String> fonts, String fontName)
	{
        Set<String> keySet = fonts.keySet();
		if (keySet.isEmpty() || fontName == null){
			return null;
		}
		
		//get font's filepath
		
		String[] fontNames = fontName.toLowerCase().split(" ");
		String key = null;
		
		for (int i = 0; i<keySet.toArray().length;i++)
		{
			String keyTemp = (String)keySet.toArray()[i];
			Boolean found = true;
			
			for (String name :fontNames)
			{
				if (!keyTemp.contains(name)){
					found = false;
					break;
				}
			}
			
			if (found){
				// The shortest matching key wins: "Arial Bold" matches both "arial bold" and
				// "arial bold italic", and picks the first.
				if (key==null || keyTemp.length() < key.length()){
					key = keyTemp;
				}
			}
		}
    	
    	
    	if (key!=null)
    		return fonts.get(key);
    	else{
    		//if font not found, then try to find in the file names
	        String[] values = new String[fonts.values().size()];
	        fonts.values().toArray(values);
	        String value = null;
	        
			for (String valueTemp :values)
			{
				// Takes the text after the last '/'. A path with no '/' gives index -1 + 1 = 0, so
				// the whole string is used.
				String fileName = valueTemp.substring(valueTemp.lastIndexOf('/')+1);
				fileName = fileName.toLowerCase();
				
				Boolean found = true;
				
				for (String name :fontNames)
				{
					if (!fileName.contains(name)){
						found = false;
						break;
					}
				}
				
				if (found){
					// The tie-break compares full path lengths, not file-name lengths.
					if (value==null || valueTemp.length() < value.length()){
						value = valueTemp;
					}
				}
			}
			
			if (value!=null)
				return value;
			else{
				return null;
			}
    	}
	    	     
	}
}
