/*
 * Shows the about screen inside the app's tab bar and wires its three controls: a back image that
 * closes the screen, a button that opens the web page screen, and a contact button that opens a
 * mail chooser with prefilled fields.
 */
package ua.evsalor.android.frontend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabcontent.TabbarView;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

/**
 * 
 * Activity about with buttons to send mail and open the web page.
 * 
 */
public class AboutActivity extends BaseActivity {

    private TabHostProvider tabProvider;
    private TabView tabView;

    @Override
    protected void onCreate(Bundle savedIstanceState) {
        super.onCreate(savedIstanceState);

        // The tab host builds the whole content view with the about layout placed inside it, so
        // the findViewById calls below only work after setContentView has run.
        tabProvider = new TabbarView(this);
        tabView = tabProvider.getTabHost("main");
        tabView.setCurrentView(ua.evsalor.android.frontend.R.layout.about);
        setContentView(tabView.render(3));
        
        // imageView3 serves as the back button; finish() returns to the previous screen.
        ImageView back_button = (ImageView) findViewById(ua.evsalor.android.frontend.R.id.imageView3);
        back_button.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                finish();
            }
        });

        Button gotoweb_btn = (Button) findViewById(ua.evsalor.android.frontend.R.id.gotoweb_btn);
        gotoweb_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // Opens the web page screen through an implicit action string, so it resolves only
                // if some activity declares that exact action.
                startActivity(new Intent(
                        "ua.evsalor.android.frontend.webview.ICenterActivity"));

            }
        });

        Button contact_btn = (Button) findViewById(ua.evsalor.android.frontend.R.id.contact_btn);
        contact_btn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View arg0) {
                // ACTION_SEND with the message/rfc822 type asks for apps that handle mail, with
                // recipients, subject and body already filled in.
                final Intent emailIntent = new Intent(
                        android.content.Intent.ACTION_SEND);
                String[] recipients = {
                        "contact@company.example", ""
                };
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                        recipients);
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                        "Мир Квартир для Android");
                emailIntent
                        .putExtra(android.content.Intent.EXTRA_TEXT,
                                "Здравствуйте ExampleDev, хотел бы связаться с Вами по поводу...");
                emailIntent.setType("message/rfc822");
                startActivity(Intent.createChooser(emailIntent,
                        "Отправить e-mail..."));
                // Finishing right after launching the chooser closes the about screen, so coming
                // back from the mail app lands on the screen before it.
                finish();
            }
        });
    }

}
