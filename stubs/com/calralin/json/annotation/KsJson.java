package com.calralin.json.annotation;

/** Stand-in for the KS ad SDK's KsJson marker (not in the tree, not served): marks a model that has a generated JSON converter. */
public @interface KsJson {
}
