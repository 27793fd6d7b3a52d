/*
 * Declares the SDK's configuration entries as public static fields, each a typed config item built
 * from a key returned by StringDecoder.decodeString and a default value. The class holds no logic
 * of its own: callers read the items directly, and calling init() makes the JVM run the class's
 * static initialization so that every item is constructed. Initializers run in source order,
 * starting with the static block that sets sampleLimit and continuing down the field list, so any
 * side effect of an item constructor happens in that order.
 */
package com.kwad.sdk.core.config;

import com.kwad.sdk.core.config.item.BlankConfigItem;
import com.kwad.sdk.core.config.item.BooleanConfigItem;
import com.kwad.sdk.core.config.item.DefaultConfigItem;
import com.kwad.sdk.core.config.item.DoubleConfigItem;
import com.kwad.sdk.core.config.item.FloatConfigItem;
import com.kwad.sdk.core.config.item.InstallActivateReminderConfigItem;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.config.item.ListConfigItem;
import com.kwad.sdk.core.config.item.LongConfigItem;
import com.kwad.sdk.core.config.item.NetworkConfigItem;
import com.kwad.sdk.core.config.item.ObjectConfigItem;
import com.kwad.sdk.core.config.item.SplashConfigItem;
import com.kwad.sdk.core.config.item.StringConfigItem;
import com.kwad.sdk.core.config.item.StringListConfigItem;
import com.kwad.sdk.core.config.item.TipsConfigItem;
import com.kwad.sdk.core.config.item.UrlConfigItem;
import com.kwad.sdk.core.network.CommonHeaders;

import app.text.StringDecoder;

import java.util.ArrayList;

public final class ConfigItems {

    /**
     * Declared without an initializer and assigned in the static block below, so it stays null
     * only until class initialization finishes.
     */
    public static IntConfigItem sampleLimit;

    static {
        // Because this block sits above the other field initializers, sampleLimit, with default
        // 20, is constructed before every other item in this class.
        sampleLimit = new IntConfigItem(StringDecoder.decodeString(""), 20);
    }

    // 空方法, 调用时触发本类的静态初始化
    public static void init() {

    }

    /**
     * Each IntConfigItem pairs a decoded key with a literal default, and startDelaySeconds falls
     * back to 1.
     */
    public static IntConfigItem startDelaySeconds = new IntConfigItem(StringDecoder.decodeString(""), 1);
    /**
     * The switch items here default to either 0 or 1: switchD and switchF use 1, and the rest use
     * 0.
     */
    public static IntConfigItem switchC = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem switchD = new IntConfigItem(StringDecoder.decodeString(""), 1);
    public static IntConfigItem switchE = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem switchF = new IntConfigItem(StringDecoder.decodeString(""), 1);
    public static IntConfigItem payloadLimit = new IntConfigItem(StringDecoder.decodeString(""), 200);
    public static IntConfigItem switchH = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem switchI = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem switchJ = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem switchK = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * The defaults are literal ints: retryCount falls back to 15 and requestTimeoutMillis to 800.
     */
    public static IntConfigItem retryCount = new IntConfigItem(StringDecoder.decodeString(""), 15);
    public static IntConfigItem requestTimeoutMillis = new IntConfigItem(StringDecoder.decodeString(""), 800);
    public static BooleanConfigItem enabledFlagN = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    /**
     * LongConfigItem takes a long default, here 0L, while sizeLimitAL and durationAN further down
     * use nonzero long defaults.
     */
    public static LongConfigItem sizeThresholdBytes = new LongConfigItem(StringDecoder.decodeString(""), 0L);
    public static BooleanConfigItem enabledFlagP = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static BooleanConfigItem enabledFlagQ = new BooleanConfigItem(StringDecoder.decodeString(""), false);

    /**
     * All the float scale items default to 1f, while the DoubleConfigItem ratios that follow mix
     * 0.01d and 1.0d.
     */
    public static FloatConfigItem scaleR = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleS = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleT = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    /**
     * ratioU is the only double item with a default below 1.0, set to 0.01d.
     */
    public static DoubleConfigItem ratioU = new DoubleConfigItem(StringDecoder.decodeString(""), 0.01d);
    public static DoubleConfigItem ratioV = new DoubleConfigItem(StringDecoder.decodeString(""), 1.0d);
    public static DoubleConfigItem ratioW = new DoubleConfigItem(StringDecoder.decodeString(""), 1.0d);
    public static FloatConfigItem scaleX = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleY = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleZ = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleA = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleB = new FloatConfigItem(StringDecoder.decodeString(""), 1f);
    public static FloatConfigItem scaleC = new FloatConfigItem(StringDecoder.decodeString(""), 1f);

    /**
     * These four string items, and the text items further down, default to the empty string rather
     * than null.
     */
    public static StringConfigItem urlD = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem urlE = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem urlF = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem urlG = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static BooleanConfigItem enabledFlagH = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    /**
     * listI's default is null, unlike the list items after it, which default to empty lists.
     */
    public static ObjectConfigItem listI = new ObjectConfigItem(StringDecoder.decodeString(""), null);
    /**
     * listJ and listK are each handed their own new ArrayList with initial capacity 0, so the two
     * items do not share one default list object.
     */
    public static ListConfigItem listJ = new ListConfigItem(StringDecoder.decodeString(""), new ArrayList<>(0));
    public static ListConfigItem listK = new ListConfigItem(StringDecoder.decodeString(""), new ArrayList<>(0));

    /**
     * tipsConfig, defaultItemM, installReminderConfig, networkConfig, proxyAl and extraAV use
     * no-argument constructors, so this class passes them no key or default.
     */
    public static TipsConfigItem tipsConfig = new TipsConfigItem();

    public static DefaultConfigItem defaultItemM = new DefaultConfigItem();
    public static InstallActivateReminderConfigItem installReminderConfig = new InstallActivateReminderConfigItem();
    /**
     * textO is a UrlConfigItem built the same way as the string items, with a decoded key and an
     * empty default.
     */
    public static UrlConfigItem textO = new UrlConfigItem(StringDecoder.decodeString(""), "");
    public static NetworkConfigItem networkConfig = new NetworkConfigItem();

    /**
     * Most count items default to 0. The exceptions are countAc, countAf, countAw, countAB,
     * countAH, countAO and countAU, which default to 1.
     */
    public static IntConfigItem countQ = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countR = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countS = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * intervalSecondsT is the only item in this group with a default of 60.
     */
    public static IntConfigItem intervalSecondsT = new IntConfigItem(StringDecoder.decodeString(""), 60);
    public static IntConfigItem countU = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countV = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countW = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * listX is given only a key; no default is passed to StringListConfigItem here.
     */
    public static StringListConfigItem listX = new StringListConfigItem(StringDecoder.decodeString(""));
    public static IntConfigItem countY = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countZ = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countAa = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countAb = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countAc = new IntConfigItem(StringDecoder.decodeString(""), 1);
    public static IntConfigItem countAd = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countAe = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countAf = new IntConfigItem(StringDecoder.decodeString(""), 1);

    public static StringConfigItem textAg = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem textAh = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem textAi = new StringConfigItem(StringDecoder.decodeString(""), "");

    /**
     * offsetAj has a negative default of -3.
     */
    public static IntConfigItem offsetAj = new IntConfigItem(StringDecoder.decodeString(""), -3);
    public static BooleanConfigItem enabledFlagAk = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static SplashConfigItem proxyAl = new SplashConfigItem();
    /**
     * enabledFlagAm and enabledFlagAn default to true, as does enabledFlagAG further down; every
     * other boolean item in this class defaults to false.
     */
    public static BooleanConfigItem enabledFlagAm = new BooleanConfigItem(StringDecoder.decodeString(""), true);
    public static BooleanConfigItem enabledFlagAn = new BooleanConfigItem(StringDecoder.decodeString(""), true);
    public static BooleanConfigItem enabledFlagAo = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static IntConfigItem countAp = new IntConfigItem(StringDecoder.decodeString(""), 0);
    /**
     * limitAq defaults to -1, unlike limitAz at 5, limitAA at 3 and limitAY at 100.
     */
    public static IntConfigItem limitAq = new IntConfigItem(StringDecoder.decodeString(""), -1);

    public static BooleanConfigItem enabledFlagAr = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static IntConfigItem countAs = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem countAt = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static StringConfigItem textAu = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static StringConfigItem textAv = new StringConfigItem(StringDecoder.decodeString(""), "");
    public static IntConfigItem countAw = new IntConfigItem(StringDecoder.decodeString(""), 1);
    /**
     * urlAx takes its default from CommonHeaders.getDefaultValue(), which is called once while
     * this class initializes. A later change in what that method returns does not reach this
     * default.
     */
    public static StringConfigItem urlAx = new StringConfigItem(StringDecoder.decodeString(""), CommonHeaders.getDefaultValue());
    public static IntConfigItem countAy = new IntConfigItem(StringDecoder.decodeString(""), 0);
    public static IntConfigItem limitAz = new IntConfigItem(StringDecoder.decodeString(""), 5);
    public static IntConfigItem limitAA = new IntConfigItem(StringDecoder.decodeString(""), 3);
    public static IntConfigItem countAB = new IntConfigItem(StringDecoder.decodeString(""), 1);

    public static BooleanConfigItem enabledFlagAC = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    /**
     * ratioAD defaults to 0.3F, and the next item, ratioAE, to the negative value -1F.
     */
    public static FloatConfigItem ratioAD = new FloatConfigItem(StringDecoder.decodeString(""), 0.3F);
    public static FloatConfigItem ratioAE = new FloatConfigItem(StringDecoder.decodeString(""), -1F);
    public static BooleanConfigItem enabledFlagAF = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static BooleanConfigItem enabledFlagAG = new BooleanConfigItem(StringDecoder.decodeString(""), true);
    public static IntConfigItem countAH = new IntConfigItem(StringDecoder.decodeString(""), 1);

    public static BooleanConfigItem enabledFlagAI = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static BooleanConfigItem enabledFlagAJ = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static BooleanConfigItem enabledFlagAK = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    /**
     * The default 52428800 equals 50 × 1024 × 1024.
     */
    public static LongConfigItem sizeLimitAL = new LongConfigItem(StringDecoder.decodeString(""), 52428800L);

    /**
     * textAM uses a three-argument ObjectConfigItem constructor: a decoded key, an empty-string
     * default, and false.
     */
    public static ObjectConfigItem textAM =
            new ObjectConfigItem(StringDecoder.decodeString(""), "", false);
    /**
     * durationAN is a long item with default 1000L.
     */
    public static LongConfigItem durationAN = new LongConfigItem(StringDecoder.decodeString(""), 1000L);
    public static IntConfigItem countAO = new IntConfigItem(StringDecoder.decodeString(""), 1);
    public static IntConfigItem countAP = new IntConfigItem(StringDecoder.decodeString(""), 0);

    /**
     * ratioAQ and ratioAR are float items with defaults of 0.01f and 0.1f, a factor of ten apart.
     */
    public static FloatConfigItem ratioAQ = new FloatConfigItem(StringDecoder.decodeString(""), 0.01f);
    public static FloatConfigItem ratioAR = new FloatConfigItem(StringDecoder.decodeString(""), 0.1f);
    public static BooleanConfigItem enabledFlagAS = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static BooleanConfigItem enabledFlagAT = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    public static IntConfigItem countAU = new IntConfigItem(StringDecoder.decodeString(""), 1);
    public static BlankConfigItem extraAV = new BlankConfigItem();
    /**
     * textAW uses the key-only LongConfigItem constructor, so unlike the LongConfigItem fields
     * above it gets no default here.
     */
    public static LongConfigItem textAW = new LongConfigItem(StringDecoder.decodeString(""));
    public static BooleanConfigItem enabledFlagAX = new BooleanConfigItem(StringDecoder.decodeString(""), false);
    /**
     * limitAY, the last field, defaults to 100.
     */
    public static IntConfigItem limitAY = new IntConfigItem(StringDecoder.decodeString(""), 100);

}
