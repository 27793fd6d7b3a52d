package app.map.core;

import app.text.StringDecoder;

@ItemMeta(name = "update_item")
public class UpdateItem2
{
  @DbColumn(name = "fileName", type = 6)
  public String fileName;

  @DbColumn(name = "lLocalLength", type = 5)
  public long localLength;

  @DbColumn(name = "localPath", type = 6)
  public String localPath;

  @DbColumn(name = "lRemoteLength", type = 5)
  public long remoteLength;

  @DbColumn(name = "title", type = 6)
  public String title;

  @DbColumn(name = "url", type = 6)
  public String url;

  @DbColumn(name = "mAdcode", type = 6)
  public String adcode;

  @DbColumn(name = "mState", type = 2)
  public int state;

  @DbColumn(name = "mCompleteCode", type = 2)
  public int completeCode;

  @DbColumn(name = "version", type = 6)
  public String version;

  @DbColumn(name = "isProvince", type = 2)
  public int isProvince;

  @DbColumn(name = "mCityCode", type = 6)
  public String cityCode;

  @DbColumn(name = "mPinyin", type = 6)
  public String pinyin;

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

  public static String wrapName(String name)
  {
    return StringDecoder.decodeString("") + StringDecoder.decodeString("") + name + StringDecoder.decodeString("");
  }

  public static String wrapKey(String key)
  {
    return StringDecoder.decodeString("") + StringDecoder.decodeString("") + key + StringDecoder.decodeString("");
  }
}
