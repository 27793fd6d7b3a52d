/*
 * Delivers pages of LatLng lists to an Android Handler in order and then sends one combined
 * result. A PageLoader walks its page map from startPage to endPage, posting each page as message
 * 100 and collecting its points. Once every page through endPage has been posted, it posts message
 * 101 with all points, a level from GeoUtils.computeLevel and the total count, or status message
 * 102 if no page was loaded. The singleton keeps loaders by string key in a synchronized map.
 */
package app.map.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;

import app.text.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LatLngPageCache
{
  /**
   * volatile, so the double-checked locking in getInstance publishes a fully built instance.
   */
  public static volatile LatLngPageCache instance = null;
  public Map<String, LatLngPageCache.PageLoader> pageLoaders = null;

  public LatLngPageCache()
  {
    Map<String, LatLngPageCache.PageLoader> localMap = Collections.synchronizedMap(new HashMap<>());
    this.pageLoaders = localMap;
  }

  /**
   * Posts message 102 with the string as obj and the int in the data bundle. loadPages sends it
   * with the request id when it reaches the end without having loaded any page.
   */
  public static void sendStatus(Handler paramHandler, int paramInt, String paramString)
  {
    Message localMessage = paramHandler.obtainMessage();
    localMessage.obj = paramString;
    localMessage.what = 102;
    Bundle localBundle = new Bundle();
    localBundle.putInt(StringDecoder.decodeString(""), paramInt);
    localMessage.setData(localBundle);
    paramHandler.sendMessage(localMessage);
  }

  public static LatLngPageCache getInstance()
  {
    if (instance == null)
    {
      synchronized (LatLngPageCache.class)
      {
        if (instance == null)
        {
          LatLngPageCache localLatLngPageCache = new LatLngPageCache();
          instance = localLatLngPageCache;
        }
      }
    }
    return instance;
  }

  public final class PageLoader
  {
    /**
     * startPage is the next page to post and moves forward as pages are sent, so a later loadPages
     * call resumes where the previous one stopped.
     */
    public int endPage = 0;
    public HashMap<Integer, List<LatLng>> pages = null;
    public List<LatLng> points = null;
    public int requestId = 0;
    public int startPage = 0;
    public int totalCount = 0;
    public int loadedCount = 0;

    public PageLoader(int requestId, int endPage, int totalCount, HashMap<Integer, List<LatLng>> pages)
    {
      List<LatLng> localList = new ArrayList<>();
      this.points = localList;
      this.endPage = endPage;
      this.pages = pages;
      this.requestId = requestId;
      this.totalCount = totalCount;
    }

    /**
     * Stops at the first missing page and leaves startPage on it, so a later call continues once
     * that page is put into pages. Each 100 message's arg1 is that page's number, read before
     * startPage is incremented. For example, with pages 0 and 1 present and endPage 2, one call
     * posts two pages and stops. After page 2 is added, the next call posts it and then sends 101.
     */
    public final void loadPages(Handler paramHandler)
    {
      for (int i = this.startPage; i <= this.endPage; i++)
      {
        List<LatLng> localList = this.pages.get(i);
        if (localList == null)
          break;
        this.points.addAll(localList);
        Message localMessage = paramHandler.obtainMessage();
        localMessage.obj = localList;
        localMessage.what = 100;
        localMessage.arg1 = this.startPage;
        Bundle localBundle = new Bundle();
        localBundle.putInt(StringDecoder.decodeString(""), this.requestId);
        localMessage.setData(localBundle);
        paramHandler.sendMessage(localMessage);
        this.startPage += 1;
        this.loadedCount += 1;
      }
      // all pages up to endPage have been delivered
      if (this.startPage == this.endPage + 1)
      {
        // loadedCount counts pages across all calls, so 101 carries the points from every call. If
        // endPage is -1, nothing loads and status 102 is sent instead. A call made after
        // completion posts the final message again.
        if (this.loadedCount > 0)
        {
          int level = GeoUtils.computeLevel(this.points);
          Message localMessage = paramHandler.obtainMessage();
          localMessage.obj = this.points;
          localMessage.what = 101;
          localMessage.arg1 = level;
          localMessage.arg2 = this.totalCount;
          Bundle localBundle = new Bundle();
          localBundle.putInt(StringDecoder.decodeString(""), this.requestId);
          localMessage.setData(localBundle);
          paramHandler.sendMessage(localMessage);
          return;
        }
        LatLngPageCache.sendStatus(paramHandler, this.requestId, StringDecoder.decodeString(""));
      }
    }
  }
}
