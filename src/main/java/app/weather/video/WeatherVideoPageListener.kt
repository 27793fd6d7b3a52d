/*
 * Keeps the title text matched to the pager: each selected position looks up that index in videos
 * and shows the video's title.
 */
package app.weather.video

import androidx.viewpager2.widget.ViewPager2

class WeatherVideoPageListener(val holder: WeatherVideoItem.WeatherVideoViewHolder, val videos: ArrayList<WeatherVideo>) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        holder.binding.tvTitle.text = videos[position].title
    }
}
