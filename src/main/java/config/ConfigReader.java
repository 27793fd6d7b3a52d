/*
 * Static typed getters over ConfigManager's merged map, each taking a default and a key path; the
 * first call creates the manager, which loads the config and starts a refresh.
 */
package config;

import app.text.StringDecoder;
import app.util2.AppUtils;

import java.util.List;

public class ConfigReader {

    static {
        StringDecoder.decodeString("");
    }

    public static int getInt(int defaultValue, String... fields) {
        return AppUtils.getIntValue(ConfigManager.getInstance().configs, defaultValue, fields);
    }

    public static boolean getBoolean(boolean defaultValue, String... fields) {
        Object value = AppUtils.getNestedValue(ConfigManager.getInstance().configs, fields);
        // Only a real Boolean counts; a string "true" or a number returns the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public static String getString(String defaultValue, String... fields) {
        return AppUtils.getStringValue(ConfigManager.getInstance().configs, defaultValue, fields);
    }

    public static List<?> getList(List<?> defaultValue, String... fields) {
        return AppUtils.getListValue(ConfigManager.getInstance().configs, defaultValue, fields);
    }
}
