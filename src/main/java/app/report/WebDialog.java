/*
 * Abstract Dialog base that creates a JsBridge in onCreate and provides a WebChromeClient for web
 * console output. For each console message, the client logs the text with its line and source and
 * passes the text to the subclass through logConsoleMessage. Subclasses supply logConsoleMessage
 * and attach chromeClient to their web view. clientHelper stays null until onCreate runs.
 */
package app.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.logging.Logger2;
import app.text.StringDecoder;

@SuppressLint("NewApi")
public abstract class WebDialog extends Dialog {

    public JsBridge clientHelper;

    public WebDialog(Context context, int theme) {
    	super(context, theme);
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clientHelper = new JsBridge();
	}

    /**
     * A field initialiser, so the client exists from construction, before onCreate has run.
     */
    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        /**
         * WebCore输出console信息回调
         * sourceID: 输出console所对应的文件源，如果有的话
         * lineNumber：输出console所对应文件源的行数，如果有的话
         */
        public boolean onConsoleMessage(ConsoleMessage consoleMessage){
            // A null message returns false, leaving it to the WebView's default handling.
            if(consoleMessage == null){
                return false;
            }
            
            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + consoleMessage.message() 
                            +StringDecoder.decodeString("") +  consoleMessage.lineNumber() + StringDecoder.decodeString("") + consoleMessage.sourceId());               
            logConsoleMessage(consoleMessage.message());
            // Returning true tells the WebView the message was handled.
            return true;
        }
        
        // This overload only logs. It does not call logConsoleMessage.
        @Override
        /**
         * 输出console信息回调
         * message: 输出console的消息
         * lineNumber：输出console所对应文件源的行数，如果有的话 
         * sourceID: 输出console所对应的文件源，如果有的话 
         */
        public void onConsoleMessage(String message, int lineNumber, String sourceID){

            Logger2.info(StringDecoder.decodeString(""), StringDecoder.decodeString("") + message + StringDecoder.decodeString("") + lineNumber + StringDecoder.decodeString("") + sourceID);
        }
    };
    
    /**
     * Receives only the message text, without the line number or source.
     */
    public abstract void logConsoleMessage(String msg);
}
