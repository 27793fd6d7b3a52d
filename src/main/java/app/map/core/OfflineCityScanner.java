/*
 * Runs as a thread that reconciles the offline-map records in MapCacheStore with what is on disk.
 * run first gathers the base names of map files and complete map directories, plus the base names
 * of per-city files in the map cache directory. It then deletes records whose files cannot be
 * found, rebuilds records from cache files for disk names that no record covers, and finally asks
 * OfflineMapController to refresh. The collect methods share one name list and skip names already
 * in it, so names from several folders merge into one set. Any Throwable in run is only printed,
 * so a failed scan can leave the store partly updated.
 */
package app.map.core;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.maps.offlinemap.City;

import app.net.DeviceUtils;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 离线城市扫描器类
 *
 */
public final class OfflineCityScanner extends Thread {

    public Context context;

    /**
     * Fetched once in the constructor; run reads all records from it and deletes or saves through
     * it.
     */
    public MapCacheStore cacheManager;

    public OfflineCityScanner(Context context) {
        this.context = context;
        cacheManager = MapCacheStore.getInstance(context);
    }

    @Override
    public final void run() {
        try {
            ArrayList<String> mapFileNames = new ArrayList<>();
            ArrayList<OfflineMapItem> items = cacheManager.loadAllItems();
            // Two file folders and one directory folder feed the same list, and each collector
            // skips names already present.
            this.collectFileNames(mapFileNames, StringDecoder.decodeString(""));
            this.collectFileNames(mapFileNames, StringDecoder.decodeString(""));
            this.collectDirectoryNames(mapFileNames, StringDecoder.decodeString(""));
            // Names from the map cache directory, used only for the second group of states below.
            ArrayList<String> cachedNames = this.listCachedCityNames();

            //遍历检查数据
            Iterator<OfflineMapItem> iterator = items.iterator();

            while (iterator.hasNext()) {
                OfflineMapItem item = iterator.next();
                // Records without a name are left alone: they are neither checked nor deleted.
                if (item == null || item.name == null) {
                    continue;
                }

                boolean found;
                String fileName;
                int index;
                // States 4 and 7 are checked by pinyin against the map files and directories found
                // on disk.
                if (item.state == 4 || item.state == 7) {
                    found = mapFileNames.contains(item.pinyin);
                    // Fallback for a record whose pinyin differs from its stored file name. If the
                    // name taken from filePath is in the list, that entry is replaced by the
                    // pinyin, so the rebuild loop below treats it as covered.
                    if (!found
                            && (fileName = DeviceUtils.extractFileName(item.filePath)) != null
                            && (index = mapFileNames.indexOf(fileName)) != -1) {
                        mapFileNames.set(index, item.pinyin);
                        found = true;
                    }
                    // 本地找不到对应文件的记录从缓存中删除
                    if (!found) {
                        cacheManager.deleteItem(item);
                    }
                } else if (item.state == 0 || item.state == 1
                        || (item.state == 3 && item.completeCode != 0)) {
                    found = cachedNames.contains(item.adcode) || cachedNames.contains(item.pinyin);
                    if (!found
                            && (fileName = DeviceUtils.extractFileName(item.filePath)) != null
                            && (index = cachedNames.indexOf(fileName)) != -1) {
                        cachedNames.set(index, item.pinyin);
                        found = true;
                    }
                    if (!found) {
                        cacheManager.deleteItem(item);
                    }
                }
            }

            // 本地存在但缓存中没有记录的城市，从配置文件补录
            for (String mapName : mapFileNames) {
                boolean exists = false;
                for (OfflineMapItem item : items) {
                    if (mapName.equals(item.pinyin)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    // A null result means there is no usable cache file or no controller, and the
                    // name is then skipped.
                    OfflineMapItem record = this.loadCityRecord(mapName);
                    if (record != null) {
                        cacheManager.saveItem(record);
                    }
                }
            }

            // Refresh runs only after all deletes and saves, and is skipped when no controller
            // instance is available.
            OfflineMapController controller = OfflineMapController.getInstance(this.context);
            if (controller != null) {
                controller.refresh();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the base names (the text before the last dot) of files in the map cache directory
     * that end in one fixed suffix. A missing or unlistable directory yields an empty list.
     */
    public final ArrayList<String> listCachedCityNames() {
        ArrayList<String> names = new ArrayList<>();
        String cacheDir = ProjectionMath.getMapCacheDir(this.context);
        File dir;
        if (!(dir = new File("" + cacheDir)).exists()) {
            return names;
        } else {
            File[] files;
            if ((files = dir.listFiles()) == null) {
                return names;
            } else {
                for (File file : files) {
                    if (file.getName().endsWith(StringDecoder.decodeString(""))) {
                        String name = file.getName();
                        int dotIndex;
                        if ((dotIndex = name.lastIndexOf('.')) >= 0 && dotIndex < name.length()) {
                            names.add(name.substring(0, dotIndex));
                        }
                    }
                }

                return names;
            }
        }
    }

    /**
     * Builds a record for cityName from the first matching JSON file in the map cache directory. A
     * file matches when its name ends in the fixed suffix and contains either cityName or the
     * city's adcode, looked up through OfflineMapController. Returns null when there is no
     * controller, when the directory cannot be listed, or when no file matches.
     */
    public final OfflineMapItem loadCityRecord(String cityName) {
        OfflineMapItem record = null;
        // One specific name is swapped for another before lookup, so the search uses the
        // replacement.
        if (cityName.equals(StringDecoder.decodeString(""))) {
            cityName = StringDecoder.decodeString("");
        }

        OfflineMapController controller;
        if ((controller = OfflineMapController.getInstance(this.context)) != null) {
            City city = controller.findCity(cityName);
            String adcode;
            if (city != null) {
                adcode = city.getAdcode();
            } else {
                // With no known city, adcode stays empty and is excluded from matching below,
                // since an empty adcode would be contained in every file name; only cityName can
                // then match.
                adcode = "";
            }

            File[] files;
            if ((files = (new File(ProjectionMath.getMapCacheDir(this.context))).listFiles()) == null) {
                return null;
            } else {
                for (File file : files) {
                    boolean matched = (!"".equals(adcode) && file.getName().contains(adcode))
                            || file.getName().contains(cityName);
                    if (matched && file.getName().endsWith(StringDecoder.decodeString(""))) {
                        StringBuffer content = new StringBuffer();

                        String line;
                        FileInputStream stream = null;
                        BufferedReader reader = null;
                        try {
                            stream = new FileInputStream(file);//读取文件
                            reader = new BufferedReader(new InputStreamReader(stream, StringDecoder.decodeString("")));
                            //读取Lines，拼接为String
                            while ((line = reader.readLine()) != null) {
                                content.append(line);
                            }
                        } catch (FileNotFoundException e) {
                            // Read errors are reported, and parsing still goes ahead with whatever
                            // text was read, possibly none.
                            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            e.printStackTrace();
                        } catch (IOException e) {
                            ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                            e.printStackTrace();
                        } finally {
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (reader != null) {
                                try {
                                    reader.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //将读取的数据缓存数据存储到OfflineMapItem中
                        String json = content.toString();
                        // A fresh record is made for every matching file, even when reading
                        // failed.
                        record = new OfflineMapItem();

                        try {
                            // Empty content leaves the record unfilled. Parse errors are caught
                            // below and leave it partly filled.
                            if (json != null && !"".equals(json)) {
                                JSONObject data;
                                // Fields come from one nested object. Missing keys fall back to
                                // the optString, optLong and optInt defaults of empty string and
                                // zero.
                                if ((data = new JSONObject(json).getJSONObject(StringDecoder.decodeString(""))) != null) {
                                    record.name = data.optString(StringDecoder.decodeString(""));
                                    record.adcode = data.optString(StringDecoder.decodeString(""));
                                    record.filePath = data.optString(StringDecoder.decodeString(""));
                                    record.url = data.optString(StringDecoder.decodeString(""));
                                    record.localLength = data.optLong(StringDecoder.decodeString(""));
                                    record.remoteLength = data.optLong(StringDecoder.decodeString(""));
                                    record.state = data.optInt(StringDecoder.decodeString(""));
                                    record.version = data.optString(StringDecoder.decodeString(""));
                                    record.localPath = data.optString(StringDecoder.decodeString(""));
                                    record.extraInfo = data.optString(StringDecoder.decodeString(""));
                                    record.isProvince = data.optInt(StringDecoder.decodeString(""));
                                    record.completeCode = data.optInt(StringDecoder.decodeString(""));
                                    record.cityCode = data.optString(StringDecoder.decodeString(""));
                                    String key = StringDecoder.decodeString("");
                                    String pinyin;
                                    // pinyin is taken, trimmed, only when the key exists and its
                                    // value differs from one fixed string; otherwise it is left
                                    // empty.
                                    if (data.has(key) && !StringDecoder.decodeString("").equals(data.getString(key))) {
                                        pinyin = data.optString(key).trim();
                                    } else {
                                        pinyin = "";
                                    }

                                    record.pinyin = pinyin;
                                    // 没有拼音时从文件路径中截取
                                    if ("".equals(pinyin)) {
                                        String fileName = record.filePath.substring(record.filePath.lastIndexOf(StringDecoder.decodeString("")) + 1);
                                        record.pinyin = fileName.substring(0, fileName.lastIndexOf(StringDecoder.decodeString("")));
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            LogMessages.logThrowable("", e, StringDecoder.decodeString(""));
                        }

                        // The first record with a name ends the search. Otherwise scanning goes
                        // on, and after the loop the last record built is returned even when it
                        // has no name.
                        if (record.name != null) {
                            return record;
                        }
                    }
                }

                return record;
            }
        } else {
            return null;
        }
    }

    /**
     * Adds the names of non-empty subdirectories of the storage dir plus subDir that hold the
     * required files and are not already listed. One particular directory name is complete with a
     * single required child; every other directory needs two specific children.
     */
    public final void collectDirectoryNames(ArrayList<String> names, String subDir) {
        String storageDir = ProjectionMath.ensureMapStorageDir(this.context);
        File dir;
        if (!(dir = new File(storageDir + subDir)).exists()) {
            return;
        } else {
            File[] files;
            if ((files = dir.listFiles()) == null) {
                return;
            } else {
                for (File file : files) {
                    if (file.isDirectory()) {
                        String dirName;
                        if (!TextUtils.isEmpty(dirName = file.getName())) {
                            String[] children;
                            if ((children = file.list()) != null && children.length > 0 && !names.contains(dirName)) {
                                boolean complete;
                                if (dirName.equals(StringDecoder.decodeString(""))) {
                                    complete = false;

                                    for (String child : children) {
                                        if (StringDecoder.decodeString("").equals(child)) {
                                            complete = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // 需要两个文件都存在
                                    boolean hasFirst = false;
                                    complete = false;

                                    for (String child : children) {
                                        if (StringDecoder.decodeString("").equals(child)) {
                                            hasFirst = true;
                                        }

                                        if (StringDecoder.decodeString("").equals(child)) {
                                            complete = true;
                                        }
                                    }

                                    // Both flags must be set; either file alone is not enough.
                                    complete = hasFirst && complete;
                                }

                                if (complete) {
                                    names.add(dirName);
                                }
                            }
                        }
                    }
                }

            }
        }
    }

    /**
     * Adds the base names (the text before the last dot) of files under the base dir plus subDir
     * that end in a fixed suffix. Names already listed are skipped, so the two calls in run merge
     * without duplicates.
     */
    public final void collectFileNames(ArrayList<String> names, String subDir) {
        String baseDir = ProjectionMath.getMapBaseDir(this.context);
        File dir;
        if (!(dir = new File(baseDir + subDir)).exists()) {
            return;
        } else {
            File[] files;
            if ((files = dir.listFiles()) == null) {
                return;
            } else {
                for (File file : files) {
                    if (file.getName().endsWith(StringDecoder.decodeString(""))) {
                        String name = file.getName();
                        int dotIndex;
                        String baseName;
                        if ((dotIndex = name.lastIndexOf('.')) >= 0 && dotIndex < name.length() && !names.contains(baseName = name.substring(0, dotIndex))) {
                            names.add(baseName);
                        }
                    }
                }

            }
        }
    }

}
