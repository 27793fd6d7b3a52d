/*
 * Runnable that a ReportData executor runs for each new report. It appends the report to the
 * owner's pending list, and when the network is available it calls ReportData.flushReports to send
 * everything pending. Offline, the item stays queued in memory for a later flush.
 */
package app.report;

import app.logging.Logger2;
import com.tencent.open.data.BundleMap;
import app.text.StringDecoder;
import app.util2.AppUtils;

/**
 * 将报表加入待发送队列，有网络时发送
 */
public class FlushTask implements Runnable {
	public final ReportData owner;
	public final BundleMap item;

	public FlushTask(ReportData owner, BundleMap item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void run() {
		// Added before the network check, so the item is kept whether or not it is sent now.
		owner.pendingReports.add(item);
		if (!app.support.AppUtils.isNetworkAvailable(AppUtils.getAppContext())) {
			Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("")+item);
		} else {
			try {
				// Exceptions from the flush are logged and swallowed, so the serial executor keeps
				// running later tasks.
				ReportData.flushReports(owner);
			} catch (Exception e) {
				Logger2.error(StringDecoder.decodeString(""), StringDecoder.decodeString(""),e);
			}
		}
	}

}
