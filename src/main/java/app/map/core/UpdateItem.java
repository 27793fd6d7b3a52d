/*
 * Carries an ItemMeta table name and builds a string by placing a file name between decoded prefix
 * and suffix parts.
 */
package app.map.core;

import app.text.StringDecoder;

/**
 * 对应 update_item_download_info 表的下载信息项
 *
 */
@ItemMeta(name = "update_item_download_info")
public class UpdateItem {
    /**
     * 无参构造函数
     */
    public UpdateItem() {
    }

    public UpdateItem(String fileName, long fileLength, int state, long start, long end) {
    }

    /**
     * 用解码后的前后缀包裹文件名
     * @param fileName 文件名
     * @return 拼接后的字符串
     */
    public static String buildUrl(String fileName) {
        // A null fileName becomes the text "null" through string concatenation.
        return StringDecoder.decode("") + StringDecoder.decode("") + fileName + StringDecoder.decode("");
    }
}
