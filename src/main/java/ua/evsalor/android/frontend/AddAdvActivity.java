/*
 * Drives a cascading choice screen for a new advert: a group is picked, then a section, region,
 * district and settle, and each list is fetched through UserFunctions by the inner GetData task
 * once the level above has a real choice. Every spinner is backed by a pair of parallel lists, IDs
 * and titles, whose index 0 holds a prompt with ID -1, so a spinner position maps directly to an
 * ID. Choosing at one level hides the levels below and starts the next load, and the task's
 * onPostExecute refills that level's lists and reveals its spinner. Once a settle is chosen, Next
 * copies the five IDs into UILApplication.advert and opens the next screen according to the
 * advert's source.
 */
package ua.evsalor.android.frontend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import utils.UserFunctions;

public class AddAdvActivity extends ErrorActivity {

	Activity app;
	ArrayAdapter<String> adapterGroup;
	ArrayAdapter<String> adapterSection;
	ArrayAdapter<String> adapterDistrict;
	ArrayAdapter<String> adapterRegion;
	ArrayAdapter<String> adapterSettle;
	Spinner group,section, region, district, settle;
	Button next;
	
	/**
	 * IDs of the current choice at each level, each copied from the ID list at the chosen spinner
	 * position, so -1 means the prompt row is selected; levels never chosen stay at the int
	 * default 0.
	 */
	int regionSelected,groupSelected=0,sectionSelected=0,settleSelected, districtSelected;
	/**
	 * Each ID list runs parallel to the title list below it: the adapter displays the titles, and
	 * a listener reads the ID at the same position, so both must be filled and cleared together.
	 */
	List<Integer> groupID = new ArrayList<Integer>();
	List<String>   groupField = new ArrayList<String>();
	List<Integer> sectionID = new ArrayList<Integer>();
	List<String>   sectionField = new ArrayList<String>();
	List<Integer> districtID = new ArrayList<Integer>();
	List<String>   districtField = new ArrayList<String>();
	List<Integer> regionID = new ArrayList<Integer>();
	List<String>   regionField = new ArrayList<String>();
	List<Integer> settleID = new ArrayList<Integer>();
	List<String>   settleField = new ArrayList<String>();
	JSONArray json = null;
	Context context = this;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = this;

		setContentView(R.layout.aadd_advfirst);
		// корректная обработка кнопки назад
		
		ImageView back_button = (ImageView)findViewById(R.id.imageView3);
		back_button.setOnClickListener (new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		group = (Spinner)findViewById(R.id.sfSpinGroup);
		// Only the group spinner starts visible; the lower levels and Next appear when their data
		// arrives or their choice is made.
		section = (Spinner)findViewById(R.id.sfSpinSection);section.setVisibility(View.INVISIBLE);
		region = (Spinner)findViewById(R.id.sfSpinRegion);region.setVisibility(View.INVISIBLE);
		settle = (Spinner)findViewById(R.id.sfSpinSettle);settle.setVisibility(View.INVISIBLE);
		district = (Spinner)findViewById(R.id.sfSpinDistrict);district.setVisibility(View.INVISIBLE);
		
		next = (Button)findViewById(R.id.btnfNext);next.setVisibility(View.INVISIBLE);	

		// The load can start before adapterGroup exists because onPostExecute runs on the main
		// thread, which is still inside onCreate, so the adapter is assigned before the result is
		// handled.
		GetData dat = new GetData();
    	dat.execute(0);
		// Вывод категории
    	
		adapterGroup = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, groupField);
		adapterGroup.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		group.setAdapter(adapterGroup);

		// Вывод раздела
		sectionField.add("Section Error");
		// sectionField starts with a placeholder title while sectionID stays empty until a load,
		// which is why the section listener checks the ID list size; op 1 clears both lists before
		// refilling, and the other levels work the same way.
		adapterSection = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, sectionField);
		adapterSection
				.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		section.setAdapter(adapterSection);

		// Вывод регионов
		regionField.add("Region Error");
		adapterRegion = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, regionField );
		adapterRegion
				.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		region.setAdapter(adapterRegion);

		// Вывод районов
		districtField.add("District Error");
		adapterDistrict = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, districtField);
		adapterDistrict.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		district.setAdapter(adapterDistrict);

		// Вывод городов
		settleField.add("Settle Error");
		adapterSettle = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, settleField);
		adapterSettle.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		settle.setAdapter(adapterSettle);

	
		
		 // Any group change hides every lower level and Next, so stale sections or places never
		 // stay on screen; position 0 is the prompt, whose ID -1 is stored but starts no load.
		 group.setOnItemSelectedListener(new OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				section.setVisibility(View.GONE);
    			region.setVisibility(View.GONE);
    			settle.setVisibility(View.GONE);
    			next.setVisibility(View.GONE);
    			district.setVisibility(View.GONE);
    			// Guards against a selection event that arrives before the groups are loaded,
    			// while groupID is still empty.
    			if(position>-1 && groupID != null && groupID.size()>0){
    				groupSelected = groupID.get(position);	
    				Log.d("group",groupSelected+"");
    			}
				if (position>0){	
	    			GetData da = new GetData();
	    	    	// Op 1 needs the group ID as a second argument; doInBackground reads o[1] for
	    	    	// ops 1, 3 and 4.
	    	    	da.execute(1,groupSelected);
				}
		
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		 section.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {		
					district.setVisibility(View.GONE);
	    			region.setVisibility(View.GONE);
	    			settle.setVisibility(View.GONE);
	    			next.setVisibility(View.GONE);
	    			
	    			if(sectionID != null && sectionID.size()>0){
	    				sectionSelected = sectionID.get(position);
	    			}
					if (position>0){	
		    			GetData da = new GetData();
		    	    	// Regions do not depend on the section: op 2 reads only o[0], so no ID is
		    	    	// passed.
		    	    	da.execute(2);
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		 region.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					settle.setVisibility(View.GONE);
	    			next.setVisibility(View.GONE);
	    			district.setVisibility(View.GONE);
	    			
					if(regionID != null && regionID.size()>0){
						regionSelected = regionID.get(position);
	    			}	
					if (position>0){  		
			    			GetData da = new GetData();
			    	    	// A region choice loads districts (op 4) for that region; for example
			    	    	// execute(4, 12) leads to getDistricts("12").
			    	    	da.execute(4,regionSelected);
					}
				}
	
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		 district.setOnItemSelectedListener(new OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					settle.setVisibility(View.GONE);
	    			next.setVisibility(View.GONE);
					if(districtID != null && districtID.size()>0){
						districtSelected = districtID.get(position);
	    			}	
					if (position>0){  		
			    			GetData da = new GetData();
			    	    	// A district choice loads settles with op 3; the op numbers for
			    	    	// settles and districts are the reverse of their order on screen.
			    	    	da.execute(3,districtSelected);
					}
				}
	
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		 // определение города
			settle.setOnItemSelectedListener(new OnItemSelectedListener() {
	
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					next.setVisibility(View.GONE);
					if(settleID != null && settleID.size()>0){
						settleSelected = settleID.get(position);	
						// Once settles are loaded, Next is shown for a chosen settle; the prompt
						// (settleSelected -1) keeps it hidden.
						if (position>0) next.setVisibility(View.VISIBLE);
	    			}
				}
	
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});

			next.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Each ID is stored as its decimal string, so regionSelected 12 becomes "12".
					UILApplication.advert.setNot_group(groupSelected + "");
					UILApplication.advert.setNot_section(sectionSelected + "");
					UILApplication.advert.setNot_district(districtSelected + "");
					UILApplication.advert.setNot_settle(settleSelected
							+ "");
					UILApplication.advert.setNot_region(regionSelected + "");
					
          // The advert's source picks the next form: "3" and "5" each open their own screen and
          // close this one, and any other source leaves the user on this screen.
          if( UILApplication.advert.getNot_source().equals("3")) {
	          Intent i = new Intent(getApplicationContext(),
	          AddFillActivityApp.class);
	          startActivity(i);
    		 finish();
          }
          else if(UILApplication.advert.getNot_source().equals("5")) {
        	  Intent i = new Intent(getApplicationContext(),
        			 addZagorodActivity.class);
        	  startActivity(i);
        	  finish();
          }

				}
			});
	}
	/**
	 * An AsyncTask can run only once, so each listener builds a new instance; op records which
	 * list the result belongs to so onPostExecute knows which lists to fill.
	 */
	class GetData extends AsyncTask<Integer, Void, JSONArray> {
		/***
		 * 0 - get groups; 1 - get sections; 2 - get regions; 3 - get settles; 4 - get districts
		 * 
		 */		
		private int op = 0;
	
		protected void onPreExecute() {
			// Shows the progress dialog from the parent class; onPostExecute dismisses it at its
			// end.
			pd.show();
		}

		@Override
		protected JSONArray doInBackground(Integer... o) {
			op = o[0];
			JSONArray jsonArray = null;			
			UserFunctions us = new UserFunctions();
			// An op outside 0 to 4 leaves jsonArray null, which onPostExecute handles like a lost
			// connection.
			if (o[0] == 0) {			
				jsonArray = us.getGroup();				
			} else if (o[0] == 1) {
				String idSelect = o[1].toString();
				jsonArray = us.getSection(idSelect);
			} else if (o[0] == 2) {
				jsonArray = us.getRegions();
			} else if (o[0] == 3) {
				String idSelect = o[1].toString();
				jsonArray = us.getSettles(idSelect);	
			} else if (o[0] == 4) {
				String idSelect = o[1].toString();
				jsonArray = us.getDistricts(idSelect);	
			} 
			return jsonArray;
		}
			@Override
			protected void onPostExecute(JSONArray json) {
			super.onPostExecute(json);
				// A null result shows the LOST_CONNECTION dialog and leaves all lists and spinners
				// as they were.
				if (json == null) {
					onCreateDialog(LOST_CONNECTION).show();
				} else {
					if (op == 0) {						
						if (json != null) {
							// Op 0 runs only from onCreate, so the group lists are filled without
							// clearing; the prompt with ID -1 goes to index 0 so positions line up
							// with IDs.
							groupID.add(-1);
							groupField.add("Выберете Рубрику");
							for (int i = 0; i < json.length(); i++) {
								// The "0" defaults survive when a key is missing, since getString
								// then throws and the entry is still added with whatever was read;
								// for example, a missing title gives the real ID with title "0".
								String rcatID = "0";
								String rcat = "0";
								try {
									rcatID = json.getJSONObject(i).getString("group_id");
									rcat = json.getJSONObject(i).getString("group_title");
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
								groupID.add(parseInt(rcatID));
								groupField.add(rcat);		
							}
							runOnUiThread(new Runnable() {

								public void run() {
									adapterGroup.notifyDataSetChanged();
								}	
							});							
						}
					}
					else if (op == 1) {
						if (json != null) {
							// Clearing first drops the placeholder or a previous group's sections,
							// keeping both lists the same length.
							sectionID.clear();
							sectionField.clear();
							sectionID.add(-1);
							sectionField.add("Выберите раздел");
							for (int i = 0; i < json.length(); i++) {
								String rcatID = "0";
								String rcat = "0";
								try {
									rcatID = json.getJSONObject(i).getString("section_id");
									rcat = json.getJSONObject(i).getString("section_title");
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
								// Sections and regions skip entries whose ID is an empty string,
								// while groups, settles and districts add every entry.
								if (!rcatID.equals("")) {
									sectionID.add (parseInt(rcatID));
									sectionField.add(rcat);
								}
							}
							runOnUiThread(new Runnable() {

								public void run() {
									adapterSection.notifyDataSetChanged();
								}
							});
							section.setVisibility(View.VISIBLE);
						}
					}
					// обработка регионов
					else if (op == 2) {
						if (json != null) {
							regionID.clear();
							regionField.clear();
							regionID.add(-1);
							regionField.add("Выберите область");
							for (int i = 0; i < json.length(); i++) {
								String rcatID = "0";
								String rcat = "0";
								try {
									rcatID = json.getJSONObject(i).getString("region_id");
									rcat = json.getJSONObject(i).getString("region_title");
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
								if (!rcatID.equals("")) {
									regionID.add(parseInt(rcatID));
									regionField.add(rcat);
								}
							}
							runOnUiThread(new Runnable() {

								public void run() {
									adapterRegion.notifyDataSetChanged();
								}
							});
							// The region spinner is shown even when the response is empty, leaving
							// only the prompt.
							region.setVisibility(View.VISIBLE);
						}
					}else if (op == 3) {
						if (json != null) {
							settleID.clear();
							settleField.clear();
							settleID.add(-1);
							settleField.add("Выберете район/город");
							for (int i = 0; i < json.length(); i++) {
								String rcatID = "0";
								String rcat = "0";
								try {
									rcatID = json.getJSONObject(i).getString("settle_id");
									rcat = json.getJSONObject(i).getString("settle_title");
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
								settleID.add(parseInt(rcatID));
								settleField.add(rcat);		
								// For settles, the refresh and reveal run once per entry inside
								// the loop, so an empty settle list leaves the spinner hidden.
								runOnUiThread(new Runnable() {

									public void run() {
										adapterSettle.notifyDataSetChanged();
									}	
								});
								settle.setVisibility(View.VISIBLE);
							}
							
						}
					}	else if (op == 4) {
						if (json != null) {
							districtID.clear();
							districtField.clear();
							districtID.add(-1);
							districtField.add("Выберете рай.центр");
							
							for (int i = 0; i < json.length(); i++) {
								String rcatID = "0";
								String rcat = "0";
								try {
									rcatID = json.getJSONObject(i).getString("district_id");
									rcat = json.getJSONObject(i).getString("district_title");
								} catch (JSONException ex) {
									ex.printStackTrace();
								}
								districtID.add(parseInt(rcatID));
								districtField.add(rcat);
							}
							// Киев переносится на первую позицию после подсказки
							if (districtField.contains("Киев")) {
								int pos = districtField.indexOf("Киев");
								districtField.remove("Киев");
								districtField.add(1, "Киев");
								// Typing tmp as Object makes remove choose the by-value overload
								// rather than remove(int index), removing the first ID equal to
								// Kiev's; for example, IDs [-1, 10, 20, 30] with Kiev at 3 become
								// [-1, 30, 10, 20].
								Object tmp = districtID.get(pos);
								districtID.remove(tmp);
								districtID.add(1,  parseInt( "" + tmp));	
							}
							
							runOnUiThread(new Runnable() {

								public void run() {
									adapterDistrict.notifyDataSetChanged();
								}
							});
							district.setVisibility(View.VISIBLE);
						}
					}
				}
				// Reached on every path, including the lost-connection one, so the dialog from
				// onPreExecute never stays open.
				pd.dismiss();
				
							
			}
		}
	}
