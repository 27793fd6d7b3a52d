package com.kwad.sdk.core.report;

/** Stand-in for the KS ad SDK's report listener (not in the tree, not served): there is no ad server, so it is never told. */
public interface ReportListener {
}
