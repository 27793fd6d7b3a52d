/*
 * Routes URLs loaded in a WebView to Java handler objects and answers by loading script URLs back
 * into the view. handleUrl accepts one scheme only. It splits the path into a handler name, a
 * method name, parameters and a trailing numeric callback id. dispatch URL-decodes the parameters,
 * looks up the registered BridgeHandler by name and calls it, or fails the callback when none is
 * registered. BridgeHandler finds the target method on its own subclass by reflection and replies
 * through JsCallback.
 */
package app.report;

import android.net.Uri;
import android.webkit.WebView;

import app.logging.Logger2;
import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class JsBridge {

	public static class JsCallback {
		/**
		 * Held weakly so a pending callback does not keep a destroyed WebView alive; every reply
		 * method does nothing once it is cleared.
		 */
		public WeakReference<WebView> viewRef;
		public long callbackId;

		public JsCallback(WebView view, long callbackId, String url) {
			this.viewRef = new WeakReference<WebView>(view);
			this.callbackId = callbackId;
		}

		public void resolve(Object data) {
			WebView view = viewRef.get();
			if(view == null) {
				return;
			}
			// the passed data is not sent; a fixed payload is used instead
			String dataString = StringDecoder.decodeString("");
			// The callback id is placed between fixed script pieces so the page can match the
			// reply to its request.
			String js = StringDecoder.decodeString("") + callbackId + StringDecoder.decodeString("")+ dataString + StringDecoder.decodeString("");
			view.loadUrl(js);
		}

		public void fail() {
			WebView view = viewRef.get();
			if(view == null) {
				return;
			}
			String js = StringDecoder.decodeString("") + callbackId + StringDecoder.decodeString("");
			view.loadUrl(js);
		}

		/**
		 * A null statement is concatenated as the text null.
		 */
		public void sendRaw(String statement) {
			WebView view = viewRef.get();
			if(view != null) {
				view.loadUrl(StringDecoder.decodeString("") + statement);
			}
		}
	}

	/**
	 * Keyed by the handler name from the third path segment; must be filled before bridge URLs
	 * arrive.
	 */
	public HashMap<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();

	/**
	 * Returns true once the URL is taken as a bridge call, and false for a null URL, another
	 * scheme or fewer than six segments.
	 */
	public boolean handleUrl(WebView view, String url) {
		Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + url);
		if(url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		if(!scheme.equals(StringDecoder.decodeString(""))) {
			return false;
		}
		String urlString = LogMessages.normalizeUrl(url);
		String path = LogMessages.joinPath("", urlString);
		String[] parts = path.split(StringDecoder.decodeString(""));
		ArrayList<String> args = new ArrayList<String>(Arrays.asList(parts));
		// For example, segments [a, b, cat, m, p1, 42] give handler cat, method m, params [p1] and
		// callback id 42. Because six is the minimum, there is always at least one parameter. A
		// last segment that is not a number makes parseLong throw.
		if(args.size() < 6) {
			return false;
		}
		// segments 2 and 3 name the handler and its method, the rest up to the last are parameters
		String category = args.get(2);
		String method = args.get(3);
		// subList is a view onto args, so dispatch's in-place decoding writes through to args.
		List<String> params = args.subList(4, args.size() - 1);
		JsCallback callback = new JsCallback(view, Long.parseLong(args.get(args.size() - 1)), url);
		view.getUrl();
		dispatch(category, method, params, callback);
		return true;
	}

	public void dispatch(String category, String method, List<String> list, JsCallback callback) {
		Logger2.debug(StringDecoder.decodeString(""), StringDecoder.decodeString("") + category + StringDecoder.decodeString("") + method);

		int count = list.size();
		String charset = StringDecoder.decodeString("");
		// Each parameter is decoded in place; a parameter that raises UnsupportedEncodingException
		// stays encoded.
		for(int i = 0; i < count; i++) {
			try {
				list.set(i, URLDecoder.decode(list.get(i), charset));
			}
			catch(UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		BridgeHandler handler = handlers.get(category);
		if(handler != null) {
			Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			handler.call(method, list, callback);
		}
		else {
			Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
			callback.fail();
		}
	}

	public static class BridgeHandler {
		public void call(String name, List<String> parameters, JsCallback callback) {
			// first declared method with the requested name and parameter count
			Method method = null;
			// getDeclaredMethods covers only the subclass's own methods, in no fixed order, so
			// with overloads of equal arity the pick is arbitrary.
			for(Method m : this.getClass().getDeclaredMethods()) {
				if(!m.getName().equals(name)) {
					continue;
				}
				Class<?>[] pt = m.getParameterTypes();
				if(pt.length != parameters.size()) {
					continue;
				}
				method = m;
				break;
			}
			if(method != null) {
				Object result = null;
				try {
					// Arguments are passed as Strings, so target methods need String parameters;
					// the default branch passes exactly six.
					switch(parameters.size()) {
						case 0: result = method.invoke(this); break;
						case 1: result = method.invoke(this, parameters.get(0)); break;
						case 2: result = method.invoke(this, parameters.get(0), parameters.get(1)); break;
						case 3: result = method.invoke(this, parameters.get(0), parameters.get(1), parameters.get(2)); break;
						case 4: result = method.invoke(this, parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(3)); break;
						case 5: result = method.invoke(this, parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(3), parameters.get(4)); break;
						default: result = method.invoke(this, parameters.get(0), parameters.get(1), parameters.get(2), parameters.get(3), parameters.get(4), parameters.get(5)); break;
					}
					Class<?> rt = method.getReturnType();
					Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + result + StringDecoder.decodeString("") + rt.getName());
					// Void methods resolve the callback with no data; other results are sent only
					// when shouldReturnResult is true, which it is not in the base class.
					if(StringDecoder.decodeString("").equals(rt.getName()) || rt == Void.class) {
						if(callback != null) {
							callback.resolve(null);
						}
						return;
					}
					if(callback != null && shouldReturnResult()) {
						String resultString = result == null ? null : result.toString();
						callback.sendRaw(resultString);
					}
				}
				catch(Exception e) {
					Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString("") + method, e);
					if(callback != null) {
						callback.fail();
					}
				}
			}
			else {
				if (callback != null) {
					callback.fail();
				}
			}
		}

		/**
		 * Subclasses override this so that non-void results are sent back through sendRaw.
		 */
		public boolean shouldReturnResult() {
			return false;
		}
	}

}
