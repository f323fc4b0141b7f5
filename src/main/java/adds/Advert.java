/*
 * Holds one advert as string fields plus two photo maps keyed by integer. String fields start as
 * "0", or as "" for text, phones and coordinates. Setters store values as given, and each String
 * getter passes its field through zerochecker on the way out. Null, blank or "null" values
 * therefore read back as "", and any other value reads back unchanged. The photo maps have no such
 * normalisation: their getters return the stored map object itself.
 */
package adds;

import java.util.HashMap;

public class Advert {
	
	/**
	 * Defaults of "0" survive zerochecker because "0" is neither blank nor "null", so an unset
	 * numeric-style field reads as "0", not "".
	 */
	private String id = "0";
	private String not_floor = "0";
	private String not_floors = "0";
	/**
	 * These fields default to "", so their getters return "" until a non-blank value is set.
	 */
	private String not_text = "";
	private String not_phone1 = "";
	private String not_phone2 = "";
	private String not_build_type = "0";
	private String not_coord = "";
	private String not_unitLand = "0";
	private String not_distance = "0";
	/**
	 * The getter returns this same map object, so a caller's puts and removes change the advert
	 * directly.
	 */
	private HashMap<Integer, String> photoLinks = new HashMap<Integer, String>();
	/**
	 * Shared the same way as photoLinks: the returned map is the stored one, and its byte arrays
	 * are the stored arrays.
	 */
	private HashMap<Integer,byte[]> photoBodies = new HashMap<Integer,byte[]>();
	private String not_source = "0";
	private String not_group = "0";
	private String not_up = "0";
	private String not_premium = "0";
	private String status = "0";
	private String created = "0";
	private String expire = "0";
	private String not_section = "0";
	private String not_region = "0";
	private String not_district = "0";
	private String not_settle = "0";
	private String not_price = "0";
	private String not_priceFor = "0";
	private String not_flat = "0";
	private String not_street = "0";
	private String not_sqTotal = "0";
	private String not_sqLiving = "0";
	private String not_sqKitchen = "0";
	private String not_sqLand = "0";
	
	public Advert(){
	}

	/**
	 * DeleteAdd sends this value as the id to delete, so an id set to null or blank goes out as
	 * "".
	 */
	public String getId() {
		return zerochecker(id);
	}

	/**
	 * No check on the way in: null or "null" may be stored here, and it only becomes "" when read
	 * back through getId.
	 */
	public void setId(String id) {
		this.id = id;
	}

	
	public String getNot_section() {
		return zerochecker(not_section);
	}

	public void setNot_section(String not_section) {
		this.not_section = not_section;
	}

	public String getNot_region() {
		return zerochecker(not_region);
	}

	public void setNot_region(String not_region) {
		this.not_region = not_region;
	}

	public String getNot_district() {
		return zerochecker(not_district);
	}

	public void setNot_district(String not_district) {
		this.not_district = not_district;
	}

	public String getNot_settle() {
		return zerochecker(not_settle);
	}

	public void setNot_settle(String not_settle) {
		this.not_settle = not_settle;
	}

	public String getNot_price() {
		return zerochecker(not_price);
	}
	
	public void setNot_price(String not_price) {
		this.not_price = not_price;
	}
	
	public String getNot_priceFor() {
		return zerochecker(not_priceFor);
	}
	
	public void setNot_priceFor(String not_priceFor) {
		this.not_priceFor = not_priceFor;
	}
	
	public String getNot_flat() {
		return zerochecker(not_flat);
	}
	
	public void setNot_flat(String not_flat) {
		this.not_flat = not_flat;
	}
	
	public String getNot_street() {
		return zerochecker(not_street);
	}
	
	
	public void setNot_street(String not_street) {
		this.not_street = not_street;
	}
	
	public String getNot_sqTotal() {
		return zerochecker(not_sqTotal);
	}
	
	public void setNot_sqTotal(String not_sqTotal) {
		this.not_sqTotal = not_sqTotal;
	}
	
	public String getNot_sqLiving() {
		return zerochecker(not_sqLiving);
	}
	
	public void setNot_sqLiving(String not_sqLiving) {
		this.not_sqLiving = not_sqLiving;
	}
	
	public String getNot_sqKitchen() {
		return zerochecker(not_sqKitchen);
	}
	
	public void setNot_sqKitchen(String not_sqKitchen) {
		this.not_sqKitchen = not_sqKitchen;
	}
	
	
	public String getNot_floor() {
		return zerochecker(not_floor);
	}
	
	public void setNot_floor(String not_floor) {
		this.not_floor = not_floor;
	}
	
	public String getNot_floors() {
		return zerochecker(not_floors);
	}
	
	public void setNot_floors(String not_floors) {
		this.not_floors = not_floors;
	}
	
	
	public String getNot_text() {
		return zerochecker(not_text);
	}
	
	public void setNot_text(String not_text) {
		this.not_text = not_text;
	}
	
	public String getNot_phone1() {
		return zerochecker(not_phone1);
	}
	
	public void setNot_phone1(String not_phone1) {
		this.not_phone1 = not_phone1;
	}
	
	public String getNot_phone2() {
		return zerochecker(not_phone2);
	}
	
	public void setNot_phone2(String not_phone2) {
		this.not_phone2 = not_phone2;
	}

	public String getNot_build_type() {
		return zerochecker(not_build_type);
	}

	public void setNot_build_type(String not_build_type) {
		this.not_build_type = not_build_type;
	}
	
	public String getNot_coord() {
		return zerochecker(not_coord);
	}

	public void setNot_coord(String not_coord) {
		this.not_coord = not_coord;
	}
	
	public String getNot_unitLand() {
		return zerochecker(not_unitLand);
	}

	public void setNot_unitLand(String not_unitLand) {
		this.not_unitLand = not_unitLand;
	}
	
	public String getNot_distance() {
		return zerochecker(not_distance);
	}

	public void setNot_distance(String not_distance) {
		this.not_distance = not_distance;
	}
	public String getNot_source() {
		return zerochecker(not_source);
	}

	public void setNot_source(String not_source) {
		this.not_source = not_source;
	}

	public String getNot_group() {
		return zerochecker(not_group);
	}

	public void setNot_group(String not_group) {
		this.not_group = not_group;
	}

	public String getNot_sqLand() {
		return zerochecker(not_sqLand);
	}

	public void setNot_sqLand(String not_sqLand) {
		this.not_sqLand = not_sqLand;
	}
	
	public String getCreated(){
		return zerochecker(created);
	}
	
	public void setCreated(String created){
		this.created = created;
	}
	
	public String getExpire(){
		return zerochecker(expire);
	}
	
	public void setExpire(String expire){
		this.expire = expire;
	}

	public String getNot_up() {
		return zerochecker(not_up);
	}

	public void setNot_up(String not_up) {
		this.not_up = not_up;
	}

	public String getNot_premium() {
		return zerochecker(not_premium);
	}

	public void setNot_premium(String not_premium) {
		this.not_premium = not_premium;
	}

	public String getStatus() {
		return zerochecker(status);
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Returns the live reference. After setPhotoLinks(null), this returns null rather than an
	 * empty map.
	 */
	public HashMap<Integer, String> getPhotoLinks() {
		return photoLinks;
	}

	/**
	 * Replaces the reference rather than copying entries, so later edits to the passed map show
	 * through this advert.
	 */
	public void setPhotoLinks(HashMap<Integer, String> photoLinks) {
		this.photoLinks = photoLinks;
	}

	public HashMap<Integer,byte[]> getPhotoBodies() {
		return photoBodies;
	}

	public void setPhotoBodies(HashMap<Integer,byte[]> photoBodies) {
		this.photoBodies = photoBodies;
	}
	
	/**
	 * Returns the input untouched unless it is null, empty after trimming, or equal to "null"
	 * ignoring case and surrounding spaces. In those cases it returns "". For example, " NULL "
	 * gives "", while " 5 " comes back as " 5 " with its spaces kept.
	 */
	private String zerochecker(String string){
		String bufvar = "";
		if(string != null && string.trim().length() > 0 && !string.equalsIgnoreCase("null") && !string.trim().equalsIgnoreCase("null")) bufvar = string;
		return bufvar;
	}

}
