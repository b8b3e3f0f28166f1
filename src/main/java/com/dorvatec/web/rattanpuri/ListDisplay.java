/*
 * Lists titled media links for a category and lets each row play, stream or download its file.
 * CustomTask fetches "title*link" entries in the background, fills the parallel lists al and
 * links, and sets CustomAdapter on the list view. A row's play button streams the link with
 * StreamSong, plays a file found under the download folder with PlaySong, or opens Event for names
 * containing "mp4", while its download button saves the file with DownloadSong. The one shared
 * MediaPlayer mp, the state flag and the last tapped row (rl, mbtn) are shared by these tasks, and
 * releasePlayer resets all of them.
 */
package com.dorvatec.web.rattanpuri;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class ListDisplay extends Activity {
/**
 * Set from the Link extra; only its last path segment is used, as the id in the list request.
 */
String dataurl;
/**
 * Parallel lists: al holds titles and links holds the file links, so index i in each belongs to
 * row i.
 */
ArrayList<String> al,links;
/**
 * The row and play button of the song last started; releasePlayer gives them back the resting
 * look.
 */
LinearLayout rl ;
ImageButton mbtn ;
/**
 * True once a row's play button has started a song. While it is true, a tap on any row's play
 * button takes the stop branch instead of starting playback.
 */
boolean state=false;
/**
 * Created fresh by StreamSong or PlaySong before each play, and set back to null by releasePlayer.
 */
MediaPlayer mp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		al=new ArrayList<String>();
		links=new ArrayList<String>();
		dataurl = getIntent().getStringExtra("Link");
		setContentView(R.layout.activity_list_display);
		TextView tv=(TextView) findViewById(R.id.textView1);
		tv.setText(getIntent().getStringExtra("CategoryName"));
		new CustomTask().execute("Hello");
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.list_display, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}	
	///////////////////////ON PAUSE EVENTS
	@Override
	protected void onPause() {
		super.onPause();
		// Only a player that is playing is stopped and released here; one that is still preparing
		// is left as it is.
		if(mp!=null){
			if(mp.isPlaying()){ 
			mp.stop();  
			releasePlayer();
			}
		}
	}
	/** Releases the player, so that the next tap plays again, and gives its row the play look. */
	void releasePlayer() {
		// Each caller reaches this with mp set and with rl and mbtn already assigned by a play
		// tap, since the player only exists after such a tap.
		mp.release();
		mp=null;
		state=false;
		// Alpha 180 white with the play icon is the resting look; alpha 180 grey (225) with the
		// stop icon marks the row that is playing.
		rl.setBackgroundColor(Color.argb(180, 255, 255, 255));
		mbtn.setImageResource(R.drawable.play);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////////// CUSTOM ASYNK TASK CLASS
	class CustomTask extends AsyncTask<String,String, ArrayList<String>> 
	{
	ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=new ProgressDialog(ListDisplay.this);
			pd.setTitle("Please Wait!");
			pd.setMessage("Getting Data From Server");
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			URL url;
			HttpURLConnection con=null;
			BufferedReader br;
			try{
				// Only the last path segment is kept; for example a Link ending in "a/b/17" makes
				// the request id "17".
				String[] s=dataurl.split("/");
				System.out.println(s[s.length-1]+"$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
				url=new URL("https://www.temple-site.example/index.php?id=" + s[s.length-1]);
				con=(HttpURLConnection) url.openConnection();
				con.connect();
				br=new BufferedReader(new InputStreamReader(con.getInputStream()));
				String line=null;
				while((line=br.readLine())!=null)
				{
					// One line can hold several entries; for example "One*x/1.mp3,Two*x/2.mp3"
					// gives titles One and Two with links x/1.mp3 and x/2.mp3. Any part after a
					// second "*" is dropped, so "A*B*C" gives A and B. An entry with no "*" throws
					// NoSuchElementException, which ends the whole read, keeping the entries added
					// before it.
					String[] values=line.split(",");
					System.out.println(values.toString()+"///-*-*--*-*--*-*-*--/-*-*/-*-/-/++9+9+8+98+98+98+98+9");
					for(int i=0;i<=values.length-1;i++)
					{
						String s1=values[i];
						StringTokenizer st=new StringTokenizer(s1,"*");
						// Entries are appended in the order they come. Both parts are read before
						// either is added, so al and links stay in step.
						String title=st.nextToken(), link=st.nextToken();
						al.add(title);
						links.add(link);
						System.out.println("/**/*/***/*/*/*/*/*/***/*//*/-*/-*/-*/-*/-*/-/-*      "+links);
					}
				}
				System.out.println(al+"---------------------------------------------" +
						"************************************************************"+links);
			}catch(Exception e)
			{
				System.out.println(e.getMessage());
			}finally
			{
				if(con!=null) con.disconnect();
			}
			// The list is returned even after a failure, so it may be empty or hold only the
			// entries read before the error.
			return al;
		}
		@Override
		protected void onPostExecute(ArrayList<String> result) {
			if(pd!=null)
			{
				pd.dismiss();
			}
			// The list is shown only when at least one entry came back and the first title is not
			// the text "No Data Found"; otherwise a toast is shown and the list stays empty.
			if(!result.isEmpty() && !result.get(0).equals("No Data Found"))
			{
				System.out.println("Output From Post Execute Hello*--*--*-*-*-*-*-*    "+result);
				ListView lv= (ListView) findViewById(R.id.listView1);
				CustomAdapter adapter=new CustomAdapter(result);
				lv.setAdapter(adapter);
			}
			else
			{
				Toast.makeText(ListDisplay.this, "No Data Uploaded In This Category", Toast.LENGTH_LONG).show();
			}
		}
	}
	class CustomAdapter extends BaseAdapter
	{
		Object[] data;
		public CustomAdapter(ArrayList<String> result) {
			// The titles are copied into an array once; the links are still read from the shared
			// links list by the same position.
			data=result.toArray();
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
		public View getView(int position, View convertView, ViewGroup parent) {
		View v=convertView;
		HolderData holder=null;
		// A new row is inflated only when there is none to recycle; the holder stored in its tag
		// saves the child lookups when the row is reused.
		if(v==null)
		{	
			LayoutInflater inflater=getLayoutInflater();
			v=inflater.inflate(R.layout.custom_list_layout, parent,false);
			holder=new HolderData(v);
			v.setTag(holder);
			System.out.println("New View Created");
		}
		else {
			holder=(HolderData) v.getTag();
			System.out.println("View Recycled.................... ");
		}
		// The link goes in the button's tag because recycled rows get new listeners on each bind,
		// and the listener reads the link of the row it now shows.
		holder.ib1.setTag(links.get(position));
		holder.ib1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When no song is active, the tap starts one; otherwise it takes the stop branch
				// below.
				if(!state){
				// The button's parent is taken as the row layout, so the row colour can be reset
				// later by releasePlayer.
				rl = (LinearLayout) v.getParent(); // for stoping the proper audio on click
				mbtn = (ImageButton)v;	
				// The file name is the link's last path segment, for example "x/1.mp3" gives
				// "1.mp3"; a download under that name is played in place of the stream.
				String[] s=v.getTag().toString().split("/");
				String filename=s[s.length-1];
				File f=new File(Environment.getExternalStorageDirectory().toString()+"/RattanpuriApp/ListDisplay/"+filename);
				// The test matches "mp4" anywhere in the name, for example "talk.mp4"; such rows
				// open Event with the local path if the file exists, else the link, and they leave
				// state unchanged.
				if(filename.contains("mp4"))
				{
					Intent i=new Intent(ListDisplay.this,Event.class);
					if(!f.exists())
					{
						i.putExtra("Path", v.getTag().toString());
					}
					else
					{
						i.putExtra("Path", f.getPath());
					}
					startActivity(i);
				}
				else
				{
					if(!f.exists()){
					mbtn.setImageResource(R.drawable.stop);
					rl.setBackgroundColor(Color.argb(180, 225, 225, 225));
					new StreamSong().execute(v.getTag().toString());
					}
					else
					{
						// start playing the song from the directory
						try {
							mbtn.setImageResource(R.drawable.stop);
							rl.setBackgroundColor(Color.argb(180, 225, 225, 225));
							System.out.println(rl+"$$$$$$$$$$$$$$$$$$$$$$$$");
							new PlaySong().execute(f.getPath());
							System.out.println("File Found Locally+++++++++++++++");
						}catch(Exception e){
							System.out.println(e.getMessage()+"There's Some Error With File");
						}
					}
					// Set as soon as a play task starts; while the player is still preparing it is
					// not playing yet, so a tap in the stop branch does nothing until playback
					// begins.
					state=true;
				}
				}
				else
				{
					if(mp!=null)
					{
						if(mp.isPlaying())
						{
							mp.stop();
							releasePlayer();
						}
					}
				}
			}
		});
		holder.ib3.setTag(links.get(position));
		holder.ib3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Downloads run regardless of state, so a row can be saved while another row
				// plays.
				new DownloadSong().execute(v.getTag().toString());
			}
		});
		holder.tv.setText(data[position].toString());
		return v;
		}
		class HolderData
		{
			TextView tv;	
			ImageButton ib1,ib2,ib3;
			public HolderData(View v) {
				tv=(TextView) v.findViewById(R.id.textView1);
				ib1=(ImageButton) v.findViewById(R.id.imageButton1);
				ib2=(ImageButton) v.findViewById(R.id.imageButton2);
				ib3=(ImageButton) v.findViewById(R.id.imageButton3);
			}
		}
	}
	/**
	 * Plays a remote link: the player is created on the UI thread, prepared in the background and
	 * started back on the UI thread.
	 */
	class StreamSong extends AsyncTask<String, String, String>
	{
	ProgressDialog pd;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if(pd!=null)
			{
				pd.dismiss();	
			}
			// A stream that could not be prepared is released, and the row can play again.
			if(result==null)
			{
				releasePlayer();
				Toast.makeText(ListDisplay.this, "Check Your Internet Connection....", Toast.LENGTH_LONG).show();
				return;
			}
			// Starts only after prepare succeeded; when playback ends, the completion listener
			// releases the player and restores the row.
			mp.start();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{
				@Override
				public void onCompletion(MediaPlayer mp) {
					releasePlayer();
				}
			});
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A new player replaces the mp field before prepare runs, so doInBackground and
			// onPostExecute use the same instance.
			mp=new MediaPlayer();
			pd=new ProgressDialog(ListDisplay.this);
			pd.setTitle("Please Wait!!!!!");
			pd.setMessage("Your Audio File is Buffering...Don't Exit ");
			// Keeps the screen on while buffering; onPostExecute clears the flag whatever the
			// result.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			pd.setCancelable(false);
			pd.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				System.out.println(params[0]+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				// prepare blocks until the source is ready, which is why it runs here and not on
				// the UI thread.
				mp.setDataSource(params[0]);
				mp.prepare();
				
			}catch(Exception e)
			{
				System.out.println(e.getMessage());
				return null;
			}
			return "Success";
		}
	}
	/**
	 * Same flow as StreamSong, for a file already saved in the download folder.
	 */
	class PlaySong extends AsyncTask<String, String,String>
	{
	ProgressDialog pd;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pd!=null)
			{
				pd.dismiss();
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// A file that could not be prepared is released, and the row can play again.
			if(result==null)
			{
				releasePlayer();
				Toast.makeText(ListDisplay.this, "There's Some Error With File", Toast.LENGTH_LONG).show();
				return;
			}
			mp.start();
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer player) {
					releasePlayer();
				}
			});
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mp=new MediaPlayer();
			pd=new ProgressDialog(ListDisplay.this);
			pd.setTitle("Please Wait!!!!!");
			pd.setMessage("Your Audio File is Preparing...Don't Exit ");
			pd.setCancelable(false);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			pd.show();
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				System.out.println(params[0]+"!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mp.setDataSource(params[0]);
				mp.prepare();
			}catch(Exception e)
			{
				System.out.println(e.getMessage());
				return null;
			}
			return "Success";
		}
	}
	class DownloadSong extends AsyncTask<String, String, String>{
		ProgressDialog pd;
		@Override
		protected String doInBackground(String... params) 
		{
			// The folder that the play button checks before it streams; it is created if it is
			// missing.
			File outputfile=new File(Environment.getExternalStorageDirectory().toString()+"/RattanpuriApp/ListDisplay");
			if(!outputfile.exists())
			{
				System.out.println("If Executed Successfully............");
				outputfile.mkdirs();
			}
			String[] fileuri=params[0].split("/");
			InputStream is=null;
			OutputStream os=null;
			try {
				System.out.println(params[0]+"<<<<<<<<<<<<<<<<<<---------------------------- File URL");
				URL url=new URL(params[0]);
				URLConnection con=url.openConnection();
				con.connect(); 
				// The size comes from this connection and is -1 when the server sends none; the
				// bytes come through url.openStream below.
				int lenghtOfFile=con.getContentLength();
				is=new BufferedInputStream(url.openStream(),8192);
				System.out.println(fileuri[fileuri.length-1]+"<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<-------Filename");
				os=new FileOutputStream(outputfile.getPath()+"/"+fileuri[fileuri.length-1]);
				byte data[]=new byte[1024];
				long total = 0;
				int count;
				while((count=is.read(data))!=-1){
					total+=count;
					// A length of zero or less means the server gave none, and the bar stays still.
					if(lenghtOfFile>0)
					pd.setProgress((int) ((total*100)/lenghtOfFile));
					os.write(data,0,count);	
				}
				os.flush();
				os.close();
				is.close();
			}catch(Exception e){
				System.out.println("There Was Some Error In Downloading The File......"+e.getMessage());
				// A partial file is removed, so that it is neither played nor taken as downloaded.
				new File(outputfile,fileuri[fileuri.length-1]).delete();
				return null;
			}finally{
				try{
					if(is!=null) is.close();
					if(os!=null) os.close();
				}catch(Exception e){
					System.out.println(e.getMessage());
				}
			}
			return "Success";
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(pd!=null)
			{
				pd.dismiss();
			}
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// The toast text is chosen by the result, so a failed download and a finished one each
			// show their own message.
			Toast.makeText(ListDisplay.this, result==null ? "There Was Some Error In Downloading The File......" : "Your Song Is Downloaded", Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd=new ProgressDialog(ListDisplay.this);
			pd.setTitle("Please Wait!!!!!!!");
			pd.setMessage("Your Song Is Downloading");
			// The horizontal style shows a bar whose default maximum is 100, matching the percent
			// that doInBackground sets.
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setCancelable(false);
			pd.show();
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
