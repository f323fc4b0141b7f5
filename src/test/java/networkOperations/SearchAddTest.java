/*
 * Feeds SearchAdd's onPostExecute with hand-built JSON and records what reaches the two callbacks.
 * It checks how premium and up pick a marker, how row text and photo counts are built, and what
 * empty, null or incomplete replies give. Each test drives the reply parsing directly, without a
 * network request.
 */
package networkOperations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import interfaces.SearchAddInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.evsalor.android.frontend.R;

@RunWith(RobolectricTestRunner.class)
public class SearchAddTest {

	private ArrayList<HashMap<String, String>> rows;
	private ArrayList<Integer> ids;

	/**
	 * The fields are reset to empty lists first, so a null afterwards proves the callback itself
	 * was handed null.
	 */
	private void reply(String json) throws Exception {
		rows = new ArrayList<HashMap<String, String>>();
		ids = new ArrayList<Integer>();
		new SearchAdd(new SearchAddInterface() {
			public void onSearchAdd(ArrayList<HashMap<String, String>> result) {
				rows = result;
			}

			public void returnIds(ArrayList<Integer> result) {
				ids = result;
			}
		}).onPostExecute(json == null ? null : new JSONObject(json));
	}

	/**
	 * Builds one result row. district_title "null" and settle_title " " check blanking, and photo
	 * is the comma-separated not_photo list.
	 */
	private static String row(int id, int premium, int up, String photo) {
		return "{\"id\":" + id + ",\"title\":\"Квартира\",\"region_title\":\"Киевская\",\"district_title\":\"null\","
				+ "\"settle_title\":\" \",\"street\":\"Крещатик\",\"price\":\"120000\",\"currency_title\":\"USD\","
				+ "\"upddate\":\"2024-05-20\",\"not_photo\":\"" + photo + "\",\"premium\":" + premium + ",\"up\":" + up + "}";
	}

	@Test
	public void premiumAndUpPickTheRowMarker() throws Exception {
		// premium and up: 1/1 gives vip, 1/0 prem, 0/1 up, 0/0 "0"; premium 2 matches none and the
		// row has no status key.
		reply("{\"count\":5,\"count_page\":2,\"results\":[" + row(7, 1, 1, "") + "," + row(8, 1, 0, "") + ","
				+ row(9, 0, 1, "") + "," + row(10, 0, 0, "") + "," + row(11, 2, 0, "") + "]}");
		assertEquals(List.of(7, 8, 9, 10, 11), ids);
		assertEquals(R.drawable.vip + "", rows.get(0).get("status"));
		assertEquals(R.drawable.prem + "", rows.get(1).get("status"));
		assertEquals(R.drawable.up + "", rows.get(2).get("status"));
		assertEquals("0", rows.get(3).get("status"));
		assertFalse(rows.get(4).containsKey("status"));
		// "id" holds the row's position, 4, and "not_id" holds the server id, 11.
		assertEquals("4", rows.get(4).get("id"));
		assertEquals("11", rows.get(4).get("not_id"));
		assertEquals("2", rows.get(4).get("page_count"));
	}

	@Test
	public void rowTextAndPhotos() throws Exception {
		reply("{\"count\":3,\"count_page\":1,\"results\":[" + row(1, 0, 0, "http://a/1-list.jpg,http://a/2-list.jpg") + ","
				+ row(2, 0, 0, " ") + "," + row(3, 0, 0, "NULL") + "]}");
		// The blank district and settlement leave three spaces between the region and the street.
		assertEquals("Киевская   Крещатик", rows.get(0).get("region_title"));
		assertEquals("120000 USD", rows.get(0).get("price"));
		// The first URL of the comma list is shown, and the number of entries is the photo count.
		assertEquals("http://a/1-list.jpg", rows.get(0).get("first_photo_url"));
		assertEquals("2", rows.get(0).get("photo_count"));
		// A blank photo field and "NULL" both count as no photos.
		assertEquals("0", rows.get(1).get("photo_count"));
		assertEquals("", rows.get(2).get("first_photo_url"));
		assertEquals("0", rows.get(2).get("photo_count"));
	}

	@Test
	public void emptyPageAndBrokenReplies() throws Exception {
		// An empty page still yields one placeholder row carrying the page count, but no ids.
		reply("{\"count\":0,\"count_page\":3,\"results\":[]}");
		assertEquals(1, rows.size());
		assertEquals("empty", rows.get(0).get("empty"));
		assertEquals("3", rows.get(0).get("page_count"));
		assertEquals(0, ids.size());

		// A null reply sends null to both callbacks.
		reply(null);
		assertNull(rows);
		assertNull(ids);
		// A result missing the required fields fails as a whole rather than giving a partial row.
		reply("{\"count\":1,\"count_page\":1,\"results\":[{\"id\":1,\"title\":\"Квартира\"}]}");
		assertNull(rows);
		assertNull(ids);
		reply("{\"error\":1}");
		assertNull(rows);
	}
}
