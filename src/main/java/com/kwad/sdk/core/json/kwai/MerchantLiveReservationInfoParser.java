/*
 * Converts a merchant live reservation record between its model and a JSONObject, including a list
 * of user image URLs and a nested play-end card. assignFields reads the scalar fields, builds a
 * fresh list from the JSON array, and creates a new LiveReservationPlayEndInfo that parses its own
 * sub-object. buildJson writes the same eight fields, and parseJson and toJson cast and delegate.
 */
package com.kwad.sdk.core.json.kwai;

public final class MerchantLiveReservationInfoParser implements com.kwad.sdk.core.JsonConverter {
    public static void assignFields(com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo info, org.json.JSONObject json) {
        // Null input changes nothing, including the list and the nested card.
        if(json == null) {
        } else {
            info.title = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                info.title = "";
            }

            info.userHeadUrl = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                info.userHeadUrl = "";
            }

            // optInt gives 0 when the count is missing or not numeric.
            info.bookUserCount = json.optInt(app.text.StringDecoder.decode(""));
            // liveStartTime is kept as text and is not parsed into a time here.
            info.liveStartTime = json.optString(app.text.StringDecoder.decode(""));
            if(json.opt(app.text.StringDecoder.decode("")) == org.json.JSONObject.NULL) {
                info.liveStartTime = "";
            }

            // optBoolean is false when the key is missing. It also accepts the strings "true" and
            // "false" regardless of case.
            info.displayWeakCard = json.optBoolean(app.text.StringDecoder.decode(""));
            // A new list replaces any previous one before reading, so parsing twice does not
            // append duplicates. An absent array leaves it empty rather than null.
            info.bookUserUrlList = new java.util.ArrayList<>();
            org.json.JSONArray urls = json.optJSONArray(app.text.StringDecoder.decode(""));
            if(urls != null) {
                int index;
                // Elements are added in array order, so a three-element array gives a list of
                // three entries at indexes 0 to 2.
                for(index = 0; index < urls.length(); ++index) {
                    info.bookUserUrlList.add(((String)urls.opt(index)));
                }
            }

            info.displayBookCount = json.optBoolean(app.text.StringDecoder.decode(""));
            // The nested card is recreated on every non-null parse, dropping whatever it held
            // before.
            info.playEndCard = new com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo.LiveReservationPlayEndInfo();
            info.playEndCard.parseJson(json.optJSONObject(app.text.StringDecoder.decode("")));
        }
    }

    public static org.json.JSONObject buildJson(com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo info, org.json.JSONObject json) {
        if(json == null) {
            json = new org.json.JSONObject();
        }

        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.title);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.userHeadUrl);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.bookUserCount);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.liveStartTime);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.displayWeakCard);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.bookUserUrlList);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.displayBookCount);
        com.kwad.sdk.utils.JsonUtils.putValue(json, app.text.StringDecoder.decode(""), info.playEndCard);
        return json;
    }

    @Override
    public final void parseJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        MerchantLiveReservationInfoParser.assignFields((com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo) model, json);
    }

    @Override
    public final org.json.JSONObject toJson(com.kwad.sdk.core.JsonModel model, org.json.JSONObject json) {
        return MerchantLiveReservationInfoParser.buildJson((com.kwad.sdk.core.response.model.AdMatrixInfo.MerchantLiveReservationInfo) model, json);
    }
}
