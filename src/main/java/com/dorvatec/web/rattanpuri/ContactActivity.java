/*
 * Collects a name, phone number and message and hands them to another app, either as an SMS draft
 * or as an email. Each of the two buttons reads the three fields, requires all of them to be
 * non-empty, and then calls sendText or sendEmail. Both of those build an intent, show a chooser
 * and finish this activity.
 */
package com.dorvatec.web.rattanpuri;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

public class ContactActivity extends AppCompatActivity {
    /**
     * The text button leads to sendText and the email button to sendEmail; both read the same
     * three fields.
     */
    Button text, email;
    EditText name, number, message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_enquiry);
        text = findViewById(R.id.button_sendtext);
        email = findViewById(R.id.button_sendmail);
        name = findViewById(R.id.name);
        number = findViewById(R.id.phone_number);
        message = findViewById(R.id.message);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getname = name.getText().toString();
                String getnumber = number.getText().toString();
                String getmsg = message.getText().toString();
                // The check compares against "" with no trimming, so a field holding only spaces,
                // such as " ", counts as filled.
                if(!getname.equals("") && !getnumber.equals("") && !getmsg.equals("")){
                    sendText(getname,getnumber,getmsg);
                }else{
                    // The error mark goes on all three fields, including any that are already
                    // filled, whenever at least one is empty.
                    name.setError("Field Required");
                    number.setError("Field Required");
                    message.setError("Field Required");
                }

            }
        });
        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getname = name.getText().toString();
                String getnumber = number.getText().toString();
                String getmsg = message.getText().toString();
                if(!getname.equals("") && !getnumber.equals("") && !getmsg.equals("")){
                    sendEmail(getname,getnumber,getmsg);
                }else{
                    name.setError("Field Required");
                    number.setError("Field Required");
                    message.setError("Field Required");
                }
            }
        });
    }

    /**
     * Sends ACTION_SEND with the two fixed recipients, a fixed subject and a body built from the
     * inputs. The type message/rfc822 limits the chooser to apps that handle mail.
     */
    protected void sendEmail(String n, String num, String msg) {
        String[] TO = {"info@app.example", "contact@mail.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Message send From App..... Regrading Quick Enquiry!!!");
        // For n "A", num "123" and msg "Hi", the body is "Name :- A", then "Phone Number :- 123",
        // then " Message :- Hi", each on its own line.
        emailIntent.putExtra(Intent.EXTRA_TEXT, "Name :- "+n+"\nPhone Number :- " +num+"\n Message :- "+msg);
        emailIntent.setType("message/rfc822");
        startActivity(Intent.createChooser(emailIntent, "E-mail"));
        // Finishing right after the launch closes the form, so Back from the chosen app skips it.
        finish();
    }

    protected void sendText(String n, String num, String msg) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:"));
        sendIntent.putExtra("address", "+910000000000");
        sendIntent.putExtra("sms_body", "Message send From App..... Regrading Quick Enquiry!!!\n"+"Name :- "+n+"\n Phone Number :- " +num+"\n Message :- "+msg);
        // Intent.setType clears the smsto: data set above, so the intent goes out with only the
        // mms-sms type and the address and sms_body extras.
        sendIntent.setType("vnd.android-dir/mms-sms");
        startActivity(Intent.createChooser(sendIntent, "Text Message"));
        finish();
    }

}
