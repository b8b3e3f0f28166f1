/*
 * Home screen that shows a banner ad and a fixed list of nine sections, and starts the matching
 * screen when a row is tapped. Each row position maps to one switch case, which builds an intent
 * with the extras that screen reads. The options menu opens the contact form, shares the store
 * link as plain text, or opens the store page, with a toast when no app can handle that.
 */
package com.dorvatec.web.rattanpuri;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainCategory extends AppCompatActivity {
    /**
     * The row labels; the index of each label must match its case in onItemClick.
     */
    String data[];
    AdView adview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_category);
        adview = findViewById(R.id.adviewmain);
        AdRequest adRequest1 = new AdRequest.Builder().build();
        adview.loadAd(adRequest1);
        ListView list_view = findViewById(R.id.listView1);
        data = new String[]{"Introduction", "The Holy Books",  "Audio", "Books",  "Events", "Gallery",
                "List of Prannath Ji Mandir", "Quiz", "Youtube Videos"};
        // Each string is drawn into textView1 of the main_category_view row layout.
        ArrayAdapter ad = new ArrayAdapter(this, R.layout.main_category_view, R.id.textView1, data);
        list_view.setAdapter(ad);
        list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the tapped row position, from 0 to 8. For example, tapping "Gallery" gives
                // 5, which opens CategoryActivity with id "3". Reordering data without reordering
                // these cases would open the wrong screen, and any position without a case does
                // nothing.
                switch (i) {
                    case 0:
                        Intent intent = new Intent(MainCategory.this, LayoutIntroduction.class);
                        startActivity(intent);
                        break;
                    case 1:
                        // CategoryActivity serves four rows, told apart by the "id" extra ("6",
                        // "5", "3", "7") and titled by the "text" extra.
                        Intent itent = new Intent(MainCategory.this, CategoryActivity.class);
                        itent.putExtra("id", "6");
                        itent.putExtra("text", "Holy Books");
                        startActivity(itent);
                        break;
                    case 2:
                        // Audio gets the list address in "Link" and the labels "text" and "title".
                        Intent ii = new Intent(MainCategory.this, Audio.class);
                        ii.putExtra("Link", "https://site.example/android/audioCategoryList.php");
                        ii.putExtra("text", "Audio");
                        ii.putExtra("title", "Book");
                        startActivity(ii);
                        break;
                    case 3:
                        Intent ss = new Intent(MainCategory.this, CategoryActivity.class);
                        ss.putExtra("id", "5");
                        ss.putExtra("text", "Books");
                        startActivity(ss);
                        break;
                    case 4:
                        startActivity(new Intent(MainCategory.this, Event.class));
                        break;
                    case 5:
                        Intent it = new Intent(MainCategory.this, CategoryActivity.class);
                        it.putExtra("id", "3");
                        it.putExtra("text", "Gallery");
                        startActivity(it);
                        break;
                    case 6:
                        // Temple reads its address from "Link" and its heading from "Title", with
                        // a capital T.
                        Intent ti = new Intent(MainCategory.this, Temple.class);
                        ti.putExtra("Link", "https://temple-site.example/android/viewTemple.php");
                        ti.putExtra("Title", "Temple Address");
                        startActivity(ti);
                        break;
                    case 7:
                        startActivity(new Intent(MainCategory.this, Quiz.class));
                        break;
                    case 8:
                        Intent yint = new Intent(MainCategory.this, CategoryActivity.class);
                        yint.putExtra("id", "7");
                        yint.putExtra("text", "Youtube Videos");
                        startActivity(yint);
                        break;
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Fills the options menu from popup_menu; returning the super result lets the menu be
        // shown.
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The item with id exit_button_menu opens the contact form.
            case R.id.exit_button_menu:
                startActivity(new Intent(getBaseContext(), ContactActivity.class));
                break;
            case R.id.share_button_menu:
                // A plain-text share that carries the store link, sent through a chooser.
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String sharebody="https://play.google.com/store/apps/details?id=com.example.app";
                String shareSub = "Sample App";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "\nCheck Out Our App On Play Store and Be Connected With Us\n\n" + sharebody + " \n\n");
                startActivity(Intent.createChooser(intent, "Share With Others "));
                break;
            case R.id.rate_us_button_menu:
                // The market: scheme needs an app that handles it; without one startActivity
                // throws ActivityNotFoundException, and the catch turns that into a toast.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Every item, handled or not, also passes through the super call; items without a case
        // here, such as privacy_policy_button_menu, do nothing more.
        return super.onOptionsItemSelected(item);
    }
}
