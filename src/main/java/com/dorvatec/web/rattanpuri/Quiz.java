/*
 * Loads the current quiz question from a server on a background task, shows it, and posts a user's
 * answer, name and number to a second address through a Volley queue. LoadQues fills the shared
 * fields question and id. The send handler reads question to refuse answers when nothing was
 * loaded or the server sent "No Question". A link opens the Answer screen, and the options menu
 * matches the other screens.
 */
package com.dorvatec.web.rattanpuri;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class Quiz extends AppCompatActivity {
    TextView ques, viewAns;
    EditText editTextans, editTextname, editTextNumber;
    Button btn;
    /**
     * The first line of the question response, kept after parsing.
     */
    String rawLine;
    /**
     * Stays null until LoadQues parses a line. It is written on the background thread and read on
     * the UI thread.
     */
    String question;
    /**
     * answer, name and number are set on each send click and read later by getParams when Volley
     * builds the request body.
     */
    String id, answer, name, number;
    RequestQueue requestQueue;
    /**
     * The address that receives the answer as a form POST.
     */
    String urlWeb = "http://app.example/admin/storing_ansnn.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);
        ques = findViewById(R.id.textview_ques_send);
        viewAns = findViewById(R.id.textview_viewans);
        btn = findViewById(R.id.button_Send);
        editTextans = findViewById(R.id.edit_text_ans);
        editTextname = findViewById(R.id.edit_text_name);
        editTextNumber = findViewById(R.id.edit_text_number);
        // The task starts before the queue exists; the queue is only used on a click, which can
        // only come after onCreate returns.
        new LoadQues().execute();
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        viewAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getBaseContext(), Answer.class));
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                answer = editTextans.getText().toString();
                name = editTextname.getText().toString();
                number = editTextNumber.getText().toString();
                Log.d("data", "" + answer + "---" + id + "---" + name);
                if (!answer.equals("") && !name.equals("") && !number.equals("")) {
                    // A null question means the load failed or has not finished yet.
                    if(question == null || question.equals("No Question")){
                        Toast.makeText(Quiz.this, "There No Question To Answer", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(Quiz.this, "Sending Message.....", Toast.LENGTH_SHORT).show();
                        // The reply text decides the toast: "success", "fail" and an empty body
                        // each show one. Any other text is only logged.
                        StringRequest st = new StringRequest(Request.Method.POST, urlWeb, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("response", ":-  " + response);
                                if (response.equals("success")) {
                                    Toast.makeText(Quiz.this, "Message Sent....", Toast.LENGTH_SHORT).show();
                                } else if (response.equals("fail")) {
                                    Toast.makeText(Quiz.this, "Failed.......", Toast.LENGTH_SHORT).show();
                                } else if (response.equals("")) {
                                    Toast.makeText(Quiz.this, "Connection Problem", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("error", "-- " + error);
                                System.out.println("error aaya h" + error);
                                Toast.makeText(Quiz.this, "Check Your Internet Connection....", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                HashMap<String, String> data = new HashMap<String, String>();
                                data.put("id", name);
                                data.put("ans", answer);
                                data.put("num", number);
                                return data;
                            }
                        };
                        // The inputs are cleared as soon as the request is queued, before any
                        // reply arrives, so a failed send leaves the fields empty.
                        requestQueue.add(st);
                        editTextans.setText("");
                        editTextname.setText("");
                        editTextNumber.setText("");

                    }
                } else {
                    // All three fields get the error mark when any one of them is empty.
                    editTextans.setError("Field Required");
                    editTextname.setError("Field Required");
                    editTextNumber.setError("Field Required");
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = new MenuInflater(this);
        menuInflater.inflate(R.menu.popup_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.share_button_menu:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                String sharebody = "https://play.google.com/store/apps/details?id=com.example.app";
                String shareSub = "Sample App";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, "\nCheck Out Our App On Play Store and Be Connected With Us\n\n" + sharebody + " \n\n");
                startActivity(Intent.createChooser(intent, "Share With Others "));
                break;
            case R.id.rate_us_button_menu:
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
                try {
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "Play Store App Not Found", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.exit_button_menu:
                startActivity(new Intent(getBaseContext(), ContactActivity.class));
                break;
            case R.id.privacy_policy_button_menu:
                Intent intent3 = new Intent(getBaseContext(), Youtube.class);
                intent3.putExtra("id", "7");
                intent3.putExtra("Link", "http://app.example/android/privacy_policy.php");
                intent3.putExtra("text", "Privacy Policy");
                startActivity(intent3);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The steps run in order: onPreExecute shows a dialog on the UI thread, doInBackground fetches
     * and parses, and onPostExecute dismisses the dialog and shows the question on the UI thread.
     */
    class LoadQues extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        ProgressDialog pd;
        URL url;

        @Override
        protected String doInBackground(String... aStrings) {
            HttpURLConnection httpURLConnection = null;
            try {
                url = new URL("http://192.168.178.23/appNewVersion/android/getQuiz.php");
                //URL Connection Initialization
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                InputStream in = httpURLConnection.getInputStream();
                BufferedReader bf = new BufferedReader(new InputStreamReader(in));
                // Only the first line is read. If the body is empty, readLine returns null and
                // split throws; the catch below leaves question null.
                rawLine = bf.readLine();
                // the question text, then its id, split by the whole separator "--,,--KH,,"
                String[] st = rawLine.split("--,,--KH,,");
                // For "Q?--,,--KH,,12" the parts are "Q?" and "12". A line without the separator,
                // or one ending in it, yields a single part once split drops trailing empty
                // strings, so question is set and st[1] then throws.
                question = st[0];
                id = st[1];
            } catch (Exception e) {
                // Every failure is printed and swallowed; the return value below is the only
                // signal.
                System.out.println(e.getMessage());
            } finally {
                // Runs whether the read succeeded or threw, so the connection is always released.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            // "No Question" comes with no id; only a fetch that gave no question has failed.
            return question == null ? null : "Success";
        }

        /**
         * A null result means no question was parsed; the toast replaces any update of the
         * question view.
         */
        protected void onPostExecute(String data) {
            super.onPostExecute(data);
            if (pd != null) {
                pd.dismiss();
            }
            if (data == null) {
                Toast.makeText(Quiz.this, "System Fail to Load", Toast.LENGTH_SHORT).show();
                return;
            }
            // This shows whatever text was parsed, including "No Question".
            ques.setText(" Question :- " + question);


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Quiz.this);
            pd.setTitle("Please Wait...");
            pd.setMessage("Please Wait...Data Is Loading....");
            pd.show();
        }
    }
}
