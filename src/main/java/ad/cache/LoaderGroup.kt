package ad.cache

import ad.base.VendorConfig

/** A group of loader batches[LoaderBatch]. */
data class LoaderGroup(val loaders: List<LoaderBatch>) {

    /** A batch of vendor configurations[configs]. */
    data class LoaderBatch(val configs: List<VendorConfig>, val limit: Int, val count: Int)
}
