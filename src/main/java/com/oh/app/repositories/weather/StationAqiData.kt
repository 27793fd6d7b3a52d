package com.oh.app.repositories.weather

import java.io.Serializable

// One air-quality station of a city; the station map gets the list as an intent extra.
data class StationAqiData(
    val stationId: String,
    val stationName: String,
    val aqi: String,
    val category: String,
    val categoryCode: String,
    val primaryPollutant: String,
    val healthEffect: String,
    val suggestion: String,
    val pubTime: String,
    val latitude: String,
    val longitude: String,
    val distance: String
) : Serializable
