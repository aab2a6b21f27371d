/*
 * Mutable holder for one row of the settings table, with one field per column in the table's
 * order; values go in through a constructor or the setters and come out through the getters.
 * DatabaseHandler reads the getters when it writes a row, and fills a fresh instance through the
 * setters for each row it reads back.
 */
package com.norrizo.newdb;

public class StoredData {
	//private variables
		int _id;
		/**
		 * After getXmlData this holds whatever the name column stored, which DatabaseHandler's
		 * writes always set to its constant rather than to this field.
		 */
		String _name;

		String _header;
		String _footer;

		String _sipip;
		String _proxy;
		String _balancelink;
		String _encryptionkey;
		
		String _ptime;
				
		String _dialerpadding;
		String _proxypadding;
		
		String _cdr;
		String _ivr;
		
		String _keepalive;
		String _transport;
		
		// Empty constructor
		public StoredData(){

		}
		// constructor
		public StoredData(int id, String _name, String _header, String _footer, String _sipip, String _proxy,
				String _balancelink, String _encryptionkey, String _ptime, String _dialerpadding, String _proxypadding,
				String _cdr, String _ivr, String _keepalive, String _transport) {
			// Parameters follow the table's column order with the id first.
			this._id = id;
			this._name = _name;
			this._header = _header;
			this._footer = _footer;
			this._sipip = _sipip;
			this._proxy = _proxy;
			this._balancelink = _balancelink;
			this._encryptionkey = _encryptionkey;
			this._ptime = _ptime;
			this._dialerpadding = _dialerpadding;
			this._proxypadding = _proxypadding;
			this._cdr = _cdr;
			this._ivr = _ivr;
			this._keepalive = _keepalive;
			this._transport = _transport;
		}
		// constructor
		public StoredData(String _name, String _header, String _footer, String _sipip, String _proxy,
				String _balancelink, String _encryptionkey, String _ptime, String _dialerpadding, String _proxypadding,
				String _cdr, String _ivr, String _keepalive, String _transport) {
			// Leaves _id at its default of 0; DatabaseHandler's inserts do not write the id, so
			// SQLite assigns it.
			this._name = _name;
			this._header = _header;
			this._footer = _footer;
			this._sipip = _sipip;
			this._proxy = _proxy;
			this._balancelink = _balancelink;
			this._encryptionkey = _encryptionkey;
			this._ptime = _ptime;
			this._dialerpadding = _dialerpadding;
			this._proxypadding = _proxypadding;
			this._cdr = _cdr;
			this._ivr = _ivr;
			this._keepalive = _keepalive;
			this._transport = _transport;
		}
		
		
		// getting ID
		public int getID(){
			return this._id;
		}
		
		// setting id
		public void setID(int id){
			// getXmlData passes the id column here after parsing its text with Integer.parseInt,
			// so a non-numeric value would throw NumberFormatException there.
			this._id = id;
		}
		
		// getting name
		public String getName(){
			return this._name;
		}
		
		// setting name
		public void setName(String name){
			this._name = name;
		}
		//getting header
		public String getHeader(){
			return this._header;
		}
		
		//setting header
		public void setHeader(String header){
			this._header = header;
		}
		//getting footer
		public String getFooter(){
			return this._footer;
		}
		
		//setting footer
		public void setFooter(String footer){
			this._footer = footer;
		}
		
		//getting sipip
		public String getSipIp(){
			return this._sipip;
		}
		
		//setting sipip
		public void setSipIp(String sipip){
			this._sipip = sipip;
		}
		//getting proxy
		public String getProxy(){
			return this._proxy;
		}
		
		//setting proxy
		public void setProxy(String proxy){
			this._proxy = proxy;
		}
		
		//getting balancelink
		public String getBalanceLink(){
			return this._balancelink;
		}
		
		//setting balancelink
		public void setBalanceLink(String balancelink){
			this._balancelink = balancelink;
		}
		
		//getting encryption key
		public String getEncriptionKey(){
			// Read by addXmlData and updateXmlData to fill the encryptionkey column, where the
			// string is stored unchanged.
			return this._encryptionkey;
		}
				
		//setting encryption key
		public void setEncriptionKey(String encryptionkey){
			this._encryptionkey = encryptionkey;
		}		
		
		//getting Ptime
		public String getPtime(){
			return this._ptime;
		}
		
		//setting Ptime
		public void setPtime(String ptime){
			this._ptime = ptime;
		}
		
		//getting Dialerpadding
		public String getDialerPadding(){
			return this._dialerpadding;
		}
		
		//setting Dialerpadding
		public void setDialerPadding(String dialerpadding){
			this._dialerpadding = dialerpadding;
		}
		
		//getting proxypadding
		public String getProxyPadding(){
			return this._proxypadding;
		}
		
		//setting proxypadding
		public void setProxyPadding(String proxypadding){
			this._proxypadding = proxypadding;
		}
		
		//getting cdr
		public String getCDR(){
			return this._cdr;
		}
		
		//setting cdr
		public void setCDR(String cdr){
			this._cdr = cdr;
		}

		//getting ivr
		public String getIVR(){
			return this._ivr;
		}
		
		//setting ivr
		public void setIVR(String ivr){
			this._ivr = ivr;
		}		
		
		//getting keepalive
		public String getKeepAlive(){
			return this._keepalive;
		}
		
		//setting keepalive
		public void setKeepAlive(String keepalive){
			this._keepalive = keepalive;
		}
		
		//getting transport
		public String getTransport(){
			return this._transport;
		}
		
		//setting transport
		public void setTransport(String transport){
			// Like the other setters, this accepts null, which ContentValues then writes as SQL
			// NULL on the next insert or update.
			this._transport = transport;
		}
}
