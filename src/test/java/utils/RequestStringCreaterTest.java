/*
 * Checks how RequestStringCreater turns the filters in RequestDataHolder's static fields into a
 * request URL. Each chosen filter adds one "/name/value" segment after the base S in a fixed
 * order, and unset ones add nothing. A subscription URL replaces the built filters, and
 * idSearchString builds a lookup by id.
 */
package utils;

import static org.junit.Assert.assertEquals;

import adds.RequestDataHolder;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestStringCreaterTest {

	private static final String S = "http://listings.example/api/simple/access_key/YOUR_ACCESS_KEY";

	@Before
	public void reset() {
		RequestDataHolder.resetAllData();
		RequestDataHolder.order_id = 0;
		RequestDataHolder.request_id_flag = false;
		RequestDataHolder.settle_pos = new java.util.ArrayList<Integer>();
	}

	@Test
	public void onlyChosenFiltersGiveSegmentsInTheirOrder() {
		// With nothing chosen, the URL still carries the sale operation and the residential realty
		// type.
		assertEquals(S + "/operation/prodazha/realty_type/zhilaya", RequestStringCreater.concatenationStrings());

		RequestDataHolder.operation_type_id = 1;
		RequestDataHolder.object_flag = true;
		RequestDataHolder.object_zhilaja_id = 2;
		RequestDataHolder.rooms_id = 5;
		RequestDataHolder.region_flag = RequestDataHolder.rajon_flag = true;
		RequestDataHolder.region_id = 1;
		RequestDataHolder.rajon_id = 13;
		// settle_pos maps list positions to settle codes; settle_id_to_send 2 picks entry 2, so
		// the URL carries settle/11306.
		RequestDataHolder.settle_pos.addAll(List.of(0, 11301, 11306));
		RequestDataHolder.settle_id_to_send = 2;
		RequestDataHolder.street = " Крещатик 5/7 ";
		RequestDataHolder.pageNumber = 1;
		RequestDataHolder.order_id = 4;
		RequestDataHolder.onlyMSqur = true;
		RequestDataHolder.request_id_flag = true;
		RequestDataHolder.request_id = 7;
		// The id segment comes first, and settle comes after order. The street is trimmed and
		// percent-encoded, with its inner space as %20 and its slash as %2F. order_id 4 gives
		// priceDesc.
		assertEquals(S + "/id/7/operation/arenda/realty_type/zhilaya/object/novostroy/rooms/5/region/kievskaya/district/kiev"
				+ "/street/%D0%9A%D1%80%D0%B5%D1%89%D0%B0%D1%82%D0%B8%D0%BA%205%2F7/page/1/order/priceDesc/settle/11306/m2only/1",
				RequestStringCreater.concatenationStrings());
	}

	@Test
	public void unsetOrAllValuesGiveNoSegment() {
		RequestDataHolder.region_flag = RequestDataHolder.rajon_flag = true;
		RequestDataHolder.settle_pos.addAll(List.of(0, 11301));
		RequestDataHolder.rooms_flag = true;
		// Flags with no id chosen, and a settle list whose first entry is 0, add no segment.
		assertEquals(S + "/operation/prodazha/realty_type/zhilaya", RequestStringCreater.concatenationStrings());

		RequestDataHolder.realty_type_id = 2;
		RequestDataHolder.country_flag = true;
		assertEquals(S + "/operation/prodazha/realty_type/zarubezh/country/", RequestStringCreater.concatenationStrings());
		RequestDataHolder.country_id = 50;
		RequestDataHolder.object_flag = true;
		RequestDataHolder.object_zarubezh_id = 1;
		// For zarubezh, the object segment comes before the country.
		assertEquals(S + "/operation/prodazha/realty_type/zarubezh/object/komm/country/turkey ",
				RequestStringCreater.concatenationStrings());
	}

	@Test
	public void priceBoundsAndCurrency() {
		RequestDataHolder.realty_type_id = 3;
		RequestDataHolder.money_min_id = 1;
		// A price bound brings a currency segment with it; money_min_id 1 gives a minimum of 100.
		assertEquals(S + "/operation/prodazha/realty_type/komm/currency/1/price_min/100", RequestStringCreater.concatenationStrings());
		RequestDataHolder.money_min_id = 0;
		RequestDataHolder.money_max_id = 51;
		RequestDataHolder.valuta_id = 4;
		// With the minimum back at 0, only price_max appears: item 51 gives 6000, and valuta_id 4
		// gives currency 5.
		assertEquals(S + "/operation/prodazha/realty_type/komm/currency/5/price_max/6000", RequestStringCreater.concatenationStrings());
		RequestDataHolder.money_min_id = 104;
		RequestDataHolder.money_max_id = 143;
		RequestDataHolder.valuta_id = 2;
		// Items 104 and 143 give 1100000 and 5000000; the first matches the wheel range seen in
		// SearchTest.
		assertEquals(S + "/operation/prodazha/realty_type/komm/currency/2/price_min/1100000/price_max/5000000",
				RequestStringCreater.concatenationStrings());
	}

	@Test
	public void subscriptionAndIdRequests() {
		// rqdstype 1 makes the stored subscription URL the base, so the region chosen below adds
		// nothing.
		RequestDataHolder.rqdstype = 1;
		RequestDataHolder.podpiskaString = S + "/operation/arenda/realty_type/zagorod";
		RequestDataHolder.region_flag = true;
		RequestDataHolder.region_id = 2;
		assertEquals(S + "/operation/arenda/realty_type/zagorod", RequestStringCreater.concatenationStrings());
		RequestDataHolder.pageNumber = 2;
		RequestDataHolder.order_id = 3;
		// Page and order are still appended to the subscription URL; order_id 3 gives price.
		assertEquals(S + "/operation/arenda/realty_type/zagorod/page/2/order/price", RequestStringCreater.concatenationStrings());

		RequestDataHolder.request_id = 26;
		// idSearchString uses only the base and the id.
		assertEquals(S + "/id/26", RequestStringCreater.idSearchString());
	}
}
