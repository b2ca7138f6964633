package com.ralrolor.hotline.common.json;

import com.ralrolor.hotline.common.CommonUtils;
import com.ralrolor.hotline.common.HotlineConstants;
import com.ralrolor.hotline.util.HotlineLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.InputStream;

/**
 * A server response body read as JSON. A missing or unparsable body is invalid. A valid body
 * reports success unless it says "success": false or carries an "error".
 */
public class JsonResponse {

	private Object value;

	public JsonResponse(InputStream in) {
		if (in != null) {
			try {
				value = new JSONTokener(CommonUtils.readStream(in, HotlineConstants.UTF_8)).nextValue();
				in.close();
			} catch (Exception e) {
				HotlineLog.logWarning("HOTLINE", "Invalid JSON response", e);
				value = null;
			}
		}
	}

	public boolean isValid() {
		return isArray() || isObject();
	}

	public boolean isArray() {
		return value instanceof JSONArray;
	}

	public boolean isObject() {
		return value instanceof JSONObject;
	}

	public JSONArray getJsonArray() {
		return isArray() ? (JSONArray) value : null;
	}

	public JSONObject getJsonObject() {
		return isObject() ? (JSONObject) value : null;
	}

	public boolean isSuccess() {
		if (isArray()) {
			return true;
		}
		JSONObject object = getJsonObject();
		return object != null && object.optBoolean("success", true) && !object.has("error");
	}
}
