package cn.com.chinatelecom.account.api.network2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.UUID;
import java.util.regex.Pattern;

import app.text.StringDecoder;
import app.util.LogMessages;
import cn.com.chinatelecom.account.api.codec.XorCodec;

public class DeviceUtils {

    public static final Pattern validIdPattern = Pattern
            .compile(StringDecoder.decodeString(""));

    public static String cachedDeviceId = "";

    public static String generateUuid() {
        String deviceId = UUID.randomUUID().toString();
        try {
            long nowMillis = System.currentTimeMillis();
            double random = Math.random();
            deviceId = UUID.nameUUIDFromBytes((deviceId + nowMillis + random).getBytes(StringDecoder
                            .decodeString(""))).toString();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        if (!TextUtils.isEmpty(deviceId)) {
            deviceId = deviceId.replace(StringDecoder.decodeString(""), "");
        }
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            // 首先读取本地保存
            cachedDeviceId = LocalStorage.loadString(context, StringDecoder.decodeString(""), "");
            if (TextUtils.isEmpty(cachedDeviceId)) {
                cachedDeviceId = createDeviceId(context);
                if (!TextUtils.isEmpty(cachedDeviceId)) {
                    // 本地保存
                    if (context != null) {
                        LocalStorage.saveString(context, StringDecoder.decodeString(""), cachedDeviceId);
                    }
                }
            }
        }

        return cachedDeviceId;
    }

    public static String a(Context context, String key) {
        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> loadedClass = cl.loadClass(XorCodec.decode(new byte[]{}));
            Method getter = loadedClass.getMethod(StringDecoder.decodeString(""), String.class);
            return (String) getter.invoke(loadedClass, key);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean a(Object invoker, String method) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method mGet = invoker.getClass().getDeclaredMethod(method);
        mGet.setAccessible(true);
        Object mGetRet = mGet.invoke(invoker);
        return (Boolean) mGetRet;
    }

    public static boolean isValidId(String text) {
        return text != null && validIdPattern.matcher(text).matches();
    }

    public static String hexDigest(String data) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                'd', 'e', 'f'};
        try {
            byte[] btInput = data.getBytes();
            // 获得 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance(StringDecoder.decodeString(""));
            // 使用指定的字节更新摘要
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                str[k++] = digits[byte0 >>> 4 & 0xf];
                str[k++] = digits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            return null;
        }
    }

    public static StringBuffer getIpAddresses() throws SocketException {
        StringBuffer ipAddress = new StringBuffer();
        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
             en.hasMoreElements(); ) {
            NetworkInterface intf = en.nextElement();
            String name = intf.getName();
            if (name != null && (name.contains(StringDecoder.decodeString("")) || name.equals(StringDecoder.decodeString("")))) {
                continue;
            }
            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                InetAddress inetAddress = enumIpAddr.nextElement();
                if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                    String address = inetAddress.getHostAddress();
                    if (!TextUtils.isEmpty(address)) {
                        if (ipAddress.length() > 0) {
                            ipAddress.append(StringDecoder.decodeString(""));
                        }
                        ipAddress.append(address);
                    }
                }
            }
        }
        return ipAddress;
    }

    public static boolean hasProxy(Context ctx) {
        // 是否有代理
        String hostKey = XorCodec.decode(new byte[]{});
        String portKey = XorCodec.decode(new byte[]{});
        String proxyAddress;
        int proxyPort;
        boolean useSystemProperties = true;
        if (useSystemProperties) {
            proxyAddress = System.getProperty(hostKey);
            String portString = System.getProperty(portKey);
            proxyPort = Integer.parseInt((portString != null ? portString : StringDecoder.decodeString("")));
        } else {
            proxyAddress = Proxy.getHost(ctx);
            proxyPort = Proxy.getPort(ctx);
        }
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    public static boolean c() throws IOException {
        String primaryPath = XorCodec.decode(new byte[]{});
        String fallbackPath = XorCodec.decode(new byte[]{});
        if (LogMessages.exists(primaryPath) && c(primaryPath)) {
            return true;
        }
        return LogMessages.exists(fallbackPath) && c(fallbackPath);
    }

    public static boolean c(Context ctx) throws IOException {
        if (f(ctx)) {
            return true;
        }
        if (e()) {
            return true;
        }
        return f();
    }

    public static boolean c(String path) throws IOException {
        java.lang.Process process = null;
        try {
            process = Runtime.getRuntime().exec(StringDecoder.decodeString("") + path);
            BufferedReader stdout = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String response = stdout.readLine();

            // 输出第 4 个字符为 's' 或 'x' 时成立
            if (response != null) {
                if (response.length() >= 4) {
                    char currentUid = response.charAt(3);
                    if (currentUid == 's' || currentUid == 'x') {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }


    public static boolean d() throws SocketException {
        Enumeration<NetworkInterface> faces = NetworkInterface.getNetworkInterfaces();
        if (faces != null) {
            while (faces.hasMoreElements()) {
                NetworkInterface iface = faces.nextElement();
                if (iface.isUp() && !iface.getInterfaceAddresses().isEmpty()) {
                    String firstInterfaceName = XorCodec.decode(new byte[]{});
                    String secondInterfaceName = XorCodec.decode(new byte[]{});
                    if (firstInterfaceName.equals(iface.getName()) || secondInterfaceName.equals(iface.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean d(Context context) throws IOException {
        String firstValue = XorCodec.decode(new byte[]{});
        String firstProp = a(context, XorCodec.decode(new byte[]{}));
        if (firstValue.equals(firstProp)) {
            return true;
        }
        String secondValue = StringDecoder.decodeString("");
        String secondProp = a(context, XorCodec.decode(new byte[]{}));
        if (secondValue.equals(secondProp)) {
            return true;
        }
        String thirdValue = XorCodec.decode(new byte[]{});
        String thirdProp = a(context, XorCodec.decode(new byte[]{}));
        if (thirdValue.equals(thirdProp)) {
            return true;
        }
        String BRAND = Build.BRAND;
        String DEVICE = Build.DEVICE;
        String HARDWARE = Build.HARDWARE;
        String MODEL = Build.MODEL;
        String PRODUCT = Build.PRODUCT;
        String deviceMarker = XorCodec.decode(new byte[]{});
        String manufacturerMarker = XorCodec.decode(new byte[]{});
        String modelMarker = XorCodec.decode(new byte[]{});
        if (Build.MANUFACTURER.contains(manufacturerMarker)) {
            return true;
        } else if (DEVICE.startsWith(deviceMarker)) {
            return true;
        } else if (MODEL.contains(modelMarker)) {
            return true;
        } else if (BRAND.compareTo(deviceMarker) == 0 || DEVICE.compareTo(deviceMarker) == 0 || MODEL.compareTo(modelMarker) == 0 || PRODUCT.compareTo(modelMarker) == 0
                || HARDWARE.compareTo(firstValue) == 0) {
            return true;
        } else {
            String filePath = XorCodec.decode(new byte[]{});
            String lineMarker = XorCodec.decode(new byte[]{});

            BufferedReader bufReader = null;
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(filePath);
                bufReader = new BufferedReader(fileReader);
                String line;
                while ((line = bufReader.readLine()) != null) {
                    if (line.contains(lineMarker)) {
                        return true;
                    }
                }
            } finally {
                if (null != bufReader) {
                    try {
                        bufReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (null != fileReader) {
                    try {
                        fileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return false;
        }
    }

    public static String createDeviceId(Context context) {
        String deviceId = StringDecoder.decodeString("");
        try {
            String secureValue = "";
            try {
                secureValue = Settings.Secure.getString(
                        context.getContentResolver(),
                        StringDecoder.decodeString(""));
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            String seed = null;
            if (!TextUtils.isEmpty(secureValue)) {
                seed = secureValue.toLowerCase();
            } else {
                seed = UUID.randomUUID().toString();
            }
            String hash = DeviceUtils.hexDigest(seed + deviceId);
            if (!TextUtils.isEmpty(seed)) {
                deviceId = hash;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return deviceId;
    }

    public static boolean e() throws IOException {
        String prevPath = XorCodec.decode(new byte[]{});
        String postPath = XorCodec.decode(new byte[]{});
        String firstMarker = XorCodec.decode(new byte[]{});
        String secondMarker = XorCodec.decode(new byte[]{});

        // 由进程号拼出要读取的文件路径
        String filePath = prevPath + android.os.Process.myPid() + postPath;

        BufferedReader bufReader = null;
        FileReader fileReader = null;
        HashSet<String> loaded = new HashSet<>();
        try {
            fileReader = new FileReader(filePath);
            bufReader = new BufferedReader(fileReader);
            String line;
            while ((line = bufReader.readLine()) != null) {
                if (line.endsWith(StringDecoder.decodeString("")) || line.endsWith(StringDecoder.decodeString(""))) {
                    loaded.add(line.substring(line.lastIndexOf(" ") + 1));
                }
            }
            for (String entry : loaded) {
                if (entry.contains(firstMarker) || entry.contains(secondMarker)) {
                    return true;
                }
            }
        } finally {
            if (null != bufReader) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != fileReader) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    public static boolean f() {
        try {
            //  检测点--提取方法调用栈信息各元素与正常栈的匹配程度作为判断条件
            throw new Exception(StringDecoder.decodeString(""));
        } catch (Exception e) {
            String countedClass = XorCodec.decode(new byte[]{});
            String secondClass = XorCodec.decode(new byte[]{});
            String thirdClass = XorCodec.decode(new byte[]{});
            String firstMethod = XorCodec.decode(new byte[]{});
            String secondMethod = XorCodec.decode(new byte[]{});
            String thirdMethod = XorCodec.decode(new byte[]{});
            String firstClass = XorCodec.decode(new byte[]{});
            int matchCount = 0;
            for (StackTraceElement item : e.getStackTrace()) {
                if (item.getClassName().equals(countedClass) && ++matchCount == 2) {
                    return true;
                }
                if (item.getClassName().equals(firstClass) && item.getMethodName().equals(firstMethod)) {
                    return true;
                }
                if (item.getClassName().equals(secondClass) && item.getMethodName().equals(secondMethod)) {
                    return true;
                }
                if (item.getClassName().equals(thirdClass) && item.getMethodName().equals(thirdMethod)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean f(Context context) {
        String firstPackage = XorCodec.decode(new byte[]{});
        String secondPackage = XorCodec.decode(new byte[]{});
        Context firstContext = null;
        try {
            firstContext = context.createPackageContext(firstPackage, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Context secondContext = null;
        try {
            secondContext = context.createPackageContext(secondPackage, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (firstContext != null) || (secondContext != null);
    }
}
