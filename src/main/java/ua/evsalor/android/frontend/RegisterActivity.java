/*
 * Registers a user account from a form with name, surname, email, password and two phone numbers.
 * The first four fields are required. The RegisterAccount task sends the request on a background
 * thread while a progress dialog shows. A returned user_id other than "0" opens ChooserActivity. A
 * "0" or missing user_id shows the email-taken toast. A null response after five attempts shows
 * the failure toast. Both the back image and onClickRegGoBack return to LoginActivity.
 */
package ua.evsalor.android.frontend;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;

import utils.UserFunctions;

public class RegisterActivity extends BaseActivity {
	
	ProgressDialog pd;
	Context con;
	/**
	 * These hold the form values. They are written on the UI thread before execute() and read by
	 * doInBackground, so the task sends exactly what was submitted.
	 */
	String n, s, e, ph1, ph2, p;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pd = new ProgressDialog(this);
		con = this;
		setContentView(R.layout.aadd_register);
		
		ImageView back = (ImageView)findViewById(R.id.imageView3);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(i);
                finish();	
			}
		});
	}
	
	/**
	 * This performs the same navigation as the back image: it opens the login screen and closes
	 * this one.
	 */
	public void onClickRegGoBack(View v){
		Intent i = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(i);
        finish();	
	}
	
	public void onCLickBtnRegRegister(View v){
		
		EditText name = (EditText)findViewById(R.id.ed_reg_name);
		EditText surname = (EditText)findViewById(R.id.ed_reg_surname);
		EditText email = (EditText)findViewById(R.id.ed_reg_email);
		EditText pasword = (EditText)findViewById(R.id.ed_reg_password);
		EditText phone1 = (EditText)findViewById(R.id.ed_reg_phone1);
		EditText phone2 = (EditText)findViewById(R.id.ed_reg_phone2);
		
		n = name.getText().toString();
		s = surname.getText().toString();
		e = email.getText().toString();
		p = pasword.getText().toString();
		ph1 = phone1.getText().toString();
		ph2 = phone2.getText().toString();
		
		// Only empty strings are rejected, so a field of spaces passes. The two phone fields are
		// optional.
		if (n.equals("") || s.equals("") || e.equals("") || p.equals("")){
			Toast.makeText(con, "Не все поля заполненно", Toast.LENGTH_SHORT).show();
		} else {
			RegisterAccount rA = new RegisterAccount();
			rA.execute();
		}
	}
	
	class RegisterAccount extends AsyncTask<Void, Void, JSONObject>{
		
		@Override
		protected void onPreExecute() {
			pd.show();
		}
		
		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject json = null;
			// trial counts the calls, so registerUser runs at most five times. For example, two
			// null responses followed by an object mean three calls.
			int trial = 0;
			UserFunctions u = new UserFunctions();
			// retry the registration request up to five times
            while(json == null && trial<5){
            	// Any non-null JSON ends the loop, even one that reports a failed registration.
            	// That case is then handled in onPostExecute.
            	json = u.registerUser(e, p, n, s, ph1, ph2);
            	trial++;
            };
                     
               return json;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			// The dialog is dismissed first, so it closes on every outcome before any navigation
			// or toast.
			pd.dismiss();
			if(result != null){
				// res defaults to "0". If user_id is missing, getString throws, the catch leaves
				// res as "0", and the email-taken toast is shown.
				String res = "0";
                try {
                       res = result.getString("user_id");
                } catch (JSONException e) {
                     e.printStackTrace();
                }
                
                // A user_id other than "0" counts as success, and this screen is replaced by the
                // chooser.
                if(!res.equals("0")){
                	Intent i = new Intent(getApplicationContext(), ChooserActivity.class);
                    startActivity(i);
                    finish();    
                }
                else{
                    Toast.makeText(con, "Почтовый адрес занят", Toast.LENGTH_SHORT).show();
                }
			} else {
				Toast.makeText(con, "Не удалось зарегистрироваться", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

}
