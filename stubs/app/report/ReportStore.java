package app.report;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the QQ Connect SDK's report database (the SDK is not served): the reports not sent yet, kept per
 * kind while the app runs.
 */
public class ReportStore {
    private static final ReportStore INSTANCE = new ReportStore();

    private final Map<String, List<Serializable>> reports = new HashMap<>();

    public static ReportStore getInstance() {
        return INSTANCE;
    }

    public synchronized List<Serializable> load(String kind) {
        List<Serializable> saved = reports.get(kind);
        return saved == null ? new ArrayList<Serializable>() : new ArrayList<>(saved);
    }

    public synchronized void save(String kind, List<Serializable> items) {
        reports.put(kind, new ArrayList<>(items));
    }

    public synchronized void clear(String kind) {
        reports.remove(kind);
    }
}
