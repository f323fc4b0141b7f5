/*
 * Lets the user pick a minimum and maximum price from RequestDataHolder.money and a currency from
 * RequestDataHolder.valuta_name, then opens a search tab. The OK button stores the chosen wheel
 * indices in RequestDataHolder's static fields; the back button leaves without saving. Both then
 * call realtyTypeCheck, which picks the next screen from realty_type_id and finishes this one. The
 * two price wheels stay ordered through change listeners that remember the last minimum and
 * maximum positions in buffer_id and buffer_id2. They do not track changes while the shared
 * scrolling flag is set.
 */
package ua.evsalor.android.frontend;

import adds.RequestDataHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;

public class MoneyWheelActivity extends BaseActivity {
	@Override

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.money_wheel);
		final WheelView money_min = (WheelView) findViewById(R.id.money_minimum);
		final WheelView money_max = (WheelView) findViewById(R.id.money_maximum);
		final WheelView valuta = (WheelView) findViewById(R.id.money_valuta);
		Button ok_btn = (Button) findViewById(R.id.money_wheel_ok_btn);
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				realtyTypeCheck();

			}
		});

		ok_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The indices into RequestDataHolder.money are saved, not the amounts shown.
				RequestDataHolder.money_min_id = money_min.getCurrentItem();
				RequestDataHolder.money_max_id = money_max.getCurrentItem();
				// The currency is stored one above its wheel index, so the first entry is saved as
				// 1.
				RequestDataHolder.valuta_id = valuta.getCurrentItem() + 1;
				realtyTypeCheck();

			}
		});
		// Each price wheel shows three rows at once.
		money_min.setVisibleItems(3);
		money_max.setVisibleItems(3);

		money_min.setViewAdapter(new AbstractWheelTextAdapter(this) {

			@Override
			public int getItemsCount() {
				return RequestDataHolder.money.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return RequestDataHolder.money[index];
			}
		});
		// Keeps the minimum at or below the maximum. If the minimum moves to index 5 while the
		// last maximum was 3, the maximum wheel jumps to 5. While the maximum sits at index 0, the
		// minimum moves freely.
		money_min.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changes are not tracked while a price wheel is being dragged.
				if (!scrolling) {
					buffer_id = newValue;
					if (money_max.getCurrentItem() != 0
							&& buffer_id > buffer_id2) {
						money_max.setCurrentItem(newValue, false);
						buffer_id = newValue;

					}
				}

			}

		});
		money_max.setViewAdapter(new AbstractWheelTextAdapter(this) {

			@Override
			public int getItemsCount() {
				return RequestDataHolder.money.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return RequestDataHolder.money[index];
			}
		});
		// If the maximum moves to index 2 while the minimum is at 4, the minimum wheel jumps to 2.
		// buffer_id is updated so the stored minimum matches.
		money_max.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (!scrolling) {
					buffer_id2 = newValue;
					if (buffer_id2 < buffer_id) {
						money_min.setCurrentItem(newValue, false);
						buffer_id = newValue;

					}
				}

			}

		});
		valuta.setViewAdapter(new AbstractWheelTextAdapter(this) {

			@Override
			public int getItemsCount() {
				return RequestDataHolder.valuta_name.length;
			}

			@Override
			protected CharSequence getItemText(int index) {
				return RequestDataHolder.valuta_name[index];
			}
		});

		// A single listener is shared by both price wheels, so the flag is true while either one
		// is dragged. The currency wheel does not get it.
		OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;

			}
		};
		money_min.addScrollingListener(scrolledListener);
		money_max.addScrollingListener(scrolledListener);
	}

	/**
	 * These hold the last tracked positions of the minimum and maximum wheels.
	 */
	private int buffer_id;
	private int buffer_id2;
	private boolean scrolling = false;

	/**
	 * Maps realty_type_id 0 to 3 to an implicit intent action. Any other value starts nothing, but
	 * this screen still finishes.
	 */
	public void realtyTypeCheck() {
		switch (RequestDataHolder.realty_type_id) {
		case 0:

			startActivity(new Intent(
					"ua.evsalor.android.frontend.tabcontent.FirstTab"));

			break;
		case 1:
			startActivity(new Intent(
					"ua.evsalor.android.frontend.tabcontent.FirstTabZagorod"));
			break;
		case 2:
			startActivity(new Intent(
					"ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh"));
			break;
		case 3:
			startActivity(new Intent(
					"ua.evsalor.android.frontend.tabcontent.FirstTabKomm"));
			break;

		}
		finish();
	}
	

}
