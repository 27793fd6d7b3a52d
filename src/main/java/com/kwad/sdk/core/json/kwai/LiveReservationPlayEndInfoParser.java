/*
 * Converts the play-end card's two button titles between the model and a JSONObject. assignFields
 * reads them with fallback text, buildJson writes them back, and parseJson and toJson cast the
 * model and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class LiveReservationPlayEndInfoParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo info, org.json.JSONObject json) {
        // When json is null neither title is touched, so the model keeps its prior values.
        if(json == null) {
        } else {
            // Unlike the string fields in the other parsers, a missing key here yields a decoded
            // fallback string rather than an empty one. The fallback is built again on each call.
            info.detailBtnTitle = json.optString(app.text.StringDecoder.decode(""), new String(app.text.StringDecoder.decode("")));
            info.reservationBtnTitle = json.optString(app.text.StringDecoder.decode(""), new String(app.text.StringDecoder.decode("")));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo info, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.detailBtnTitle);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.reservationBtnTitle);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        LiveReservationPlayEndInfoParser.assignFields((com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return LiveReservationPlayEndInfoParser.buildJson((com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo) model, json);
    }
}
