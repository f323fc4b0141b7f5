/*
 * Wraps each server action of the listings API in a method that builds a list of NameValuePair
 * parameters and hands it to JSONParser, returning the parsed JSONObject or JSONArray. Nearly
 * every call goes to loginURL and is told apart by its action parameter. The three-argument
 * registerUser instead sends a tag parameter to registerURL. getStreetName alone puts its query
 * into the URL and returns raw text. sendAdd and updateAdd copy an Advert field by field through
 * zerochecker, so null or blank values are sent as empty strings.
 */
package utils;

import adds.Advert;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import ua.evsalor.android.frontend.UILApplication;

public class UserFunctions {
    /**
     * Created once in the constructor and shared by every request method of this instance.
     */
    private JSONParser jsonParser;

    // API endpoints
    private static String loginURL = "http://listings.example/api/android/action.php";
    /**
     * Used only by the three-argument registerUser; all other requests except getStreetName go to
     * loginURL.
     */
    private static String registerURL = "http://listings.example/api2/";

    /**
     * Sent as the action value in loginUser, whereas register_tag is sent under the key tag.
     */
    private static String login_tag = "authorization";
    private static String register_tag = "register";



    // constructor
    public UserFunctions(){
        jsonParser = new JSONParser();
    }

    /**
     * Asks for the image with this id to be removed, using the del_image action.
     */
    public JSONObject deleteImage(String id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "del_image"));
        params.add(new BasicNameValuePair("img_id",id));
        // Returned exactly as JSONParser parsed it; no fields are inspected here, so callers
        // handle any error content.
        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
        return json;
    }

    public JSONObject upload(List<String> args) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "upload_api"));
        // Each string becomes its own photo_api[] entry in list order; an empty list sends the
        // action alone.
        for (String a: args )
        {
            params.add(new BasicNameValuePair("photo_api[]",a));
        }
        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
        return json;
    }


    public JSONObject loginUser(String email, String password){

        // The password goes through Md5.md5 first, so passwd carries the derived value rather than
        // the typed text.
        String md5Password = Md5.md5(password);
        Log.d("parsing data to login", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", login_tag));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("passwd", md5Password));
        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);
        return json;
    }

    public JSONObject getNewAdd(String adds) {
        Log.d("parsing data to getNewAdd", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "view"));
        // The advert id goes under not_id with the view action.
        params.add(new BasicNameValuePair("not_id",adds));


        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);

        return json;
    }

    public JSONArray registerUser(String name, String email, String password){
        // Building Parameters
        Log.d("parsing data to registerUser", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("tag", register_tag));
        params.add(new BasicNameValuePair("name", name));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("password", password));

        // The trailing 1 selects the JSONParser overload that returns a JSONArray; every
        // array-returning method here uses it.
        JSONArray json = jsonParser.getJSONFromUrl(registerURL, params, 1);

        return json;
    }

    public JSONArray getGroup() {
        Log.d("parsing data to getGroup", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_groups"));
        // Reads not_source from the shared UILApplication.advert, so that advert must be set
        // before this call.
        params.add(new BasicNameValuePair("not_source",UILApplication.advert.getNot_source()));
        JSONArray json = jsonParser.getJSONFromUrl(loginURL, params, 1);

        return json;
    }

    public JSONArray getSection(String rub) {
        Log.d("parsing data to getSection", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_section"));
        // rub is sent unchanged as section_group.
        params.add(new BasicNameValuePair("section_group",rub));
        JSONArray json = jsonParser.getJSONFromUrl(loginURL, params, 1);
        return json;
    }


    public JSONArray getRegions() {
        Log.d("parsing data to getRegions", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_regions"));

        JSONArray json = jsonParser.getJSONFromUrl( loginURL, params, 1);

        return json;
    }


    public JSONArray getDistricts(String reg) {
        Log.d("parsing data to getDistricts", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_district"));
        // Like getSettles, this sends one string unchanged under a key tied to its action and
        // expects an array back.
        params.add(new BasicNameValuePair("district_region",reg));

        JSONArray json = jsonParser.getJSONFromUrl( loginURL, params, 1);

        return json;
    }

    public JSONArray getSettles(String dis) {
        Log.d("parsing data to getSettles", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_settle"));
        params.add(new BasicNameValuePair("settle_district",dis));

        JSONArray json = jsonParser.getJSONFromUrl(loginURL, params, 1);

        return json;
    }


    public JSONArray getSettlesNames(String dis)
    {
        Log.d("parsing data to getSettlesName", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_settle_by_name"));
        // The parameter key is sent exactly as spelled here, so any change to it changes what the
        // server receives.
        params.add(new BasicNameValuePair("distrcit_name",dis));
        JSONArray json = jsonParser.getJSONFromUrl(loginURL, params, 1);

        return json;
    }

    public JSONObject getAdds(String page, String not_source) {
        Log.d("parsing data to getAdds", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_notice_user"));
        // The string "0" leaves out the page parameter; any other value, including an empty
        // string, is sent as given, and page must not be null or equals throws.
        if (!page.equals("0")) {
            params.add(new BasicNameValuePair("page", page));
        }
        params.add(new BasicNameValuePair("not_source", not_source));

        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);

        return json;
    }

    public JSONObject deleteAdd(String id) {
        Log.d("parsing data to deleteAdd", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "delete"));
        // Deletes by advert id with the delete action; the reply comes back as a JSONObject.
        params.add(new BasicNameValuePair("not_id",id));


        JSONObject json = jsonParser.getJSONFromUrl(loginURL, params);

        return json;
    }

    /**
     * Unlike the three-argument overload, this posts to loginURL with the registration action,
     * sends password as given under passwd, and returns a JSONObject.
     */
    public JSONObject registerUser(String email, String password, String name, String surname, String phone1, String phone2){
        // Building Parameters
        Log.d("parsing data to registerUser", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "registration"));
        params.add(new BasicNameValuePair("email", email));
        params.add(new BasicNameValuePair("passwd", password));
        params.add(new BasicNameValuePair("fname", name));
        params.add(new BasicNameValuePair("sname", surname));
        params.add(new BasicNameValuePair("phone1", phone1));
        params.add(new BasicNameValuePair("phone2", phone2));

        JSONObject json = jsonParser.getJSONFromUrl( loginURL, params);

        return json;
    }

    public JSONArray getBt() {
        Log.d("parsing data to getBt", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "get_build_type"));
        JSONArray json = jsonParser.getJSONFromUrl(loginURL,params,1);
        return json;
    }


    /**
     * Both values are sent as strings to price_for, which answers with an array.
     */
    public JSONArray getPriceType(String not_group, String not_section) {
        Log.d("parsing data to getPriceType", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "price_for"));
        params.add(new BasicNameValuePair("not_group", not_group));
        params.add(new BasicNameValuePair("not_section", not_section));
        JSONArray json = jsonParser.getJSONFromUrl( loginURL,params,1);
        return json;
    }

    public JSONObject sendAdd(Advert a) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "add_notice"));
        // Every field goes through String.valueOf and then zerochecker. A null object field
        // therefore becomes the text null and is sent as an empty value rather than left out, so
        // the server always receives the full set of keys.
        params.add(new BasicNameValuePair("not_source", zerochecker(String.valueOf(a.getNot_source()))));
        params.add(new BasicNameValuePair("not_id", zerochecker(String.valueOf(a.getId()))));
        params.add(new BasicNameValuePair("not_district", zerochecker(String.valueOf(a.getNot_district()))));
        params.add(new BasicNameValuePair("not_settle", zerochecker(String.valueOf(a.getNot_settle()))));
        params.add(new BasicNameValuePair("not_section", zerochecker(String.valueOf(a.getNot_section()))));
        params.add(new BasicNameValuePair("not_street", zerochecker(String.valueOf(a.getNot_street()))));
        params.add(new BasicNameValuePair("not_price", zerochecker(String.valueOf(a.getNot_price()))));
        params.add(new BasicNameValuePair("not_priceFor", zerochecker(String.valueOf(a.getNot_priceFor()))));
        params.add(new BasicNameValuePair("not_flat", zerochecker(String.valueOf(a.getNot_flat()))));
        params.add(new BasicNameValuePair("not_sqTotal", zerochecker(String.valueOf(a.getNot_sqTotal()))));
        params.add(new BasicNameValuePair("not_sqLiving", zerochecker(String.valueOf(a.getNot_sqLiving()))));
        params.add(new BasicNameValuePair("not_sqKitchen", zerochecker(String.valueOf(a.getNot_sqKitchen()))));
        params.add(new BasicNameValuePair("not_floor", zerochecker(String.valueOf(a.getNot_floor()))));
        params.add(new BasicNameValuePair("not_floors", zerochecker(String.valueOf(a.getNot_floors()))));
        params.add(new BasicNameValuePair("not_text", zerochecker(String.valueOf(a.getNot_text()))));
        params.add(new BasicNameValuePair("not_phone1", zerochecker(String.valueOf(a.getNot_phone1()))));
        params.add(new BasicNameValuePair("not_phone2", zerochecker(String.valueOf(a.getNot_phone2()))));
        params.add(new BasicNameValuePair("not_build_type", zerochecker(String.valueOf(a.getNot_build_type()))));
        params.add(new BasicNameValuePair("not_region", zerochecker(String.valueOf(a.getNot_region()))));
        params.add(new BasicNameValuePair("not_coord", zerochecker(String.valueOf(a.getNot_coord()))));
        params.add(new BasicNameValuePair("not_distance", zerochecker(String.valueOf(a.getNot_distance()))));
        params.add(new BasicNameValuePair("not_unitLand", zerochecker(String.valueOf(a.getNot_unitLand()))));
        params.add(new BasicNameValuePair("not_sqLand", zerochecker(String.valueOf(a.getNot_sqLand()))));
        // Each link becomes its own photo[] entry in list order; getPhotoLinks must not return
        // null, since size is called on it on every pass.
        for (int i =0;i<a.getPhotoLinks().size();i++) {
            params.add(new BasicNameValuePair("photo[]", zerochecker(a.getPhotoLinks().get(i))));
        }
        JSONObject json =  jsonParser.getJSONFromUrl(loginURL, params);
        return json;
        }

    public JSONObject updateAdd(Advert a) {
        Log.d("parsing data to updateAdd", "true");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Sends the same keys as sendAdd under the update_notice action, with not_coord placed
        // after not_sqLand.
        params.add(new BasicNameValuePair("action", "update_notice"));
        params.add(new BasicNameValuePair("not_source", zerochecker(String.valueOf(a.getNot_source()))));
        params.add(new BasicNameValuePair("not_id", zerochecker(String.valueOf(a.getId()))));
        params.add(new BasicNameValuePair("not_district", zerochecker(String.valueOf(a.getNot_district()))));
        params.add(new BasicNameValuePair("not_settle", zerochecker(String.valueOf(a.getNot_settle()))));
        params.add(new BasicNameValuePair("not_section", zerochecker(String.valueOf(a.getNot_section()))));
        params.add(new BasicNameValuePair("not_street", zerochecker(String.valueOf(a.getNot_street()))));
        params.add(new BasicNameValuePair("not_price", zerochecker(String.valueOf(a.getNot_price()))));
        params.add(new BasicNameValuePair("not_priceFor", zerochecker(String.valueOf(a.getNot_priceFor()))));
        params.add(new BasicNameValuePair("not_flat", zerochecker(String.valueOf(a.getNot_flat()))));
        params.add(new BasicNameValuePair("not_sqTotal", zerochecker(String.valueOf(a.getNot_sqTotal()))));
        params.add(new BasicNameValuePair("not_sqLiving", zerochecker(String.valueOf(a.getNot_sqLiving()))));
        params.add(new BasicNameValuePair("not_sqKitchen", zerochecker(String.valueOf(a.getNot_sqKitchen()))));
        params.add(new BasicNameValuePair("not_floor", zerochecker(String.valueOf(a.getNot_floor()))));
        params.add(new BasicNameValuePair("not_floors", zerochecker(String.valueOf(a.getNot_floors()))));
        params.add(new BasicNameValuePair("not_text", zerochecker(String.valueOf(a.getNot_text()))));
        params.add(new BasicNameValuePair("not_phone1", zerochecker(String.valueOf(a.getNot_phone1()))));
        params.add(new BasicNameValuePair("not_phone2", zerochecker(String.valueOf(a.getNot_phone2()))));
        params.add(new BasicNameValuePair("not_build_type", zerochecker(String.valueOf(a.getNot_build_type()))));
        params.add(new BasicNameValuePair("not_region", zerochecker(String.valueOf(a.getNot_region()))));
        params.add(new BasicNameValuePair("not_distance", zerochecker(String.valueOf(a.getNot_distance()))));
        params.add(new BasicNameValuePair("not_unitLand", zerochecker(String.valueOf(a.getNot_unitLand()))));
        params.add(new BasicNameValuePair("not_sqLand", zerochecker(String.valueOf(a.getNot_sqLand()))));
        params.add(new BasicNameValuePair("not_coord", zerochecker(String.valueOf(a.getNot_coord()))));
        for (int i =0;i<a.getPhotoLinks().size();i++) {
            params.add(new BasicNameValuePair("photo[]", zerochecker(a.getPhotoLinks().get(i))));
        }

        JSONObject json =  jsonParser.getJSONFromUrl( loginURL, params);
        return json;
    }
    // Posts the ids of the checked adverts to activate them
    public JSONObject addActivate(ArrayList<HashMap<String, String>> data){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", "active_notice"));
        for (HashMap<String, String> p : data)
        {

            // Only rows whose check value parses as true are sent; a missing check is null, which
            // parses as false. If no row is checked, the request carries only the action.
            if (Boolean.parseBoolean(p.get("check")))
            {
                Log.d("Adds TO Activate",p.get("not_id"));
                // The first four characters of not_id are dropped before sending, so abcd123 would
                // send 123; not_id must hold at least four characters or substring throws.
                params.add(new BasicNameValuePair("ids[]", zerochecker(p.get("not_id").substring(4))));

            }
        }
        return jsonParser.getJSONFromUrl(loginURL, params);
    }

    public String getStreetName(String request)
    {
        String url = "http://listings.example/controllers/search.php?q=";
        try {
            // The query is URL-encoded as UTF-8 and appended to the search address; if encoding
            // fails, the URL falls back to the bare prefix with an empty query.
            url+=URLEncoder.encode(request,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            url ="http://listings.example/controllers/search.php?q=";
            e.printStackTrace();
        }
        Log.d("URL", url);
        // Returns the reply as text from getStringFromUrl, not as parsed JSON.
        return jsonParser.getStringFromUrl(url);
    }



    /**
     * Returns var unchanged when it holds non-blank text other than the word null in any case;
     * null, an empty or blank string, "null" and " NULL " all become empty.
     */
    private String zerochecker(String var)
    {
        String bufvar = "";
        // The checks trim only for testing and the untrimmed var is returned, so " 5 " passes
        // through with its spaces.
        if ((var != null) && (var.trim().length() > 0) && (!var.equalsIgnoreCase("null")) && (!var.trim().equalsIgnoreCase("null")) ) {
            bufvar = var;
        }
        return bufvar;
    }


}
