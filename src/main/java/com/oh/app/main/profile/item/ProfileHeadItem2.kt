/*
 * Renders the profile header row of a FlexibleAdapter list. A logged-in user sees an avatar,
 * nickname, level medal, progress bar and a daily check-in button; a logged-out user sees a login
 * prompt. The item keeps one pulse ValueAnimator across binds: bindViewHolder creates it the first
 * time it finds no check-in for today, and onCheckInClick and unbindViewHolder cancel it. On a
 * successful check-in, onCheckInClick flies a copy of an image along a curve toward the medal,
 * shrinks the level icons, hands the level values to CheckInAnimListener, then disables the button
 * and shows the updated day count.
 */
package com.oh.app.main.profile.item

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Path
import android.graphics.PathMeasure
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.g.bratanix.GYManager
import com.oh.ad.core.OhAds
import com.oh.app.R
import com.oh.app.account.R as AccountR
import com.oh.app.account.user.BindPhoneActivity
import com.oh.app.account.user.GYLoginActivity
import com.oh.app.account.user.LoginActivity
import com.oh.app.account.user.MedalListActivity
import com.oh.app.account.user.ProfileActivity
import com.oh.app.account.user.UserSystemManager
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.common.SmoothScrollGridLayoutManager
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder
import app.text.StringDecoder
import app.account.login.ui.LevelIcons
import app.ui.SharedRecyclerPool
import app.ui.binding2.FlashButtonBinding
import app.profile.items.ProfileShortcutItem
import app.profile.items.FadeOutRemoveListener
import app.profile.items.PathAnimator
import app.profile.items.CheckInAnimListener
import app.analytics.AnalyticsReporter
import app.display.DensityUtils
import app.ads2.AdsInitializer
import app.weather.broadcast.WidgetPinHelper
import config.ConfigReader
import kotlin.jvm.internal.Ref
import kotlin.math.ceil
import kotlin.random.Random

/**
 * The item's own Context, not the view's, is used for every resource lookup, activity start, toast
 * and Glide request in this class.
 */
class ProfileHeadItem2(val context: Context) : AbstractFlexibleItem<ProfileHeadItem2.HeadViewHolder>() {

    /**
     * Pulse animator for the check-in button. It is held on the item, so a rebind sees it already
     * exists and does not start a second one. onCheckInClick and unbindViewHolder cancel it, but
     * no code sets it back to null.
     */
    var animator : ValueAnimator? = null

    override fun getLayoutRes(): Int {
        return R.layout.profile_item_head2
    }

    /**
     * Wraps the inflated layout in FlashButtonBinding and passes the item's context on, so the
     * holder's shortcut grid is built with that context.
     */
    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        HeadViewHolder(context, FlashButtonBinding.bind(view), adapter)

    /**
     * Owns a nested RecyclerView of shortcut items. The grid is filled once in init, so its
     * contents are fixed for the holder's lifetime, and binds never touch it.
     */
    class HeadViewHolder(val context: Context, val binding: FlashButtonBinding, flexAdapter: FlexibleAdapter<*>) :
        FlexibleViewHolder(binding.rootLayout, flexAdapter) {

        // Backing list of the inner grid. The same instance goes to the FlexibleAdapter
        // constructor and later to updateDataSet.
        val items = arrayListOf<AbstractFlexibleItem<*>>()
        // Declared without an initializer and assigned exactly once inside init through also,
        // which Kotlin allows for a val.
        val adapter: FlexibleAdapter<AbstractFlexibleItem<*>>

        init {
            // Four columns. With every condition below true there are 7 shortcuts (a row of 4 plus
            // a row of 3); with ads inactive only the 4 unconditional ones remain, filling one
            // row.
            binding.recyclerView.layoutManager = SmoothScrollGridLayoutManager(context,4)
            binding.recyclerView.adapter = FlexibleAdapter(items).also {
                adapter = it
            }
            // Declares that the grid's size does not depend on adapter contents, so content
            // changes do not trigger a layout pass of the parent.
            binding.recyclerView.setHasFixedSize(true)
            // Shares a view pool with other recyclers registered through SharedRecyclerPool, so
            // shortcut views can be reused across lists.
            SharedRecyclerPool.getInstance().usePool(binding.recyclerView)
            // This shortcut needs all three checks: ads active, not a nature user, and widget
            // pinning supported. The next two conditional shortcuts need only the first two.
            if ((AdsInitializer.adsActive)&& !OhAds.isNatureUser()&& WidgetPinHelper.isPinWidgetSupported()){
                items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            }
            items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            if ((AdsInitializer.adsActive)&& !OhAds.isNatureUser()) {
                items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            }
            items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            if ((AdsInitializer.adsActive)&& !OhAds.isNatureUser()) {
                items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            }
            items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            items.add(ProfileShortcutItem(context,StringDecoder.decodeString("")))
            // Passes false as the animate flag, so the grid is filled without item animations.
            adapter.updateDataSet(items,false)
        }
    }

    /**
     * Branches on login state. If the user is logged in but getUserInfo() returns null, the apply
     * block is skipped and every view keeps whatever the previous bind left.
     */
    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        viewHolder: HeadViewHolder,
        position: Int,
        payloads: MutableList<Any>?
    ) {

        if (UserSystemManager.isLoggedIn()) {
            UserSystemManager.getUserInfo()?.apply {

                // Reads the highest level from config, with 24 passed as the first argument. That
                // value matches the 24 medal drawables below. Every later clamp and comparison
                // uses this value.
                val levelCap = ConfigReader.getInt(
                    24,
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString(""),
                    StringDecoder.decodeString("")
                )


                // A stored level of 0 is shown as level 1.
                val oldLevel = if (assets.level != 0) assets.level else 1
                // Clamps to the cap; for example, level 30 with a cap of 24 displays as 24.
                val curLevel = if (oldLevel < levelCap) oldLevel else levelCap
                // An IntRef rather than a local var, so the click listener and onCheckInClick
                // share and update the same counter that the button text reads.
                val checkInDays = Ref.IntRef()
                // The number of entries in the check-in list, or 0 when there is no user info or
                // no list.
                checkInDays.element = UserSystemManager.getUserInfo()?.checkInList?.size ?: 0

                // Maps levels 1 to 24 to their medal. Any other value, including levels above a
                // configured cap larger than 24, falls back to the level-24 medal.
                val iconRes = when (curLevel) {
                    1 -> AccountR.drawable.png_medal_1
                    2 -> AccountR.drawable.png_medal_2
                    3 -> AccountR.drawable.png_medal_3
                    4 -> AccountR.drawable.png_medal_4
                    5 -> AccountR.drawable.png_medal_5
                    6 -> AccountR.drawable.png_medal_6
                    7 -> AccountR.drawable.png_medal_7
                    8 -> AccountR.drawable.png_medal_8
                    9 -> AccountR.drawable.png_medal_9
                    10 -> AccountR.drawable.png_medal_10
                    11 -> AccountR.drawable.png_medal_11
                    12 -> AccountR.drawable.png_medal_12
                    13 -> AccountR.drawable.png_medal_13
                    14 -> AccountR.drawable.png_medal_14
                    15 -> AccountR.drawable.png_medal_15
                    16 -> AccountR.drawable.png_medal_16
                    17 -> AccountR.drawable.png_medal_17
                    18 -> AccountR.drawable.png_medal_18
                    19 -> AccountR.drawable.png_medal_19
                    20 -> AccountR.drawable.png_medal_20
                    21 -> AccountR.drawable.png_medal_21
                    22 -> AccountR.drawable.png_medal_22
                    23 -> AccountR.drawable.png_medal_23
                    24 -> AccountR.drawable.png_medal_24
                    else -> AccountR.drawable.png_medal_24
                }

                // Level names, indexed from zero, while levels start at 1.
                val titles = context.resources.getStringArray(AccountR.array.madel_level_names)

                // Looks the title up one-based: level 3 reads titles[2]. A level outside the range
                // tested here gets an empty title.
                val title = if (curLevel in 0 until titles.size) {
                    titles[curLevel - 1]
                } else {
                    ""
                }
                // Loads the avatar as a circle crop, showing the default avatar until the image
                // arrives.
                Glide
                    .with(context)
                    .load(avatarUrl)
                    .placeholder(R.mipmap.ic_default_avatar)
                    .apply(
                        RequestOptions.circleCropTransform()
                    )
                    .into(viewHolder.binding.iconImage)
                viewHolder.binding.boldText.text = nickname

                viewHolder.binding.textView3.text = signature
                // With no phone number, the bind-phone row is shown and the medal block sits
                // flush. With a phone number the row is hidden and the medal block gets a 22dp top
                // margin, which takes up the row's space.
                if(TextUtils.isEmpty(phone)){
                    viewHolder.binding.linearLayout1.visibility = View.VISIBLE
                    (viewHolder.binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        0,
                        0,
                        0,
                        0
                    )
                }else{
                    viewHolder.binding.linearLayout1.visibility = View.GONE
                    (viewHolder.binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).setMargins(
                        0,
                        DensityUtils.dpToPx(22f).toInt(),
                        0,
                        0
                    )
                }
                // Hides the login prompt area and re-anchors the shortcut grid below imageView5,
                // undoing the logged-out layout.
                viewHolder.binding.frameLayout.visibility = View.GONE

                (viewHolder.binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                    viewHolder.binding.imageView5.id
                viewHolder.binding.animationView2.visibility = View.VISIBLE
                viewHolder.binding.flashButton.visibility = View.VISIBLE
                viewHolder.binding.imageView5.visibility = View.VISIBLE
                viewHolder.binding.contentLayout.visibility = View.VISIBLE
                // Picks the level icon from both the current level and the cap.
                viewHolder.binding.imageView3.setImageResource(LevelIcons.getLevelDrawable(curLevel,levelCap))

                viewHolder.binding.typefaceText2.text = title
                viewHolder.binding.imageView2.setImageResource(iconRes)
                viewHolder.binding.typefaceText1.text = curLevel.toString()
                // Label for the cap: a fixed prefix followed by the number, for example the prefix
                // then 24.
                viewHolder.binding.typefaceText3.text = StringDecoder.decodeString("") + levelCap
                // At the cap there is no next level, so both upgrade prompts are hidden.
                if (curLevel == levelCap) {
                    viewHolder.binding.textView1.visibility = View.GONE
                    viewHolder.binding.textView2.visibility = View.GONE
                } else {
                    viewHolder.binding.textView1.text = context.resources.getString(R.string.check_in_prompt_1, 1)
                    // When the next level reaches the cap, a fixed label is shown; otherwise a
                    // prefix plus the next level. For a cap of 24, level 22 gives the prefix plus
                    // 23, and level 23 gives the fixed label.
                    val upgradeLabel = if ((curLevel+1) >= levelCap) {
                        StringDecoder.decodeString("")
                    } else {
                        StringDecoder.decodeString("") + (curLevel+1)
                    }
                    viewHolder.binding.textView2.text = context.resources.getString(R.string.check_in_prompt_2, upgradeLabel)
                }

                // Level as a percentage of the cap, for example level 6 of 24 gives 6/24*100 = 25.
                viewHolder.binding.progressBar.progress = (curLevel * 1f / levelCap * 100f).toInt()

                // Cover and shadow art come from the level's six-level season; see
                // getSeasonCoverRes.
                viewHolder.binding.imageView4.setImageResource(getSeasonCoverRes(curLevel))
                viewHolder.binding.imageView5.setImageResource(getSeasonShadowRes(curLevel))

                // Avatar, nickname and signature all open the profile screen.
                val onProfileClick = View.OnClickListener {
                    ProfileActivity.startActivity(context)
                }

                viewHolder.binding.iconImage.setOnClickListener(onProfileClick)
                viewHolder.binding.boldText.setOnClickListener(onProfileClick)
                viewHolder.binding.textView3.setOnClickListener(onProfileClick)

                viewHolder.binding.leftButton.setOnClickListener {
                    BindPhoneActivity.startActivity(context)
                }

                viewHolder.binding.linearLayout1.setOnClickListener {
                    BindPhoneActivity.startActivity(context)
                }

                viewHolder.binding.contentLayout.setOnClickListener {
                    MedalListActivity.startActivity(context)
                }

                // Counts as checked in today if any list entry parses to a time today. An entry
                // that parses to null uses time 0, which is never today.
                val checkIn = UserSystemManager.getUserInfo()?.checkInList?.any {
                    DateUtils.isToday(UserSystemManager.dateFormat.parse(it)?.time ?: 0L)
                } ?: false

                if (!checkIn) {
                    // 脉动效果
                    val target = viewHolder.binding.flashButton
                    // Starts the pulse only on the first unchecked bind; later binds reuse the
                    // existing animator.
                    if (animator == null) {
                        // Scales 1.0 down to 0.9 and back over 1450 ms, repeating until cancelled.
                        animator = ValueAnimator.ofFloat(1.0f, 0.9f, 1.0f).apply {
                            duration = 1450
                            repeatCount = ValueAnimator.INFINITE
                            addUpdateListener {
                                // Scales the button from the holder bound when the animator was
                                // created, because target is captured in this closure.
                                target.scaleX = it.animatedValue as Float
                                target.scaleY = it.animatedValue as Float
                            }
                            start()
                        }
                    }
                    // Enabled look: flashing, white text, the active background, and the side
                    // animation playing.
                    viewHolder.binding.flashButton.startFlash()
                    viewHolder.binding.flashButton.setTextColor(Color.WHITE)
                    viewHolder.binding.flashButton.setBackgroundResource(R.drawable.profile_checkin_button)
                    viewHolder.binding.flashButton.isEnabled = true
                    viewHolder.binding.flashButton.text = getStringById(R.string.click_to_checkin)
                    viewHolder.binding.animationView2.playAnimation()
                } else {
                    // Checked-in look: pulse and flash stopped, muted text and background, the
                    // button disabled and showing the day count.
                    animator?.cancel()
                    viewHolder.binding.flashButton.stopFlash()
                    viewHolder.binding.flashButton.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.resend_disabled
                        )
                    )
                    viewHolder.binding.flashButton.setBackgroundResource(R.drawable.profile_checkin_button_disabled)
                    viewHolder.binding.flashButton.isEnabled = false
                    viewHolder.binding.flashButton.text = context.getString(R.string.checked_in_days, checkInDays.element)
                    viewHolder.binding.animationView2.cancelAnimation()
                }

                // Set in both states. A disabled button does not deliver clicks, so the listener
                // only fires while today's check-in is still open.
                viewHolder.binding.flashButton.setOnClickListener {
                    onCheckInClick(viewHolder,checkInDays)
                }
            }
        } else {
            // Logged-out layout: default avatar and texts, the login prompt area shown, and the
            // medal block, check-in button and its animation hidden.
            viewHolder.binding.iconImage.setImageResource(R.mipmap.ic_default_avatar)
            viewHolder.binding.boldText.text = getStringById(R.string.click_to_login)
            viewHolder.binding.textView3.text = getStringById(R.string.default_signature)
            viewHolder.binding.linearLayout1.visibility = View.GONE
            viewHolder.binding.frameLayout.visibility = View.VISIBLE
            viewHolder.binding.imageView5.visibility = View.GONE
            viewHolder.binding.contentLayout.visibility = View.GONE
            viewHolder.binding.animationView2.visibility = View.GONE
            // After this, the shortcut grid gets an 8dp top and 16dp bottom margin and is anchored
            // below frameLayout instead of imageView5.
            viewHolder.binding.flashButton.visibility = View.GONE
            (viewHolder.binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams)
                .setMargins(
                    0,
                    DensityUtils.dpToPx(8f).toInt(),
                    0,
                    DensityUtils.dpToPx(16f).toInt()
                )
            (viewHolder.binding.recyclerView.layoutParams as ConstraintLayout.LayoutParams).topToBottom =
                viewHolder.binding.frameLayout.id
            val onLoginClick = View.OnClickListener {
                onLoginClick()
            }
            // All five views route to the same login flow.
            viewHolder.binding.rightButton.setOnClickListener(onLoginClick)
            viewHolder.binding.iconImage.setOnClickListener(onLoginClick)
            viewHolder.binding.boldText.setOnClickListener(onLoginClick)
            viewHolder.binding.textView3.setOnClickListener(onLoginClick)
            viewHolder.binding.frameLayout.setOnClickListener(onLoginClick)
        }
    }


    /**
     * Calls UserSystemManager.checkIn, and all UI work happens in its callback. One analytics
     * event is reported after every attempt, whether it succeeds or fails.
     */
    private fun onCheckInClick(
        viewHolder: HeadViewHolder,
        checkInDays: Ref.IntRef
    ) {

        UserSystemManager.checkIn { isSuccess, _ ->
            if (isSuccess) {
                Toast.makeText(context,
                    StringDecoder.decodeString(""),
                    Toast.LENGTH_SHORT
                ).show()

                // Disabled right away, so the button cannot start a second check-in while the
                // animations run.
                viewHolder.binding.flashButton.isEnabled = false
                // One PathAnimator instance is shared by every frame of the path animation below.
                val animatorManager = PathAnimator()

                val context = context
                val source: ImageView = viewHolder.binding.imageView1
                val mContentView: ViewGroup = viewHolder.binding.rootLayout
                val target: ImageView = viewHolder.binding.imageView2

                // Window coordinates of the source view, the target view and the root layout. The
                // root's position converts the other two into root-relative positions.
                val startPos = IntArray(2)
                val endPos = IntArray(2)
                val startParentPos = IntArray(2)


                // 创建移动动画图片
                val param1 = RelativeLayout.LayoutParams(54, 54)
                // A temporary 54x54 pixel copy of the source image, added to the root layout so it
                // can fly across other views. FadeOutRemoveListener receives it later.
                val animImage = ImageView(context)
                animImage.setImageDrawable(source.drawable)
                mContentView.addView(animImage, param1)

                // 获取动画图片起始点坐标
                mContentView.getLocationInWindow(startParentPos)
                source.getLocationInWindow(startPos)
                // Centre of the source view relative to the root. For example, a source at window
                // x 100 inside a root at x 0, 40 wide, gives startX = 100 - 0 + 20 = 120.
                val startX = startPos[0] - startParentPos[0] + source.width / 2f
                val startY = startPos[1] - startParentPos[1] + source.height / 2f

                //获取动画图片终点坐标
                target.getLocationInWindow(endPos)
                // Lands a random fraction into the target: nextInt(2, 5) returns 2, 3 or 4, so a
                // 60-pixel-wide target gives an offset of 30, 20 or 15. endY is the target's top
                // edge.
                val endX = endPos[0] - startParentPos[0] + target.width.toFloat() / Random.nextInt(2, 5)
                val endY = endPos[1] - startParentPos[1].toFloat()

                // A quadratic curve whose control point lies at the horizontal midpoint and at the
                // start height, so the flight leaves level and bends toward the target.
                val path = Path().apply {
                    moveTo(startX, startY)
                    val controlX = (startX + endX) / 2
                    quadTo(controlX, startY, endX, endY)
                }

                // Measures the open path so each animated value can be turned into a point along
                // it.
                val pathMeasure: PathMeasure = PathMeasure(path, false)

                // 动画
                val valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, pathMeasure.length).apply {
                    // Animates a distance from 0 to the path length over 500 ms at constant speed;
                    // each frame moveAlongPath places animImage at that distance.
                    duration = 500
                    interpolator = LinearInterpolator()
                    addUpdateListener { PathAnimator.moveAlongPath(pathMeasure, animatorManager, animImage, it) }
                    // When the flight ends, FadeOutRemoveListener receives the source, the root
                    // layout and the temporary image.
                    addListener(FadeOutRemoveListener(source, mContentView, animImage))
                }
                valueAnimator.start()



                // Re-reads user info after the check-in callback, so the level values passed on
                // below come from the current state.
                UserSystemManager.getUserInfo()?.apply {

                    val levelCap = ConfigReader.getInt(
                        24,
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString(""),
                        StringDecoder.decodeString("")
                    )

                    // Passed as an IntRef so CheckInAnimListener shares the same level cell.
                    val curLevel = Ref.IntRef()
                    // Clamped to the cap, the same way as in bindViewHolder.
                    curLevel.element = if (assets.level < levelCap) assets.level else levelCap


                    val iconRes = when (curLevel.element) {
                        1 -> AccountR.drawable.png_medal_1
                        2 -> AccountR.drawable.png_medal_2
                        3 -> AccountR.drawable.png_medal_3
                        4 -> AccountR.drawable.png_medal_4
                        5 -> AccountR.drawable.png_medal_5
                        6 -> AccountR.drawable.png_medal_6
                        7 -> AccountR.drawable.png_medal_7
                        8 -> AccountR.drawable.png_medal_8
                        9 -> AccountR.drawable.png_medal_9
                        10 -> AccountR.drawable.png_medal_10
                        11 -> AccountR.drawable.png_medal_11
                        12 -> AccountR.drawable.png_medal_12
                        13 -> AccountR.drawable.png_medal_13
                        14 -> AccountR.drawable.png_medal_14
                        15 -> AccountR.drawable.png_medal_15
                        16 -> AccountR.drawable.png_medal_16
                        17 -> AccountR.drawable.png_medal_17
                        18 -> AccountR.drawable.png_medal_18
                        19 -> AccountR.drawable.png_medal_19
                        20 -> AccountR.drawable.png_medal_20
                        21 -> AccountR.drawable.png_medal_21
                        22 -> AccountR.drawable.png_medal_22
                        23 -> AccountR.drawable.png_medal_23
                        24 -> AccountR.drawable.png_medal_24
                        else -> AccountR.drawable.png_medal_24
                    }

                    val titles = context.resources.getStringArray(AccountR.array.madel_level_names)

                    // One-based title lookup, as in bindViewHolder: level 1 reads titles[0].
                    val title = if (curLevel.element in 1 until titles.size) {
                        titles[curLevel.element - 1]
                    } else {
                        ""
                    }
                    // Same rule as in bindViewHolder: a fixed label when the next level reaches
                    // the cap, otherwise the prefix plus the next level.
                    val levelHint = if ((curLevel.element+1) >= levelCap) {
                        StringDecoder.decodeString("")
                    } else {
                        StringDecoder.decodeString("") + (curLevel.element+1)
                    }

                    // Plays the check-in burst animation while the icons shrink.
                    val delta = viewHolder.binding.animationView1

                    delta.playAnimation()
                    // Shrinks the level icon and the medal from 1.0 to 0.9 over 120 ms.
                    // CheckInAnimListener receives the holder, level, cap, title, medal, item and
                    // hint once this runs.
                    val animator1 = ValueAnimator.ofFloat(1f, 0.9f).apply {
                        duration = 120
                        addUpdateListener { animation ->
                            viewHolder.binding.imageView3.scaleX = animation.animatedValue as Float
                            viewHolder.binding.imageView3.scaleY = animation.animatedValue as Float
                            viewHolder.binding.imageView2.scaleX = animation.animatedValue as Float
                            viewHolder.binding.imageView2.scaleY = animation.animatedValue as Float
                        }
                        addListener(
                            CheckInAnimListener(
                                viewHolder,
                                curLevel,
                                levelCap,
                                title,
                                iconRes,
                                this@ProfileHeadItem2,
                                levelHint
                            )
                        )
                    }
                    animator1.start()
                }
                // Switches the button to its checked-in look, matching the else branch of
                // bindViewHolder, without waiting for a rebind.
                this.animator?.cancel()
                viewHolder.binding.flashButton.stopFlash()
                viewHolder.binding.flashButton.setTextColor(ContextCompat.getColor(context, R.color.resend_disabled))
                viewHolder.binding.flashButton.setBackgroundResource(R.drawable.profile_checkin_button_disabled)
                viewHolder.binding.flashButton.isEnabled = false

                // Re-reads the count after the check-in, so the shared counter and the button text
                // reflect any entry the check-in added.
                checkInDays.element = UserSystemManager.getUserInfo()?.checkInList?.size ?: 0

                viewHolder.binding.flashButton.text = context.getString(R.string.checked_in_days, checkInDays.element)

                viewHolder.binding.animationView2.cancelAnimation()

                // Reports a milestone event only at 3, 7, 10 and 20 days, with the count and a
                // suffix character appended.
                when (checkInDays.element) {
                    3, 7, 10, 20 -> {
                        AnalyticsReporter.reportEvent(
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString(""),
                            StringDecoder.decodeString("") + checkInDays.element + '天'
                        )
                    }
                }
            }else{
                // On failure only a toast is shown; the button stays disabled by nothing here,
                // since the disable above runs only on success.
                Toast.makeText(context,
                    StringDecoder.decodeString(""),
                    Toast.LENGTH_SHORT
                ).show()
            }
            // Reported after both outcomes.
            AnalyticsReporter.reportEvent(
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("")
            )
        }
    }


    /**
     * Opens GYLoginActivity when the pre-login result from GYManager.getInstance() is valid, and
     * LoginActivity otherwise. An analytics event is reported in both cases.
     */
    private fun onLoginClick() {
        if (GYManager.getInstance().isPreLoginResultValid) {
            GYLoginActivity.startActivity(context)
        } else {
            LoginActivity.startActivity(context)
        }
        AnalyticsReporter.reportEvent(
            StringDecoder.decodeString(""),
            StringDecoder.decodeString(""),
            StringDecoder.decodeString("")
        )
    }

    // Every 6 levels form one season; levels past the third season use the fourth season's art.
    fun getSeasonShadowRes(level: Int): Int {
        // Season = ceil(level / 6): level 6 gives 1, 7 gives 2, 18 gives 3, and 19 or 24 give 4.
        // Level 0 gives 0 and also falls to the fourth season.
        return when (ceil(level / 6.0).toInt()) {
            1 -> R.drawable.png_season1_shadow
            2 -> R.drawable.png_season2_shadow
            3 -> R.drawable.png_season3_shadow
            else -> R.drawable.png_season4_shadow
        }
    }

    /**
     * Uses the same season mapping as getSeasonShadowRes, so cover and shadow always belong to the
     * same season.
     */
    fun getSeasonCoverRes(level: Int): Int {
        return when (ceil(level / 6.0).toInt()) {
            1 -> R.drawable.png_season1_cover
            2 -> R.drawable.png_season2_cover
            3 -> R.drawable.png_season3_cover
            else -> R.drawable.png_season4_cover
        }
    }

    /**
     * Identity equality, so the adapter treats each instance as a distinct item.
     */
    override fun equals(other: Any?): Boolean {
        return other === this
    }

    /**
     * All instances share one hash; this is consistent with identity equals, since equal objects
     * still hash alike.
     */
    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    /**
     * Resolves strings through the item's context.
     */
    fun getStringById(stringRes: Int): String {
        return context.resources.getString(stringRes)
    }

    /**
     * Stops the pulse when the row leaves the screen. The animator reference is kept, so a later
     * bind does not create a new one.
     */
    override fun unbindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>?, holder: HeadViewHolder?, position: Int) {
        animator?.cancel()
    }
}
