/*
 * Keeps per-process crash statistics as named counters in small text files and later hands the
 * accumulated values to reporting callbacks. Each file starts with a header holding an instance
 * key, followed by one "name, separator, value" line per counter; numeric keys map to names
 * through the statNames table. Public entry points never touch files directly: they wrap work in a
 * CrashTask with one of the STAT_ codes and pass it to post, which goes through
 * CrashStateManager.withFileLock with the shared fileLock, and dispatch later routes each code to
 * recordStat, flushAndReport, writeCounts, flushFile or a delete. Flushing reads a file, reports
 * every positive counter, zeroes it, and writes the file back.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.uc.crashsdk.file.CrashLog;
import com.uc.crashsdk.file.CrashStatsManager;
import com.uc.crashsdk.file.CrashTask;
import com.uc.crashsdk.file.FileUtil2;
import com.uc.crashsdk.file.TaskScheduler;

import app.text.StringDecoder;
import app.util.LogMessages;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashStatStore {

    /**
     * Task code for the delayed task built by scheduleReport(); runTask treats it as a request to
     * run init(false).
     */
    private static final int STAT_RECORD = 700;
    /**
     * Task code for adding to one counter in the temp file; dispatch passes its key and amount to
     * recordStat.
     */
    private static final int STAT_RECORD_SESSION_COUNT = 751;
    /**
     * Task code for flushAndReport, which reports counters through CrashStatsManager and forwards
     * the flushed values.
     */
    private static final int STAT_FLUSH_PERSISTED = 752;
    /**
     * Task code for deleting a counter file; postDelete creates it without checking that the file
     * exists.
     */
    private static final int STAT_DELETE_PERSISTED = 753;
    /**
     * Task code carrying an instance key, a map of flushed counts and a target filename to
     * writeCounts.
     */
    private static final int STAT_FLUSH_TO_FILE = 754;
    /**
     * Task code for flushFile, which reports counters through CrashCallbacks.
     */
    private static final int STAT_FLUSH_HEADLESS_FILE = 755;
    /**
     * Task code for deleting a counter file; scheduleDelete creates it only after checking that
     * the file exists.
     */
    private static final int STAT_DELETE_HEADLESS_FILE = 756;

    /**
     * 在计数文件中记录统计
     *
     * @param key    统计项的key
     * @return 记录成功或失败
     */
    public static boolean recordStat(int key, int add) {
        // Returns false without touching the file when the key has no name in statNames; otherwise
        // it rewrites the whole temp file. Failures while creating the directory or the file are
        // only logged, so a missing file makes readFile return null and is handled like an empty
        // one.
        boolean ret = false;
        try {
            try {
                CrashStateManager.ensureCrashDir();
            } catch (Throwable e) {
                FileUtil2.logQuietly(e);
            }
            
            String name = getName(key);
            if (name == null) {
                name = new StringBuilder(StringDecoder.decodeString(
                        "")).append(key).toString();
                CrashLog.logException(StringDecoder.decodeString(""), name, null);
                return false;
            }

            File file = new File(CrashStateManager.getTempFilePath());
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Throwable e) {
                FileUtil2.logQuietly(e);
            }

            // An empty or missing file gets a fresh header first, so that parseHeader can later
            // find the text between its markers.
            StringBuffer sb = readFile(file);
            if (FileUtil2.isEmptyBuffer(sb)) {
                if (sb == null) {
                    sb = new StringBuffer();
                }
                sb.append(StringDecoder.decodeString(""));
                sb.append(CrashInfo.getSeparator());
                sb.append(StringDecoder.decodeString(""));
            }

            // The counter is read, added to and written back in the same buffer. For example, a
            // stored value of 3 with add 2 becomes 5; a stored value that is negative or
            // unparsable counts as 0.
            int count = getCount(sb, name);
            setCount(sb, name, count + add);

            ret = writeFile(file, sb);
        } catch (Throwable e) {
            FileUtil2.logQuietly(e);
        }
        return ret;
    }

    /**
     * 将指定文件中累积的计数汇报出去
     *
     * @param filename 记录计数文件的路径
     * @return 执行成功或失败
     */
    @SuppressWarnings("UnusedReturnValue")
    public static boolean scheduleFlush(String filename) {
    	// Rejects blank or absent paths before posting, so the return value reflects only whether
    	// an existing file was queued.
    	if (FileUtil2.isBlank(filename)) {
    		return false;
    	}
    	if (!LogMessages.fileExists(filename)) {
    		return false;
    	}
    	
        CrashTask task = new CrashTask(STAT_FLUSH_HEADLESS_FILE, new Object[]{filename});
        return post(filename, task);
    }
    
    /**
     * 将指定文件中累积的计数汇报出去
     *
     * @param filename 记录计数文件的路径
     * @return 执行成功或失败
     */
    public static boolean flushFile(String filename) {
        // Unlike flushAndReport, each positive counter goes to CrashCallbacks.notifyAddCrashStats
        // and nothing is forwarded to another file. Returns true only when at least one counter
        // was reported.
        assert filename != null;
    	File file = new File(filename);
        StringBuffer sb = readFile(file);
        if (FileUtil2.isEmptyBuffer(sb)) {
            return false;
        }

        String instanceKey = parseHeader(sb);
        if ((instanceKey == null) || (instanceKey.length() <= 0)) {
            CrashLog.logException(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""), null);
            return false;
        }

        // The copy lets the loop walk the names without holding the statNames lock.
        SparseArray<String> names = copyNames();
        boolean isModified = false;
        StringBuffer logsb = null;
        boolean debug = AesUtils.isDebug();
        if (debug) {
            logsb = new StringBuffer();
            logsb.append(StringDecoder.decodeString(""));
            logsb.append(instanceKey + "\n");
        }

        try {
            for (int i = 0; i < names.size(); i++) {
                int key = names.keyAt(i);
                String name = names.get(key);

                int count = getCount(sb, name);
                if (count > 0) {
                    if (debug) {
                        logsb.append(StringDecoder.decodeString(""));
                        logsb.append(name);
                        logsb.append(StringDecoder.decodeString(""));
                        logsb.append(key);
                        logsb.append(StringDecoder.decodeString(""));
                        logsb.append(count);
                        logsb.append("\n");
                    }

                    CrashCallbacks.notifyAddCrashStats(instanceKey, key, count);

                    // A counter is zeroed only after its callback returns. If a later callback
                    // throws, the finally block still saves the counters that were already
                    // reported, so they are not sent twice.
                    setCount(sb, name, 0);

                    isModified = true;
                }
            }
            
            if (debug) {
                CrashLog.clearLog(logsb.toString());
            }
            
            //强制触发保存
        	if (isModified) {
                CrashCallbacks.notifyAddCrashStats(instanceKey, 1000000, 0);
            }
        } finally {
            // The file is rewritten only when some counter changed, so a file whose counters are
            // all zero keeps its old contents.
            if (isModified) {
                writeFile(file, sb);
            }
        }
        return isModified;
    }

    /**
     * 将指定的计数文件删除
     *
     * @param keyFile 记录计数的文件路径
     */
    public static boolean scheduleDelete(String keyFile) {
        // Uses the same blank and existence checks as scheduleFlush, then queues the headless-file
        // delete code.
        if (FileUtil2.isBlank(keyFile)) {
            return false;
        }
        if (!LogMessages.fileExists(keyFile)) {
            return false;
        }

        CrashTask task = new CrashTask(STAT_DELETE_HEADLESS_FILE, new Object[]{keyFile});
        return post(keyFile, task);
    }

    /**
     * 初始化统计项名称表
     */
    public static void init() {
        // Fills the name table once: any later call finds a non-zero size and returns at once.
        // Holding the statNames lock during the fill means getName and copyNames never see a
        // partly built table.
        synchronized (statNames) {
            if (statNames.size() != 0) {
                return;
            }

            statNames.put(100, StringDecoder.decodeString(""));
            statNames.put(102, StringDecoder.decodeString(""));
            statNames.put(1, StringDecoder.decodeString(""));
            statNames.put(2, StringDecoder.decodeString(""));
            statNames.put(101, StringDecoder.decodeString(""));
            statNames.put(3, StringDecoder.decodeString(""));
            statNames.put(4, StringDecoder.decodeString(""));
            statNames.put(7, StringDecoder.decodeString(""));
            statNames.put(8, StringDecoder.decodeString(""));
            statNames.put(27, StringDecoder.decodeString(""));
            statNames.put(28, StringDecoder.decodeString(""));
            statNames.put(9, StringDecoder.decodeString(""));
            statNames.put(10, StringDecoder.decodeString(""));
            statNames.put(29, StringDecoder.decodeString(""));
            statNames.put(30, StringDecoder.decodeString(""));
            statNames.put(31, StringDecoder.decodeString(""));
            statNames.put(32, StringDecoder.decodeString(""));
            statNames.put(11, StringDecoder.decodeString(""));
            statNames.put(12, StringDecoder.decodeString(""));
            statNames.put(40, StringDecoder.decodeString(""));
            statNames.put(41, StringDecoder.decodeString(""));
            statNames.put(42, StringDecoder.decodeString(""));
            statNames.put(43, StringDecoder.decodeString(""));
            statNames.put(13, StringDecoder.decodeString(""));
            statNames.put(14, StringDecoder.decodeString(""));
            statNames.put(15, StringDecoder.decodeString(""));
            statNames.put(200, StringDecoder.decodeString(""));
            statNames.put(16, StringDecoder.decodeString(""));
            statNames.put(22, StringDecoder.decodeString(""));
            statNames.put(23, StringDecoder.decodeString(""));
            statNames.put(17, StringDecoder.decodeString(""));
            statNames.put(18, StringDecoder.decodeString(""));
            statNames.put(19, StringDecoder.decodeString(""));
            statNames.put(20, StringDecoder.decodeString(""));
            statNames.put(21, StringDecoder.decodeString(""));
            statNames.put(24, StringDecoder.decodeString(""));
            statNames.put(201, StringDecoder.decodeString(""));
            statNames.put(25, StringDecoder.decodeString(""));
            statNames.put(26, StringDecoder.decodeString(""));
        }
    }

    /**
     * Does nothing unless stat reporting is enabled and CrashStateManager.isSystemUidCached() is
     * false. Session recording is requested only when no session has been recorded yet. Startup
     * counting, flushing of the temp file and record scheduling run only when checkMainProcess()
     * is true.
     */
    public static void scheduleReport(boolean local) {
    	if (!AesUtils.isEnableStatReport()) {
    		return;//未开启计数统计
    	}
        if (CrashStateManager.isSystemUidCached()) {
            return;
        }

    	CrashInfo.refresh();
    	
        if (!CrashStatsManager.isSessionRecorded()) {
            CrashStatsManager.postRecordFlag(local);
        }

        if (CrashStateManager.checkMainProcess()) {
            // The startup counters are queued before the flush of the same temp file is posted.
            init(local);
            postFlush(CrashStateManager.getTempFilePath(), local);
            CrashStatsManager.scheduleRecordTasks(local);
        }
    }

    /**
     * Defers init(false): the STAT_RECORD task is handed to TaskScheduler.postDelayed with a delay
     * argument of 3000, and runTask performs the init.
     */
    public static void scheduleReport() {
        TaskScheduler.postDelayed(1, new CrashTask(STAT_RECORD),
                3000L);
    }

    /**
     * Maps numeric stat keys to the names written in counter files; filled by init() and read only
     * under its own monitor.
     */
    public static final SparseArray<String> statNames = new SparseArray<String>();
    public static final Object initLock = new Object();
    /**
     * Set only after the startup counters have been queued, so a call that returns early through
     * shouldSkipRecord leaves it false and a later call tries again.
     */
    public static boolean initialized = false;

    /**
     * Double-checked guard: the unsynchronized test skips the lock once initialized, and the test
     * inside initLock stops a second thread that waited on the lock.
     */
    public static void init(boolean local) {
        if (initialized) {
            return;
        }
        synchronized (initLock) {
            if (initialized) {
                return;
            }
            boolean record = CrashStatsManager.shouldSkipRecord(local, StringDecoder.decodeString(""));
            if (record) {
                return;
            }

            boolean inited = false;
            // A launch-phase check adds to key 2 and a background-launch check adds to key 101;
            // either one also adds to key 1. For example, a launch-phase start with the native
            // marker present queues +1 for keys 2, 42, 1 and 100.
            if (CrashStateManager.isLaunchPhaseCheck()) {
                addCount(2, 1);
                if (CrashStateManager.checkNativeMarker()) {
                	addCount(42, 1);
                }
                inited = true;
            } else if (CrashStateManager.isBackgroundLaunchCheck()) {
                addCount(101, 1);
                if (CrashStateManager.checkNativeMarker()) {
                	addCount(43, 1);
                }
                inited = true;
            }

            if (inited) {
                addCount(1, 1);
            }
            // Key 100 is counted on every initialization that gets past the skip check, whichever
            // launch branch matched.
            addCount(100, 1);

            initialized = true;
        }
    }

    /**
     * 累加统计计数
     *
     * @param key 统计的key
     */
    public static void addCount(int key, int add) {
        // A zero amount is only logged and never queued. Any other amount, negative included,
        // becomes a STAT_RECORD_SESSION_COUNT task posted under the temp file path.
        if (add == 0) {
            CrashLog.resetLog(new StringBuilder(StringDecoder.decodeString(
                    "")).append(key)
                    .append(StringDecoder.decodeString("")).toString());
            return;
        }
        CrashTask task = new CrashTask(STAT_RECORD_SESSION_COUNT,
                new Object[]{Integer.valueOf(key), Integer.valueOf(add)});
        post(CrashStateManager.getTempFilePath(), task);
    }

    /**
     * Calls init() first so that lookups work before any explicit initialization; an unknown key
     * returns null.
     */
    public static String getName(int key) {
        init();
        synchronized (statNames) {
            return statNames.get(key);
        }
    }

    /**
     * Returns a clone taken under the lock, so that callers can iterate while other threads read
     * the table.
     */
    public static SparseArray<String> copyNames() {
        init();
        synchronized (statNames) {
            return statNames.clone();
        }
    }

    /**
     * Returns null when the file is absent or no buffer could be allocated. Otherwise it makes a
     * single read, so the result holds at most the buffer length, 1024 or 512 chars. A read error
     * is logged and yields an empty buffer rather than null.
     */
    public static StringBuffer readFile(File file) {
        if (!file.exists()) {
            return null;
        }

        char[] buf = allocBuffer();
        if (buf == null) {
            CrashLog.logException(StringDecoder.decodeString(""), StringDecoder.decodeString(""), null);
            return null;
        }

        StringBuffer sb = new StringBuffer();
        FileReader fr = null;
        try {
            try {
                fr = new FileReader(file);
                
                int len = fr.read(buf);
            	if (len > 0) {
                    sb.append(buf, 0, len);
                }
            } catch (Exception e) {
                FileUtil2.logQuietly(e);
            }
        } finally {
            FileUtil2.closeQuietly(fr);
        }
        
        return sb;
    }

	/**
	 * Overwrites the file with the whole buffer and returns true only when the write call
	 * completed; the writer is closed in every case.
	 */
	public static boolean writeFile(File file, StringBuffer sb) {
		boolean ret = false;
		FileWriter fw = null;
		try {
			try {
				fw = new FileWriter(file);

				try {
					String str = sb.toString();
					fw.write(str, 0, str.length());
					
					ret = true;
				} catch (Exception e) {
					FileUtil2.logQuietly(e);
				}

			} catch (Exception e) {
				FileUtil2.logQuietly(e);
			}
		} finally {
			FileUtil2.closeQuietly(fw);
		}
		return ret;
	}

	/**
	 * Tries 1024 chars, then halves the size after a failed allocation. A failure at 1024 retries
	 * with 512, and a failure at 512 drops the size to 256, which is below the 512 floor, so the
	 * method returns null.
	 */
	public static char[] allocBuffer() {
        char[] buf = null;
        int len = 1024;
        while (buf == null) {
            try {
                buf = new char[len];
            } catch (Throwable e) {
                len /= 2;
                if (len < 512) {
                    break;
                }
            }
        }
        return buf;
    }

    /**
     * Finds the first occurrence of the name anywhere in the buffer, then the next separator after
     * it, and parses the text from there up to the next newline or the end of the buffer. A
     * missing separator, an unparsable number or a negative number gives 0.
     */
    public static int getCount(StringBuffer sb, String name) {
    	int index1 = sb.indexOf(name);
    	if (index1 < 0) {
    		return 0;
    	}
    	
    	int index2 = sb.indexOf(StringDecoder.decodeString(""),
                index1 + name.length());
    	if (index2 < 0) {
    		CrashLog.resetLog(LogMessages.newBuilderWith(name)
                    .append(StringDecoder.decodeString("")).toString());
            return 0;
        }
    	
    	// The last line of a file may have no newline, so the value then runs to the end of the
    	// buffer.
    	int index3 = sb.indexOf("\n", index2 + 1);
    	if (index3 < 0) {
    		index3 = sb.length();
    	}
    	
        String str = sb.substring(index2 + 1, index3);
        int count = 0;
        try {
			count = Integer.parseInt(str);
			if (count < 0) {
				count = 0;
			}
		} catch (NumberFormatException e) {
			FileUtil2.logQuietly(e);
		}
        return count;
    }
    
    /**
     * When the name is absent, a count of zero or less is not written at all. Otherwise a new line
     * is appended. When the name is present, the text from the name up to the newline is replaced,
     * so a line such as name, separator, 3 becomes name, separator, 0 after a flush.
     */
    public static void setCount(StringBuffer sb, String name, int count) {
    	int index1 = sb.indexOf(name);
    	if (index1 < 0) {
        	//don't exists
        	if (count <= 0) {
        		return;
        	}
        	sb.append(name);
        	sb.append(StringDecoder.decodeString(""));
        	sb.append(count);
            sb.append("\n");
            return;
        }
    	
    	// The newline is not part of the replaced range, so the line structure survives the edit.
    	int index2 = sb.indexOf("\n", index1);
    	if (index2 < 0) {
    		index2 = sb.length();
    	}
		
		sb.replace(index1, index2, LogMessages.newBuilderWith(name)
				.append(StringDecoder.decodeString("")).append(String.valueOf(count)).toString());
    }

    /**
     * Merges a batch of counts into the file named by filename and builds a header from
     * instanceKeyNew when the file is empty. Only positive values are added, and the file is
     * written only when at least one was.
     */
    public static void writeCounts(String instanceKeyNew, HashMap<String, Integer> countsNew, String filename) {
    	try {
			CrashStateManager.ensureCrashDir();
		} catch (Throwable e) {
			FileUtil2.logQuietly(e);
		}
    	
    	try {
            File file = new File(filename);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Throwable e) {
                FileUtil2.logQuietly(e);
            }

            StringBuffer sb = readFile(file);
        	if (FileUtil2.isEmptyBuffer(sb)) {
        		if (sb == null) {
        			sb = new StringBuffer();
        		}
            	
        		sb.append(StringDecoder.decodeString(""));
        		sb.append(instanceKeyNew);
        		sb.append(StringDecoder.decodeString(""));
            }
        	
            boolean isModified = false;
            for (Map.Entry<String, Integer> entry : countsNew.entrySet()) {
            	int add = entry.getValue().intValue();
            	if (add > 0) {
                    String name = entry.getKey();
                    int count = getCount(sb, name);
                    setCount(sb, name, count + add);
                    isModified = true;
            	}
            }
            if (isModified) {
            	writeFile(file, sb);
            }
        } catch (Throwable e) {
        	FileUtil2.logQuietly(e);
        }
    }

    /**
     * Returns false when the file is empty or has no header instance key, and true otherwise, even
     * when no counter was positive.
     */
    public static boolean flushAndReport(String keyFile) {
        File file = new File(keyFile);
    	StringBuffer sb = readFile(file);
        if (FileUtil2.isEmptyBuffer(sb)) {
            return false;
        }

        String instanceKey = parseHeader(sb);
        if ((instanceKey == null) || (instanceKey.length() <= 0)) {
            CrashLog.logException(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""), null);
            return false;
        }
        
        SparseArray<String> names = copyNames();
        HashMap<String, Integer> flushedCounts = new HashMap<String, Integer>();
        boolean isModified = false;
        StringBuffer logsb = null;
        boolean debug = AesUtils.isDebug();
        if (debug) {
        	logsb = new StringBuffer();
        	logsb.append(StringDecoder.decodeString(""));
            logsb.append(instanceKey + "\n");
        }
        
        try {
            for (int i = 0; i < names.size(); i++) {
                int key = names.keyAt(i);
                String name = names.get(key);
                
                int count = getCount(sb, name);
                if (count > 0) {
                	if (debug) {
                		logsb.append(StringDecoder.decodeString(""));
                		logsb.append(name);
                		logsb.append(StringDecoder.decodeString(""));
                		logsb.append(key);
                		logsb.append(StringDecoder.decodeString(""));
                		logsb.append(count);
                		logsb.append("\n");
                    }
                	
                    // Each positive count is sent to CrashStatsManager.recordKeyCount and also
                    // kept in flushedCounts under its name, so the finally block can forward the
                    // same values.
                    CrashStatsManager.recordKeyCount(instanceKey, key, count);
                    flushedCounts.put(name, count);
                    
                    setCount(sb, name, 0);
                    
                    isModified = true;
                }
            }
            
            if (debug) {
            	CrashLog.clearLog(logsb.toString());
            }
        } finally {
            if (isModified) {
            	// After saving the zeroed counters, the header is read again from the written
            	// file. That string is passed both as the lock key and as the filename argument of
            	// the STAT_FLUSH_TO_FILE task.
            	writeFile(file, sb);
            
                if (flushedCounts.size() > 0) {
                	String realInstanceKey = parseHeader(readFile(new File(keyFile)));//重新从文件名中解析一次instanceKey
                    if (flushedCounts.size() > 0) {
                        if (!FileUtil2.isBlank(instanceKey)) {
                            if (!FileUtil2.isBlank(realInstanceKey)) {    
                	            CrashTask task = new CrashTask(STAT_FLUSH_TO_FILE,
                	                    new Object[]{instanceKey, flushedCounts, realInstanceKey});
                	            post(realInstanceKey, task);
                            } else {
                                CrashLog.logException(StringDecoder.decodeString(""),
                                        StringDecoder.decodeString(""), null);
                            }
                        } else {
                            CrashLog.logException(StringDecoder.decodeString(""),
                                    StringDecoder.decodeString(""), null);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the text between the first header marker and the next one, starting one character
     * after the first marker's position. It returns null for a null buffer, a missing marker or an
     * empty key, and logs each of the last three cases.
     */
    public static String parseHeader(StringBuffer sb) {
        if (sb == null) {
            return null;
        }
        int index1 = sb.indexOf(StringDecoder.decodeString(""));
        if (index1 < 0) {
        	CrashLog.logException(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""), null);
            return null;
        }
        index1 += 1;
        int index2 = sb.indexOf(StringDecoder.decodeString(""), index1);
        if (index2 < 0) {
        	CrashLog.logException(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""), null);
            return null;
        }
        String instanceKey = sb.substring(index1, index2);
        if (instanceKey.length() <= 0) {
        	CrashLog.logException(StringDecoder.decodeString(""), StringDecoder
                    .decodeString(""), null);
            return null;
        }
        return instanceKey;
    }

	/**
	 * 将所有计数汇报出去
	 */
	public static int postAllFlush() {
		// Posts a persisted-flush task for each dump file that CrashStateManager lists, and
		// returns how many posts reported success.
		int sum = 0;
		
		File[] files = CrashStateManager.listDumpFiles();
		if (files != null) {
			for (File file : files) {
				if (postFlush(file.getAbsolutePath(), false)) {
					sum++;
				}
			}
		}

		return sum;
	}
	
	/**
	 * With local set, only the report file is considered; otherwise each listed state file is.
	 * Returns how many delete tasks were queued.
	 */
	public static int scheduleEventCount(boolean local) {
		int sum = 0;
		
        if (local) {
            if (scheduleDelete(CrashStateManager.getReportFilePath())) {
                sum++;
            }
        } else {
        	File[] files = CrashStateManager.listStateFiles();
            if (files != null) {
                for (File file : files) {
                    if (scheduleDelete(file.getAbsolutePath())) {
                        sum++;
                    }
                }
            }
        }
        
        return sum;
	}
	
	/**
	 * Posts a delete task for each dump file without checking that it exists, and returns how many
	 * posts reported success.
	 */
	public static int countFlushable() {
		int sum = 0;

		File[] files = CrashStateManager.listDumpFiles();
		if (files != null) {
			for (File file : files) {
				if (postDelete(file.getAbsolutePath())) {
					sum++;
				}
			}
		}

		return sum;
	}

	/**
	 * Other codes are ignored here.
	 */
	public static void runTask(int what) {
		if (what == STAT_RECORD) {
			init(false);
		}
	}

	/**
	 * 安排汇报计数文件中累积的计数
	 */
	public static int postAll(boolean onlyTemp) {
		// With onlyTemp set, only the report file is queued; otherwise every listed state file is.
		// Blank or absent paths are not counted.
		int sum = 0;

		if (onlyTemp) {
			if (scheduleFlush(CrashStateManager.getReportFilePath())) {
				sum++;
			}
		} else {
			File[] files = CrashStateManager.listStateFiles();
			if (files != null) {
				for (File file : files) {
					if (scheduleFlush(file.getAbsolutePath())) {
						sum++;
					}
				}
			}
		}

		return sum;
	}

	public static void increment(int statId) {
		addCount(statId, 1);
	}
	
	/**
	 * Returns false without posting when CrashStatsManager.shouldSkipRecord says so. Otherwise the
	 * given string serves as the lock key and, in dispatch, as the path read by flushAndReport.
	 */
	public static boolean postFlush(String instanceKey,
			boolean skipKeyReport) {
		boolean skipDeleteFile = CrashStatsManager.shouldSkipRecord(skipKeyReport, StringDecoder.decodeString(""));
		if (skipDeleteFile) {
			return false;
		}
		
        CrashTask task = new CrashTask(STAT_FLUSH_PERSISTED, new Object[]{instanceKey});
        return post(instanceKey, task);
	}
	
	/**
	 * 将指定的计数文件删除
	 *
	 * @param keyFile 记录计数的文件路径
	 * @return 删除与否
	 */
	public static boolean postDelete(String keyFile) {
		CrashTask task = new CrashTask(STAT_DELETE_PERSISTED, new Object[]{keyFile});
		return post(keyFile, task);
	}

	/**
	 * All tasks share the single fileLock object together with the per-file key; the result is
	 * whatever withFileLock returns.
	 */
	public static boolean post(String keyFile, CrashTask task) {
		return CrashStateManager.withFileLock(fileLock, keyFile, task);
	}
	
	/**
	 * Shared monitor passed with every task, so that the tasks' file operations go through one
	 * lock.
	 */
	public static final Object fileLock = new Object();

	/**
	 * Casts args by position exactly as each posting method built them, so the argument order of a
	 * code must match in both places. Unknown codes return false. Both delete codes return true
	 * whenever the file existed before delete was called, and STAT_FLUSH_TO_FILE always returns
	 * true.
	 */
	@SuppressWarnings("unchecked")
	public static boolean dispatch(int what, Object[] args) {
		boolean ret = false;
		switch (what) {
			case STAT_RECORD_SESSION_COUNT: {
				assert args != null;
				int key = ((Integer)args[0]).intValue();
				int add = ((Integer)args[1]).intValue();
				
				ret = recordStat(key, add);
				break;
			}
			
			case STAT_FLUSH_PERSISTED: {
				assert args != null;
				String keyFile = (String)args[0];
				
				ret = flushAndReport(keyFile);
				break;
			}
			
			case STAT_DELETE_PERSISTED: {
				assert args != null;
				String keyFile = (String)args[0];
				
	            File file = new File(keyFile);
	            if (file.exists()) {
	                file.delete();
	            	ret = true; 
	            }
	            
				break;
			}
			
			case STAT_FLUSH_TO_FILE: {
				assert args != null;
				String instanceKeyNew = (String)args[0];
	            HashMap<String, Integer> countsNew = (HashMap<String, Integer>)args[1];
	            String filename = (String)args[2];
	            
				writeCounts(instanceKeyNew, countsNew, filename);
				ret = true;
				break;
			}
			
			case STAT_FLUSH_HEADLESS_FILE: {
				assert args != null;
				String keyFile = (String) args[0];

				ret = flushFile(keyFile);
				break;
			}
			
			case STAT_DELETE_HEADLESS_FILE: {
				assert args != null;
				String keyFile = (String) args[0];

				File file = new File(keyFile);
				if (file.exists()) {
					file.delete();
					ret = true;
				}

				break;
			}
		}
		return ret;
	}
}
