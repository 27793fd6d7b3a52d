/*
 * On submit, trims the message and the contact, refuses an empty message with a toast, and posts
 * both as one JSON object through a new NetworkClient. The normal reply and the failure path both
 * end in onSent. onSent either reports success and closes the screen, or reports failure and
 * leaves the form as it was.
 */
package com.oh.app.calvilor.feedback

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import app.account.login.net.NetworkClient
import app.text.StringDecoder
import app.ui.BaseActivity
import com.oh.app.R
import org.json.JSONObject

/**
 * Feedback: what the user writes, with a way to reach them, is sent to the feedback server.
 */
class FeedbackActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<Toolbar>(R.id.feedback_toolbar)!!.setNavigationOnClickListener { finish() }
        val content = findViewById<EditText>(R.id.feedback_content)!!
        val contact = findViewById<EditText>(R.id.feedback_contact)!!
        findViewById<TextView>(R.id.feedback_submit)!!.setOnClickListener {
            // Trimming first means a message of only spaces counts as empty and is never posted.
            val text = content.text.toString().trim()
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // The contact is always put into the body, as an empty string when nothing was typed.
            val body = JSONObject().put(StringDecoder.decodeString(""), text)
                .put(StringDecoder.decodeString(""), contact.text.toString().trim()).toString()
            val client = NetworkClient()
            // no answer, or a request that can't be made, is a failure
            runCatching { client.post(StringDecoder.decodeString(""), body, ::onSent) }
                .onFailure { NetworkClient.notifyFinished(client, "", ::onSent) }
        }
    }

    /**
     * An empty response is treated as failure and leaves the typed text in place for another try;
     * any other response shows the sent toast and finishes.
     */
    private fun onSent(response: String) {
        if (response.isEmpty()) {
            Toast.makeText(this, R.string.feedback_failed, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, R.string.feedback_sent, Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
