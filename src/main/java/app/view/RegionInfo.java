/*
 * Computes two locale and time-zone flags once at construction; startup code reads them through
 * the shared instance.
 */
package app.view;

import java.util.Locale;
import java.util.TimeZone;

public final class RegionInfo {

    public static RegionInfo instance;

    public final boolean inChinaZone;
    public final int regionType;

    public RegionInfo() {
        // 0: not Chinese, 1: Chinese in CN or SG, 2: any other Chinese locale
        Locale locale = Locale.getDefault();
        String lang = locale.getLanguage();
        // Comparing against the platform's own code for "zh" keeps the check consistent with how
        // Locale normalises language codes.
        String curLang = (new Locale("zh")).getLanguage();
        if (lang.equals(curLang)) {
            if (!locale.getCountry().equals("CN") && !locale.getCountry().equals("SG")) {
                regionType = 2;
            } else {
                regionType = 1;
            }
        } else {
            regionType = 0;
        }

        TimeZone tz = TimeZone.getDefault();
        String id = tz.getID();
        // Requires "Asia" plus one of the listed city names: Asia/Shanghai gives true, Asia/Tokyo
        // gives false.
        inChinaZone = id.contains("Asia") && (
                id.contains("Shanghai") || id.contains("Chongqing") ||
                        id.contains("Chungking")
                        || id.contains("Urumqi") || id.contains("Harbin"));
    }
}
