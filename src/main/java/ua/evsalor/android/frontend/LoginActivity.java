/*
 * Login screen that suggests saved emails, fills in a saved password and signs in through
 * UserFunctions.loginUser on a background thread. Saved credentials are kept as email keys mapped
 * to password values in ObscuredSharedPreferences. A positive user_id in the response counts as
 * success: the id is published to ChooserActivity, and the user may be asked whether to save the
 * credentials before ChooserActivity opens. A null response shows the lost-connection dialog; a
 * non-positive id shows a wrong-login toast.
 */
package ua.evsalor.android.frontend;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ObscuredSharedPreferences;
import utils.UserFunctions;

public class LoginActivity extends ErrorActivity implements TextWatcher {

	// UI elements
	AutoCompleteTextView inputEmail;
	EditText inputPassword;
	TextView loginErrorMsg;

	SharedPreferences prefs;
	
	// Login button
	Button btnLogin;
	TextView btnLinkToRegister;
	
	String email = "";
	String password = "";
	String user_id = "0";
	
	List<String> emails = new ArrayList<String>();
	
	ArrayAdapter<String> adapter;
	
	Context context = this;
	
	AlertDialog alertDialog;
	AlertDialog.Builder alertDialogBuilder;
	
	// JSON Response node names
	private static String KEY_USER_ID = "user_id";

	Activity app;
	JSONObject json;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		easyTracker.send(MapBuilder.createEvent("Личный кабинет", "Авторизировался", "загородные", null ).build());
		setContentView(R.layout.aadd_login);
		
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		
		back_button.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(), ChooserActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		
		// Importing all assets like buttons, text fields
		app = this;
		// The first assignment is replaced at once; prefs ends up as the obscured wrapper over the
		// second preferences file.
		prefs = getSharedPreferences("mkmedia.options.app", Context.MODE_PRIVATE);
		prefs = new ObscuredSharedPreferences(this, this.getSharedPreferences(
				"mkmedia3.options.app", Context.MODE_PRIVATE));
		inputEmail = (AutoCompleteTextView) findViewById(R.id.loginEmail);
		
		inputPassword = (EditText) findViewById(R.id.loginPassword);
		
		btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLinkToRegister = (TextView) findViewById(R.id.btnLinkToRegisterScreen);
		loginErrorMsg = (TextView) findViewById(R.id.login_error);

		
		// Every stored key is taken as a saved email; with none, one empty entry is added so the
		// dropdown list isn't empty.
		Set<String> all = prefs.getAll().keySet();
		if(all.size()!=0){			
			emails.addAll(all);
		}
		else{
			emails.add("");
		}
		
		Log.d("emails", String.valueOf(emails.size()));
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, emails);
		inputEmail.setAdapter(adapter);
		inputEmail.addTextChangedListener(this);

		// Login button click event
		btnLogin.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				
				// Fields are read on the UI thread and passed to the task as arguments 0 and 1.
				email = inputEmail.getText().toString();
				password = inputPassword.getText().toString();

				Login login_async = new Login();
				login_async.execute(email, password);
			}
		});

		// Link to Register Screen
		btnLinkToRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(getApplicationContext(),
						RegisterActivity.class);
				startActivity(i);
				// Close Login Screen
				finish();
			}
		});

	}

	/**
	 * Runs the network login off the UI thread and handles the reply on it, with the progress
	 * dialog shown in between.
	 */
	class Login extends AsyncTask<String, Void, JSONObject> {


		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(String... option) {
			String email = option[0];
			String password = option[1];
			
			UserFunctions userFunction = new UserFunctions();

			json = userFunction.loginUser(email, password);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result == null) {
				onCreateDialog(LOST_CONNECTION).show();
			} else {
				try {
					Log.d("getting response", "true");
					if (json != null) {
						
						// getString throws JSONException when user_id is absent, which is caught
						// below and only logged, with no toast.
						if (json.getString(KEY_USER_ID) != null) {
							loginErrorMsg.setText("");
							Log.d("getting response1", "true");
							String res = json.getString(KEY_USER_ID);
							
							// A positive id means success; 0 or a negative id falls to the
							// wrong-login toast.
							if (parseInt(res)>0) {
								// user successfully logged in

								Log.d("Login", "success "+res);
								
								user_id = res;
								ChooserActivity.id = res;
								
								alertDialogBuilder = new AlertDialog.Builder(context);
								alertDialogBuilder.setMessage("Сохранить данные авторизации?").setCancelable(false)
									    .setPositiveButton("Да",
									      new DialogInterface.OnClickListener() {
									    	  @Override
									        public void onClick(DialogInterface dialog, int id) {
									    		  	// Stores the password under the email key; commit
									    		  	// writes synchronously.
									    		  	prefs.edit().putString(email, password).commit();
							    		  			Log.d("Login", "email+password saved");
							    		  			
									                Intent addAdv = new Intent(
													getApplicationContext(),
													ChooserActivity.class);
									                UILApplication.login=1;
									                Log.d("login1", "-- "+UILApplication.login);
													startActivity(addAdv);													
													finish();
										      
									    	  }
										    })
										    .setNegativeButton("Нет",
										      new DialogInterface.OnClickListener() {
										      @Override
										        public void onClick(DialogInterface dialog,
										      int id) {
										    	  Intent addAdv = new Intent(
														getApplicationContext(),
														ChooserActivity.class);
									                UILApplication.login=1;
									                Log.d("login1", "-- "+UILApplication.login);
													startActivity(addAdv);
													finish();
								    	  
							    		  }
									});
							    	
									// Offers to save only when the password is non-empty and
									// differs from the stored one; otherwise it goes straight to
									// ChooserActivity.
									if(!(password.equals(prefs.getString(email, "")))&&!password.equals("")){
										
										alertDialog = alertDialogBuilder.create();
										alertDialog.show();
									}
							    		  else {
								    	      Intent addAdv = new Intent(
						                    		  getApplicationContext(),
						                    		  ChooserActivity.class);
									                UILApplication.login=1;
								    				startActivity(addAdv);
								    		  	}
							} else {
								// Error in login
								Toast.makeText(getApplicationContext(),
										"Не верный логин/пароль", Toast.LENGTH_LONG)
										.show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("work done", "true");

			}
		}

	}

	@Override
	public void onDestroy(){		
		super.onDestroy();
		// Cancels a still-open save dialog so it doesn't outlive the activity's window.
		if(alertDialog!=null && alertDialog.isShowing()){
			alertDialog.cancel();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		email = inputEmail.getText().toString();
		password = prefs.getString(email, "");
		Log.d("Login", "onItemSelected");
		if(password.length()>1)
			inputPassword.setText(password);		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
}
