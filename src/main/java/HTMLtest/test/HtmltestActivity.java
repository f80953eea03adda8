/*
 * Hosts a WebView that loads one of three bundled HTML pages and lets page scripts talk to the app
 * through alert() and prompt(). onCreate restores three strings from shared preferences.
 * openBrowser then picks the page from the stored language and installs a chrome client. That
 * client reads each prompt message as a command: it sets the language and loads a page, stores or
 * returns text, or shows a toast, and hands back a reply as the prompt's return value. onStop
 * writes the same three strings back so they survive restarts.
 */
package HTMLtest.test;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class HtmltestActivity extends Activity {
	
	
	
	/**
	 * Preferences file name used by both onCreate and onStop; renaming it leaves earlier saved
	 * values unread.
	 */
	public static final String PREFS_NAME = "saveTMP";
	private WebView webView;
	String saveTMP = new String();
	String saveState = new String();
	String Language = new String();
	/**
	 * Set to 1 by the RELOAD command and back to 0 by LOADTMP.
	 */
	int flagaReload = 0;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        webView = findViewById(R.id.webView1);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);	    
		// Defaults are "0" for both saved strings and "NONE" for the language, so a first run
		// loads 4x4.html.
		saveTMP = settings.getString("saveString", "0");
		saveState=settings.getString("saveStateString", "0");
		Language=settings.getString("saveLanguage", "NONE");
		
		 openBrowser();
	 }
    
    
	@Override
	protected void onStop() {
		super.onStop();
	   
		   
	      // We need an Editor object to make preference changes.
	      // All objects are from android.context.Context
	      SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
	      SharedPreferences.Editor editor = settings.edit();	    
	      editor.putString("saveString", saveTMP);
	      editor.putString("saveStateString", saveState);
	      editor.putString("saveLanguage", Language);
	      editor.commit();
	   
	}
	
	private void openBrowser(){
	       webView.getSettings().setJavaScriptEnabled(true);
	       webView.getSettings().setDomStorageEnabled(true);
	       
	       // These are separate ifs, so a stored value other than NONE, PL or EN (trimmed, any
	       // case) loads no page at all.
	       if (Language.trim().equalsIgnoreCase("NONE"))
	   		webView.loadUrl("file:///android_asset/4x4.html");	        // instructions: add .html pages in assets folder!
	   	   if (Language.trim().equalsIgnoreCase("PL"))
	    	   	webView.loadUrl("file:///android_asset/kwadrat1.html");
	   	   if (Language.trim().equalsIgnoreCase("EN"))
	    	   	webView.loadUrl("file:///android_asset/kwadrat2.html");
	        
	       webView.setWebChromeClient(new WebChromeClient() {
	            public boolean onJsAlert(WebView view, String url,
	                                     String message, 
	                                     JsResult result) {
	            
		    	 	// Shows the alert text as a long toast; confirm releases the script's alert
		    	 	// call, and returning true stops WebView from showing its own dialog.
		    	 	Toast.makeText(HtmltestActivity.this,message,Toast.LENGTH_LONG).show();  
	                result.confirm();
	                return true;
	            }
	            public boolean onJsPrompt (WebView view, String url, String message, String defaultValue, JsPromptResult result){
	            	// CHANGELANGUAGE and SETLANGUAGE act the same: reply "OK", store the language
	            	// and load its page; any value other than EN or PL falls back to EN, so
	            	// defaultValue "de" loads kwadrat2.html.
	            	if(message.trim().equalsIgnoreCase("CHANGELANGUAGE")){
	            		result.confirm("OK");	            		
	            		if(defaultValue.trim().equalsIgnoreCase("EN")){
	            			Language = "EN";
	            			 webView.loadUrl("file:///android_asset/kwadrat2.html");        
	            		}
	            		else if(defaultValue.trim().equalsIgnoreCase("PL")){
	            			Language = "PL";
	            			 webView.loadUrl("file:///android_asset/kwadrat1.html");        
	            		}
	            		else {
	            			Language = "EN";
	                		 webView.loadUrl("file:///android_asset/kwadrat2.html");
	            		}
	            	}
	            	else if(message.trim().equalsIgnoreCase("SETLANGUAGE")){
	            		result.confirm("OK");	            		
	            		if(defaultValue.trim().equalsIgnoreCase("EN")){
	            			Language = "EN";
	            			 webView.loadUrl("file:///android_asset/kwadrat2.html");        
	            		}
	            		else if(defaultValue.trim().equalsIgnoreCase("PL")){
	            			Language = "PL";
	            			 webView.loadUrl("file:///android_asset/kwadrat1.html");        
	            		}
	            		else {
	            			Language = "EN";
	                		 webView.loadUrl("file:///android_asset/kwadrat2.html");
	            		}
	            	}
	            	else if(message.trim().equalsIgnoreCase("RELOAD")){
	            		// The fields live in the activity, so text stored by SAVETMP outlasts this
	            		// reload and the page can read it back through LOADTMP.
	            		flagaReload=1;
	            		result.confirm("OK");
	            		view.reload();
	            	}              	
	            	else if(message.trim().equalsIgnoreCase("SAVE")){
	        			// The page passes the value to keep as the prompt's default text; LOAD
	        			// returns it, or "0" if nothing was ever saved.
	        			saveState = defaultValue;
	        			result.confirm("Save OK");
	        		}	          		
	            	else if(message.trim().equalsIgnoreCase("LOAD")){
	        			result.confirm(saveState);
	        		}	
	        		else if(message.trim().equalsIgnoreCase("DISPLAY")){	        		 
			    	 	Toast.makeText(HtmltestActivity.this,defaultValue,Toast.LENGTH_LONG).show();
			    	 	result.confirm("OK");
	        		}
	        		else if(message.trim().equalsIgnoreCase("SAVETMP")){
	        			saveTMP = defaultValue;
	        			result.confirm("OK");
	        		}
	        		else if(message.trim().equalsIgnoreCase("LOADTMP")){
	        			flagaReload=0;
	        			result.confirm(saveTMP);
	        		}
	        		// Any other command is cancelled, so the page's prompt() returns null.
	        		else result.cancel();
	            	// Returning true for every message, cancelled ones included, keeps WebView
	            	// from showing its own prompt dialog.
	            	return true;
	            }
	       });
	     }
	   
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
		    // The back key is swallowed on press, so it never closes the activity; every other key
		    // goes to the default handling.
		    if(event.getAction() == KeyEvent.ACTION_DOWN){
		        switch(keyCode)
		        {
		            case KeyEvent.KEYCODE_BACK:
		            	return true;
		        }
	
		    }
	
		    return super.onKeyDown(keyCode, event);
	    }
}
