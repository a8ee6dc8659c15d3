package unnamed;

public final class SysInfo {

    public static String getDevicePlatform() {
        // Null when the platform does not set this property.
        return System.getProperty("microedition.platform");
    }

    public static String getVersion() {
        return "1.3";
    }

    /**
     * Replaces every occurrence of target in source, scanning on after each replacement, so
     * replaced text is not searched again. For example, replace("a", "b", "aXa") gives "bXb". An
     * empty target leaves source as it is.
     */
    public static String replace(String target, String replace, String source) {
        boolean searching = target.length() > 0;
        int from = 0;
        while (searching) {
            int index;
            if ((index = source.indexOf(target, from)) == 0) {
                source = replace + source.substring(target.length());
            } else {
                if (index <= 0) {
                    searching = false;
                    continue;
                }

                String head = source.substring(0, index);
                source = head + replace + source.substring(index + target.length());
            }
            from = index + replace.length();
        }
        return source;
    }

    public static String getPlatformName() {
        return "j2me";
    }
    
    static {
        Haptics.vibrate(0,true, 300);
        Haptics.vibrate(0,false, 300);
        "+123456789abcdefghijk".toCharArray();
    }
    
    
}
