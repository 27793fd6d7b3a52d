/*
 * Describes one offline map province or city. It copies its fields from an OfflineMapProvince or
 * OfflineMapCity and derives a local file path from the map cache directory and the pinyin.
 * saveToFile writes all fields as one nested JSON object to that path plus a suffix, replacing any
 * older file. The ItemMeta tag lets reflective code find the class by name, with fromSuperclass
 * set to true.
 */
package app.map.core;

import android.content.Context;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import org.json.JSONObject;

import app.text.StringDecoder;
import app.util.LogMessages;

@ItemMeta(name = "update_item", fromSuperclass = true)
public class OfflineMapItem extends UpdateItem2 {

    /**
     * Non-null by default so that saveToFile writes it; when set to null, the key is left out of
     * the JSON.
     */
    public String extraInfo = "";
    public Context appContext;

    /**
     * The no-argument form sets nothing, so the fields and appContext must be assigned before
     * computeFilePath or saveToFile is called.
     */
    public OfflineMapItem() {
    }

    /**
     * Built from the cache directory for appContext and from pinyin, so both must be set first.
     */
    public final void computeFilePath() {
        fileName = LogMessages.joinPath(LogMessages.toPathString(ProjectionMath.getMapCacheDir(appContext)), pinyin, "");
    }

    public final void saveToFile() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject cityInfo = new JSONObject();
            cityInfo.put(StringDecoder.decodeString(""), title);
            cityInfo.put(StringDecoder.decodeString(""), adcode);
            cityInfo.put(StringDecoder.decodeString(""), url);
            cityInfo.put(StringDecoder.decodeString(""), fileName);
            cityInfo.put(StringDecoder.decodeString(""), localLength);
            cityInfo.put(StringDecoder.decodeString(""), remoteLength);
            cityInfo.put(StringDecoder.decodeString(""), state);
            cityInfo.put(StringDecoder.decodeString(""), version);
            cityInfo.put(StringDecoder.decodeString(""), localPath);
            if (extraInfo != null) {
                cityInfo.put(StringDecoder.decodeString(""), extraInfo);
            }
            cityInfo.put(StringDecoder.decodeString(""), isProvince);
            cityInfo.put(StringDecoder.decodeString(""), completeCode);
            cityInfo.put(StringDecoder.decodeString(""), cityCode);
            cityInfo.put(StringDecoder.decodeString(""), pinyin);

            // The fields sit one level down, under a single key in the outer object.
            jsonObject.put(StringDecoder.decodeString(""), cityInfo);

            File file = new File(fileName + StringDecoder.decodeString(""));
            // Deleting first means the append-mode stream below normally starts on an empty file.
            file.delete();
            OutputStreamWriter writer = null;
            try {
                writer = new OutputStreamWriter(new FileOutputStream(file, true), StringDecoder.decodeString(""));
                writer.write(jsonObject.toString());
            } catch (IOException e) {
                // Write failures are reported and printed but not rethrown; the finally block
                // still closes the writer.
                ErrorReporter.reportThrowable(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Throwable th) {
            // JSON errors and any other throwable end up here and are only logged.
            String msg = StringDecoder.decodeString("");
            LogMessages.logError("", th, msg);
        }
    }

    public OfflineMapItem(OfflineMapProvince province, Context context) {
        appContext = context;
        title = province.getProvinceName();
        adcode = province.getProvinceCode();
        url = province.getUrl();
        remoteLength = province.getSize();
        version = province.getVersion();
        // isProvince is 1 for provinces and 0 for cities; only the city constructor sets cityCode.
        isProvince = 1;
        state = province.getState();
        completeCode = province.getcompleteCode();
        pinyin = province.getPinyin();
        // Called last, once pinyin and appContext are set, because the path depends on both.
        computeFilePath();
    }

    public OfflineMapItem(OfflineMapCity city, Context context) {
        appContext = context;
        title = city.getCity();
        adcode = city.getAdcode();
        url = city.getUrl();
        remoteLength = city.getSize();
        version = city.getVersion();
        cityCode = city.getCode();
        isProvince = 0;
        state = city.getState();
        completeCode = city.getcompleteCode();
        pinyin = city.getPinyin();
        computeFilePath();
    }
}
