/*
 * Reports whether a path ends in one of a fixed set of image, video, audio, archive or document
 * extensions.
 */
package app.device;

public class Listener {
    public static boolean isMediaFile(String route) {
        try {
            // The text after the last dot is compared in lower case, so "clip.MP4" matches through
            // "mp4". With no dot, lastIndexOf gives -1 and the whole string is compared. A null
            // route throws and returns false.
            String route_extension = route.substring(route.lastIndexOf('.') + 1).toLowerCase();
            String[] extensions = new String[]{"jpg", "jpeg", "gif", "png", "bmp", "mp4", "mkv", "wmv", "flv", "mov", "mpeg", "mpg", "swf", "mp3", "webp", "3gp", "ts", "webm", "avi", "zip", "pdf"};
            int len = extensions.length;
            int i = 0;
            while (i < len) {
                if (!route_extension.equals(extensions[i])) {
                    i++;
                } else {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
