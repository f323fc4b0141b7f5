/*
 * Builds form, GET and multipart requests, and sends each through the one shared client so the
 * session cookie goes along. Every request ends in execute, which returns the body text and
 * records it, or the error, in UILApplication.response. The public methods only differ in the
 * request they build and how they parse the text.
 */
package utils;

import android.util.Log;

import java.io.File;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.evsalor.android.frontend.UILApplication;

/**
 * Sends the requests through the shared client and parses the replies. Every method returns null
 * on a failed connection or a reply it can't parse.
 */
public class JSONParser {

	/**
	 * Upload target; the photo upload always goes here, whatever URL the other calls use.
	 */
	private static final String uploadURL = "http://listings.example/api/android/action.php";

	// POSTs the form, reply as an object
	public JSONObject getJSONFromUrl(String url, List<NameValuePair> params) {
		// A null body from a failed send reaches object() and comes back null without a parse
		// attempt.
		return object(post(url, params));
	}

	// POSTs the form, reply as an array (the int only tells this form apart)
	public JSONArray getJSONFromUrl(String url, List<NameValuePair> params, int array) {
		String body = post(url, params);
		try {
			// A body that is an object or an error page fails this parse and gives null.
			return body == null ? null : new JSONArray(body);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return null;
		}
	}

	// GET, the body as text
	public String getStringFromUrl(String url) {
		// Unlike the other methods, the raw text is returned unparsed, or null when the send
		// fails.
		return execute(new HttpGet(url));
	}

	// GET, the body as an object
	public static JSONObject getJSONfromURL(String url) {
		return object(execute(new HttpGet(url)));
	}

	// Uploads the photos as one multipart POST, reply {"url":[{"photo_id":..}, ..]}
	public JSONObject getJSONFromUrl(List<File> files) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.addTextBody("action", "upload_api");
		for (File f : files) {
			// Each file goes in a part with the same name, so the server receives them as one
			// list; the file's own name is sent as the part's filename.
			builder.addBinaryBody("photo_api[]", f, ContentType.create("image/jpeg"), f.getName());
		}
		HttpPost httpPost = new HttpPost(uploadURL);
		httpPost.setEntity(builder.build());
		return object(execute(httpPost));
	}

	private static JSONObject object(String body) {
		try {
			return body == null ? null : new JSONObject(body);
		} catch (JSONException e) {
			Log.e("JSON Parser", "Error parsing data " + e.toString());
			return null;
		}
	}

	private static String post(String url, List<NameValuePair> params) {
		HttpPost httpPost = new HttpPost(url);
		try {
			// If the form cannot be encoded, nothing is sent and response is left as it was.
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (Exception e) {
			return null;
		}
		return execute(httpPost);
	}

	// The reply's body (UTF-8 unless it names its charset), or null when the connection fails
	private static String execute(HttpUriRequest request) {
		String body = null;
		try {
			// The HTTP status is not checked, so an error page's body is returned and parsed like
			// any reply.
			HttpResponse httpResponse = HttpClientFactory.getThreadSafeClient().execute(request);
			body = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			// Overwritten by every request from any thread, so it holds whichever request finished
			// last.
			UILApplication.response = body;
		} catch (Exception e) {
			Log.e("Buffer Error", "Error converting result " + e.toString());
			UILApplication.response = e.toString();
		}
		return body;
	}
}
