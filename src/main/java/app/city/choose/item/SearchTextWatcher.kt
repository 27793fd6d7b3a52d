package app.city.choose.item

import android.text.Editable
import android.text.TextWatcher
import app.text.StringDecoder

/**
 * Rewrites the search text when it contains a space and forwards every change.
 */
class SearchTextWatcher(val holder: ChooseSearchItem.SearchViewHolder,
                        val owner: ChooseSearchItem) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Ignore missing edits
        if (s == null) {
            return
        }

        // Only rewrite when a space is present
        if (s.contains(" ")) {
            // We have to remove the text watcher, otherwise we enter a weird recursive state
            holder.binding.inputField.removeTextChangedListener(this)

            // Replace the matches of the pattern and set the new text
            val newTextStr = s.replace(Regex(StringDecoder.decode("BSo=")), "")
            val newText = Editable.Factory.getInstance().newEditable(newTextStr)
            holder.binding.inputField.text = newText

            // Listen for text changes again
            holder.binding.inputField.addTextChangedListener(this)
        }

        // Notify the text-change listener
        owner.onQueryChanged(s.toString())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, c: Int, after: Int) {
        // Ignored
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, c: Int) {
        // Ignored
    }

}
