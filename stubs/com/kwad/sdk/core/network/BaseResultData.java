package com.kwad.sdk.core.network;

import com.kwad.sdk.core.response.kwai.BaseJsonModel;

/** Stand-in for the KS ad SDK's BaseResultData (not in the tree, not served): the parsed answer of a request. */
public abstract class BaseResultData extends BaseJsonModel {
}
