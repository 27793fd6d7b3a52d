/*
 * Holds OverlayItem entries and reads them under a lock on OverlayItemList.class, which is shared
 * by all instances.
 */
package app.map.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.text.StringDecoder;

public class OverlayItemList
{
  public List<OverlayItem> items = new ArrayList<>();

  /**
   * 遍历所有 item，不做任何处理
   */
  public final void clear()
  {
    synchronized (OverlayItemList.class)
    {
      for (OverlayItem item : this.items)
      {
      }
    }
  }

  /**
   * 获取最终文字描述
   */
  public final String joinText()
  {
    synchronized (OverlayItemList.class)
    {
      StringBuffer sb = new StringBuffer();
      // Null items and empty texts are skipped. Each kept text is followed by the decoded
      // separator unless it already ends with it, so the separator is never doubled; an empty list
      // yields "".
      for (OverlayItem item : this.items)
      {
        if (item != null)
        {
          String text = item.getText();
          if (!TextUtils.isEmpty(text))
          {
            sb.append(text);
            if (!text.endsWith(StringDecoder.decodeString("Yg==")))
            {
              sb.append(StringDecoder.decodeString("Yg=="));
            }
          }
        }
      }
      return sb.toString();
    }
  }

  /**
   * 获取第一个非空的 item 值
   */
  public final Object firstValue()
  {
    synchronized (OverlayItemList.class)
    {
      // Returns the first non-null value in list order, or null if there is none.
      for (OverlayItem item : this.items)
      {
        if (item != null)
        {
          Object value = item.getValue();
          if (value != null)
          {
            return value;
          }
        }
      }
    }
    return null;
  }

}
