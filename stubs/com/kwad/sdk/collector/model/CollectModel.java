package com.kwad.sdk.collector.model;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's collected app event (not in the tree, not served). */
public class CollectModel extends BaseJsonModel {
}
