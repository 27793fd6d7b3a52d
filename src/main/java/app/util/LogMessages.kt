/*
 * Assembles log and debug text by appending strings, numbers, flags, throwables and decoded pieces
 * to a StringBuilder, StringBuffer or PrintWriter that the caller owns. The text therefore builds
 * up in the caller's object across calls, and many helpers return that object's full text, not
 * just what they added. A second group writes entries into caller maps, encoded outputs or a JSON
 * log and returns a separately decoded string, so one call can store an entry and produce the next
 * string. Some helpers end by passing the built text to a logging or reporting call. The object
 * keeps no state of its own; the vararg helpers near the end share one routine, appendInOrder, and
 * small numeric and file helpers sit alongside.
 */
package app.util

import ads.config.sdk.AdSdkManager
import android.content.Context
import android.net.Uri
import android.webkit.URLUtil
import android.util.DisplayMetrics
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.nlf.calendar.FotoFestival as LabelText
import com.nlf.calendar.TaoFestival as ObjectRepeater
import app.codec.core.io.EncodedOutput
import app.codec.core.text.CharSource
import app.codec.core.text.EncodedSource
import app.codec.core.text.writer.TextEncoders.TextEncodedWriter
import app.codec.core.writer.Encoders.EncodedWriter
import app.common.model.data.GObject
import app.daemon.DebugToast
import app.map.core.CrashReporter
import app.text.StringDecoder
import app.util2.AppUtils
import app.view.HashSequence
import app.weather.parse.DistanceCalculator
import bykvm_19do.bykvm_19do.bykvm_if122.bykvm_new1.t
import com.bytedance.msdk.adapter.util.TTLogUtil
import com.efs.sdk.base.protocol.record.EfsJSONLog
import com.kwad.sdk.core.d.b
import com.umeng.commonsdk.debug.UMLogUtils
import com.vivo.push.util.p_2
import java.io.File
import java.io.PrintWriter
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import kotlin.math.sin
import org.json.JSONException

/**
 * 日志与调试文案的拼接辅助方法集合。
 *
 * 编码文本统一经 StringDecoder 解码后再拼接。
 */
object LogMessages {

    /**
     * Runs com.igexin.c.a.c.a_2.a on the context before returning, so that call happens even when
     * the caller throws the result away; the StringBuilder returned is new and empty.
     */
    @JvmStatic
    fun newBuilderAfterInit(context: Context): StringBuilder {
        com.igexin.c.a.c.a_2.a(context)
        return StringBuilder()
    }

    /**
     * Appends the decoded prefix, then the fragment's toString, then the decoded suffix. A null
     * fragment appends the word null, because StringBuilder.append(Object) goes through
     * String.valueOf. The return is the builder's whole text, including anything it held before
     * the call.
     */
    @JvmStatic
    fun appendFragment(decodedPrefix: String, builder: StringBuilder, fragment: Fragment?, decodedSuffix: String): String {
        builder.append(StringDecoder.decodeString(decodedPrefix))
        builder.append(fragment)
        builder.append(StringDecoder.decodeString(decodedSuffix))
        return builder.toString()
    }

    /**
     * The order is prefix as given, then decodedA and decodedB, each decoded; a null prefix adds
     * the text null. Nothing is returned, so the caller reads the builder afterwards.
     */
    @JvmStatic
    fun appendTwoDecoded(builder: StringBuilder, prefix: String?, decodedA: String, decodedB: String) {
        builder.append(prefix)
        builder.append(StringDecoder.decodeString(decodedA))
        builder.append(StringDecoder.decodeString(decodedB))
    }

    /**
     * The flag goes in as true or false ahead of the two decoded pieces, and the result stays in
     * the builder.
     */
    @JvmStatic
    fun appendBoolDecoded(value: Boolean, builder: StringBuilder, decodedA: String, decodedB: String) {
        builder.append(value.toString())
        builder.append(StringDecoder.decodeString(decodedA))
        builder.append(StringDecoder.decodeString(decodedB))
    }

    /**
     * getAndIncrement appends the counter's current value and advances it by one atomically. With
     * the counter at 7 the builder gains 7 and the counter then holds 8, so concurrent callers
     * sharing the counter get distinct numbers.
     */
    @JvmStatic
    fun appendAndGetId(id: AtomicInteger, builder: StringBuilder): String {
        builder.append(id.getAndIncrement())
        return builder.toString()
    }

    /**
     * Kotlin's String?.plus turns a null into the text null, so concatThree(null, "a", null) gives
     * nullanull; no decoding happens here.
     */
    @JvmStatic
    fun concatThree(a: String?, b: String?, c: String?): String = a + b + c

    /**
     * A null prefix gives null followed by the number: null and 5 give null5.
     */
    @JvmStatic
    fun concatWithInt(prefix: String?, value: Int): String = prefix + value

    /**
     * The decoded prefix, the middle and the decoded suffix go into the builder first. Then the
     * builder's full text, older content included, is appended to buffer, so both end up holding
     * it.
     */
    @JvmStatic
    fun appendDecodedWithBuffer(decodedPrefix: String, builder: StringBuilder, middle: String?, decodedSuffix: String, buffer: StringBuffer) {
        builder.append(StringDecoder.decodeString(decodedPrefix))
        builder.append(middle)
        builder.append(StringDecoder.decodeString(decodedSuffix))
        buffer.append(builder.toString())
    }

    /**
     * Same shape as appendBoolDecoded, but with one decoded piece after the flag and no return
     * value.
     */
    @JvmStatic
    fun appendBoolPlain(builder: StringBuilder, flag: Boolean, decoded: String) {
        builder.append(flag)
        builder.append(StringDecoder.decodeString(decoded))
    }

    /**
     * Throwable.toString gives the class name, followed by ': ' and the message when the message
     * is non-null. The two-argument appendThrowable further down takes a different route, through
     * appendInOrder.
     */
    @JvmStatic
    fun appendThrowable(builder: StringBuilder, prefix: String?, decodedMid: String, throwable: Throwable): String {
        builder.append(prefix)
        builder.append(StringDecoder.decodeString(decodedMid))
        builder.append(throwable.toString())
        return builder.toString()
    }

    /**
     * The two pieces are decoded separately and appended back to back, with no separator between
     * them.
     */
    @JvmStatic
    fun appendTwoDecodedSimple(decodedA: String, builder: StringBuilder, decodedB: String) {
        builder.append(StringDecoder.decodeString(decodedA))
        builder.append(StringDecoder.decodeString(decodedB))
    }

    /**
     * The number comes before the two decoded pieces: with num = 404 and pieces decoding to P and
     * Q, the builder gains 404PQ.
     */
    @JvmStatic
    fun appendIntDecodedTwo(builder: StringBuilder, num: Int, decodedA: String, decodedB: String) {
        builder.append(num)
        builder.append(StringDecoder.decodeString(decodedA))
        builder.append(StringDecoder.decodeString(decodedB))
    }

    /**
     * Only the exception's message is used, not its class name; a JSONException without a message
     * appends null.
     */
    @JvmStatic
    fun appendJsonException(decodedPrefix: String, builder: StringBuilder, exception: JSONException): String {
        builder.append(StringDecoder.decodeString(decodedPrefix))
        builder.append(exception.message)
        return builder.toString()
    }

    /**
     * Writes to the PrintWriter with no newline added and nothing flushed here; a null text prints
     * null.
     */
    @JvmStatic
    fun printDecoded(writer: PrintWriter, text: String?, decodedMsg: String) {
        writer.print(text)
        writer.print(StringDecoder.decodeString(decodedMsg))
    }

    /**
     * Returns the builder's entire text once the decoded piece has been added.
     */
    @JvmStatic
    fun appendDecoded(decodedText: String, builder: StringBuilder): String {
        builder.append(StringDecoder.decodeString(decodedText))
        return builder.toString()
    }

    /**
     * The char is appended as one character, not as its numeric code, because
     * StringBuilder.append(Char) is chosen for a Char argument.
     */
    @JvmStatic
    fun appendIntChar(builder: StringBuilder, num: Int, ch: Char): String {
        builder.append(num)
        builder.append(ch)
        return builder.toString()
    }

    /**
     * A null prefix yields a builder starting with the text null.
     */
    @JvmStatic
    fun newBuilderWith(prefix: String?): StringBuilder = StringBuilder().append(prefix)

    /**
     * Returns the builder rather than a String, so the caller can keep appending after a and b.
     */
    @JvmStatic
    fun newBuilderConcat(a: String?, b: String?): StringBuilder = StringBuilder().append(a).append(b)

    /**
     * The string passes through decodeString twice, the second pass working on the output of the
     * first, so the caller must supply text encoded for both passes; the helpers above decode
     * once. The throwable is joined with +, which gives null when it is null.
     */
    @JvmStatic
    fun logDecodedThrowable(decoded: String, throwable: Throwable?, tag: String) {
        DebugToast.logInfo(tag, StringDecoder.decodeString(StringDecoder.decodeString(decoded)) + throwable)
    }

    /**
     * Decodes the text, lets the writer encode it, and stores the writer's result in out at index.
     * What is stored is the writer's output, not the decoded string.
     */
    @JvmStatic
    fun touchEncodedWriter(decoded: String, writer: TextEncodedWriter, out: EncodedOutput, index: Int) {
        out.put(index, writer.encode(StringDecoder.decodeString(decoded)))
    }

    /**
     * Same steps as touchEncodedWriter, with an EncodedWriter in place of a TextEncodedWriter.
     */
    @JvmStatic
    fun touchEncodedWriterPlain(decoded: String, writer: EncodedWriter, out: EncodedOutput, index: Int) {
        out.put(index, writer.encode(StringDecoder.decodeString(decoded)))
    }

    /**
     * Int arithmetic: (10 - 2) * 3 + 1 = 25. Overflow wraps around silently, as Kotlin Int
     * arithmetic does.
     */
    @JvmStatic
    fun intScale(value: Int, offset: Int, scale: Int, base: Int): Int = (value - offset) * scale + base

    /**
     * Reads the display metrics through the manager's context. Because the function is internal,
     * Kotlin code outside this module can't call it.
     */
    @JvmStatic
    internal fun displayMetricsOf(context: AdSdkManager): DisplayMetrics = context.context.resources.displayMetrics

    /**
     * The decoded URL text goes through UMLogUtils.makeUrl and is appended after the first decoded
     * piece; the returned string is the builder's full text.
     */
    @JvmStatic
    fun appendUrlDecoded(decoded: String, builder: StringBuilder, decodedUrl: String): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(UMLogUtils.makeUrl(StringDecoder.decodeString(decodedUrl)))
        return builder.toString()
    }

    /**
     * The result is whatever MenuItem.getItemId reports for the item.
     */
    @JvmStatic
    fun menuItemId(key: String, item: MenuItem): Int = item.getItemId()

    /**
     * Works like appendJsonException for any Exception: only the message is used, and it appends
     * as null when absent.
     */
    @JvmStatic
    fun appendExceptionMessage(decodedPrefix: String, builder: StringBuilder, exception: Exception): String {
        builder.append(StringDecoder.decodeString(decodedPrefix))
        builder.append(exception.message)
        return builder.toString()
    }

    /**
     * The array comes from Thread.currentThread().stackTrace taken at this call, so its frames
     * describe where this helper was invoked from.
     */
    @JvmStatic
    fun stackTraceShort(): String = t.a(Thread.currentThread().stackTrace)

    /**
     * Appends the element count: 3 for a three-element list, 0 for an empty one.
     */
    @JvmStatic
    fun appendListSize(list: List<*>, builder: StringBuilder): String {
        builder.append(list.size)
        return builder.toString()
    }

    @JvmStatic
    fun appendCharPlain(decoded: String, builder: StringBuilder, ch: Char): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(ch)
        return builder.toString()
    }

    @JvmStatic
    fun appendExceptionString(exception: Exception, builder: StringBuilder): String {
        builder.append(exception.toString())
        return builder.toString()
    }

    /**
     * CrashReporter.report receives the throwable, the message as given and the decoded tag; only
     * the tag is decoded. printStackTrace then writes the trace to standard error, after the
     * report call has returned.
     */
    @JvmStatic
    fun logThrowableAndPrint(tagDecoded: String, throwable: Throwable, message: String) {
        CrashReporter.report(throwable, message, StringDecoder.decodeString(tagDecoded))
        throwable.printStackTrace()
    }

    /**
     * The builder's full text, with the throwable string included, is passed to the client's a
     * method.
     */
    @JvmStatic
    fun appendThrowableAndLog(throwable: Throwable, builder: StringBuilder, client: com.igexin.c.a.c.a.c) {
        builder.append(throwable.toString())
        client.a(builder.toString())
    }

    /**
     * The message is appended, or null when the exception has none, and then tag and the builder's
     * text go to p_2.a.
     */
    @JvmStatic
    fun logException(exception: Exception, builder: StringBuilder, tag: String?) {
        builder.append(exception.message)
        p_2.a(tag, builder.toString())
    }

    /**
     * Checks the file system through java.io.File, and a missing path gives false. Unlike exists
     * further down, path can't be null here.
     */
    @JvmStatic
    fun fileExists(path: String): Boolean = File(path).exists()

    /**
     * Uses the same double decoding as logDecodedThrowable; the result goes to
     * DebugToast.logMessage under tag.
     */
    @JvmStatic
    fun logMessageDecoded(decoded: String, tag: String) {
        DebugToast.logMessage(tag, StringDecoder.decodeString(StringDecoder.decodeString(decoded)))
    }

    /**
     * The result is left in the builder; a null exception appends null.
     */
    @JvmStatic
    fun appendExceptionDecoded(decoded: String, builder: StringBuilder, exception: Exception?) {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(exception)
        builder.toString()
    }

    @JvmStatic
    fun stackTraceFull(): String = t.b(Thread.currentThread().stackTrace)

    /**
     * The tag is run through TTLogUtil.getTagSecondLevel before the decoded piece.
     * appendTagAndDecodedLevel does the same steps and also returns the text.
     */
    @JvmStatic
    fun appendTagAndDecoded(tag: String?, builder: StringBuilder, decoded: String) {
        builder.append(TTLogUtil.getTagSecondLevel(tag))
        builder.append(StringDecoder.decodeString(decoded))
    }

    @JvmStatic
    fun appendPairPlain(builder: StringBuilder, first: String?, second: String?): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    /**
     * The value goes through StringBuilder.append(Object), so its toString is used and null
     * appends null.
     */
    @JvmStatic
    fun appendAnyDecoded(decoded: String, builder: StringBuilder, value: Any?): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(value)
        return builder.toString()
    }

    /**
     * Uri.toString supplies the URI text; a null uri appends null.
     */
    @JvmStatic
    fun appendUriDecoded(decoded: String, builder: StringBuilder, uri: Uri?): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(uri)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwoPlain(builder: StringBuilder, first: String?, decoded: String) {
        builder.append(first)
        builder.append(StringDecoder.decodeString(decoded))
    }

    /**
     * The order is first as given, then the decoded middle, then last as given; only the middle is
     * decoded.
     */
    @JvmStatic
    fun appendThreeFields(builder: StringBuilder, first: String?, decoded: String, last: String?): String {
        builder.append(first)
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(last)
        return builder.toString()
    }

    @JvmStatic
    fun appendThrowableString(throwable: Throwable, builder: StringBuilder): String {
        builder.append(throwable.toString())
        return builder.toString()
    }

    @JvmStatic
    fun appendIntDecodedSimple(builder: StringBuilder, num: Int, decoded: String) {
        builder.append(num)
        builder.append(StringDecoder.decodeString(decoded))
    }

    /**
     * With the pieces decoding to P and Q and num = 12, the builder gains P12Q and its full text
     * is returned.
     */
    @JvmStatic
    fun appendIntPairDecoded(decoded: String, builder: StringBuilder, num: Int, decodedTail: String): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(num)
        builder.append(StringDecoder.decodeString(decodedTail))
        return builder.toString()
    }

    @JvmStatic
    fun appendGObjectDecoded(decoded: String, builder: StringBuilder, obj: GObject?): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(obj)
        return builder.toString()
    }

    /**
     * Float.toString formatting applies, so 1.0f appends 1.0, and very large or very small values
     * appear in E notation.
     */
    @JvmStatic
    fun appendFloatDecoded(builder: StringBuilder, value: Float, decoded: String) {
        builder.append(value)
        builder.append(StringDecoder.decodeString(decoded))
    }

    @JvmStatic
    fun appendLongPlain(builder: StringBuilder, value: Long, decoded: String) {
        builder.append(value)
        builder.append(StringDecoder.decodeString(decoded))
    }

    @JvmStatic
    fun appendLongDecoded(decoded: String, builder: StringBuilder, value: Long): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(value)
        return builder.toString()
    }

    @JvmStatic
    fun appendCharPlainTwo(builder: StringBuilder, first: String?, ch: Char): String {
        builder.append(first)
        builder.append(ch)
        return builder.toString()
    }

    /**
     * Double arithmetic with no rounding: (10.0 - 2.0) * 0.5 + 1.0 = 5.0. A zero span gives base.
     */
    @JvmStatic
    fun scaleDiff(value: Double, low: Double, span: Double, base: Double): Double = (value - low) * span + base

    /**
     * The parse works on parseSource alone, through AppUtils.parseFloatOrNull; a null result
     * covers whatever that helper treats as unparsable.
     */
    @JvmStatic
    fun parseFloatPair(a: String, b: String, parseSource: String): Float? = AppUtils.parseFloatOrNull(parseSource)

    /**
     * sin takes radians. With offset 1, seed π/2, phase 0, amp 2 and center 1, the result is 2 * 1
     * + 1 = 3. The output stays within center ± amp for a non-negative amp.
     */
    @JvmStatic
    fun sinWave(offset: Double, seed: Double, phase: Double, amp: Double, center: Double): Double =
        sin(seed * offset + phase) * amp + center

    /**
     * Runs the two decodes and hashCode on the sequence in that order and keeps no result, so any
     * effect comes from those calls themselves.
     */
    @JvmStatic
    fun touchSequence(decodedTag: String, sequence: HashSequence, decodedKey: String) {
        StringDecoder.decodeString(decodedTag)
        sequence.hashCode()
        StringDecoder.decodeString(decodedKey)
    }

    /**
     * The arguments play other roles than their names say. decodedSrc is the map key as given, key
     * is the text decoded into the value, and decodedKey is decoded and returned. An existing
     * entry under decodedSrc is replaced.
     */
    @JvmStatic
    fun putDecodedLunar7(key: String, map: MutableMap<String, String>, decodedSrc: String, decodedKey: String): String {
        map.put(decodedSrc, StringDecoder.decodeString(key))
        return StringDecoder.decodeString(decodedKey)
    }

    /**
     * Here decodedKey is decoded into the value stored under key, and decodedValue is the decoded
     * string that is returned.
     */
    @JvmStatic
    fun putHashDecoded(decodedKey: String, map: HashMap<String, String>, key: String, decodedValue: String): String {
        map[key] = StringDecoder.decodeString(decodedKey)
        return StringDecoder.decodeString(decodedValue)
    }

    /**
     * Collections.nCopies stores count references to one decoded string in an immutable list. A
     * count of 0 gives an empty list, and a negative count throws IllegalArgumentException before
     * the map is touched.
     */
    @JvmStatic
    fun putDecodedLunar5(decodedPrefix: String, count: Int, map: MutableMap<String, List<String>>, key: String, decodedSuffix: String): String {
        map.put(key, Collections.nCopies(count, StringDecoder.decodeString(decodedPrefix)))
        return StringDecoder.decodeString(decodedSuffix)
    }

    /**
     * Identical steps to putDecodedLunar5.
     */
    @JvmStatic
    fun putRepeatedAndDecode(decoded: String, count: Int, map: MutableMap<String, List<String>>, key: String, decodedSuffix: String): String {
        map.put(key, Collections.nCopies(count, StringDecoder.decodeString(decoded)))
        return StringDecoder.decodeString(decodedSuffix)
    }

    /**
     * The putDecodedLunar helpers, putDecodedMime and putDecodedDim share these steps. The decoded
     * prefix is stored under key, overwriting any earlier value, and then the decoded suffix is
     * returned for the next call in a chain.
     */
    @JvmStatic
    fun putDecodedLunar19(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedMime(decoded: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decoded))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedLunar8(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedLunar14(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedLunar20(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedLunar6(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    /**
     * The list holds count references to the same label object, so later changes to that object
     * show through it; the list itself can't be changed.
     */
    @JvmStatic
    fun putLabelRepeated(count: Int, label: LabelText, map: MutableMap<String, List<LabelText>>, key: String, decoded: String): String {
        map.put(key, Collections.nCopies(count, label))
        return StringDecoder.decodeString(decoded)
    }

    @JvmStatic
    fun putDecodedLunar16(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedLunar15(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun putDecodedDim(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    /**
     * Both the map key and the lookup name are decoded. The return is the value defaults holds for
     * that name, or null when the name is absent or mapped to null, since Map.get can't tell those
     * two cases apart.
     */
    @JvmStatic
    fun putDecodedKeyValue(decodedKey: String, map: HashMap<String, Any?>, value: Any?, decodedValue: String, defaults: Map<String, Any?>): Any? {
        map[StringDecoder.decodeString(decodedKey)] = value
        return defaults[StringDecoder.decodeString(decodedValue)]
    }

    @JvmStatic
    fun putDecodedLunar21(decodedPrefix: String, map: MutableMap<String, String>, key: String, decodedSuffix: String): String {
        map.put(key, StringDecoder.decodeString(decodedPrefix))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun appendTagAndDecodedLevel(tag: String?, builder: StringBuilder, decoded: String): String {
        builder.append(TTLogUtil.getTagSecondLevel(tag))
        builder.append(StringDecoder.decodeString(decoded))
        return builder.toString()
    }

    /**
     * With the pieces decoding to P and Q, numA = 3 and numB = 4, the builder gains P3Q4 and its
     * full text is returned.
     */
    @JvmStatic
    fun appendIntsDecoded(decodedA: String, builder: StringBuilder, numA: Int, decodedB: String, numB: Int): String {
        builder.append(StringDecoder.decodeString(decodedA))
        builder.append(numA)
        builder.append(StringDecoder.decodeString(decodedB))
        builder.append(numB)
        return builder.toString()
    }

    /**
     * Two puts happen in this order: first the writer's encoding of the decoded text at index,
     * then length at position start.
     */
    @JvmStatic
    fun touchEncodedWriterB(decoded: String, writerB: TextEncodedWriter, out: EncodedOutput, index: Int, start: Int, length: Int) {
        out.put(index, writerB.encode(StringDecoder.decodeString(decoded)))
        out.put(start, length)
    }

    /**
     * The index is position + pad + pad2, so 4 + 1 + 2 reads position 7. Int overflow in the sum
     * wraps before charAt sees it.
     */
    @JvmStatic
    fun charAtSum(position: Int, pad: Int, pad2: Int, source: CharSource): Char = source.charAt(position + pad + pad2)

    /**
     * Uses the same index sum as charAtSum, read from an EncodedSource.
     */
    @JvmStatic
    fun charAtSumSource(position: Int, pad: Int, pad2: Int, source: EncodedSource): Char =
        source.charAt(position + pad + pad2)

    /**
     * The decoded string is dropped, and the returned builder is empty.
     */
    @JvmStatic
    fun newBuilderAfterDecode(decodedThree: String): StringBuilder {
        StringDecoder.decodeString(decodedThree)
        return StringBuilder()
    }

    /**
     * toString turns a null text into null, so lengthPlus(null, 2) is 6 and lengthPlus("ab", 1) is
     * 3.
     */
    @JvmStatic
    fun lengthPlus(text: String?, extra: Int): Int = text.toString().length + extra

    @JvmStatic
    fun newBuilderInt(num: Int): StringBuilder = StringBuilder().append(num)

    /**
     * Float version of scaleDiff: (2.5 - 0.5) * 2 + 1 = 5.0.
     */
    @JvmStatic
    fun scaleOffset(value: Float, offset: Float, scale: Float, base: Float): Float = (value - offset) * scale + base

    /**
     * The encoded text goes in at index first, then value at extra.
     */
    @JvmStatic
    fun writeEncodedPair(decoded: String, writer: EncodedWriter, out: EncodedOutput, index: Int, extra: Int, value: Int) {
        out.put(index, writer.encode(StringDecoder.decodeString(decoded)))
        out.put(extra, value)
    }

    /**
     * Decodes three strings in order and keeps none of them.
     */
    @JvmStatic
    fun touchDecodedThree(decodedA: String, decodedB: String, decodedC: String) {
        StringDecoder.decodeString(decodedA)
        StringDecoder.decodeString(decodedB)
        StringDecoder.decodeString(decodedC)
    }

    /**
     * The parameter named second is the one decoded, while first is appended as given.
     */
    @JvmStatic
    fun appendPairDecoded(decoded: String, builder: StringBuilder, first: String?, second: String) {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(first)
        builder.append(StringDecoder.decodeString(second))
    }

    /**
     * This concatTwo takes no builder. The overload that takes a StringBuilder first goes through
     * appendInOrder instead.
     */
    @JvmStatic
    fun concatTwo(a: String?, b: String?): String = a + b

    /**
     * Appends true or false, then passes tag and the builder's full text to b.a.
     */
    @JvmStatic
    fun logBoolAndReport(builder: StringBuilder, flag: Boolean, tag: String?) {
        builder.append(flag)
        b.a(tag, builder.toString())
    }

    /**
     * String.hashCode is fixed by the Java spec, so the result is stable across runs. The sum and
     * product wrap on Int overflow; hash 10, offset 5 and multiplier 3 give 45.
     */
    @JvmStatic
    fun hashScaled(tag: String, offset: Int, multiplier: Int): Int = (tag.hashCode() + offset) * multiplier

    /**
     * Only unit reaches DistanceCalculator.formatRounded, and the result is whatever that call
     * returns.
     */
    @JvmStatic
    fun formatDistance(key: String, decoded: String, formatter: DistanceCalculator, unit: String): String =
        formatter.formatRounded(unit)

    /**
     * A null text appends null before the builder's text is passed on with tag.
     */
    @JvmStatic
    fun logBuilderAndReport(builder: StringBuilder, text: String?, tag: String?) {
        builder.append(text)
        b.a(tag, builder.toString())
    }

    @JvmStatic
    fun logIntAndReport(builder: StringBuilder, num: Int, tag: String?) {
        builder.append(num)
        b.a(tag, builder.toString())
    }

    /**
     * The first and third pieces are decoded, and first and third are appended as given between
     * them, in the order decoded, first, second, third.
     */
    @JvmStatic
    fun appendFourDecoded(decoded: String, builder: StringBuilder, first: String?, second: String, third: String?): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(first)
        builder.append(StringDecoder.decodeString(second))
        builder.append(third)
        return builder.toString()
    }

    @JvmStatic
    fun appendTwoPlainReturn(builder: StringBuilder, first: String?, decoded: String): String {
        builder.append(first)
        builder.append(StringDecoder.decodeString(decoded))
        return builder.toString()
    }

    /**
     * Returns the full text; middle is appended without decoding.
     */
    @JvmStatic
    fun appendDecodedPair(decodedA: String, builder: StringBuilder, middle: String?, decodedB: String): String {
        builder.append(StringDecoder.decodeString(decodedA))
        builder.append(middle)
        builder.append(StringDecoder.decodeString(decodedB))
        return builder.toString()
    }

    @JvmStatic
    fun newBuilderChar(ch: Char): StringBuilder = StringBuilder().append(ch)

    /**
     * AppUtils.throwOnFailure(key) runs first, and if it throws, no holder is made. The returned
     * ObjectRef starts with its element set to null.
     */
    @JvmStatic
    fun createRefHolder(key: Any?): Ref.ObjectRef<Any?> {
        AppUtils.throwOnFailure(key)
        return Ref.ObjectRef()
    }

    /**
     * Works like putLabelRepeated but with ObjectRepeater values: count references to one
     * repeater.
     */
    @JvmStatic
    fun appendRepeaterDecoded(count: Int, repeater: ObjectRepeater, map: MutableMap<String, List<ObjectRepeater>>, key: String, decoded: String): String {
        map.put(key, Collections.nCopies(count, repeater))
        return StringDecoder.decodeString(decoded)
    }

    @JvmStatic
    fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String {
        // RecyclerView's own exceptionLabel() is package-private: the same label from its public getters.
        builder.append(" ").append(view.toString()).append(", adapter:").append(view.adapter)
            .append(", layout:").append(view.layoutManager).append(", context:").append(view.context)
        // view.adapter and view.layoutManager can be null and then appear as null. The label
        // starts with a space so it can follow earlier text in the builder.
        return builder.toString()
    }

    @JvmStatic
    fun putEncodedAndDecode(decoded: String, writer: EncodedWriter, out: EncodedOutput, index: Int, decodedSuffix: String): String {
        out.put(index, writer.encode(StringDecoder.decodeString(decoded)))
        return StringDecoder.decodeString(decodedSuffix)
    }

    @JvmStatic
    fun appendIntDecodedReturn(builder: StringBuilder, num: Int, decoded: String): String {
        builder.append(num)
        builder.append(StringDecoder.decodeString(decoded))
        return builder.toString()
    }

    /**
     * A list appends as its toString, such as [a, b], and null appends null.
     */
    @JvmStatic
    fun appendListDecoded(builder: StringBuilder, list: List<*>?, decoded: String) {
        builder.append(list)
        builder.append(StringDecoder.decodeString(decoded))
    }

    /**
     * The Int is boxed into the map, replacing any earlier value under key.
     */
    @JvmStatic
    fun putIntAndDecode(value: Int, map: HashMap<String, Any?>, key: String, decoded: String): String {
        map[key] = value
        return StringDecoder.decodeString(decoded)
    }

    @JvmStatic
    fun appendDecodedException(decoded: String, builder: StringBuilder, exception: Exception): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(exception.toString())
        return builder.toString()
    }

    @JvmStatic
    fun appendTextCharDecoded(builder: StringBuilder, text: String?, ch: Char, decoded: String) {
        builder.append(text)
        builder.append(ch)
        builder.append(StringDecoder.decodeString(decoded))
    }

    /**
     * The order is the reverse of writeEncodedPair: value goes in first at index, then the encoded
     * text at encodedIndex.
     */
    @JvmStatic
    fun putPairThenEncoded(out: EncodedOutput, index: Int, value: Int, decoded: String, writer: EncodedWriter, encodedIndex: Int) {
        out.put(index, value)
        out.put(encodedIndex, writer.encode(StringDecoder.decodeString(decoded)))
    }

    /**
     * A null prefix becomes null in front of the decoded text, and the buffer gets the joined
     * string. The StringBuilder returned is new, empty and unrelated to buffer.
     */
    @JvmStatic
    fun appendConcatToBuffer(decoded: String, prefix: String?, buffer: StringBuffer): StringBuilder {
        buffer.append(prefix + StringDecoder.decodeString(decoded))
        return StringBuilder()
    }

    /**
     * The Long is stored in the EfsJSONLog under key before the decoded string is produced.
     */
    @JvmStatic
    fun putLongAndDecode(value: Long, log: EfsJSONLog, key: String, decoded: String): String {
        log.put(key, value)
        return StringDecoder.decodeString(decoded)
    }

    @JvmStatic
    fun appendDecodedInt(decoded: String, builder: StringBuilder, num: Int): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(num)
        return builder.toString()
    }

    @JvmStatic
    fun appendThrowableDecoded(decoded: String, builder: StringBuilder, throwable: Throwable?) {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(throwable)
        builder.toString()
    }

    @JvmStatic
    fun appendIntBetweenDecoded(decoded: String, builder: StringBuilder, num: Int, decodedTail: String) {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(num)
        builder.append(StringDecoder.decodeString(decodedTail))
    }

    @JvmStatic
    fun appendDecodedText(decoded: String, builder: StringBuilder, text: String?): String {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(text)
        return builder.toString()
    }

    /**
     * The spread copies the array, and Arrays.asList wraps that copy in a fixed-size list. Later
     * changes to labels don't show in the map, and adding to or removing from the stored list
     * throws.
     */
    @JvmStatic
    fun putLabelList(labels: Array<LabelText>, map: MutableMap<String, List<LabelText>>, key: String, decoded: String): String {
        map.put(key, Arrays.asList(*labels))
        return StringDecoder.decodeString(decoded)
    }

    @JvmStatic
    fun appendDecodedWithText(decoded: String, builder: StringBuilder, text: String?) {
        builder.append(StringDecoder.decodeString(decoded))
        builder.append(text)
    }

    /**
     * capacity only sets the starting size, and the builder grows past it. A negative capacity
     * throws NegativeArraySizeException.
     */
    @JvmStatic
    fun newSizedBuilder(capacity: Int, text: String?): StringBuilder = StringBuilder(capacity).append(text)

    @JvmStatic
    fun appendObjectDecoded(builder: StringBuilder, value: Any?, decoded: String) {
        builder.append(value)
        builder.append(StringDecoder.decodeString(decoded))
    }


    // ---- The same outlined string building under the names that the callers use. Each appends its parts in order
    // to the builder that it is given (which keeps the text) and returns the builder's text; without a builder it
    // returns the parts joined. A counter part adds its next value.

    private fun appendInOrder(parts: Array<out Any?>): String {
        // The first part that implements Appendable, such as a StringBuilder, StringBuffer or
        // Writer, becomes the target. String is not Appendable, so a plain string never takes this
        // role, and a null part doesn't either.
        val target = parts.firstOrNull { it is Appendable } as Appendable?
        val builder = StringBuilder()
        for (part in parts) {
            // The target is skipped by identity so that its own text isn't appended to itself. If
            // the same builder is passed twice, both places are skipped, while a second, different
            // Appendable is appended as its toString.
            if (part === target) continue
            // An AtomicInteger part contributes its current value and advances by one: append(sb,
            // counter, counter) with the counter at 3 adds 34 and leaves it at 5. Other parts use
            // toString, which gives null for null.
            val text = if (part is AtomicInteger) part.getAndIncrement().toString() else part.toString()
            if (target != null) target.append(text) else builder.append(text)
        }
        // With a StringBuilder or StringBuffer target, the return is its whole content, older text
        // included; a builder holding id= with parts (builder, 7) gives id=7. For Appendables
        // whose toString isn't their content, such as a PrintWriter, the return is that object's
        // toString.
        return target?.toString() ?: builder.toString()
    }
    /**
     * The factories from here down to toPathString are identical. Each returns a new StringBuilder
     * holding value.toString(), or null for null, so the caller can keep appending.
     */
    @JvmStatic
    fun newBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun begin(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun beginMessage(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun tagBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun builder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun builderFor(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun builderOf(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun createBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun createLogBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun createNameBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun keyBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun prefix(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun prefixBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun prefixTag(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun startBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun startMessage(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun tagOf(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun toBuilder(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun wrap(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun start(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun contextPrefix(value: Any?): StringBuilder = StringBuilder().append(value)
    /**
     * Same factory as the others: the builder holds value's toString, not a hash code.
     */
    @JvmStatic
    fun identityHash(value: Any?): StringBuilder = StringBuilder().append(value)
    @JvmStatic
    fun toPathString(value: Any?): StringBuilder = StringBuilder().append(value)
    /**
     * normalize through valueOf are identical. They use Kotlin's Any?.toString(), which returns
     * null for a null value, with no decoding or other change.
     */
    @JvmStatic
    fun normalize(value: Any?): String = value.toString()
    @JvmStatic
    fun normalizeUrl(value: Any?): String = value.toString()
    @JvmStatic
    fun normalizePath(value: Any?): String = value.toString()
    @JvmStatic
    fun sanitize(value: Any?): String = value.toString()
    @JvmStatic
    fun encode(value: Any?): String = value.toString()
    @JvmStatic
    fun formatPart(value: Any?): String = value.toString()
    @JvmStatic
    fun styleTypeToString(value: Any?): String = value.toString()
    @JvmStatic
    fun valueOf(value: Any?): String = value.toString()
    /**
     * The vararg helpers from here down to log pass their arguments to appendInOrder unchanged.
     * Unlike the helpers above, no part is decoded, so encoded text stays as it is. A Kotlin
     * caller must use the spread operator to pass an existing array as separate parts.
     */
    @JvmStatic
    fun append(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendAll(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendAndBuild(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendBoolean(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendError(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendException(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendField(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendFlag(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendInt(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendIntWithLabel(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendList(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendListAndBuild(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendLong(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendMessageWithSuffix(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendNext(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendNumber(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendPair(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendParams(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendTriple(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun mapKey(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendPart(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendPath(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendPrefix(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendQuery(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendQuoted(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendSegment(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendString(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendStringChar(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendStringPair(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendStringWithLabel(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendStrings(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendSuffix(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendTag(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendTagMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendTemplate(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendTo(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendValue(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendWithChar(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendWithSeparator(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun appendBit(vararg parts: Any?): String = appendInOrder(parts)
    /**
     * build and the other build helpers join parts the same way. A call with no builder, such as
     * build("a", 1, null), returns a1null.
     */
    @JvmStatic
    fun build(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildHtml(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildLogPrefix(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildPath(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildPrefsName(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildRange(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildString(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildTagMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun concat(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun concatMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun concatNumber(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun concatParts(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun concatPath(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun concatTo(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun describe(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun describeWith(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun ensureNewline(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun finishMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun finishWithValue(vararg parts: Any?): String = appendInOrder(parts)
    /**
     * format does no placeholder substitution: format("%d", 5) returns %d5.
     */
    @JvmStatic
    fun format(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatCount(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatDimensions(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatError(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatException(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatPair(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatThrowable(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun formatValue(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun indexedName(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun join(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinException(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinInt(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinKeyParts(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinParts(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinPath(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinString(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun joinWithSeparator(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun logAppend(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun logMessage(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun orDefault(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun prefixed(vararg parts: Any?): String = appendInOrder(parts)
    /**
     * replace also just joins its parts in order, and no text is replaced.
     */
    @JvmStatic
    fun replace(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun wrap(vararg parts: Any?): String = appendInOrder(parts)
    @JvmStatic
    fun buildKey(vararg parts: Any?): String = appendInOrder(parts)
    /**
     * This vararg log and the three-argument log further down are overloads. A call with a
     * StringBuilder, a String and a String tag resolves to the three-argument one, because Kotlin
     * prefers the non-vararg candidate.
     */
    @JvmStatic
    fun log(vararg parts: Any?): String = appendInOrder(parts)
    /**
     * The builder is the second argument but still becomes the target, as the first Appendable.
     * With a builder holding err: and an IOException without a message, the result is
     * err:java.io.IOException.
     */
    @JvmStatic
    fun appendThrowable(throwable: Throwable, builder: StringBuilder): String = appendInOrder(arrayOf(throwable, builder))

    /**
     * Appends a then b to the builder and returns its full text; null values become null.
     */
    @JvmStatic
    fun concatTwo(builder: StringBuilder, a: String?, b: String?): String = appendInOrder(arrayOf(builder, a, b))

    /**
     * Same as the two-string form, with c appended last.
     */
    @JvmStatic
    fun concatThree(builder: StringBuilder, a: String?, b: String?, c: String?): String = appendInOrder(arrayOf(builder, a, b, c))

    /**
     * Passes straight through to StringDecoder.decodeString for callers that reach decoding
     * through this object.
     */
    @JvmStatic
    fun decodeString(text: String): String = StringDecoder.decodeString(text)

    /**
     * Puts the decoded prefix under key and returns the decoded suffix, like the putDecoded helpers above.
     */
    @JvmStatic
    fun putChained(decodedPrefix: String, map: MutableMap<String, in String>, key: String, decodedSuffix: String): String {
        // Because the map's value type is in String, a MutableMap<String, Any?> or
        // MutableMap<String, CharSequence> is accepted too. An existing entry under key is
        // overwritten.
        map[key] = StringDecoder.decodeString(decodedPrefix)
        return StringDecoder.decodeString(decodedSuffix)
    }

    /**
     * Delegates to putChained unchanged, so an existing entry under key is overwritten like any
     * other.
     */
    @JvmStatic
    fun uniqueKey(decodedPrefix: String, map: MutableMap<String, in String>, key: String, decodedSuffix: String): String =
        putChained(decodedPrefix, map, key, decodedSuffix)

    /**
     * A call with these four arguments picks this overload over the vararg buildKey, because
     * Kotlin prefers the non-vararg candidate.
     */
    @JvmStatic
    fun buildKey(decodedPrefix: String, map: MutableMap<String, in String>, key: String, decodedSuffix: String): String =
        putChained(decodedPrefix, map, key, decodedSuffix)

    @JvmStatic
    fun buildHeaderKey(decodedPrefix: String, map: MutableMap<String, in String>, key: String, decodedSuffix: String): String =
        putChained(decodedPrefix, map, key, decodedSuffix)

    /**
     * error, logError and logThrowable with (tag, throwable, message) forward to
     * logThrowableAndPrint: the report goes out first, then the trace is printed.
     */
    @JvmStatic
    fun error(tagDecoded: String, throwable: Throwable, message: String) = logThrowableAndPrint(tagDecoded, throwable, message)

    @JvmStatic
    fun logError(tagDecoded: String, throwable: Throwable, message: String) = logThrowableAndPrint(tagDecoded, throwable, message)

    @JvmStatic
    fun logThrowable(tagDecoded: String, throwable: Throwable, message: String) = logThrowableAndPrint(tagDecoded, throwable, message)

    /** As logException: the builder's text and the message go to the vivo push log. */
    @JvmStatic
    fun logError(throwable: Throwable, builder: StringBuilder, tag: String?) {
        // A throwable with no message appends null. This logError differs from the (String,
        // Throwable, String) one only in parameter types, which decide which of the two runs.
        builder.append(throwable.message)
        p_2.a(tag, builder.toString())
    }

    /**
     * logEvent and appendAndLog forward to logBoolAndReport unchanged.
     */
    @JvmStatic
    fun logEvent(builder: StringBuilder, flag: Boolean, tag: String?) = logBoolAndReport(builder, flag, tag)

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, flag: Boolean, tag: String?) = logBoolAndReport(builder, flag, tag)

    /**
     * logPackageEvent and the three-argument log forward to logBuilderAndReport unchanged.
     */
    @JvmStatic
    fun logPackageEvent(builder: StringBuilder, text: String?, tag: String?) = logBuilderAndReport(builder, text, tag)

    @JvmStatic
    fun log(builder: StringBuilder, text: String?, tag: String?) = logBuilderAndReport(builder, text, tag)

    /**
     * A null path returns false without creating a File; otherwise it behaves like fileExists.
     */
    @JvmStatic
    fun exists(path: String?): Boolean = path != null && File(path).exists()

    /**
     * URLUtil.isNetworkUrl accepts http and https URLs and returns false for null or empty text.
     */
    @JvmStatic
    fun isUrl(text: String?): Boolean = URLUtil.isNetworkUrl(text)

    /**
     * Null, empty and whitespace-only text all give false: "  " is blank, " a " is not.
     */
    @JvmStatic
    fun isNonBlank(text: String?): Boolean = !text.isNullOrBlank()

    /** The name with each character that a file name can't hold replaced by '_'. */
    @JvmStatic
    fun sanitizeFileName(name: String?): String = name.toString().replace(Regex("[\\\\/:*?\"<>|]"), "_")

    /** Linear interpolation: (target - start) * fraction + base. */
    @JvmStatic
    fun interpolate(target: Double, start: Double, fraction: Double, base: Double): Double = scaleDiff(target, start, fraction, base)

    /** (upper - value) scaled from a range of range to a span of span. */
    @JvmStatic
    fun mapRange(upper: Int, value: Int, range: Int, span: Int): Int = (upper - value) * span / range
}
