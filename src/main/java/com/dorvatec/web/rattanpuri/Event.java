/*
 * Shows a single event, with its name, date and details, above a banner ad, plus a view that opens
 * View_Event_all when tapped. LoadEvents reads only the first line of the server response on a
 * background thread and splits it into the *_get fields. Its onPostExecute copies those fields
 * into the text views. On failure it shows a toast instead and leaves the layout's own texts in
 * place.
 */
package com.dorvatec.web.rattanpuri;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Event extends AppCompatActivity {
    TextView title,dis,dates,viewall;
    /**
     * rawData and the *_get fields are written in doInBackground and read only in onPostExecute,
     * after the background work has ended.
     */
    String rawData,title_get,dis_get,date_get,eventText;
    AdView adview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        title=findViewById(R.id.textViewEventName);
        dis=findViewById(R.id.textViewEventDis);
        dates=findViewById(R.id.textViewEventDate);
        viewall=findViewById(R.id.textViewVideo);
        adview=(AdView)findViewById(R.id.adviewevent);
        AdRequest adRequest1=new AdRequest.Builder().build();
        // The banner loads at the same time as the event fetch; neither waits for the other.
        adview.loadAd(adRequest1);
        new LoadEvents().execute();
        // The view-all link works at any time, even before the event has loaded.
        viewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(),View_Event_all.class));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater=new MenuInflater(this);
        inflater.inflate(R.menu.popup_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Has the same four actions as the Books menu.
        switch (item.getItemId())
        {
            case R.id.exit_button_menu:
            {
                startActivity(new Intent(getBaseContext(), ContactActivity.class));
                break;
            }
            case R.id.rate_us_button_menu:
            {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.share_button_menu:
            {
                Intent intent=new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT,"Community App");
                String toshare="\nCheck Out Our App On Play Store and Be Connected With Us\n\n"+"https://play.google.com/store/apps/details?id=com.example.app \n\n";
                intent.putExtra(Intent.EXTRA_TEXT,toshare);
                startActivity(Intent.createChooser(intent,"Share With Others "));
                break;
            }
            case R.id.privacy_policy_button_menu:
            {
                Intent intent1=new Intent(getBaseContext(),Youtube.class);
                intent1.putExtra("id","7");
                intent1.putExtra("Link","https://site-one.example/android/privacy_policy.php");
                intent1.putExtra("text","Privacy Policy");
                startActivity(intent1);
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    class LoadEvents extends AsyncTask<String,String,String>
    {
        URL url;
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection httpURLConnection = null;
            try
            {
                // A single fixed script with no id. Any lines after the first are never read.
                url=new URL("https://www.site-one.example/admin/loadevent.php");
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                BufferedReader bf=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                // first line: title,date,details
                rawData=bf.readLine();
                // The first two commas of the first line end the title and the date; the rest of
                // the line is the details: "Fest,Sunday,Music, food" shows "Music, food".
                String[] fields=rawData.split(",",3);
                // An empty response or fewer than three fields ends in the catch, which reports
                // the failure.
                title_get=fields[0];
                date_get=fields[1];
                dis_get=fields[2];
            }
            catch(Exception e)
            {
                System.out.println(e.getMessage());
                return null;
            }
            finally
            {
                // Runs on success and on failure, so the connection is released even when parsing
                // throws.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(pd!=null)
                pd.dismiss();
            if(s==null)
            {
                Toast.makeText(Event.this,"System Fail to Load",Toast.LENGTH_SHORT).show();
                // Returning here keeps the layout's own placeholder texts when loading failed.
                return;
            }
            title.setText("Name Of Event :- "+title_get);
            // The view held in dis shows the date and the one in dates shows the details; each
            // label follows the content it shows.
            dis.setText("Date :- "+date_get);
            dates.setText("Detial :- "+dis_get);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the UI thread before doInBackground starts, and dismissed in
            // onPostExecute whatever the result.
            pd=new ProgressDialog(Event.this);
            pd.setTitle("Please Wait...");
            pd.setMessage("Please Wait...Data Is Loading....");
            pd.show();
        }
    }
}
