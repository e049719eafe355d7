/*
 * Shows a landing page inviting restaurants to join, filled from HomeFeedManager.landingInfo with
 * a title, text, button label and a Glide-loaded image. Tapping the mask view opens the info's
 * form URL in WebViewActivity and logs an enrollment event. Without landingInfo the page keeps its
 * layout defaults and has no tap action.
 */
package co.tellenia.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import co.tellenia.R
import co.tellenia.managers.AnalyticsManager
import co.tellenia.managers.HomeFeedManager
import co.tellenia.views.LocationHeaderView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import glide.GlideFactory
import kotlinx.android.synthetic.main.promote_restaurant_activity.*

class PromoteRestaurantActivity : TelleniaActivity() {

    override fun changeStatusBarColorEnabled(): Boolean {
        return true
    }

    override fun getContentViewId(): Int {
        return R.layout.promote_restaurant_activity
    }

    companion object {
        fun show(context: Context) {
            context.startActivity(Intent(context, PromoteRestaurantActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent))

        // The header shows only a white back arrow in the second left slot. The right button is
        // hidden but still takes up its space.
        header_view.setButtonImageResource(LocationHeaderView.LEFT_BUTTON2, R.drawable.backward)
        header_view.setButtonVisiability(LocationHeaderView.RIGHT_BUTTON, View.INVISIBLE)
        header_view.tintToWhite(LocationHeaderView.LEFT_BUTTON2)
        header_view.setButtonOnClickListener(LocationHeaderView.LEFT_BUTTON2, object : View.OnClickListener {
            override fun onClick(view: View?) {
                onBackPressed()
            }
        })


        if (HomeFeedManager.landingInfo != null) {
            // Captured once, so the tap handler below uses this snapshot even if the manager's
            // value changes later.
            var landingInfo = HomeFeedManager.landingInfo!!
            titleTextView.text = landingInfo.title
            descTextView.text = landingInfo.content
            promoteButton.text = landingInfo.action
            // DiskCacheStrategy.DATA caches the downloaded source image rather than resized
            // copies.
            GlideFactory.withActivity(this)
                    .load(landingInfo.imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .into(promoteImageView)

            promoteContainerMaskView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // A null formUrl still opens the web view, with an empty URL.
                    WebViewActivity.show(this@PromoteRestaurantActivity, landingInfo.formUrl
                            ?: "", getString(R.string.join_tellenia))
                    AnalyticsManager.logEvent("enrollment_form", null)

                }
            })
        }

        // Logged on every open, whether or not landingInfo was available.
        AnalyticsManager.logEvent("landing_page", null)
    }
}
