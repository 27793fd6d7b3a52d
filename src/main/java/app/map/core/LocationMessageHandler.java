/*
 * Runs LocationService operations on the looper's thread, chosen by message code: 1001 sets an
 * option, 1002 and 1003 add and remove a listener, 1004 and 1005 start and stop location, 1006
 * destroys, and 1007 restarts. Each case catches any throwable and passes it to
 * Constants.logException, so nothing escapes handleMessage. Unknown codes are ignored.
 */
package app.map.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

import app.text.StringDecoder;

import java.util.ArrayList;

public final class LocationMessageHandler extends Handler {
	public LocationService manager = null;

	public LocationMessageHandler(Looper paramLooper, LocationService manager) {
		super(paramLooper);
		this.manager = manager;
	}

	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
			case 1001: {
				try {
					// obj must hold the type the case expects; any other type raises
					// ClassCastException inside the try, where it is logged and not thrown.
					Inner_3dMap_locationOption option = (Inner_3dMap_locationOption) paramMessage.obj;
					manager.setOption(option);
					break;
				} catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}

			case 1002: {
				try {
					Inner_3dMap_locationListener listener = (Inner_3dMap_locationListener) paramMessage.obj;
					// Changes the service's listener list directly. The list is created on first
					// use, a null listener is rejected with IllegalArgumentException, and a
					// listener already present is not added a second time.
					LocationService service = manager;
					try {
						if (listener == null) {
							throw new IllegalArgumentException(StringDecoder.decodeString(""));
						}
						if (service.listeners == null) {
							service.listeners = new ArrayList<>();
						}
						if (!service.listeners.contains(listener)) {
							service.listeners.add(listener);
						}
					} catch (Throwable e1) {
						Constants.logException(e1, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
					}
				} catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}

			case 1003: {
				try {
					Inner_3dMap_locationListener listener = (Inner_3dMap_locationListener) paramMessage.obj;
					manager.removeListener(listener);
				} catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}

			case 1004: {
				try {
					manager.startLocation();
				} catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}

			case 1005: {
				try {
					manager.stopLocation();
				}catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}

			case 1006: {
				try {
					manager.destroy();
				} catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}

			case 1007: {
				try {
					manager.restart();
				} catch (Throwable e) {
					Constants.logException(e, StringDecoder.decodeString(""), StringDecoder.decodeString(""));
				}
				break;
			}
		}
	}
}
