/*
 * Downloads the list of categories for the section named by the "id" extra and shows it as rows,
 * each with a title and a button. LoadCategories fetches the list on a background thread into the
 * parallel lists categoryTitles and links. Its onPostExecute then builds a CustomAdapter on the UI
 * thread. Each row's button carries its link as a tag. On a tap, the section id picks the target
 * activity, and the last "/" segment of the link becomes the id in that activity's address. The
 * "text" extra becomes the action bar title.
 */
package com.dorvatec.web.rattanpuri;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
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

public class CategoryActivity extends AppCompatActivity {
    /**
     * id selects both the server script in LoadCategories and the target activity in the row click
     * handler; text_get is used only as the title.
     */
    String id,text_get;
    /**
     * Only LoadCategories adds to these lists, on the background thread. The UI thread reads them
     * by position only after onPostExecute creates the adapter, so entry i of each list belongs to
     * row i.
     */
    ArrayList<String> categoryTitles,links;
    LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        categoryTitles=new ArrayList<>();
        links=new ArrayList<>();
        id=getIntent().getStringExtra("id");
        text_get=getIntent().getStringExtra("text");
        // Loading starts at once. The list has no adapter, and so shows no rows, until the task
        // finishes.
        new LoadCategories().execute();
        getSupportActionBar().setTitle(text_get);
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
        // Offers the same actions as the Books menu except the privacy policy item, which here
        // gets only the default super handling.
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

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The result is "Success", or null if any exception is thrown. onPreExecute shows the dialog
     * on the UI thread, doInBackground fills the lists, and onPostExecute dismisses the dialog and
     * shows the rows.
     */
    class LoadCategories extends AsyncTask<String,String,String>
    {
        URL url;
        ProgressDialog pd;
        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection httpURLConnection = null;
            try
            {
                // Section "6" uses its own unsorted script; every other id goes to loadcat with
                // the id attached. A missing "id" extra makes id.equals throw inside the try, so
                // the task reports failure.
                if (id.equals("6")) {
                    url = new URL("http://www.site-two.example/admin/catload_unsort.php?id="+id);
                }
                else {
                    url = new URL("http://www.site-two.example/admin/loadcat.php?id="+id);
                }
                httpURLConnection = (HttpURLConnection) url.openConnection();
                // With HttpURLConnection, an HTTP error status makes getInputStream throw, and the
                // catch reports it as a failure.
                httpURLConnection.connect();
                BufferedReader bf=new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                String tmparr[],l;
                StringTokenizer token;
                String j;
                // each line holds comma-separated "title*link" entries, appended in the order they
                // come; both parts are read before either is added, so the two lists stay aligned
                while (null!=(j=bf.readLine()))
                {
                    // Example: the line "Songs*a/1,Books*a/5" gives titles Songs and Books and
                    // links a/1 and a/5. A title containing a comma is split into two separate
                    // entries.
                    tmparr=j.split(",");
                    for(int i=0;i<=tmparr.length-1;i++)
                    {
                        l=tmparr[i];
                        token=new StringTokenizer(l,"*");
                        // StringTokenizer skips empty tokens and ignores extras. "a*b*c" gives
                        // title a and link b. An entry with no link, such as "a" or "*a", makes
                        // the second nextToken throw NoSuchElementException, which ends in the
                        // catch.
                        String title=token.nextToken(), link=token.nextToken();
                        categoryTitles.add(title);
                        links.add(link);
                    }

                }
                System.out.println(categoryTitles+"---------------**********"+links);
            }
            catch(Exception e)
            {
                System.out.println(e.getMessage());
                return null;
            }
            finally
            {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return "Success";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(pd!=null)
                pd.dismiss();
            // A failure still goes on to build the list, so any rows parsed before the error
            // appear under the toast.
            if(s==null)
                Toast.makeText(CategoryActivity.this,"System Fail to Load",Toast.LENGTH_SHORT).show();
            ListView listView=CategoryActivity.this.findViewById(R.id.listView1);
            // toArray copies the titles at this moment, so later additions to categoryTitles do
            // not change the row count.
            CustomAdapter adapter=new CustomAdapter(categoryTitles);
            listView.setAdapter(adapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=new ProgressDialog(CategoryActivity.this);
            pd.setTitle("Please Wait...");
            pd.setMessage("Please Wait...Data Is Loading....");
            pd.show();
        }
    }

    //CUSTOM ADAPTER
    class CustomAdapter extends BaseAdapter
    {
        /**
         * data only fixes the row count. getView reads the title and link directly from the
         * activity's lists by position.
         */
        Object data[];

        public CustomAdapter(ArrayList<String> categoryTitles) {
            data=categoryTitles.toArray();
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int i) {
            // No row object is exposed here; row content comes only from the indexed lists inside
            // getView.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, final ViewGroup viewGroup) {
            HolderData holderData;
            // ListView reuses row views. A row is inflated, and its HolderData stored as the
            // view's tag, only when no old view is passed in; otherwise the holder is taken back
            // from the tag.
            if(view==null)
            {
                LayoutInflater inflater=getLayoutInflater();
                view=inflater.inflate(R.layout.category_list_view,viewGroup,false);
                holderData=new HolderData(view);
                view.setTag(holderData);
                System.out.println("New View Created");
            }
            else
            {
                holderData=(HolderData) view.getTag();
                System.out.println("View Recycled.................... ");
            }

            holderData.tv.setText(categoryTitles.get(i));
            // The link travels on the button as its tag, so the click listener reads it from the
            // clicked view rather than from position i.
            holderData.linkButton.setTag(links.get(i));

            // Binding a row sets a new listener, which replaces the one left from the row's
            // previous position.
            holderData.linkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The title is read from the first child of the row that contains the button;
                    // a row titled "No Data Found" opens nothing.
                    if(!((TextView)(((LinearLayout)view.getParent()).getChildAt(0))).getText().toString().equals("No Data Found")) {
                        // With link "x/y/42", split("/") gives [x, y, 42], and 42 becomes the
                        // album id in the gallery address. Section ids other than 1, 3, 5, 6 and 7
                        // make the tap do nothing.
                        if (id.equals("3")) {
                            Intent intent = new Intent(CategoryActivity.this, Gallery_view.class);
                            System.out.println(view.getTag().toString() + "..//././././/././../..//.//");
                            String split[]=view.getTag().toString().split("/");
                            intent.putExtra("Link", "https://www.site-one.example/admin/loadalbums_new.php?id="+split[split.length-1]);
                            intent.putExtra("title", "Gallery_view");
                            startActivity(intent);
                        }
                        else if(id.equals("1"))
                        {
                            // Section "1" opens Audio with one fixed list address, the same for
                            // every row.
                            Intent audio=new Intent(getBaseContext(), Audio.class);
                            Log.d("Tags", ":- "+view.getTag());
                            String audiotag=view.getTag().toString();
                            String audiotaglink[]=audiotag.split("/");
                            audio.putExtra("Link","https://site-one.example/android/audioCategoryList.php");
                            audio.putExtra("title", "Audio");
                            startActivity(audio);
                        }
                        else if(id.equals("5"))
                        {
                            // Sections "5" and "6" both open Books and differ only in the script
                            // named in the "Link" extra, which Books loads into its WebView.
                            Intent hbooks=new Intent(getBaseContext(), Books.class);
                            Log.d("Tags", ":- "+view.getTag());
                            String Holybooktag=view.getTag().toString();
                            String tags[]=Holybooktag.split("/");
                            hbooks.putExtra("Link","https://www.site-one.example/admin/loadBooks.php?id="+tags[tags.length-1]);
                            hbooks.putExtra("title", "Book");
                            startActivity(hbooks);
                        }
                        else if(id.equals("6"))
                        {
                            Intent hbooks=new Intent(getBaseContext(), Books.class);
                            Log.d("Tags", ":- "+view.getTag());
                            String Holybooktag=view.getTag().toString();
                            String tags[]=Holybooktag.split("/");
                            hbooks.putExtra("Link","https://www.site-one.example/admin/loadholybooks.php?id="+tags[tags.length-1]);
                            hbooks.putExtra("title", "Book");
                            startActivity(hbooks);
                        }
                        else if(id.equals("7"))
                        {
                            // Section "7" opens Youtube with a frame address built from the last
                            // segment of the link.
                            Intent hbooks=new Intent(getBaseContext(), Youtube.class);
                            Log.d("Tags", ":- "+view.getTag());
                            String Holybooktag=view.getTag().toString();
                            String tags[]=Holybooktag.split("/");
                            hbooks.putExtra("Link","https://www.site-one.example/admin/loadyoutube_frame.php?id="+tags[tags.length-1]);
                            hbooks.putExtra("title", "Book");
                            startActivity(hbooks);
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Holds the two child views looked up once per inflated row, so recycled rows skip
         * findViewById.
         */
        class HolderData
        {
            TextView tv;
            Button linkButton;
            public HolderData(View view)
            {
                tv=(TextView)view.findViewById(R.id.textView1);
                linkButton=(Button)view.findViewById(R.id.button1);
            }
        }
    }
}
