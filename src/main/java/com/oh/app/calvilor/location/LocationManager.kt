package com.oh.app.calvilor.location

// The device's last location, as the weather requests and the station distances read it (-1 until one is known).
object LocationManager {
    var latitude: Double = -1.0
    var longitude: Double = -1.0
    var locationKey: String = ""
    var locationValue: String = ""
}
