/*
 * Builds a search-result row for one advert from a string map keyed by plain field names such as
 * title, price and first_photo_url. getView inflates the layout only when no view is recycled and
 * caches the child views in a ViewHolder tag. The status entry, a drawable resource id in decimal
 * text, shows a badge and tints the background only for the vip, prem and up ids. Any other status
 * leaves a white row with the badge hidden.
 */
package ua.evsalor.android.frontend.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import ua.evsalor.android.frontend.R;

import utils.ImageLoader;

public class SearchAddRow implements Row {
    public ImageLoader imageLoader; // Tool for laod image from URL
    private final LayoutInflater inflater;
    private HashMap<String, String> addvert = new HashMap<String, String>();

    public SearchAddRow(final LayoutInflater inflater, HashMap<String, String> addvert) {
        this.inflater = inflater;
        this.addvert = addvert;
        imageLoader = new ImageLoader(this.inflater.getContext());
    }

    @Override
    public View getView(View view) {
        ViewHolder viewHolder;
        if (view == null) {
            // Passing a null root means the inflated layout is not attached to a parent here.
            view = inflater.inflate(R.layout.item_composer, null);
            viewHolder = new ViewHolder(
                    (TextView) view.findViewById(R.id.item_title),
                    (TextView) view.findViewById(R.id.price),
                    (TextView) view.findViewById(R.id.upddate),
                    (TextView) view.findViewById(R.id.item_subtitle),
                    (TextView) view.findViewById(R.id.photo_count),
                    (ImageView) view.findViewById(R.id.imagePrev),
                    (ImageView) view.findViewById(R.id.item_status));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.title.setText(addvert.get("title"));
        viewHolder.price.setText(addvert.get("price"));
        viewHolder.upddate.setText(addvert.get("upddate"));

        if ((addvert.get("status") != null) && (Integer.parseInt(addvert.get("status")) != 0)) {
            // Visibility is set again because a recycled view may have had its badge hidden.
            viewHolder.status.setVisibility(View.VISIBLE);
            viewHolder.status.setImageResource(Integer.parseInt(addvert.get("status")));
            if (addvert.get("status").equals(R.drawable.vip + ""))
                view.setBackgroundColor(Color.parseColor("#ffecdd"));
            else if (addvert.get("status").equals(R.drawable.prem + ""))
                view.setBackgroundColor(Color.parseColor("#FFDE73"));
            else if (addvert.get("status").equals(R.drawable.up + ""))
                view.setBackgroundColor(Color.parseColor("#FFFEB5"));
            else {
                // The icon was already set above, but for a nonzero id that is none of the three
                // it is hidden and the row turns white.
                view.setBackgroundColor(Color.WHITE);
                viewHolder.status.setVisibility(View.INVISIBLE);
            }
        } else {
            // This branch covers a null or "0" status; a non-numeric status throws from parseInt
            // before reaching either branch.
            viewHolder.status.setVisibility(View.INVISIBLE);
            view.setBackgroundColor(Color.WHITE);
        }

        // A missing key yields null, which is passed straight to setText.
        viewHolder.region_title.setText(addvert.get("region_title"));
        viewHolder.photo_count.setText(addvert.get("photo_count"));
        String photoLink = addvert.get("first_photo_url");
        // The thumbnail loads only for a non-blank link that is not the text "null"; otherwise the
        // stub drawable is shown.
        if (photoLink != null && photoLink.trim().length() > 0 && !photoLink.equalsIgnoreCase("null") && !photoLink.trim().equalsIgnoreCase(""))
            imageLoader.DisplayImage(addvert.get("first_photo_url"), viewHolder.thumb_image);
        else viewHolder.thumb_image.setImageResource(R.drawable.stub);

        return view;
    }

    @Override
    public int getViewType() {
        // The search row reports ADD_ROW, so its value shifts if constants are inserted before it.
        return RowType.ADD_ROW.ordinal();
    }

    private static class ViewHolder {
        final TextView title;
        final TextView price;
        final TextView upddate;
        final TextView region_title;
        final TextView photo_count;
        final ImageView thumb_image;
        final ImageView status;

        private ViewHolder(TextView title, TextView price, TextView upddate, TextView region_title, TextView photo_count, ImageView thumb_image, ImageView status) {
            this.title = title;
            this.price = price;
            this.upddate = upddate;
            this.region_title = region_title;
            this.photo_count = photo_count;
            this.thumb_image = thumb_image;
            this.status = status;
        }
    }
}
