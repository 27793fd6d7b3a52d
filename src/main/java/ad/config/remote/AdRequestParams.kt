package ad.config.remote

/** One shown ad, as the revenue report sends it (RemoteConfigClient.postReport). */
data class AdRequestParams(
    val platformId: String,
    val adnName: String,
    val placementId: String,
    val vendorName: String,
    val revenue: Float,
    val network: String,
    val imageUrl: String,
    val clickUrl: String
)
