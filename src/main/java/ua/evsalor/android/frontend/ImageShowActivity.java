/*
 * Shows the photos in RequestDataHolder.photo_buffer_big in a Gallery with an "n/total" counter,
 * next and back buttons that wrap around, a rotate action and drag or pinch-zoom on each image.
 * The adapter builds a new ImageView for each requested position and fills it through ImageLoader.
 * The selection listener keeps pageIndex, newPos and onFront in step with what the gallery shows,
 * so the buttons and rotateS act on the right image. Every touch listener the adapter creates
 * edits the one activity-wide matrix and savedMatrix. extendS raises the reset flag, so the next
 * touch clears them, and it refreshes the adapter.
 */
package ua.evsalor.android.frontend;

import adds.RequestDataHolder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;

import utils.ImageLoader;

public class ImageShowActivity extends BaseActivity {	
	ImageAdapter imageAdapter;
	/**
	 * Zero-based index of the shown photo; the counter shows pageIndex + 1.
	 */
	int pageIndex = 0;
    Gallery gallery;
    ImageView imView;
    public List<ImageView> images;
	ImageView current;
	Activity app;
	/**
	 * Position last passed to getView, which AsyncLoad reads.
	 */
	int imgPos=0;
	/**
	 * Image last selected or touched; rotateS acts on it, so it stays null until the gallery
	 * reports a selection or a view is touched.
	 */
	ImageView onFront;
	Bitmap bitmap=null;
	int rotationAngle = 90;
	public int width = 0, hight = 0;
	/**
	 * Shared by every image's touch listener, so a zoom or pan made on one image is the starting
	 * point for the next image touched.
	 */
	Matrix matrix = new Matrix();
	Matrix shift = new Matrix();

	/**
	 * Set to 1 by extendS; the next onTouch clears the matrices and sets it back to 0.
	 */
	public int reset = 0;
	int newPos = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.image_show);
			app = this;
				
			// The argument only sets capacity, so the list is still empty here and the second log
			// prints 0.
			images = new ArrayList<ImageView>(RequestDataHolder.photo_buffer_big.size());
			Log.d("images", RequestDataHolder.photo_buffer_big.size()+"");
			Log.d("images", images.size()+"");

			// Set up the Gallery.
			gallery = (Gallery) findViewById(R.id.gallery);
			gallery.setHorizontalFadingEdgeEnabled(false);
			imageAdapter = new ImageAdapter(this);
			gallery.setAdapter(imageAdapter);
			// Defaults to 0, the first photo, when the intent carries no "imageSelected" extra.
			pageIndex = getIntent().getIntExtra("imageSelected", 0);
			gallery.setSelection(pageIndex);

			// Size taken once and made final so the listeners below can use it for wrapping and
			// for the counter.
			final int length = RequestDataHolder.photo_buffer_big.size();
			
			ImageView back_button = (ImageView) findViewById(R.id.imageView3);
			back_button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			final TextView img_counter_tv = (TextView) findViewById(R.id.img_counter);
			img_counter_tv.setText((pageIndex + 1) + "/" + length);
			
			Button next_button = (Button) findViewById(R.id.next_btn);
			next_button.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Wraps around: with 5 photos, next from index 4 goes to 0.
					if(pageIndex < length - 1)
						pageIndex ++;
					else {
						pageIndex = 0;						
					}
					// The animated selection also fires onItemSelected, which sets onFront and
					// newPos for the new page.
					gallery.setSelection(pageIndex, true);
					img_counter_tv.setText((pageIndex + 1) + "/" + length);					
				}
			});
			
			Button back_button2 = (Button) findViewById(R.id.back_btn);
			back_button2.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Wraps the other way: with 5 photos, back from index 0 goes to 4.
					if(pageIndex == 0)
						pageIndex = length-1;
					else {
						pageIndex --;						
					}
					gallery.setSelection(pageIndex, true);
					img_counter_tv.setText((pageIndex + 1) + "/" + length);
				}
			});
			
			// Track the selected gallery item.
			gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// The view is one built by getView, so the cast to ImageView holds.
					onFront=(ImageView)view;
					newPos = position;
					pageIndex = position;
					img_counter_tv.setText((pageIndex + 1) + "/" + length);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {					
				}
				
			});
			
	}	
	
	/**
	 * Takes a View so it matches the click-handler signature; needs onFront set and holding a
	 * BitmapDrawable. Each call makes a new bitmap from the current one, so a 800x600 image
	 * becomes 600x800.
	 */
	public void rotateS(View v){
		ImageView iv=onFront;
		Bitmap b=((BitmapDrawable)iv.getDrawable()).getBitmap();
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationAngle);
		Bitmap bMapRotate = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);
		iv.setImageBitmap(bMapRotate);
		rotationAngle =90;
		
		Log.d("rorate", "yes");
	}
	
	/**
	 * notifyDataSetChanged makes the gallery call getView again and rebuild its image views.
	 */
	Runnable restart = new Runnable(){

		@Override
		public void run() {
			imageAdapter.notifyDataSetChanged();
		}
	};	
	
	/**
	 * Posts the refresh, which runs at once when already on the UI thread, then reselects the last
	 * selected position.
	 */
	public void extendS(View v){
		reset = 1;
		Log.d("restart", "yes");
		runOnUiThread(restart);
		gallery.setSelection(newPos);
	}
	
	/**
	 * Stretches to exactly x by y without keeping aspect: 400x200 to 200,200 gives scales 0.5 and
	 * 1.0. Returns null when photo is null or memory runs out.
	 */
	public static Bitmap resizeBitmap(Bitmap photo, float x, float y) {
		 try{
	        int width = photo.getWidth();
	        int height = photo.getHeight();
	        float scaleWidth = x / width;
	        float scaleHeight = y / height;
	        
	        Log.d("aspect3","w: "+scaleWidth+" h: "+scaleHeight);
	        
	        // CREATE A MATRIX FOR THE MANIPULATION
	        Matrix matrix = new Matrix();
	        // RESIZE THE BIT MAP
	        matrix.postScale(scaleWidth, scaleHeight);
	        return Bitmap.createBitmap(photo, 0, 0, width, height, matrix, false);
		 }
		 catch(NullPointerException e){
			 e.printStackTrace();
		 }
		 catch(OutOfMemoryError e){
			 e.printStackTrace();
			 System.gc();
		 }
		 return	null;
	}
	
	/**
	 * Loads the photo at imgPos into imView on a background thread; onPreExecute only builds the
	 * progress dialog.
	 */
	class AsyncLoad extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(app);
			pd.setOwnerActivity(app);
			pd.setTitle("Идет загрузка...");
			pd.setCancelable(true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			ImageLoader imageLoader = new ImageLoader(app.getApplicationContext());
			imageLoader.DisplayImage(RequestDataHolder.photo_buffer_big.get(imgPos), imView);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {			
		}
		
	}

	/**
	 * One item per photo in the buffer; items and ids are just their positions.
	 */
	class ImageAdapter extends BaseAdapter {
		/**
		 * Snapshot of matrix at the start of a gesture; each move rebuilds from it so offsets
		 * don't add up between events.
		 */
		Matrix savedMatrix = new Matrix();
		private Context myContext;

		public ImageAdapter(Context c) {
			myContext = c;
		}

		public int getCount() {
			
			return RequestDataHolder.photo_buffer_big.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		// Halves the scale for each step away from the center.
		public float getScale(boolean focused, int offset) {
			// Gives 1 / 2^|offset|: offset 0 gives 1, 1 gives 0.5, -2 gives 0.25; focused is not
			// used.
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}

		// Create a View to show the image selected from the gallery.
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a new view is built for each call; imView, current and
			// imgPos end up naming the last view built, which may be a neighbour of the shown one.
			imView = new ImageView(myContext);
			current = imView;
			imgPos = position;
			ImageLoader imageLoader = new ImageLoader(app.getApplicationContext());
			imageLoader.DisplayImage(RequestDataHolder.photo_buffer_big.get(imgPos), imView);		
			imView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));

			// Each view gets its own gesture state (mode, start, mid, oldDist) but shares matrix
			// and savedMatrix with the others.
			imView.setOnTouchListener(new View.OnTouchListener() {		
				PointF start = new PointF();
				public PointF mid = new PointF();
				public int mode = NONE;
				float oldDist;
				public static final int NONE = 0;
				public static final int DRAG = 1;
				public static final int ZOOM = 2;
				
				private static final String TAG = "Touch";		

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ImageView view = (ImageView) v;					
			        // MATRIX scale type is needed for setImageMatrix to take effect, so the first
			        // touch drops FIT_CENTER.
			        view.setScaleType(ImageView.ScaleType.MATRIX);
			        // Masking strips the pointer index so a second finger going down or up matches
			        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
			        switch (event.getAction() & MotionEvent.ACTION_MASK) {
			        
			        case MotionEvent.ACTION_DOWN:
				        savedMatrix.set(matrix);
			        	start.set(event.getX(), event.getY());
				        Log.d(TAG, "mode=DRAG" );
				        mode = DRAG;
			        	break;
			        case MotionEvent.ACTION_POINTER_DOWN:
			            oldDist = spacing(event);
				        Log.d(TAG, "oldDist=" + oldDist);
			            // Fingers closer than 10 px don't start a zoom, so the ratio never comes
			            // from a tiny distance; the mode stays as it was.
			            if (oldDist > 10f) {
					        savedMatrix.set(matrix);
			                midPoint(mid, event);
			                mode = ZOOM;
					        Log.d(TAG, "mode=ZOOM" );
			            }
			            break;
			        case MotionEvent.ACTION_UP:
			        // Lifting any finger ends the gesture, so after a pinch the remaining finger's
			        // moves do nothing until a new ACTION_DOWN.
			        case MotionEvent.ACTION_POINTER_UP:
			        	mode = NONE;
				        Log.d(TAG, "mode=NONE" );
			            break;
			        case MotionEvent.ACTION_MOVE:
			        	if (mode == DRAG) {
					        // Translates by the total offset since the touch went down: start
					        // (100,100), now (130,90) gives a shift of (30,-10).
					        matrix.set(savedMatrix);
							matrix.postTranslate(event.getX() - start.x, event.getY()
					                - start.y); // create the transformation in the matrix of points 
			        	}
			        	else if (mode == ZOOM) {
				            float newDist = spacing(event);
					        Log.d(TAG, "newDist=" + newDist);
				            float scale2;
				            if (newDist > 10f) {
						        matrix.set(savedMatrix);
			                    // Ratio of finger spacing: oldDist 100 and newDist 150 give 1.5, a
			                    // zoom in about the midpoint.
			                    scale2 = newDist / oldDist;
			                    // setting the scaling of the
			                    // matrix...if scale > 1 means
			                    // zoom in...if scale < 1 means
			                    // zoom out
			                    matrix.postScale(scale2, scale2, mid.x, mid.y);
				            }
			        	}
			        	break;
			        };
			        // perform the transformation
			        Log.d("point",(event.getX() - start.x)+" "+(event.getY() - start.y));
			        
			        // Values are row-major 3x3: 0 and 4 scale, 1 and 3 skew, 2 and 5 translation,
			        // 6 to 8 perspective; they are only logged.
			        float[] mm = new float[9];
			        matrix.getValues(mm);
			        Log.d("touch matrix","onother try");
			        Log.d("touch matrix",mm[6]+" "+mm[7]+" "+mm[8]);
			        Log.d("touch matrix scale",mm[0]+" "+mm[4]);
			        Log.d("touch matrix scew",mm[1]+" "+mm[3]);
			        Log.d("touch matrix trans",mm[2]+" "+mm[5]);

			        // With the matrices reset the identity matrix is applied, drawing the image
			        // unscaled at the top-left under MATRIX scale type.
			        if(reset == 1){
			        	mid.x=mid.y=start.x=start.y=oldDist=0;
			        	matrix.reset();
			        	savedMatrix.reset();
			        }
			        
			        view.setImageMatrix(matrix);
			        
			        onFront = view; 
			        
			        // Cleared after every touch, so only the first touch after extendS resets.
			        reset = 0;

					return true;
				}	
				
				/** Determine the space between the first two fingers */
			    private float spacing(MotionEvent event) {
			        // Distance between pointers 0 and 1: (0,0) and (30,40) give 50; it needs at
			        // least two pointers down.
			        float x = event.getX(0) - event.getX(1);
			        float y = event.getY(0) - event.getY(1);
			        return (float) Math.sqrt(x * x + y * y);
			    }
			    private void midPoint(PointF point, MotionEvent event) {
			        // Average of the first two pointers' coordinates, used as the zoom pivot.
			        float x = event.getX(0) + event.getX(1);
			        float y = event.getY(0) + event.getY(1);
			        point.set(x / 2, y / 2);
			    }
			});
			
			return imView;
			
		}

	}
}
