/*
 * Shows a grid of nine home tiles, each of which opens another screen with a server link, and a
 * question panel filled from the server when the screen is created. onCreate fills the shared list
 * al, which the nested grid adapter reads by position, and the click listener maps the same
 * positions to screens. LoadQues runs in the background, stores the fetched question and answer in
 * fields, and writes them to the panel back on the UI thread. The options menu shares a text,
 * opens the store page, opens the privacy page or opens the contact screen.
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HomeNew extends AppCompatActivity {

    GridView gridView;
    Adapter adapter;
    /**
     * Tile order is the contract with onItemClick: index 0 is About Us up to index 8 for Youtube,
     * so inserting or moving an entry changes which screen each tile opens.
     */
    ArrayList<Icon> al = new ArrayList<Icon>();
    LinearLayout ll;
    TextView tvQuestion, tvAnswer;
    String quizLine, question, answer;
    ImageView iv;
    String number;
    /**
     * Base prefix for every link this screen sends or fetches; each Link extra is this value plus
     * a script name, such as "quiz.php".
     */
    String hostURL = "https://temple-site.example/android/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home_new);

        gridView = (GridView) findViewById(R.id.gridView);
        tvQuestion = (TextView) findViewById(R.id.question);
        tvAnswer = (TextView) findViewById(R.id.answer);
        ll = (LinearLayout) findViewById(R.id.homeQuestion);

        al.add(new Icon(R.drawable.info, "About Us"));
        al.add(new Icon(R.drawable.audio, "Audio"));
        al.add(new Icon(R.drawable.book, "Book"));
        al.add(new Icon(R.drawable.holy_book, "Holy Book"));
        al.add(new Icon(R.drawable.event, "Events"));
        al.add(new Icon(R.drawable.gallery, "Gallery"));
        al.add(new Icon(R.drawable.temple, "Temple's"));
        al.add(new Icon(R.drawable.quiz, "Quiz"));
        al.add(new Icon(R.drawable.youtube, "Youtube"));

        // The fetch starts before the adapter is set, so the progress dialog from onPreExecute
        // covers the screen while the grid is being built.
        new  LoadQues().execute();

        // A tap on the question panel sends the same extras as the Quiz tile at position 7, so
        // both routes open the quiz alike.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i =new Intent(HomeNew.this,QuizMaster.class);
                i.putExtra("id", "8");
                i.putExtra("Link", hostURL + "quiz.php");
                i.putExtra("text", "Quiz");
                startActivity(i);
            }
        });

        adapter = new Adapter_Grid_view();
        // The cast holds because Adapter_Grid_view extends BaseAdapter, which implements
        // ListAdapter.
        gridView.setAdapter((ListAdapter) adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each branch builds its own Intent; the "id", "Link" and "text" extras are read
                // by the target screen, and positions with no branch do nothing.
                if (position == 0) {
                    Intent i = new Intent(HomeNew.this, LayoutIntroduction.class);
                    startActivity(i);
                    // Only this branch colours the tapped cell grey; the others leave the view as
                    // it is.
                    view.setBackgroundColor(0xFF777777);
                } else if (position == 1) {
                    Intent i = new Intent(HomeNew.this, Audio.class);
                    i.putExtra("id", "1");
                    i.putExtra("Link", hostURL + "categoryList.php?q=1");
                    i.putExtra("text", "Audio");
                    startActivity(i);
                } else if (position == 2) {
                    Intent i = new Intent(HomeNew.this, Books.class);
                    i.putExtra("id", "5");
                    i.putExtra("Link", hostURL + "categoryList.php?q=4");
                    i.putExtra("text", "Books");
                    startActivity(i);
                } else if (position == 3) {
                    Intent i = new Intent(HomeNew.this, Books.class);
                    i.putExtra("id", "6");
                    i.putExtra("Link", hostURL + "categoryList.php?q=3");
                    i.putExtra("text", "Holy Books");
                    startActivity(i);
                } else if (position == 4) {
                    // Events and Temple Address both open Temple with different links, and they
                    // pass the label under "Title", not "text" as the other screens do.
                    Intent i = new Intent(HomeNew.this, Temple.class);
                    i.putExtra("id", "8");
                    i.putExtra("Link", hostURL + "viewEvent.php");
                    i.putExtra("Title", "Events");
                    startActivity(i);
                } else if (position == 5) {
                    Intent i = new Intent(HomeNew.this, Gallery_view.class);
                    i.putExtra("id", "3");
                    i.putExtra("Link", hostURL + "categoryList.php?q=2");
                    i.putExtra("text", "Gallery");
                    startActivity(i);
                } else if (position == 6) {
                    Intent i = new Intent(HomeNew.this, Temple.class);
                    i.putExtra("id", "8");
                    i.putExtra("Link", hostURL + "viewTemple.php");
                    i.putExtra("Title", "Temple Address");
                    startActivity(i);
                } else if (position == 7) {
                    Intent i = new Intent(HomeNew.this, QuizMaster.class);
                    i.putExtra("id", "8");
                    i.putExtra("Link", hostURL + "quiz.php");
                    i.putExtra("text", "Quiz");
                    startActivity(i);
                } else if (position == 8) {
                    Intent in = new Intent(HomeNew.this, YoutubePlayer.class);
                    in.putExtra("id", "7");
                    in.putExtra("Link", hostURL + "youtube.php");
                    in.putExtra("text", "Youtube Videos");
                    startActivity(in);
                }
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Starts a new HomeNew and finishes this one, so a back press leaves the user on a fresh
        // home screen, and onCreate runs again with another question fetch.
        Intent homeIntent = new Intent(getBaseContext(), HomeNew.class);
        startActivity(homeIntent);
        finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater =
                new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_menu, menu);
        // The items are already inflated into menu, so the value from the superclass only decides
        // whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }
////////////option menu click listener
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.share_button_menu:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Rattanpuri");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "\n"+"Check Out Our App On Play Store and Be Connected With Us"+"\n\n"+ "https://play.google.com/store/apps/details?id=com.dorvatec.web.rattanpuri"+" \n\n");
                startActivity(Intent.createChooser(sendIntent, "Share You want "));
                break;


            case R.id.rate_us_button_menu:
                // A market: link is handled only if an installed store app accepts it; otherwise
                // startActivity throws ActivityNotFoundException and a short toast is shown
                // instead.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorvatec.web.rattanpuri"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.privacy_policy_button_menu:
                // The privacy page is shown through the Youtube activity, with the page link
                // passed in the same extras the other screens use.
                Intent i = new Intent(getBaseContext(),Youtube.class);
                i.putExtra("id", "7");
                i.putExtra("Link", hostURL+"privacy_policy.php");
                i.putExtra("text", "Privacy Policy");
                startActivity(i);
                break;
            // The last case needs no break; it opens ContactActivity rather than closing the app.
            case R.id.exit_button_menu:
                Intent in=new Intent(getBaseContext(),ContactActivity.class);
                startActivity(in);
        }
        // Every case falls through to here, so the menu event is still passed to the superclass
        // after the action starts.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pairs a drawable resource id with the label shown under it in a grid cell.
     */
    class Icon {
        int image;
        String text;

        Icon(int i, String t) {
            image = i;
            text = t;
        }
    }

    class Adapter_Grid_view extends BaseAdapter {

        @Override
        public int getCount() {
            return al.size();
        }

        @Override
        public Object getItem(int position) {
            return al.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The convertView that was passed in is not reused; a new cell is inflated on every
            // call, so no state from an earlier position carries over.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_view, parent, false);
            ImageView iv = (ImageView) convertView.findViewById(R.id.imageview_landing_page);
            TextView tv = (TextView) convertView.findViewById(R.id.textview_landing_page);
            iv.setImageResource(al.get(position).image);
            tv.setText(al.get(position).text);
            return convertView;
        }
    }

    ///////////////////////Load Question

    class LoadQues extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        URL url;

        /**
         * The server is expected to return one line in the form question###answer. Only the whole
         * "###" separates them, so "a#b###c" gives "a#b" and "c".
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection con = null;
            try {
                // A new request is made on each run; any exception from connecting, reading or
                // splitting makes this method return null.
                url = new URL(hostURL+"getQuiz.php");
                con = (HttpURLConnection) url.openConnection();
                con.connect();

                BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream()));
                // If the response is empty, readLine returns null and split throws. With fewer
                // than two parts, the answer's index throws. Either way the catch below reports
                // the failure.
                quizLine = br.readLine();
                String[] st = quizLine.split("###");
                question = st[0];
                answer = st[1];
                Log.d("answerLoad","-------: "+answer);
            } catch (Exception e) {
                System.out.println(e.getMessage());
                return null;
            } finally {
                // Runs on both the success and the failure path, so the connection is released
                // whatever the result.
                if (con != null) con.disconnect();
            }
            // Any non-null value tells onPostExecute the fields were set; only the null check is
            // made there.
            return "Success";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (pd != null) {
                pd.dismiss();
            }

            // Runs on the UI thread after doInBackground, so the fields it wrote are visible here.
            // A failed fetch leaves the panel as it was.
            if (result == null) {
                Toast.makeText(HomeNew.this, "System Fail to Load", Toast.LENGTH_SHORT).show();
                return;
            }
            // The prefixes are added here, so question and answer themselves hold the raw text
            // from the server.
            tvQuestion.setText("Q :- "+question);
            tvAnswer.setText("A :- "+answer);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(HomeNew.this);
            pd.setTitle("Please Wait...");
            pd.setMessage("Please Wait...Data Is Loading....");
            pd.show();
        }

    }
}
