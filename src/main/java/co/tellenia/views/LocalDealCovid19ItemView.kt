/*
 * Shows a fixed COVID-19 notice card. Its message comes from a string resource parsed as HTML, so
 * the markup becomes styled text, and a tap on the card's MaskView opens COVID19_URL in
 * WebViewActivity with the contact_us string as title.
 */
package co.tellenia.views

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.tellenia.R
import co.tellenia.activities.WebViewActivity

class LocalDealCovid19ItemView : FrameLayout {
    constructor (context: Context):super(context){
      this.init()
    }

    fun init(){
        LayoutInflater.from(context).inflate(R.layout.local_deal_covid_19_item_view,this,true)
        this.setLayoutParams(ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        var textView = this.findViewById<TextView>(R.id.covidmessageTextView)
        textView.setText(Html.fromHtml(context.getString(R.string.covid19_message)))

        var btn = findViewById<MaskView>(R.id.covidmessageMaskView)
        btn.setOnClickListener(object :OnClickListener{
            override fun onClick(v: View?) {
                WebViewActivity.show(context, COVID19_URL,context.getString(R.string.contact_us))
            }
        })
    }

    companion object {
        /**
         * The click handler in init reads this address; as a companion val it is also reachable as
         * LocalDealCovid19ItemView.COVID19_URL.
         */
        public val  COVID19_URL = "https://forms.example/covid19-contact"
    }
}
