package com.norrizo.ui;

import android.content.Context;
import android.util.Log;

import com.norrizo.newdb.DatabaseHandler;
import com.norrizo.newdb.StoredData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that keeps the text of known elements in fields. Any other closing tag stores the
 * values collected so far as a new configuration row.
 */
public class xmlParser extends DefaultHandler {
	DatabaseHandler db;
	StringBuilder sb = null;
	boolean buffering = false;
	String name,sipip,proxy,balancelink,encryptionkey,ptime,dialerpadding,ivr,keepalive,transport,cdr;
	String proxypadding,header,footer;
	Context _context;

		  public xmlParser(Context c) {
		      // Save the Context object pointer when XML Parser is called.
		    _context = c;
		     db = new DatabaseHandler(c);
		  }

// Start and end document
	  @Override
	  public void startDocument() throws SAXException {
	  }

	  @Override
	  public void endDocument() throws SAXException {
	  }

// Find Start and End Elements
	  @Override
	  public void startElement(String namespaceURI, String localName,
	                            String qName, Attributes atts) throws SAXException {

	    // Start a new buffer for the element's text
		  
		  try {
		    // The buffer restarts at every start tag, so each field gets only the text after the
		    // most recent opening tag.
		    sb = new StringBuilder("");
		 } catch(Exception e){
			 Log.d("Testplus data error", e.getStackTrace().toString());
		 }
	  }
	  @Override
	    public void endElement(String namespaceURI, String localName, String qName)
	        throws SAXException {
	        // Store the element's text; any other element saves the collected values
	   if (localName.equals("hhh")) {
		   
		   header=sb.toString();
       }
	   else if (localName.equals("fff")){
		   footer=sb.toString();
	   }
	   else if (localName.equals("rrr")) {
		   
		   sipip=sb.toString();  
	   }
	   else if (localName.equals("ppp")){
		   proxy=sb.toString();
	   }
	   else if (localName.equals("bbb")){
		   balancelink = sb.toString();		   
	   }
	   else if (localName.equals("eee")){
		   encryptionkey=sb.toString();
	   }
	   else if (localName.equals("ttt")){
		   ptime = sb.toString();
		   
	   }
	   else if (localName.equals("ddp")){
		   dialerpadding = sb.toString();
		   
	   }
	   else if (localName.equals("ppd")){
		   proxypadding = sb.toString();
		  
	   }
	   else if (localName.equals("ivv")){
		   ivr = sb.toString();
		   
	   }
	   else if (localName.equals("tst")){
		   transport = sb.toString();
	   }
	   else if (localName.equals("ccc")){
		   cdr=sb.toString();
	   }
	   else if(localName.equals("kat")){
		   keepalive = sb.toString();
	   }
	   else {
	       
	          // This also runs for the root's closing tag. Fields not yet seen are null, and each
	          // unlisted closing tag adds another row. Login_form reads only the first row.
	          boolean addobj = db.addXmlData(new StoredData("ZEMPLUS",header,footer,sipip,proxy,balancelink,encryptionkey,ptime,dialerpadding,proxypadding,cdr,ivr,keepalive,transport));
	          
	          // The handler closes the database after each insert.
	          db.close();
	    
	          if(addobj)
			   {
				   System.out.println("its ok");
			   }
			   else
			  {
					   System.out.println("its ok");		   
			   }
	          
	  
	   }
	          
	          
	  
	    }

	  @Override
	  public void characters(char ch[], int start, int length) {
	    // Collect the character data that belongs to the element
		  
		  String theString = new String(ch, start, length);  //Converting char array read into string
		  Log.d("Testplus", "characters["+length+"]"); //Shows the length only: the text may be a key or a password.
		  
		  sb.append(theString);  //Appending this string output to the element buffer.
	    }
}
