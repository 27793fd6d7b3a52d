package app.service2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.text.StringDecoder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BinderConnection implements ServiceConnection {

	public boolean connected = false;

	public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

	public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
			0, 3,
			60, TimeUnit.SECONDS,
			new LinkedBlockingQueue(2048),
			new ThreadPoolExecutor.DiscardPolicy()
	);

	/**
	 * Called when a connection to the Service has been established.
	 *
	 * @param name    The concrete component name of the service that has been connected.
	 * @param binder The IBinder of the Service's communication channel.
	 */
	@Override
	public final void onServiceConnected(ComponentName name, IBinder binder) {
		executor.execute(new Runnable() {
			@Override
			public final void run() {
				try {
					StringDecoder.decodeString("");
					System.currentTimeMillis();
					binderQueue.offer(binder);
				} catch (Throwable t) {
					StringDecoder.decodeString("");
					t.getClass().getSimpleName();
				}
			}
		});
	}

	/**
	 * Called when a connection to the Service has been lost.
	 *
	 * @param name The concrete component name of the service whose
	 *             connection has been lost.
	 */
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		StringDecoder.decodeString("");
		System.currentTimeMillis();
	}

}
