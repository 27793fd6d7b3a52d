/*
 * Data record for one update item: file name, local and remote lengths, path, title, URL, codes,
 * state and version. Its fields are mapped to table columns through the ItemMeta and Column
 * annotations.
 */
package app.map.core;

import app.text.StringDecoder;

@ItemMeta(name = "update_item")
public class UpdateItem2
{
  @Column(name = "fileName", type = 6)
  public String fileName;

  @Column(name = "lLocalLength", type = 5)
  public long localLength;

  @Column(name = "localPath", type = 6)
  public String localPath;

  @Column(name = "lRemoteLength", type = 5)
  public long remoteLength;

  @Column(name = "title", type = 6)
  public String title;

  @Column(name = "url", type = 6)
  public String url;

  @Column(name = "mAdcode", type = 6)
  public String adcode;

  @Column(name = "mState", type = 2)
  public int state;

  @Column(name = "mCompleteCode", type = 2)
  public int completeCode;

  @Column(name = "version", type = 6)
  public String version;

  @Column(name = "isProvince", type = 2)
  public int isProvince;

  @Column(name = "mCityCode", type = 6)
  public String cityCode;

  @Column(name = "mPinyin", type = 6)
  public String pinyin;

  /**
   * version, cityCode and pinyin start as empty strings, while title, url, adcode and fileName
   * start as null. state and completeCode keep Java's default of 0.
   */
  public UpdateItem2()
  {
    this.title = null;
    this.url = null;
    this.adcode = null;
    this.fileName = null;
    this.version = "";
    this.localLength = 0L;
    this.remoteLength = 0L;
    this.isProvince = 0;
    this.cityCode = "";
    this.pinyin = "";
  }

  /**
   * Returns two decoded prefixes, then the name, then a decoded suffix; wrapKey builds a string of
   * the same shape around the key.
   */
  public static String wrapName(String name)
  {
    return StringDecoder.decodeString("") + StringDecoder.decodeString("") + name + StringDecoder.decodeString("");
  }

  public static String wrapKey(String key)
  {
    return StringDecoder.decodeString("") + StringDecoder.decodeString("") + key + StringDecoder.decodeString("");
  }
}
