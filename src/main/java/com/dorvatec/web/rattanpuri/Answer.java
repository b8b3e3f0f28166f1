/*
 * Fetches question and answer pairs from a server and shows them as a list of question/answer
 * rows. onCreate makes two empty lists and starts LoadAns, whose onPreExecute shows a progress
 * dialog. Its doInBackground reads the response off the UI thread and appends to both lists in
 * step. onPostExecute then closes the dialog, reports a failure and attaches a CustomAdapter. The
 * adapter takes its row count from a snapshot of the question list, and each row reads both lists
 * at the same index, so the lists must stay the same length.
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

public class Answer extends AppCompatActivity {

    /**
     * Parallel to question: entry i here is the answer to question i, because both are appended
     * together in doInBackground.
     */
    ArrayList<String> answer;
    ArrayList<String> question;
    String hostURL = "https://portal.example/android/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        // Both lists must exist before the task starts, since the background thread appends to
        // them and the adapter reads them afterwards.
        answer = new ArrayList<String>();
        question = new ArrayList<String>();
        (new LoadAns()).execute();
    }

    /**
     * Returns "Success" when the whole response was read, or null when any exception stopped the
     * read or the parse.
     */
    class LoadAns extends AsyncTask<String, String, String>
    {

        ProgressDialog pd;
        URL url;

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            try {
                url = new URL("https://portal.example/admin/loadanswer.php");

                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // InputStreamReader without a charset decodes with the platform default charset.
                BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line = "", msg;
                // Each line holds comma-separated "answer*question" pairs
                while ((line = br.readLine()) != null) {
                    // For example, the line "A1*Q1,A2*Q2" gives the pieces "A1*Q1" and "A2*Q2", so
                    // answer becomes [A1, A2] and question becomes [Q1, Q2].
                    String[] sa = line.split(",");
                    // Every piece must contain a "*" with text on both sides, or the second
                    // nextToken throws and the catch below ends parsing, leaving the lists partly
                    // filled but aligned.
                    for (int i = 0; i <= (sa.length - 1); i++) {
                        msg = sa[i];
                        // StringTokenizer skips empty tokens, so a piece such as "*Q1" yields only
                        // one token; a piece "A*Q*X" gives A and Q, and X is ignored.
                        StringTokenizer str = new StringTokenizer(msg, "*");
                        // Appends in the order the pieces come; both parts are read before either
                        // is added.
                        String pieceAnswer = str.nextToken(), pieceQuestion = str.nextToken();
                        answer.add(pieceAnswer);
                        question.add(pieceQuestion);

                    }
                }
                Log.d("ques_load", question + "------" + answer);
                System.out.println(question + "----" + line + "-----------**********" + question);
            } catch (Exception e) {
                System.out.println("error" + e.getMessage());
                return null;
            } finally {
                // Runs on both the success and the failure path, so the connection is released
                // before either return value reaches onPostExecute.
                if (connection != null) connection.disconnect();
            }
            // After a failure, onPostExecute shows it and builds the list from whatever was parsed.
            return "Success";
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made on the UI thread before doInBackground starts; onPostExecute dismisses it.
            pd = new ProgressDialog(Answer.this);
            pd.setTitle("Please Wait...");
            pd.setMessage("Please Wait...Data Is Loading....");
            pd.show();

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (pd != null)
                pd.dismiss();
            if (s == null)
                Toast.makeText(Answer.this, "System Fail to Load", Toast.LENGTH_SHORT).show();
            ListView listView = findViewById(R.id.listview_asn);
            // Built only after the background work has ended, so the row count reflects every pair
            // that was parsed.
            CustomAdapter customAdapter = new CustomAdapter(question);
            listView.setAdapter(customAdapter);
        }
    }

    class CustomAdapter extends BaseAdapter {

        Object[] data;

        public CustomAdapter(ArrayList<String> list) {
            // toArray copies the list's contents at this moment; later additions to question do
            // not change getCount.
            data = list.toArray();
        }

        @Override
        public int getCount() {
            return data.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            HolderData holderData;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.answer_list_view_desgin, viewGroup, false);
                holderData = new HolderData(view);
                view.setTag(holderData);
                System.out.println("New View Created");
            } else {
                holderData = (HolderData) view.getTag();
                System.out.println("View Recycled.................... ");
            }
            // Reads the activity's lists, not data; position is below data.length, and answer
            // holds as many entries as question, so both get calls stay in range.
            holderData.tv.setText("Question :- " + question.get(position));
            holderData.tv2.setText("Answer :- " + answer.get(position));
            return view;
        }

        class HolderData {
            TextView tv;
            TextView tv2;

            public HolderData(View view) {
                tv = view.findViewById(R.id.textView_alvd);
                tv2 = view.findViewById(R.id.textView2_alvd);
            }
        }
    }
}
