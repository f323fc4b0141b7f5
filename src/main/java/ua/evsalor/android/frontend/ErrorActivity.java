/*
 * Activity with shared helpers for network-error handling and state kept across recreation.
 * onCreate restores the advert from the retained non-configuration object and the session cookie
 * from the saved bundle. onSaveInstanceState writes that cookie out. onCreateDialog supplies two
 * progress dialogs and a lost-connection alert. Building the alert logs an analytics event and
 * clears the cached advert files. Its close button routes to another screen by
 * UILApplication.login. error() adjusts login and then shows that alert.
 */
package ua.evsalor.android.frontend;

import adds.Advert;
import adds.RequestDataHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.HashMap;
import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import utils.SerializedCookie;

@SuppressWarnings("deprecation")
public class ErrorActivity extends Activity {

	/**
	 * Holds the last lost-connection alert so onDestroy can cancel it.
	 */
	Dialog dialog = null;
	AlertDialog alertDialog;
	Context context;
	public EasyTracker easyTracker;

	ProgressDialog pd;
	ProgressDialog pds;
	ProgressDialog progressDialog;

	/**
	 * Ids passed to onCreateDialog.
	 */
	final int LOST_CONNECTION = 1;
	final int LOGIN = 2;
	final int DIALOG_Z = 3;

	HashMap<String, Object> toSave = new HashMap<String, Object>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		context = this;

		easyTracker = EasyTracker.getInstance(this);
		// This is the object kept by the previous instance across a configuration change, or null
		// on a first start.
		toSave = (HashMap<String, Object>) getLastNonConfigurationInstance();

		if (toSave != null && toSave.containsKey("advert")
				&& toSave.get("advert") != null) {
			UILApplication.advert = (Advert) toSave.get("advert");

		}
		// Restores a cookie only if the client exists, has no cookies, and a saved bundle is
		// present, so a live session is not replaced. Only the name, value and domain are copied.
		if(UILApplication.httpClient != null && UILApplication.httpClient.getCookieStore().getCookies().isEmpty() && savedInstanceState!=null){
			if(savedInstanceState.containsKey("sessionInfo")){
				SerializedCookie cookie = (SerializedCookie) savedInstanceState.getSerializable("sessionInfo");
				BasicClientCookie newCookie = new BasicClientCookie(cookie.getName(),cookie.getValue());
				newCookie.setDomain(cookie.getDomain());
				UILApplication.setCoockies(newCookie);
			}
		}

		// pd serves LOGIN and pds serves DIALOG_Z. Both are created here so the dismiss calls
		// elsewhere find non-null objects.
		pd = new ProgressDialog(this);
		pd.setTitle("Идет загрузка...");
		pd.setCancelable(true);

		pds = new ProgressDialog(this);
		pds.setTitle("Идет загрузка...");
		pds.setCancelable(true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Deletes only the plain files directly inside the external Mk cache folder. Internally it
	 * removes advert.json alone.
	 */
	protected void delDir() {
		UILApplication.resetAdvert();
		File dir = new File(getExternalCacheDir() + "/Mk");
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				new File(dir, children[i]).delete();
			}
		}

		String file_path = context.getCacheDir() + "/Mk";
		File dir2 = new File(file_path);

		if (dir2.exists()) {
			File file = new File(dir2, "advert.json");
			if (file.exists())
				file.delete();
		}

	}

	/**
	 * True only when the locale parser consumes the whole string. "12" gives true; "12a" stops at
	 * index 2 of length 3 and gives false. An empty string gives true, and null throws.
	 */
	public static boolean isNumeric(String str) {
		NumberFormat formatter = NumberFormat.getInstance();
		ParsePosition pos = new ParsePosition(0);
		formatter.parse(str, pos);
		return str.length() == pos.getIndex();
	}

	/**
	 * Empty or non-numeric input gives 0. Where the locale uses a dot separator, "3.7" parses to
	 * 3.7 and intValue truncates it to 3.
	 */
	protected int parseInt(String toParse) {
		int result = 0;
		if (toParse.length() > 0) {
			if (isNumeric(toParse)) {
				result = NumberFormat.getInstance().parse(toParse, new ParsePosition(0)).intValue();
			}
		}
		return result;
	}

	/**
	 * LOST_CONNECTION builds a new alert, stores it in dialog and returns it unshown. The progress
	 * ids show their dialog first. Unknown ids give null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case LOST_CONNECTION:
			easyTracker.send(MapBuilder.createEvent("Ошибка",
					"Произошло что-то  не хорошее", UILApplication.response,
					null).build());

			pd.dismiss();
			pds.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					"Потеряна связь с сервером. Попробуйте позже.")
					.setCancelable(false)
					.setPositiveButton("закрыть",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// login 2 opens the chooser with login 0, and 3 opens it with
									// login 1, the chooser's logged-in view. 4 and 5 set login to
									// 1 or 0 and call realtyTypeCheck. Any other value just closes
									// the dialog.
									if (UILApplication.login == 2) {
										Intent intent = new Intent(
												getApplicationContext(),
												ChooserActivity.class);
										UILApplication.login = 0;
										ErrorActivity.this.startActivity(intent);
										finish();
									} else if (UILApplication.login == 3) {
										Intent intent = new Intent(
												getApplicationContext(),
												ChooserActivity.class);
										UILApplication.login = 1;
										ErrorActivity.this.startActivity(intent);
										finish();
									} else if (UILApplication.login == 4) {
										UILApplication.login = 1;
										realtyTypeCheck();
									} else if (UILApplication.login == 5) {
										UILApplication.login = 0;
										realtyTypeCheck();
									}
								}
							});
			// The cache is cleared when the alert is built, before the user presses close.
			delDir();
			dialog = builder.create();

			break;

		case LOGIN:
			pd.show();
			return pd;

		case DIALOG_Z:
			pds.show();
			return pds;

		default:
			dialog = null;
		}
		return dialog;
	}

	public void realtyTypeCheck() {
		// Only types 0 and 1 open a screen here. Every value still finishes.
		switch (RequestDataHolder.realty_type_id) {
		case 0:
			startActivity(new Intent(
					"ua.evsalor.android.frontend.tabcontent.FirstTab"));
			finish();
			break;
		case 1:
			startActivity(new Intent(
					"ua.evsalor.android.frontend.tabcontent.FirstTabZagorod"));
			finish();
			break;
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		pd.dismiss();
		pds.dismiss();
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if(UILApplication.httpClient!=null){

			// Only the first cookie is saved, under the key onCreate reads back.
			List<Cookie> cookies = UILApplication.httpClient.getCookieStore().getCookies();
			if (!cookies.isEmpty()){
				// Keep the session cookie across recreation of the activity
				Cookie sessionInfo = cookies.get(0);
				outState.putSerializable("sessionInfo",new SerializedCookie(sessionInfo));
			}
		}
		else{
			Log.d("cookiestore","cookies are not saved - client is null");
		}

	}

	/**
	 * Blank input, null, or "null" in any case with spaces returns "". Otherwise the input comes
	 * back untrimmed, so " NULL " gives "" while " a " gives " a ".
	 */
	public String zerochecker(String var) {
		String bufvar = "";
		if (var == null || var.trim().length() <= 0 || var.equalsIgnoreCase("null") || var.trim().equalsIgnoreCase("null")) {
			bufvar = "";
		} else {
			bufvar = var;
		}
		return bufvar;
	}



	/**
	 * Any login other than 2 becomes 3, so closing the alert returns to the chooser logged in.
	 * That also means the 4 and 5 branches are not reached from here. Calling onCreateDialog
	 * directly builds a fresh alert each time.
	 */
	public void error() {
		if (UILApplication.login != 2) {
			UILApplication.login = 3;
		}
		onCreateDialog(LOST_CONNECTION).show();
	}
}
