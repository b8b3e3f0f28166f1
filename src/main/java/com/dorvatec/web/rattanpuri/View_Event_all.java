/*
 * Downloads all events from one server URL on a background task and lists them, one row per event
 * with name, date and detail. onCreate creates the three lists and starts LoadEvents. onPreExecute
 * shows a progress dialog, and doInBackground reads the response and splits it into the lists.
 * onPostExecute then closes the dialog, shows a toast on failure and sets a CustomAdapter on the
 * ListView. The lists are parallel: index i of title, date and dis belongs to one event, and rows
 * read them by position.
 */
package com.dorvatec.web.rattanpuri;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class View_Event_all extends AppCompatActivity {
     /**
      * Written only by doInBackground and read by the adapter only after onPostExecute creates it,
      * so the worker and UI threads never use them at the same time.
      */
     ArrayList<String> title;
     ArrayList<String>date;
     ArrayList<String>dis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view__event_all);
    // The lists must exist before the task starts, because doInBackground appends to them without
    // checking.
    title=new ArrayList<>();
        date=new ArrayList<>();
        dis=new ArrayList<>();
new LoadEvents().execute();
    }
        /**
         * The row count comes from a snapshot of the title list taken at construction, while row
         * text is read from the three outer lists by position.
         */
        class CustomAdapter extends BaseAdapter {
        Object[]data;
        public CustomAdapter(ArrayList<String>title){
data=title.toArray();
}
        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            // Rows don't go through getItem; getView reads the outer lists directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderData holderData;
            // A new row is inflated and its TextViews are cached in a HolderData on the tag; a
            // recycled row reuses that holder instead of searching its views again.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.view_for_events, parent, false);
                holderData = new HolderData(convertView);

                convertView.setTag(holderData);
                System.out.println("New View Created");

            } else {
                holderData = (HolderData) convertView.getTag();


                System.out.println("View Recycled.................... ");
            }
// Any exception while filling the row shows a toast and the row is still returned, so a recycled
// row then keeps the text of its earlier event.
try {
    holderData.tv.setText("Name Of Event :- "+title.get(position));
    holderData.tv2.setText("Date :- "+date.get(position));
    holderData.tv3.setText("Detial :- "+dis.get(position));
}
catch (Exception e){
    Toast.makeText(View_Event_all.this,"System Fail to Load",Toast.LENGTH_SHORT).show();

}

            return convertView;
        }

        /**
         * Filled once per inflated row, then reused through the view tag.
         */
        class HolderData {
            TextView tv;
            TextView tv2;
            TextView tv3;

            public HolderData(View itemView) {

                tv = (TextView) itemView.findViewById(R.id.textView_event_title);
                tv2 = (TextView) itemView.findViewById(R.id.textView2_date);
                tv3 = (TextView) itemView.findViewById(R.id.textView2_dis);
            }
        }

    }
    /**
     * Only doInBackground runs on a worker thread; onPreExecute and onPostExecute run on the UI
     * thread, where the dialog and the ListView may be touched.
     */
    class LoadEvents extends AsyncTask<String,String,String> {
        ProgressDialog pd;
URL url;
        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection con = null;
            try {
                url= new URL("https://www.temple-app.example/admin/loadallEvents.php");
                con = (HttpURLConnection) url.openConnection();
                con.connect();
                // Read with the platform default charset, one line at a time until the end of the
                // stream.
                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                String line = null;

                // each line holds comma-separated events, each as title*date*description
                while ((line = br.readLine())!=null)
                {
                    // For the line "A*d1*x,B*d2*y" the loop adds title [A, B], date [d1, d2] and
                    // dis [x, y].
                    String[]temp=line.split(",");
                    // Entries are appended in the order they come, later lines after earlier ones.
                    for(int i=0;i<=temp.length-1;i++){
                        String str1=temp[i];
                        // A segment with fewer than three "*" parts throws NoSuchElementException,
                        // which ends the whole read in the catch below. All three parts are read
                        // before any is added, so the lists stay aligned.
                        StringTokenizer st=new StringTokenizer(str1,"*");
                        // StringTokenizer skips empty parts and leaves extra ones unread, so
                        // "A*d1*x*z" still gives A, d1, x, while "A**x" yields only two tokens and
                        // throws.
                        String eventTitle=st.nextToken(), eventDate=st.nextToken(), eventDis=st.nextToken();
                        title.add(eventTitle);
                        date.add(eventDate);
                        dis.add(eventDis);
                        Log.d("Data After cut"," "+title+"---"+date+"---"+dis);
                    }

                    Log.d("data", "--"+line);

                }
                // Reached only when every line parsed; an empty response leaves the lists empty,
                // so the list shows no rows and no toast appears.
                return "Success";

            }
            catch(Exception e){
                System.out.println(e.getMessage());
            } finally {
                // In finally, so the connection is released after success and after an exception
                // alike.
                if (con != null) con.disconnect();
            }
            // After an exception, onPostExecute shows the failure and binds the events parsed
            // before it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // pd is set in onPreExecute, which runs before this method.
            if(pd!=null){
                pd.dismiss();

            }
            if(s==null){
                Toast.makeText(View_Event_all.this,"System Fail to Load",Toast.LENGTH_SHORT).show();
            }
            ListView lv=(ListView)findViewById(R.id.list_view_event);
            // The snapshot is taken here, after all appends are done, so the adapter's count
            // matches the lengths of the three lists.
            CustomAdapter ca=new CustomAdapter(title);
            lv.setAdapter(ca);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(View_Event_all.this);
            pd.setTitle("Please Wait...");
            pd.setMessage("Please Wait...Data Is Loading....");
            pd.show();
        }
    }

}
