/*
 * Shows the fourth tab of the shared tab container and routes its buttons to other screens,
 * finishing this one each time. The back button picks its target from the login state in
 * UILApplication.
 */
package ua.evsalor.android.frontend.tabcontent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ua.evsalor.android.frontend.ChooserActivity;
import ua.evsalor.android.frontend.LoginActivity;
import ua.evsalor.android.frontend.MyAddActivity;
import ua.evsalor.android.frontend.MyAddPrepareActivity;
import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.UILApplication;
import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

public class FourTab extends BaseActivity{
	
	private TabHostProvider tabProvider;
	private TabView tabView;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		tabProvider = new TabbarView(this);
		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.forthtab);
		// Index 3 is passed to render here, while the first-tab screens pass 0.
		setContentView(tabView.render(3));
		
		ImageView back_button = (ImageView)findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {
			
	        public void onClick(View arg0) {
		        Intent i = null;
		        
		        // Only a login value of exactly 1 opens MyAddActivity; any other value opens
		        // LoginActivity.
		        if(UILApplication.login == 1) {
		        	i = new Intent(getApplicationContext(), MyAddActivity.class);  
		        }
		        else {
			        i = new Intent(getApplicationContext(), LoginActivity.class);
		        }
				
		        startActivity(i);
				finish();
	        }
		});
	   }
	
    
    /**
     * Public with a single View parameter, the form the framework requires for handlers named in a
     * layout's onClick attribute.
     */
    public void onClickForthMyAdd(View v) {
        Intent i = new Intent(getApplicationContext(), MyAddPrepareActivity.class); 
        startActivity(i);
        finish(); 
    }
    
    public void onClickForthNain(View v) {
        Intent i = new Intent(getApplicationContext(), ChooserActivity.class); 
        startActivity(i);
        finish(); 
    }
	
}
