/*
 * Extends a one-letter base type for WeatherVideo and opens the video list activity whenever its
 * onClick is called with any view.
 */
package app.weather.video

import android.content.Context
import android.content.Intent
import android.view.View
import com.oh.app.calvilor.videos.WeatherVideoListActivity
import h.r.a.b

class WeatherVideoMoreHeader(private val context: Context): b<WeatherVideo>() {
    fun onClick(view: View){
        context.startActivity(Intent(context,WeatherVideoListActivity::class.java))
    }
}
