/*
 * Static entry points for native code to create image layers and alerts and drive them. Each
 * create method returns an opaque Object that native code passes back to the matching call, which
 * casts it to ImageLayer or Alert.
 */
package com.solvibex;

import com.solvibex.ui.Alert;
import com.solvibex.ui.ImageLayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInterface {
	static Object createImageLayer(long delegate_) {
        return new ImageLayer();
    }
    static void asyncWithContentsURL(Object imageLayerNT_,String url,boolean cached_,long delegate_) {
    	ImageLayer imageLayer = (ImageLayer)imageLayerNT_;
    	imageLayer.asyncWithContentsURL(url, cached_,delegate_);
    }
    static Object createAlert(long delegate_) {
        return new Alert(delegate_);
    }
    static void showAlert(Object internal_, String args_) {
    	try {
			JSONObject jObj = new JSONObject(args_);			
			Alert alert = (Alert)internal_;
			// title and right_button_title are optional and become null; a missing message or
			// left_button_title throws JSONException, which is logged, and no alert is shown.
			alert.show(jObj.has("title")?jObj.getString("title"):null,
						jObj.getString("message"),
						jObj.getString("left_button_title"),
						jObj.has("right_button_title")?jObj.getString("right_button_title") : null);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
