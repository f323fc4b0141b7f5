/*
 * Builds the listing search request URL from the static selections held in RequestDataHolder.
 * concatenationStrings is the entry point. When rqdstype is 1 it appends page and order to the
 * stored podpiskaString. Otherwise it starts from RQST_DEFAULT_STRING and appends one path segment
 * per filter, each made by a private helper that returns an empty string when its filter is off.
 * The helpers keep no state, so the result depends only on what RequestDataHolder holds at call
 * time, and idSearchString builds a lookup by request_id alone.
 */
package utils;

import adds.RequestDataHolder;

import android.net.Uri;
import android.util.Log;

import java.util.List;

public class RequestStringCreater
{
    /**
     * Base for filter-built requests and for idSearchString; every appended segment starts with
     * its own slash, so the base ends without one.
     */
    final static String  RQST_DEFAULT_STRING = "http://listings.example/api/simple/access_key/YOUR_ACCESS_KEY";

    /**
     * Returns the id segment only when the flag is true, e.g. id 42 gives /id/42; the Boolean is
     * unboxed for the test.
     */
    private static String idString(int resultsId, Boolean request_id_flag)
    {
        String  idRequestString = "";
        if (request_id_flag)
        {
            idRequestString = "/id/" + Integer.toString(resultsId);
        }
        return idRequestString;
    }
    private static String operationString(int resultsOperation)
        {
            String operationRequestString = ("/operation/prodazha");
            // Only 0 yields the prodazha segment and any other value yields arenda, so every
            // filter-built URL carries an operation segment.
            if (resultsOperation !=0) {
                operationRequestString = ("/operation/arenda");
            }
        return operationRequestString;
    }
    /**
     * There is no empty case here: realtyId indexes realtyTypeRqst directly and must lie within
     * that array.
     */
    private static String realtyString(int realtyId, String[] realtyTypeRqst) {
        return "/realty_type/" + realtyTypeRqst[realtyId];
    }
    private static String priceString( int price_minID, int price_maxID, String priceString[], int currency) {
        // Currency id 4 is sent as 5; every other id passes through unchanged.
        if (currency ==4) {
            currency =5;
        }
        String priceRequestString = "";
        // Ids index priceString and 0 means no bound. For example, min 2 with max 0 gives
        // /currency/c/price_min/ followed by priceString[2], both positive gives both bounds, and
        // both 0 gives nothing. A negative id falls to the final else and also gives an empty
        // string.
        if (price_minID != 0 || price_maxID != 0) {
            if ((price_minID > 0) && (price_maxID == 0))
                priceRequestString = "/currency/" + currency +"/price_min/" + priceString[price_minID] ;
            else if ((price_minID == 0) && (price_maxID > 0))
                priceRequestString = "/currency/" + currency +"/price_max/" + priceString[price_maxID] ;
            else if ((price_minID > 0) && (price_maxID > 0))
                priceRequestString = "/currency/" + currency +"/price_min/" + priceString[price_minID] +"/price_max/" + priceString[price_maxID] ;
            else
                priceRequestString = "";
        }
        return priceRequestString;
    }
    private static String orderString( int orderID, String[] orderString)
    {
        String orderRequestString ="";
        // Order id 0 or below adds nothing; positive ids index orderString.
        if (orderID > 0)
        {
            orderRequestString = "/order/" + orderString[orderID];
        }
        return orderRequestString;

    }
    private static String objectString(int realty_typeID)
    {
        String objectRequestString ="";
        // Adds a segment only when object_flag is set; realty_typeID picks which holder array and
        // which selected index are used, and ids outside 0 to 3 add nothing.
        if (RequestDataHolder.object_flag) {
            switch (realty_typeID) {
                case 0:
                    objectRequestString = ("/object/" + RequestDataHolder.object_zhilaja_eng[RequestDataHolder.object_zhilaja_id]);
                    break;
                case 1:
                    objectRequestString = ("/object/" + RequestDataHolder.object_zagorod_eng[RequestDataHolder.object_zagorod_id]);
                    break;
                case 2:
                    objectRequestString = ("/object/" + RequestDataHolder.object_zarubezh_eng[RequestDataHolder.object_zarubezh_id]);
                    break;
                case 3:
                    objectRequestString = ("/object/" + RequestDataHolder.object_komm_eng[RequestDataHolder.object_komm_id]);
                    break;
                default:
                    break;
            }
        }
        return objectRequestString;
    }
    private static String pageNumberString(int pageNumber)
    {
        String pageNumberString = "";
        // Page 0 and negative numbers leave the segment out.
        if (pageNumber > 0)
        {
            pageNumberString = "/page/" + pageNumber;
        }

        return pageNumberString;
    }
    private static String roomsNumberString(int rooms)
    {
        String roomsNumber="";
        // A room count of 0 or below adds nothing, while 3 gives /rooms/3.
        if (rooms >0)
        {
            roomsNumber = "/rooms/"+Integer.toString(rooms);
        }
        return roomsNumber;
    }
    private static String regionString(boolean flag, int id, String region[])
    {
        String regionStringbuf="";
        // Index 0 counts as no region even when the flag is set.
        if ((flag) && (id >0)) {
            regionStringbuf = "/region/" + region[id];
        }
        return regionStringbuf;
    }
    private static String rajonString(boolean flag, int id, String rajon[])
    {
        String rajonStringbuf="";
        // Unlike regionString, index 0 is accepted here; the district is skipped when the flag is
        // off, the array is empty, or the chosen entry is an empty string.
        if ((flag) && (rajon.length> 0) && !(rajon[id].equals(""))) {
            rajonStringbuf = "/district/" + rajon[id];
        }
        return rajonStringbuf;
    }
    private static String settleString(int id, List<Integer> settle)
    {
        String settleStringbuf="";
        // Adds the segment only for a non-empty list and a nonzero id; id is a position in the
        // list, and the Integer stored there is what gets sent.
        if ((settle.size() > 0) && !((String.valueOf(settle.get(id))).equals("")) && (id != 0) ) {
            settleStringbuf = "/settle/" + String.valueOf(settle.get(id));
        }
        return settleStringbuf;
    }

    private static String countryString(boolean flag, int id, String country[])
    {
        String countryStringbuf="";
        // There is no zero check here, so any id is used whenever the flag is set.
        if (flag) {
            countryStringbuf = "/country/" + country[id];
        }
        return countryStringbuf;
    }
    private static String streetString(String street)
    {
        String streetStringbuf = "";
        // Non-empty input is trimmed and percent-encoded by Uri.encode, so spaces and non-ASCII
        // letters stay inside one path segment.
        if (!street.matches(""))
        {
            streetStringbuf = "/street/" + Uri.encode(street.trim());
        }
        return streetStringbuf;
    }
    public static String concatenationStrings()
    {
        String requestString;
        // rqdstype 1 reuses podpiskaString and adds only page and order; every other value
        // rebuilds the full filter URL.
        if (RequestDataHolder.rqdstype == 1) {
            requestString = RequestDataHolder.podpiskaString + pageNumberString(RequestDataHolder.pageNumber)+orderString(RequestDataHolder.order_id, RequestDataHolder.order);
            Log.d("REQUEST",requestString);
        } else {
            // Segments are appended in this fixed order, with settle and the m2only segment after
            // page and order.
            requestString = RQST_DEFAULT_STRING
                    + idString(RequestDataHolder.request_id, RequestDataHolder.request_id_flag)
                    + operationString(RequestDataHolder.operation_type_id)
                    + realtyString(RequestDataHolder.realty_type_id, RequestDataHolder.realty_type_rqst)
                    + objectString(RequestDataHolder.realty_type_id)
                    + priceString(RequestDataHolder.money_min_id, RequestDataHolder.money_max_id, RequestDataHolder.money, RequestDataHolder.valuta_id)
                    + roomsNumberString(RequestDataHolder.rooms_id)

                    + regionString(RequestDataHolder.region_flag, RequestDataHolder.region_id, RequestDataHolder.region_eng)
                    + rajonString(RequestDataHolder.rajon_flag, RequestDataHolder.rajon_id, RequestDataHolder.rajon_string_eng())
                    + countryString(RequestDataHolder.country_flag, RequestDataHolder.country_id, RequestDataHolder.country_eng)
                    + streetString(RequestDataHolder.street)
                    + pageNumberString(RequestDataHolder.pageNumber)
                    + orderString(RequestDataHolder.order_id, RequestDataHolder.order)
                    + settleString(RequestDataHolder.settle_id_to_send, RequestDataHolder.settle_pos)
                    + sqrMString(RequestDataHolder.onlyMSqur);
            Log.d("REQUEST", requestString);
        }
        return requestString;
    }

    /**
     * Returns /m2only/1 when check is true and an empty string otherwise.
     */
    public static String sqrMString(boolean check) {
        String suffix = "";
        if (check) {
            suffix = "/m2only/1";
            }
        return suffix;
    }


    /**
     * Ignores request_id_flag and every other filter, so the id segment is always added here.
     */
    public static String idSearchString()
    {
        return RQST_DEFAULT_STRING + "/id/" + Integer.toString(RequestDataHolder.request_id);
    }

}
