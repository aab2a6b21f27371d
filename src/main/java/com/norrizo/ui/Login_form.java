/*
 * Signs a user in by turning the typed credentials and a downloaded configuration into a stored
 * SIP account. A tap on the register button validates the fields, saves them through zemSettings,
 * and starts FetchConfigurationTask, which builds a request URL from the stored XML link and
 * access code and reads the reply off the UI thread. Back on the UI thread, the reply is either
 * mapped to an error alert or Base64-decoded, written to the private file zem.txt, and parsed by
 * xmlParser into the DatabaseHandler store. saveAccount then turns the first stored record into a
 * SipProfile, inserts or updates it through the content resolver, broadcasts a service restart,
 * and SipHome is opened.
 */
package com.norrizo.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrizo.R;
import com.norrizo.api.ISipService;
import com.norrizo.api.SipProfile;
import com.norrizo.db.DBProvider;
import com.norrizo.newdb.DatabaseHandler;
import com.norrizo.newdb.StoredData;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.pjsip.pjsua.pjsua_acc_config;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Login_form extends Activity implements View.OnClickListener  {
	static final String LOGTAG = "Login Info"; 
	AlertDialog.Builder adb;
	zemSettings myprefs=null;
	final String tag = "Sipdroid";
	private EditText usernameText, passwordText,codeText;	
	/**
	 * Private app file that holds the decoded configuration between zemsave and zemparsing.
	 */
	public static final String fileName = "zem.txt";
	public static int leee;
	public static int ren, een, pen, pppd, pddp;
	DatabaseHandler db;
	/**
	 * Set by FetchConfigurationTask to "no" after a 99 reply, to "zem" after an empty reply, and
	 * to empty after any other reply.
	 */
	public static String wrongkey = "";
	public static String eeekey = "";
	/**
	 * Database id of the profile being edited; onCreate takes it from the intent and buildAccount
	 * resets it to 1.
	 */
	public static long accountId = -1;
	public pjsua_acc_config del_cfg;
	
	//added for new account

    protected SipProfile account = null;
    private ISipService service;

	@Override
	public void onCreate(Bundle savedInstanceState) {
			
		super.onCreate(savedInstanceState);
			
	        		
		//Re-Generation of new login area//
	        	setContentView(R.layout.login_profile);
	        	// A missing "id" extra yields -1.
	        	accountId = this.getIntent().getLongExtra("id", -1);
	        	account = SipProfile.getProfileFromDbId(this, accountId, DBProvider.ACCOUNT_FULL_PROJECTION);
	        	myprefs = new zemSettings(getApplicationContext());
	        	usernameText = findViewById(R.id.txtusername);
	        	passwordText = findViewById(R.id.txtpassword);
	           
	        	 // Must run after myprefs is created above; otherwise the catch in PopulateScreen
	        	 // hides the failure and leaves the fields blank.
	        	 PopulateScreen();
	        	 adb = new AlertDialog.Builder(this);
	       //Re-Generation of new login area End  //	
	        	Button register = findViewById(R.id.btn_resister);
	        	register.setOnClickListener(this);
	        	Button cancel = findViewById(R.id.cancel_bt);
	        	cancel.setOnClickListener(this);

	        	 
	        	 
	 }	

	@Override
 protected void onStop() {
     super.onStop();
 }
	@Override
	protected void onResume() {
	    super.onResume();
	    
		
	    }
			
 @Override	
 public void onClick(View v) {		
	switch(v.getId()) {
	case R.id.btn_resister:
	   // When offline, the tap only shows an alert; nothing is saved or fetched.
	   if (isOnline()){
		  String loginErrors = getLoginErrors();
		    // An empty error string means both fields hold text; see getLoginErrors.
		    if (loginErrors.length() == 0) {
				 myprefs.setAccessCode("YOUR_ACCESS_CODE");
				 myprefs.setUsername(usernameText.getText().toString().trim());
				 myprefs.setPassword(passwordText.getText().toString().trim());  				 
	    		 // Committed before fetching because FetchConfigurationTask and buildAccount read
	    		 // the access code and username back from preferences, not from the fields.
	    		 myprefs.save(); 				 
			// Login the user
	    		 fetchConfiguration(account);
	    		  
		    }
		    else {
		      	    	
		    	  showAlert(loginErrors);
		    	
		      }
		} else {
			showAlert("Please Check Your Network Connection!");
		}
	     	    	 
		
		break;
	case R.id.cancel_bt:
			
	//Checking if the trial area is there in database or not.     
	    		 db = new DatabaseHandler(this.getApplicationContext());
			     // Only the first stored record is consulted, and its proxy decides how the screen
			     // exits.
			     List<StoredData> Data = db.getXmlData();
			     db.close();
	    		 if(Data.size()>0)
			     {
	    			 StoredData data1=Data.get(0);
	 	        	// With an empty proxy the activity only closes; any other proxy value opens
	 	        	// SipHome first.
	 	        	if (data1.getProxy().equals("")){	
	 	        		finish();	
	 	        	}
	 	        	else {
	 				Intent home= new Intent(this, SipHome.class);
	 				startActivity(home);
	 				finish();
	 	        	}
			     }
	    		 else{
	    			 finish(); 
	    			 }
				
				
	}
	    	 
		
	}
 //Fetch the account configuration in the background
 public void fetchConfiguration(SipProfile account){		
		  // The task takes no arguments and reads its inputs from preferences; saveAccount later
		  // builds the profile from the stored record.
		  new FetchConfigurationTask().execute();
			 
	
	}
 /**
  * Fetches the body of location with a blocking GET. BasicResponseHandler turns a status of 300 or
  * above into an IOException, so any failure returns null. Must not run on the UI thread.
  */
 public String getHttpResponse(String location) {
	    String dataxml=null;
	    HttpClient Client = new DefaultHttpClient();
	    HttpGet httpget = new HttpGet(location);
	    // Create a response handler
	    ResponseHandler<String> responseHandler = new BasicResponseHandler();
	    try {
	      dataxml = Client.execute(httpget, responseHandler);
	        } catch (IOException e) {
	      e.printStackTrace();
	    }
	    
	    return dataxml;
	 
	}
	 
 public SipProfile buildAccount(StoredData data1){

     // Always targets database id 1, so repeated logins reuse that profile; the static field is
     // updated as well.
     accountId=1;
 	 account = SipProfile.getProfileFromDbId(this, accountId, DBProvider.ACCOUNT_FULL_PROJECTION);
 	 account.display_name = "Sample Dialer";
     account.acc_id = myprefs.getUsername()+" <sip:" + Uri.encode(myprefs.getUsername())+"@"+data1.getSipIp()+">";
     account.reg_uri = "sip:" + data1.getSipIp();
     
     account.realm = "*";
	 account.username = myprefs.getUsername();
	 account.data = myprefs.getPassword();
	 account.scheme = "Digest";
	 account.datatype = 0;
  
	 // Transport code "1" maps to 1 and "2" maps to 3; any other code leaves the transport the
	 // loaded profile already had.
	 if(data1.getTransport().equals("1"))
	 {
	  account.transport=1;
	 }
	 else if(data1.getTransport().equals("2"))
	 {
	  account.transport=3;
	 }
   
	 if (!data1.getProxy().equals("0")){	
		 account.proxies = new String[] { "sip:"+data1.getProxy() };
   	
   	}
   	else {
		 account.proxies = new String[] { "sip:" + data1.getSipIp() };
   	}	
     
    return account;
 }

 /**
  * Persists the account built from the first record in the configuration store; with no record it
  * does nothing. The passed profile is replaced by the result of buildAccount.
  */
 public void saveAccount(SipProfile account){
		
 		 db = new DatabaseHandler(this.getApplicationContext());
	     List<StoredData> Data = db.getXmlData();
	     db.close();
		 if(Data.size()>0)
		 {
			
		     StoredData data1=Data.get(0);
		     account = buildAccount(data1);
		   db.close();
			 account.wizard="ADVANCED";
			
				// An id of -1 marks a profile not yet in the database, so it is inserted and the
				// new row id is read back from the returned URI; otherwise the existing row is
				// updated.
				if (account.id == -1) {
					Uri uri = getContentResolver().insert(SipProfile.ACCOUNT_URI,
							account.getDbContentValues());
					account.id = ContentUris.parseId(uri);
					
					
				} else {
					getContentResolver().update(ContentUris.withAppendedId(SipProfile.ACCOUNT_ID_URI_BASE, account.id),
							account.getDbContentValues(), null, null);
				}

				// After the account row changes, asks the SIP service to restart through a
				// broadcast action.
				Intent intent = new Intent("com.norrizo.service.ACTION_SIP_REQUEST_RESTART");
				this.sendBroadcast(intent);

		 }
		
	}
 
//	Xml file parsing, this function will be called from the FetchConfigurationTask and parsing zem.txt;
//	false when zem.txt cannot be opened or read as xml
	public boolean zemparsing(){
		
		FileInputStream fis = null;
		try {
			fis = openFileInput(fileName);
			
			/** Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = null;
			try {
				sp = spf.newSAXParser();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}

			/** Get the XMLReader of the SAXParser we created. */
			XMLReader xr = null;
			try {
				xr = sp.getXMLReader();
			} catch (SAXException e) {
				e.printStackTrace();
			}
			/** Create a new ContentHandler and apply it to the XML-Reader */
			xmlParser handler = new xmlParser(getApplicationContext());
			xr.setContentHandler(handler);

			// Do not resolve external entities in the downloaded configuration
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				e.printStackTrace();
			}

			try {
				// The handler writes a database record whenever an unlisted closing tag is seen,
				// so a parse that fails part way can still have stored a record.
				xr.parse(new InputSource(fis));
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			} catch (SAXException e) {
				e.printStackTrace();
				return false;
			}
		}
		catch (IOException e) {
			// Reached when zem.txt cannot be opened, for example before zemsave has ever run.
			return false;
		}
		finally {
			/** Close the InputStream (source), whatever we do... */
			if (fis != null) {
				try {
					fis.close();
				}
				catch (IOException ignored) { }
			}
		}
		return true;
	}
	
	/**
	 * Overwrites zem.txt in private storage with the text encoded in the platform default charset.
	 * Errors are only logged; zemparsing then reports whether a readable file is present.
	 */
	public void zemsave(String inputdata){
		FileOutputStream fos = null;
		try{
			fos = openFileOutput(fileName, MODE_PRIVATE);
			fos.write(inputdata.getBytes());
		}
			catch (FileNotFoundException e) {
			Log.e(LOGTAG, e.getLocalizedMessage());	
			
			} catch (IOException e){
			Log.e(LOGTAG, e.getLocalizedMessage());
			}
			finally {
			       if (fos != null) {
			           try {
			               fos.flush();
			               fos.close();
			           } catch (IOException ignored) { }
			       }
			   }

	}	
	//Fill the fields with the stored credentials
	private void PopulateScreen() {		
		// Any failure, such as a missing view, is swallowed and leaves the fields as they were.
		try{
		usernameText = findViewById(R.id.txtusername);
		passwordText = findViewById(R.id.txtpassword);

		usernameText.setText(myprefs.getUsername());
		passwordText.setText(myprefs.getPassword());
		}catch (Exception e){
		
		}
	}
//Show message for validation check	
	private String getLoginErrors(){
		
		 // Returns an empty string when both fields have text. With both fields empty it returns
		 // "Empty User Name, Empty Password, ", trailing comma and space included.
		 String errmsg = "";
		
		 if (usernameText.getText().length() == 0) {
		     errmsg = errmsg + "Empty User Name, ";
		 }		 
		 if (passwordText.getText().length() == 0) {
		     errmsg = errmsg + "Empty Password, ";
		 }	
		return errmsg;
		}


/**
 * Shows description in the custom alert layout with the launcher phone icon; the Ok button only
 * dismisses the dialog.
 */
private void showAlert(String description){
	 LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	 View layout = inflater.inflate(R.layout.alert_view,
	                                findViewById(R.id.layout_root));

	 TextView text = layout.findViewById(R.id.tvalert);
	 text.setText(description);

	 ImageView image = layout.findViewById(R.id.image);
	 image.setImageResource(R.drawable.ic_launcher_phone);

	 AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 
	builder.setView(layout);
	builder.setTitle("Sample Dialer Alert Message!");
	
	   builder.setNeutralButton("Ok",
	           new DialogInterface.OnClickListener() {
	              public void onClick(DialogInterface dialog, int id) {
	             }

	         })
	         .show();
	
	 
}
/**
 * A connecting network counts as online. With no active network, netInfo is null and false is
 * returned.
 */
public boolean isOnline() {
    ConnectivityManager cm =
        (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
    NetworkInfo netInfo = cm.getActiveNetworkInfo();
    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
        return true;
    }
    return false;
}
/**
 * Finishing removes this screen from the back stack once SipHome opens.
 */
private void openSipHome(){
	Intent home = new Intent(this, SipHome.class);
	startActivity(home);
	finish();
}


//Background task that fetches and applies the account configuration
private class FetchConfigurationTask extends AsyncTask<String, String, String> {
	/**
	 * Reads preferences through its own instance, so only values already committed by save() are
	 * seen.
	 */
	zemSettings zemdata = new zemSettings(getApplicationContext());
	String decodedoutput = null;
	
	@Override
	protected String doInBackground(String... Message) {
		
		
		// The stored link has #cow# replaced by the access code. An empty link makes an empty URL,
		// for which getHttpResponse2 returns "".
		String makeLink = zemdata.getXmlLink();
		makeLink = makeLink.replace("#cow#",zemdata.getAccessCode());		
	    
		return getHttpResponse2(makeLink);
	}
		
	@Override
	protected void onProgressUpdate(String... values) {
	
	}

	protected void onPostExecute(final String result) {
		// "99" is treated as a wrong access code. An empty string is what getHttpResponse2 returns
		// on any failure, so it is reported as an unreachable server.
		if (result.equals("99") || result.equals("")) {
			
			if(result.equals("99")){
			wrongkey = "no";
			
			showAlert("Wrong Access Code");
			
			}
			else{
				wrongkey = "zem";	
				showAlert("Server Not Reachable, Please Try Again!");
			}
			

         	
		}	
		else{
			
			wrongkey = "";
				byte[] decode;
				try {
					// If decoding throws IllegalArgumentException, the alert is shown and nothing
					// is written.
					decode = Base64.decode(result);
				} catch (IllegalArgumentException e) {
					showAlert("Invalid Account Configuration");
					return;
				}
				try {
					decodedoutput = new String(decode, 0, decode.length, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}
		
				// The decoded XML is written to zem.txt first because zemparsing reads only from
				// that file.
				zemsave(decodedoutput);
				if (zemparsing()) {
					// The account field is passed, but saveAccount rebuilds the profile from the
					// stored record.
					saveAccount(account);
					openSipHome();
				} else {
					showAlert("Invalid Account Configuration");
				}
				
				}
	 		
		
	}

}
/**
 * Performs a blocking GET and returns at most the first five lines of the body, joined without
 * line breaks; a seven-line reply yields lines one to five as one string. A bad URL or an
 * unavailable response stream returns the empty string, which the task treats as an unreachable
 * server.
 */
String getHttpResponse2(String location) {
	String str = "";
	URL url = null;
	Log.d(Constantsp.LOGTAG,"balance information");
	
	try {
		url = new URL(location);
		Log.d(Constantsp.LOGTAG,"URL Link"+url);
	} catch (MalformedURLException e1) {
		Log.e(Constantsp.LOGTAG,"URL Not found"+e1.getMessage());
	}
	
	if (url != null) {
		try {
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			// Only the connect phase is limited to two seconds; reads use the default timeout.
			urlConn.setConnectTimeout(2 * 1000);
			
			BufferedReader in;
			try {
				in = new BufferedReader(new InputStreamReader(
						urlConn.getInputStream()));
			} catch (IOException e) {
				// No response stream: return the empty result without logging
				urlConn.disconnect();
				return str;
			}
			String inputLine;
			int k = 0;
			
			try {
				while ((k < 5) && ((inputLine = in.readLine()) != null)) {
					k++;
					str = str + inputLine;
		
				}
			} finally {
				if (in != null) {
					in.close();
				}
				if (urlConn != null) {
					urlConn.disconnect();
					
				}
			}
		} catch (IOException e) {
		
			Log.e(Constantsp.LOGTAG,"Retrive data"+e.getMessage());
			
		}
	} else {
		Log.e(Constantsp.LOGTAG,"FAILED TO RETRIVE DATA url NULL");
	
	}

	return str;

}

}
