/*
 * Drives a form for creating a new listing, from field entry and up to three photos through upload
 * and submission. onCreate picks one of two layouts by the advert's group, loads the price-type
 * list (and, outside group "9", the build-type list), and attaches street autocomplete to the
 * visible address field. Each photo slot keeps a Uri, a saved file path and a thumbnail, and these
 * survive activity re-creation through saved state and onResume. Tapping send checks price, street
 * and count, copies the fields into the shared advert, then runs UploadImage; onUploadImage stores
 * the returned links, optionally adds GPS coordinates, and runs SendAdd. onSendAdd opens
 * AddToCheckActivity with the new id and closes this screen.
 */
package ua.evsalor.android.frontend;

import adds.Advert;
import adds.RequestDataHolder;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import interfaces.GetBuildTypeInterface;
import interfaces.GetPriceTypeInterface;
import interfaces.GetStreetNamesInterface;
import interfaces.SendAddInterface;
import interfaces.UploadImageInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import networkOperations.GetBuildType;
import networkOperations.GetPriceType;
import networkOperations.GetStreetNames;
import networkOperations.SendAdd;
import networkOperations.UploadImage;

import utils.GPSTracker;
import utils.PhotoChooser;

public class AddFillActivityApp extends ErrorActivity implements GetBuildTypeInterface, GetPriceTypeInterface, UploadImageInterface, SendAddInterface, GetStreetNamesInterface {

    int rSelected;
    int sSelected;
    int dSelected;
    int stSelected;
    /**
     * Holds this activity, used wherever a Context is needed for dialogs, PhotoChooser and
     * GPSTracker.
     */
    Context context;
    /**
     * The application-wide advert from UILApplication; onCreate, the spinner listeners and the
     * upload callback all write into this one object before it is sent.
     */
    Advert advert;
    String user_id;
    /**
     * In group "9" only price, flat and text are bound, so the area and floor fields stay null;
     * the send handler reads them only on the other branch.
     */
    EditText floor, floors, text, price, phone1, phone2, sqTotal, sqLiving, sqKitchen, flat;
    AutoCompleteTextView street;
    Spinner spinBuildType, spinPriceType;
    /**
     * limit is the minimum accepted price and is reset on every send tap before it is checked.
     */
    int sourse = 3, limit = 80000;
    String not_sourse = "", not_user = "", not_district = "", not_settle = "", not_section = "", not_street = "", not_price = "", not_priceFor = "", not_flat = "", not_sqTotal = "", not_sqLiving = "", not_sqKitchen = ""
            , not_floor = "", not_floors = "", not_text = "", not_phone1 = "", not_phone2 = "", not_build_type = "";
    /**
     * Three parallel photo slots indexed 0 to 2: link holds the chosen or captured image Uri,
     * photo the path of the resized file passed to the upload, and pho the thumbnail view.
     */
    Uri[] link = new Uri[3];
    String photo[] = new String[3];
    ImageView pho[] = new ImageView[3];
    ArrayAdapter<String> adapterPrice, adapterBuild;
    Button btnSend;
    CheckBox checkbox;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the application rather than created here, so values set earlier on that
        // object are kept and extended.
        advert = UILApplication.advert;

        easyTracker.send(MapBuilder.createEvent("Личный кабинет",
                "создаю объявление", "", null).build());
        context = this;
        pds.setTitle("Загружаются фото...");
        setContentView(R.layout.aadd_advappartment);
        pho[0] = (ImageView) findViewById(R.id.imagePhoto1);
        pho[1] = (ImageView) findViewById(R.id.imagePhoto2);
        pho[2] = (ImageView) findViewById(R.id.imagePhoto3);
        Button f1 = (Button) findViewById(R.id.btnPhoto1);
        Button f2 = (Button) findViewById(R.id.btnPhoto2);
        Button f3 = (Button) findViewById(R.id.btnPhoto3);
        ImageView back_button = (ImageView) findViewById(R.id.imageView3);
        checkbox = (CheckBox) findViewById(R.id.checkBox1);

        // The buttons pass a one-based slot number; addPhoto subtracts 1 for the arrays and uses
        // it to build request codes.
        f1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                addPhoto(1);
            }
        });
        f2.setOnClickListener(new View.OnClickListener() {
                                  public void onClick(View view) {
                                      addPhoto(2);
                                  }
                              }
        );
        f3.setOnClickListener(new View.OnClickListener() {
                                  public void onClick(View view) {
                                      addPhoto(3);
                                  }
                              }
        );


        // Leaving through the back image calls delDir before finishing.
        back_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                delDir();
                finish();

            }
        });


        btnSend = (Button) findViewById(R.id.btnSendAdd);


        RelativeLayout lp = (RelativeLayout) findViewById(R.id.layoutPark);
        RelativeLayout la = (RelativeLayout) findViewById(R.id.layoutApp);
        // Group "9" shows the shorter layout with price, count, description, address and price
        // type only; build types are not loaded there, so spinBuildType stays unassigned.
        if (advert.getNot_group().equals("9")) {
            lp.setVisibility(View.VISIBLE);
            la.setVisibility(View.GONE);
            price = (EditText) findViewById(R.id.etpPrice);
            flat = (EditText) findViewById(R.id.etpCarSpace);
            text = (EditText) findViewById(R.id.etpDescription);
            spinPriceType = (Spinner) findViewById(R.id.sppricetipe);
            street = (AutoCompleteTextView) findViewById(R.id.etpAdress);
            // userInput always points at the address field of the visible layout, so the
            // autocomplete set up below attaches to the right view.
            this.userInput = street;
            loadPriceType();

        } else {
            la.setVisibility(View.VISIBLE);
            lp.setVisibility(View.GONE);
            street = (AutoCompleteTextView) findViewById(R.id.etaAdress);
            this.userInput = street;
            price = (EditText) findViewById(R.id.etaPrice);
            flat = (EditText) findViewById(R.id.etaCarSpace);
            sqTotal = (EditText) findViewById(R.id.etaArea1);
            sqLiving = (EditText) findViewById(R.id.etaArea2);
            sqKitchen = (EditText) findViewById(R.id.etaArea3);
            floor = (EditText) findViewById(R.id.etaFlor);
            floors = (EditText) findViewById(R.id.etaHight);
            text = (EditText) findViewById(R.id.etaDescription);
            spinPriceType = (Spinner) findViewById(R.id.saPricetipe);
            spinBuildType = (Spinner) findViewById(R.id.saBuildType);
            loadPriceType();
            loadBuildType();


        }
        btnSend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // For example group "5" gives limit 25, so a price of 20 is refused, while group
                // "3" needs at least 80000.
                if (advert.getNot_group().equals("2") || advert.getNot_group().equals("5")) {
                    limit = 25;
                } else limit = 80000;
                Log.i("GROUP", advert.getNot_group());
                // parseInt here is the inherited helper, not Integer.parseInt; each check shows
                // its own toast, so several can appear for one tap, and the send goes ahead only
                // when all three pass the combined test below.
                if (parseInt(price.getText().toString()) < limit)
                    Toast.makeText(AddFillActivityApp.this, "Цена должна быть больше " + limit + " грн.", Toast.LENGTH_SHORT).show();
                if (street.getText().toString().length() < 3)
                    Toast.makeText(AddFillActivityApp.this, "Не указана улица", Toast.LENGTH_SHORT).show();
                if (parseInt(flat.getText().toString()) <= 0)
                    Toast.makeText(AddFillActivityApp.this, "Укажите количество комнат", Toast.LENGTH_SHORT).show();

                if (parseInt(price.getText().toString()) >= limit && street.getText().toString().length() >= 3 && parseInt(flat.getText().toString()) > 0) {
                    // Same group check as above, done here as a number comparison rather than a
                    // string one.
                    if (parseInt(advert.getNot_group()) == 9) {
                        advert.setNot_street(street.getText().toString());
                        advert.setNot_price(price.getText().toString());
                        advert.setNot_flat(flat.getText().toString());
                        advert.setNot_text(text.getText().toString());
                    } else {
                        advert.setNot_street(street.getText().toString());
                        advert.setNot_price(price.getText().toString());
                        advert.setNot_flat(flat.getText().toString());
                        advert.setNot_sqTotal(sqTotal.getText().toString());
                        advert.setNot_sqLiving(sqLiving.getText().toString());
                        advert.setNot_sqKitchen(sqKitchen.getText().toString());
                        advert.setNot_floor(floor.getText().toString());
                        advert.setNot_floors(floors.getText().toString());
                        advert.setNot_text(text.getText().toString());
                        // The phone fields are not read from the form; both are sent as "0" on
                        // this branch only.
                        advert.setNot_phone1("0");
                        advert.setNot_phone2("0");

                    }


                    // Uploads the saved photo paths; empty slots hold null or the "" written by
                    // clear. The advert is sent only after onUploadImage receives the result.
                    UploadImage upload = new UploadImage(AddFillActivityApp.this);
                    easyTracker.send(MapBuilder.createEvent("Личный кабинет",
                            "Начинаю загрузку объявления", "", null).build());

                    upload.execute(photo);

                }

            }
        });

        if (this.userInput != null) {
            // Starts with the empty streetList; onGetStreetNamesInterface replaces the adapter
            // once suggestions arrive.
            adapterStreenNames = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, streetList);
            this.userInput.setAdapter(adapterStreenNames);

            this.userInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every text change starts a new street lookup task with the current text, so
                    // fast typing can start several lookups.
                    GetStreetNames task = new GetStreetNames(AddFillActivityApp.this);
                    task.execute(s.toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Prefills the address from RequestDataHolder and selects all of it; setText also
            // fires the watcher, so a lookup starts at once.
            if (RequestDataHolder.streetStrFlag) {
                this.userInput.setText(RequestDataHolder.street);
                this.userInput.setSelection(0,RequestDataHolder.street.length());
            }

        }
    }

    /**
     * Declared after onCreate but set up at construction, so they exist before onCreate runs.
     */
    private AutoCompleteTextView userInput;
    private ArrayAdapter<String> adapterStreenNames;
    private List<String> streetList = new ArrayList<String>();

    /**
     * Rebuilds the slot Uris from the strings saved in onSaveInstanceState; null or empty entries
     * leave the slot null. The file paths are not saved but are rebuilt from these Uris in
     * onResume.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState.containsKey("link")) {
            String l[] = savedInstanceState.getStringArray("link");
            for (int i = 0; i < l.length; i++) {
                if (l[i] != null && !l[i].equals("")) {
                    link[i] = Uri.parse(l[i]);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs all three slot Uris for debugging; empty slots print as null.
        Log.d("links", link[0] + "\n" + link[1] + "\n" + link[2]);
        PhotoChooser pchooser = new PhotoChooser(context);
        // Runs on every resume, including the return from the camera, since onActivityResult does
        // nothing on a successful camera result; each set slot gets an 80x60 thumbnail and an
        // 800x800 saved file in photo[i].
        for (int i = 0; i < link.length; i++) {
            if (link[i] != null && !link[i].equals("")) {
                pho[i].setImageBitmap(pchooser.decodeSampledBitmapFromResource(link[i], 80, 60));
                photo[i] = pchooser.saveFile(link[i], 800, 800, i);

            }
        }

    }

    // Request codes: index * 10 + 1 for the gallery, index * 10 + 2 for the camera
    public void addPhoto(final int index) {
        // Clears the slot first: the gallery path sets it again in onActivityResult, and the
        // camera path stores the target Uri before the capture starts.
        link[index - 1] = null;
        // Entry 0 is a blank placeholder so the one-based index picks the matching ordinal word
        // directly.
        String[] photophos = {"", "первое", "второе", "третье"};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Выберите  " + photophos[index] + " фото").setCancelable(false).setPositiveButton("С диска", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                // Slot 2 from the gallery, for example, uses request code 2 * 10 + 1 = 21.
                startActivityForResult(Intent.createChooser(intent, "Select Picture"), index * 10 + 1);
            }
        })
                .setNegativeButton("Сфотографировать", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Calendar c = Calendar.getInstance();
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.TITLE, "zdanie " + c.getTime());
                        // Creates an empty MediaStore image entry whose Uri becomes the camera's
                        // output; keeping it in link lets it survive re-creation and be deleted if
                        // the capture is cancelled.
                        link[index - 1] = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        Intent intentPicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intentPicture.putExtra(MediaStore.EXTRA_OUTPUT, link[index - 1]);
                        startActivityForResult(intentPicture, index * 10 + 2);
                    }

                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Uris are stored as a String array; unset slots stay null in that array, and the null check
     * skips saving after onSendAdd has set link to null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (link != null) {
            String[] l = new String[link.length];
            for (int i = 0; i < link.length; i++) {
                if (link[i] != null && !link[i].equals("")) {
                    l[i] = link[i].toString();
                }
            }
            outState.putStringArray("link", l);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only gallery results with data are handled here; a null data Intent leaves the slot as
        // addPhoto cleared it.
        if ((requestCode == 11 || requestCode == 21 || requestCode == 31) && resultCode == RESULT_OK && null != data) {
            PhotoChooser pchooser = new PhotoChooser(context);
            // Maps a gallery request code back to a zero-based slot. For example, 21 / 10.0 = 2.1,
            // floor gives 2, and minus 1 gives slot 1. Gallery codes 11, 21 and 31 are
            // handled here. A camera shot is picked up in onResume through the Uri stored before
            // the camera started.
            int i = (int) Math.floor(requestCode / 10.0) - 1;
            link[i] = data.getData();
            if (link[i] != null && !link[i].equals("")) {
                pho[i].setImageBitmap(pchooser.decodeSampledBitmapFromResource(link[i], 80, 60));
                photo[i] = pchooser.saveFile(link[i], 800, 800, i);
            }

        }
        // A cancelled camera leaves its MediaStore entry empty: drop it, so onResume skips the slot.
        if ((requestCode == 12 || requestCode == 22 || requestCode == 32) && resultCode != RESULT_OK && link[requestCode / 10 - 1] != null) {
            getContentResolver().delete(link[requestCode / 10 - 1], null, null);
            link[requestCode / 10 - 1] = null;
        }

    }

    public void photo1Clear(View v) {
        clear(0);
    }

    public void photo2Clear(View v) {
        clear(1);
    }

    public void photo3Clear(View v) {
        clear(2);
    }

    /**
     * Resets one zero-based slot: the path becomes "" rather than null, the Uri is dropped so
     * onResume skips it, and the placeholder image returns.
     */
    public void clear(int index) {

        photo[index] = "";
        link[index] = null;
        pho[index].setImageResource(R.drawable.home);
    }


    @Override
    public void onGetBuildType(final HashMap<String, String> result) {
        // A null result means the load failed and goes to the inherited error handler.
        if (result != null) {
            List<String> fields = new ArrayList<String>();
            // Spinner entries are the map keys in HashMap iteration order; the selected key's
            // mapped value is what gets stored in the advert.
            fields.addAll(result.keySet());
            adapterBuild = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, fields);
            adapterBuild.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinBuildType.setAdapter(adapterBuild);
            spinBuildType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Only a real position (0 or higher) is turned back into a value through the
                    // map.
                    if (arg2 > -1) {
                        String selection = spinBuildType.getSelectedItem().toString();
                        advert.setNot_build_type(result.get(selection));

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        } else error();
    }


    @Override
    public void onGetPriceType(final HashMap<String, String> result) {
        if (result != null) {
            List<String> fields = new ArrayList<String>();
            fields.addAll(result.keySet());
            adapterPrice = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, fields);
            adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinPriceType.setAdapter(adapterPrice);
            // Preselects the "за все" entry when the server list contains it; otherwise the
            // spinner starts at its first item.
            if(fields.contains("за все")) spinPriceType.setSelection(fields.indexOf("за все"));
            spinPriceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    if (arg2 > -1) {
                        String selection = spinPriceType.getSelectedItem().toString();
                        // Stores the mapped value of the chosen label, not the label shown.
                        advert.setNot_priceFor(result.get(selection));

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
        } else error();
    }

    @Override
    public void onUploadImage(String[] result) {
        // Shows the progress dialog, which stays up until onSendAdd dismisses it.
        pd.setTitle("Создаю объявление");
        pd.show();
        // Each returned link is stored under its position after passing through the inherited
        // zerochecker; a null or empty result leaves photoLinks untouched.
        if (result != null && result.length > 0) {
            for (int i = 0; i < result.length; i++) {
                advert.getPhotoLinks().put(i, zerochecker(result[i]));
            }
        }
        // Coordinates are added only when the box is ticked and a location is available, written
        // as longitude first, then latitude, joined by a comma.
        if(checkbox.isChecked()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GPSTracker mGPS = new GPSTracker(context);
                    if(mGPS.canGetLocation ){
                        double mLat = mGPS.getLatitude();
                        double mLong = mGPS.getLongitude();
                        advert.setNot_coord(mLong+","+mLat);
                    }
                }

            });

        }
        // Submits the filled advert; the outcome arrives in onSendAdd.
        SendAdd s = new SendAdd(this);

        s.execute(advert);

    }

    public void loadBuildType() {
        GetBuildType task = new GetBuildType(this);
        task.execute();
    }


    public void loadPriceType() {
        GetPriceType task = new GetPriceType(this);
        // The price-type list is requested for the advert's group and section.
        task.execute(advert.getNot_group(), advert.getNot_section());
    }

    @Override
    public void onSendAdd(String result) {
        // Dismisses the dialog shown in onUploadImage whether or not the send worked.
        pd.dismiss();
        // A non-null result is taken as the new advert id and handed on as the "add_id" extra.
        if (result != null) {
            Intent i = new Intent(getApplicationContext(), AddToCheckActivity.class);
            i.putExtra("add_id", result);
            startActivity(i);

            // Dropping the slot array makes onSaveInstanceState skip it while the activity is
            // finishing, and delDir then runs as on the back button.
            link = null;
            delDir();
            easyTracker.send(MapBuilder.createEvent("Личный кабинет",
                    "Объявление подано", "", null).build());
            finish();
        } else error();

    }

    @Override
    public void onGetStreetNamesInterface(List<String> result) {
        // A null or empty lookup keeps the previous suggestions; otherwise the list is replaced
        // and a fresh adapter is attached so the dropdown shows the new entries.
        if(result !=null && result.size() > 0){
            streetList.clear();
            streetList.addAll(result);
            adapterStreenNames = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1, streetList);
            this.userInput.setAdapter(adapterStreenNames);
            Log.d("streets", "updated");
            for(String s:streetList) Log.d("streets", s);
        }
    }
}
