/*
 * Wraps the private shared preferences file PREFS_PRIVATE so that credentials, the access code and
 * server links can be read and staged by key. Most getters read the current value from preferences
 * and keep a copy in their field. Every setter only stages its value on one shared editor, so
 * nothing is stored until save() commits all staged changes together.
 */
package com.norrizo.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class zemSettings {
	private SharedPreferences _prefs = null;
	private SharedPreferences.Editor _editor = null;
	private String accessCode = "";
	private String username = "";
	private String password = "";
	private String _lll = "";
	private String _sbb = "";
	private String _sss = "";
	private String _ctltest = "";
	private Boolean _rme = false;
	private String xmlreload = "";
	private String _xmlLink = "";
	private String _balanceLink = "";
	
	public zemSettings(Context context){
		// The editor is created once and reused, so changes staged by separate setter calls
		// accumulate until save().
		_prefs = context.getSharedPreferences("PREFS_PRIVATE", Context.MODE_PRIVATE);
		_editor = _prefs.edit();
	}
	
	/**
	 * Returns "1" when preferences are missing, unlike the other getters, which return an empty
	 * string or false.
	 */
	public String getValue(String key, String defaultvalue){
		if(_prefs == null){
			return "1";
		}
		else{ return _prefs.getString(key, defaultvalue);
		}
	}
	
	public void setValue(String key, String value) {
        if(null != _editor){
            _editor.putString(key, value);
        }
    }  
	
	/**
	 * The access code is stored under key ooo; FetchConfigurationTask substitutes it into the XML
	 * link.
	 */
	public String getAccessCode(){
		if(_prefs == null){
			return "";
		}else {
		accessCode = _prefs.getString("ooo", "");
		return accessCode;	}
	}
	
	public String getUsername(){
		if(_prefs == null){
			return "";
		}else {
		username = _prefs.getString("uuu", "");
		return username;}
	}
	
	public String getPassword(){
		if(_prefs == null){
			return "";
		}else {
		password = _prefs.getString("pwd","");
		return password;}
	}
	
	public String getXmlreload(){
		if(_prefs == null){
			return "";
		}else {
		xmlreload = _prefs.getString("xmlreload","");
		return xmlreload;}
	}

	
	/**
	 * Like every setter, this only stages the value; save() must be called to store it.
	 */
	public void setXmlreload(String xmlreload){
		if(null != _editor){
			_editor.putString("xmlreload", xmlreload);
		}
	}

	public String getLLL(){
if(_prefs == null){
			
			return "";
		}else {
		_lll = _prefs.getString("lll", "");
		return _lll;}
	}
	
	public String getCtlTST(){
		if(_prefs == null){
			return "";
		}else {
			_ctltest = _prefs.getString("ctltest","");
			return _ctltest;}
	}

	/**
	 * Defaults to false when the key was never set.
	 */
	public Boolean getRME(){
		if(_prefs == null){
			return false;
		}else {
		_rme= _prefs.getBoolean("rme", false);
		return _rme;}
	}
	
	
	public String getSBB(){
		if(_prefs == null){
			return "";
		}else 
		_sbb = _prefs.getString("sbb", "");
		return _sbb;
	}
	
	public String getSSS() {
		if (_prefs == null) {
			return "";
		} else
			_sss = _prefs.getString("sss", "");
		return _sss;
	}
	
	/**
	 * Read by FetchConfigurationTask as the configuration URL template; empty when never set.
	 */
	public String getXmlLink(){
		if(_prefs == null){
			return "";
		}else {
		_xmlLink = _prefs.getString("xmlLink","");
		return _xmlLink;
		}
	}
	
	public String getBalanceLink(){
		if(_prefs == null){
			return "";
		}else {
		_balanceLink = _prefs.getString("balanceLink","");
		return _balanceLink;
		}
	}

	public void setAccessCode(String accessCode){
		if(null != _editor){
		_editor.putString("ooo", accessCode);
		}
	}
	
	
	public void setRME(Boolean me){
	if(null != _editor){
		_editor.putBoolean("rme", me);
		}
	}
	
	
		public void setUsername(String username){
		if(null != _editor){
			_editor.putString("uuu", username);
			}
		}
	
		public void setPassword(String password){
			if (_editor != null){
			_editor.putString("pwd", password);
			}
		}
	
	
	public void setLLL(String l){
		if (_editor != null){
			_editor.putString("lll", l);
			}
		}

	public void setCtlTST(String ctltest){
		if (_editor != null){
			_editor.putString("ctltest", ctltest);
			}
		}
		
	
	public void setSBB(String ssb){
		if (_editor != null){
			_editor.putString("sbb", ssb);
			}
		}

	public void setSSS(String sss){
		if (_editor != null){
			_editor.putString("sss", sss);
			}
		}
	
	public void setXmlLink(String xmlLink){
		if (_editor != null){
			_editor.putString("xmlLink", xmlLink);
			}
		}
	
	public void setBalanceLink(String balanceLink){
		if (_editor != null){
			_editor.putString("balanceLink", balanceLink);
			}
		}
	
	
	
	
		public void save()
	{
	    if(null != _editor){
	        // commit writes synchronously and returns whether it succeeded; that result is not
	        // passed on to callers.
	        _editor.commit();
	    }
	}

	}
