/*
 * Builds a list row for one of the user's own adverts with a selection checkbox, reading every
 * value from a string map that it shares with the caller. getView inflates the layout only when no
 * view is recycled, and keeps the child views in a ViewHolder stored as the view's tag. The status
 * entry is a drawable resource id held as decimal text; it supplies the badge icon and picks the
 * background tint. Ticking the checkbox writes "check" back into that same map, so the caller sees
 * the selection there.
 */
package ua.evsalor.android.frontend.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import ua.evsalor.android.frontend.R;

import utils.ImageLoader;

public class MyAddActivateRow implements Row {
    public ImageLoader imageLoader; // Tool for laod image from URL
    private static final String KEY_TITLE = "not_title";
    private static final String KEY_PRICE = "not_price";
    private static final String KEY_DATE = "not_date";
    private static final String KEY_ID = "not_id";
    private static final String KEY_PHOTO = "not_photo";
    private static final String KEY_DATE_TILL = "not_date_till";
    private final LayoutInflater inflater;
    /**
     * The empty map is replaced by the constructor argument, so this row reads from the caller's
     * own map and writes "check" into it.
     */
    private HashMap<String, String> addvert = new HashMap<String, String>();

    public MyAddActivateRow(final LayoutInflater inflater, HashMap<String, String> addvert) {
        this.inflater = inflater;
        this.addvert = addvert;
        imageLoader = new ImageLoader(this.inflater.getContext());
    }

    @Override
    public View getView(View view) {
        ViewHolder viewHolder;
        if (view == null) {
            view = inflater.inflate(R.layout.aadd_my_add_list_row_to_activate, null);
            // The id view is passed before the created-date view, matching the ViewHolder
            // constructor's parameter order; swapping the two would show the id in the date field.
            viewHolder = new ViewHolder(
                    (TextView) view.findViewById(R.id.tv_my_add_title),
                    (TextView) view.findViewById(R.id.tv_my_add_price),
                    (TextView) view.findViewById(R.id.tv_my_add_id),
                    (TextView) view.findViewById(R.id.tv_my_add_date),
                    (TextView) view.findViewById(R.id.tv_my_add_date_till),
                    (ImageView) view.findViewById(R.id.list_image),
                    (ImageView) view.findViewById(R.id.item_status),
                    (CheckBox)view.findViewById(R.id.cbBox));
            view.setTag(viewHolder);
        } else {
            // The cast assumes the recycled view was built by this class, so its tag is this
            // ViewHolder.
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(addvert.get(KEY_TITLE));
        viewHolder.price.setText(addvert.get(KEY_PRICE));
        viewHolder.dateCreated.setText(addvert.get(KEY_DATE));

        // A null or "0" status means no badge. A non-numeric status makes parseInt throw
        // NumberFormatException.
        if ((addvert.get("status") != null) && (Integer.parseInt(addvert.get("status")) != 0)) {
            viewHolder.status.setImageResource(Integer.parseInt(addvert.get("status")));
            // The status is compared as text against the vip, prem and up drawable ids, so it must
            // equal the id's decimal form exactly, with no spaces or leading zeros. A nonzero
            // status that matches none of them leaves the background as it was.
            if (addvert.get("status").equals(R.drawable.vip + ""))
                view.setBackgroundColor(Color.parseColor("#ffecdd"));
            else if (addvert.get("status").equals(R.drawable.prem + ""))
                view.setBackgroundColor(Color.parseColor("#FFDE73"));
            else if (addvert.get("status").equals(R.drawable.up + ""))
                view.setBackgroundColor(Color.parseColor("#FFFEB5"));
        } else {
            // The icon and background are reset because the view may be recycled from a row that
            // had a badge.
            viewHolder.status.setImageDrawable(null);
            view.setBackgroundColor(Color.WHITE);
        }

        viewHolder.dateTill.setText(addvert.get(KEY_DATE_TILL));
        viewHolder.addId.setText(addvert.get(KEY_ID));
        String photoLink = addvert.get(KEY_PHOTO);
        // The stub is shown when the link is null, blank after trimming, or the literal "null" in
        // any case; for example, "  " trims to length 0.
        if (photoLink != null && photoLink.trim().length() > 0 && !photoLink.equalsIgnoreCase("null") && !photoLink.trim().equalsIgnoreCase(""))
            imageLoader.DisplayImage(addvert.get(KEY_PHOTO), viewHolder.thumb_image);
        else viewHolder.thumb_image.setImageResource(R.drawable.stub);

        // The listener is attached before setChecked, so the programmatic change fires this row's
        // listener and writes the same value back to this row's map. In the reverse order, a
        // recycled checkbox would still hold the previous row's listener, and that row's "check"
        // entry would be overwritten.
        viewHolder.cbox.setOnCheckedChangeListener(myCheckChangList);
        // A missing "check" parses as false, so the checkbox starts unchecked.
        viewHolder.cbox.setChecked(Boolean.parseBoolean(addvert.get("check")));

        return view;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            addvert.put("check", Boolean.toString(isChecked));
        }
    };

    @Override
    public int getViewType() {
        // The ordinal follows RowType's declaration order, so reordering the enum changes this
        // value.
        return RowType.MY_ADD_ACTIVATE_ROW.ordinal();
    }

    private static class ViewHolder {
        final TextView title;
        final TextView price;
        final TextView dateCreated;
        final TextView dateTill;
        final TextView addId;
        final ImageView thumb_image;
        final ImageView status;
        final CheckBox cbox;

        private ViewHolder(TextView title, TextView price, TextView addId, TextView dateCreated, TextView dateTill, ImageView thumb_image, ImageView status, CheckBox cbox) {
            this.title = title;
            this.price = price;
            this.dateCreated = dateCreated;
            this.dateTill = dateTill;
            this.addId = addId;
            this.thumb_image = thumb_image;
            this.status = status;
            this.cbox = cbox;
        }
    }
}
