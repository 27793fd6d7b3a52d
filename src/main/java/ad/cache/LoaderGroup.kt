package ad.cache

import ad.base.VendorConfig

/** A group of loader batches[LoaderBatch]. */
data class LoaderGroup(val loaders: List<LoaderBatch>) {

    /** A batch of vendor configurations[items]. */
    data class LoaderBatch(val items: List<VendorConfig>, val limit: Int, val count: Int)
}
