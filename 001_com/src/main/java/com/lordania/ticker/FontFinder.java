package com.lordania.ticker;

import app.device.AppStorage;

import com.lordania.engine.PlayerScheduler;
import com.lordania.server.Font;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Maps font names to font files in the fonts directory. The map is filled once, when the class
 * loads.
 */
public class FontFinder {
    // Fonts found in the fonts directory, keyed by font name
    static Map<String, String> fontPaths = scanFontDirs(new String[]{AppStorage.fontsDir});

    /**
     * This method is used to seek for fonts at specific locations
     *
     * @param fontFolders font locations
     * @return map of font name to font file path, or null if no font was found
     */
    public static Map<String, String> scanFontDirs(String[] fontFolders) {
        Map<String, String> metaData = new HashMap<String, String>();
        TrueTypeNameReader resolver = new TrueTypeNameReader();

        for (String folderPath : fontFolders) {
            File fontFolder = new File(folderPath);
            if (fontFolder.exists()) {
                File[] fontFiles = fontFolder.listFiles();
                if (fontFiles != null) {
                    for (File fontFile : fontFiles) {
                        String fontKey = null;
                        // A file with a readable font name is keyed by that name in lower case. A
                        // nameless .ttf or .otf file is keyed by its full path, and any other file
                        // is skipped. A later file with the same key replaces the earlier one.
                        String fontName = resolver.findFontName(fontFile.getAbsolutePath());
                        if (fontName != null) {
                            fontKey = fontName.toLowerCase();
                        } else if (fontFile.getAbsolutePath().toLowerCase().contains(".ttf") || fontFile.getAbsolutePath().toLowerCase().contains(".otf")) {
                            fontKey = fontFile.getAbsolutePath();
                        } else {
                            continue;
                        }

                        metaData.put(fontKey, fontFile.getAbsolutePath());
                    }
                }
            }
        }

        // Returns null rather than an empty map, so callers must check fontPaths for null.
        return (metaData.isEmpty()) ? null : metaData;
    }

    /**
     * Method to find a matching font path matching the Map key.
     *
     * @param fontKey font name
     * @return file path of font
     */
    static String findFontPath(String fontKey) {
        if (fontPaths == null)
            return null;
        Set<String> keys = fontPaths.keySet();
        if (keys.isEmpty() || fontKey == null)
            return null;

        // The exact lookup is case sensitive. Name keys are stored in lower case, so mixed-case
        // input only matches through the word search below.
        if (fontPaths.containsKey(fontKey)) {
            return fontPaths.get(fontKey);
        } else {
            // Find closest font name
            String shorterKey = null;
            // Every space-separated word must appear in the key, and the shortest such key wins.
            // For "arial bold", "arial bold" beats "arial bold italic".
            String[] parts = fontKey.toLowerCase().split(" ");
            for (int i = 0; i < keys.toArray().length; i++) {
                String key = (String) keys.toArray()[i];
                boolean matchesAllParts = true;
                for (String p : parts) {
                    if (!key.toLowerCase().contains(p.toLowerCase())) {
                        matchesAllParts = false;
                        break;
                    }
                }
                if (matchesAllParts) {
                    if (shorterKey == null) {
                        shorterKey = key;
                    } else {
                        if (key.length() < shorterKey.length())
                            shorterKey = key;
                    }

                }
            }

            if (shorterKey != null) {
                String path = fontPaths.get(shorterKey);
                // The result is stored under the requested key, so the next call finds it by exact
                // lookup.
                fontPaths.put(fontKey, path);

                return path;
            } else {
                // Find the shortest font path whose file name contains all the font words
                String closestFileMatch = null;
                String[] paths = new String[fontPaths.values().size()];

                String[] fontWords = fontKey.toLowerCase().split(" ");

                fontPaths.values().toArray(paths);

                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] == null)
                        continue;

                    // Only the file name after the last '/' is matched, and again the shortest
                    // full path wins.
                    String fileName = paths[i].substring(paths[i].lastIndexOf('/') + 1).toLowerCase();

                    boolean containsAllWords = true;
                    for (String word : fontWords) {
                        if (!fileName.toLowerCase().contains(word.toLowerCase())) {
                            containsAllWords = false;
                            break;
                        }
                    }
                    if (containsAllWords) {
                        if (closestFileMatch == null || paths[i].length() < closestFileMatch.length())
                            closestFileMatch = paths[i];
                    }
                }

                if (closestFileMatch != null) {
                    fontPaths.put(fontKey, closestFileMatch);
                    return closestFileMatch;
                } else {
                    // A miss is stored as null, so containsKey succeeds next time and null comes
                    // back without another search.
                    fontPaths.put(fontKey, null);
                    return null;
                }
            }
        }
    }

    /**
     * Method to match each font record with appropriate font and returned file path.
     *
     * @param family  font family corresponding to record
     * @param stretch font stretch corresponding to record
     * @param style   font style corresponding to record
     * @param weight  font weight corresponding to record
     * @return file path of font
     */
    static String resolveFontPath(String family, String stretch, String style, String weight) {
        // A schedule font record matching all four attributes and having a path takes priority
        // over the directory scan.
        if (PlayerScheduler.scheduleData.ListFont != null)
            for (Font record : (java.util.List<Font>) PlayerScheduler.scheduleData.ListFont)
                if (record.FontFamily.equals(family) && record.FontStretch.equals(stretch) && record.FontStyle.equals(style) && record.FontWeight.equals(weight))
                    if (record.FontPath != null)
                        return record.FontPath;

        String fontKey = family.toLowerCase();
        // A non-"Normal" weight is tried first, e.g. family "Arial" with weight "Bold" looks up
        // "arial bold".
        if (weight != null && !weight.equals("Normal")) {
            fontKey += " " + weight.toLowerCase();
            String foundPath = FontFinder.findFontPath(fontKey);
            if (foundPath != null) {
                return foundPath;
            }
        }

        // Fall back to the normal, regular and plain family names
        fontKey = family.toLowerCase() + " normal";
        String foundPath = FontFinder.findFontPath(fontKey);
        if (foundPath != null) {
            return foundPath;
        } else {
            fontKey = family.toLowerCase() + " regular";
            foundPath = FontFinder.findFontPath(fontKey);
            if (foundPath != null) {
                return foundPath;
            } else {
                fontKey = family.toLowerCase();
                foundPath = FontFinder.findFontPath(fontKey);
                if (foundPath != null) {
                    return foundPath;
                }
            }
        }

        // The final default when no name variant resolves.
        return AppStorage.fontsDir + "arial.ttf";
    }

}
