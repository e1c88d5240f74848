/*
 * Client for a SOAP 1.1 web service, with one static method per remote operation, and every method
 * follows the same path. It builds a request object with named parameters, then an envelope in
 * .NET mode with date and float marshalling, and registers mappings between the service's XML
 * types and local wrapper classes. It then creates a transport from URL and timeout through
 * ProxySettings, performs a blocking call, keeps the raw body, and copies named reply elements
 * into a typed result object. A transport failure or a wrongly typed body is logged and reported
 * through errorMsg with an early return, and a missing body returns the result untouched. The only
 * state shared between calls is the static NAMESPACE, URL and timeout, read afresh on every call.
 */
package com.lordania.server;

import app.device.LogConfigurator;
import app.device.ProxySettings;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * All members are static, so callers use Server.Method(...) directly and nothing carries over
 * between calls except the three mutable static settings. Each method returns its own result
 * object and never throws to the caller on network trouble, because every failure path ends in a
 * returned object.
 */
public class Server {
    /**
     * Namespace of every request wrapper element. It is package-private and not final, so code in
     * this package that reassigns it changes the namespace of every request built afterwards,
     * which then has to match what the service expects.
     */
    static String NAMESPACE = "http://tempuri.org/";
    /**
     * Endpoint handed to ProxySettings.createTransport at the start of each call. It is public and
     * not final, so assigning it redirects the next call and every later one. A call that has
     * already built its transport keeps the address it started with.
     */
    public static String URL = "http://192.168.1.181/LordaniaService/navoriservice.svc/Player2";
    /**
     * Read each time a method builds its transport and passed to ProxySettings.createTransport
     * with URL. A new value therefore applies from the next request onward, and requests already
     * running keep the value they were created with.
     */
    public static int timeout = 60000;
    /**
     * Prefix for error log lines. Its trailing space combines with the leading space of each
     * method label, so a failed AddTVFeed logs as "Server  AddTVFeed Cause : ..." with two spaces.
     * Keep this in mind when searching logs.
     */
    private static final String TAG = "Server ";

	/**
	 * Sends a serial number and a list of feed names, and returns the service's ErrorType status
	 * in AddTVFeedResult. Network and parse problems never propagate: they end up either in
	 * errorMsg or as fields left unset, so callers must check both.
	 */
	public static AddTVFeedResult AddTVFeed(String SerialNumber, ArrayList<String> TVFeedName){
		// Created first so that every exit, including the early returns, hands back this same
		// object. Fields the method never reaches keep the initial values of AddTVFeedResult.
		AddTVFeedResult res = new AddTVFeedResult();
		
	    // The second argument names the request's wrapper element, so it has to match the remote
	    // operation name exactly, including case. The same text appears again as the tail of the
	    // action string passed to call().
	    SoapObject request = new SoapObject(NAMESPACE, "AddTVFeed");
		request.addProperty("SerialNumber", SerialNumber);
		// The plain list is wrapped in ArrayListString so the envelope can write it as an array
		// element. The ArrayOfstring mapping registered below is what ties that wrapper to its XML
		// type. Serialisation happens only inside call(), so the mapping only has to be in place
		// before the call, not before this line.
		request.addProperty("TVFeedName", new ArrayListString(TVFeedName));
		
	      // A SOAP 1.1 envelope. This fixes the envelope namespace, and with this version the
	      // action string given to call() is sent in the SOAPAction HTTP header.
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        // In dotNet mode ksoap2 writes the parameter elements qualified by the operation
	        // namespace, which is the form .NET services read. Every method in this class sets it.
	        envelope.dotNet = true;
	        // This only attaches the request. The XML is produced inside call(), so the addMapping
	        // calls that follow still affect how the request is written.
	        envelope.setOutputSoapObject(request);

	        // Gives the envelope a marshal for java.util.Date values, read and written as
	        // xsd:dateTime. Every method repeats this registration because each one builds a fresh
	        // envelope and nothing is kept between calls.
	        new MarshalDate().register(envelope);
	        // Gives the envelope a marshal for float, double and decimal values. SendDiskSpace
	        // depends on it for its two Double parameters, and the other methods register it as
	        // part of the same shared setup.
	        new MarshalFloat().register(envelope);

			new ArrayListString();
			// Binds the .NET arrays type ArrayOfstring to ArrayListString. The binding is used
			// both when writing TVFeedName and when turning any reply element of that type into a
			// Java object.
			envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOfstring", ArrayListString.class);
			new ErrorType();
			// Binds the service's ErrorType type to the ErrorType class, so a reply element
			// declared with that type is recognised while the body is parsed.
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			// A new transport is built for each call, so no connection object is shared between
			// methods or threads. How URL and timeout are applied, and any proxy, is decided
			// inside ProxySettings.
			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			// Declared outside the try because the parsing blocks after it need the reply. It
			// stays null only on the paths that return early.
			SoapObject bodyIn = null;
			try
			{

				// Blocks until the reply has been read or an exception ends the exchange. The
				// action string and the headers from ProxySettings go with the HTTP request, and
				// the parsed reply body is left in envelope.bodyIn.
				androidHttpTransport.call("http://tempuri.org/WatchDogService/AddTVFeed", envelope, ProxySettings.getHeaderProperties());
				// If bodyIn holds anything other than a SoapObject, the cast throws a
				// ClassCastException. The catch below then turns it into errorMsg like any network
				// error.
				bodyIn = (SoapObject) envelope.bodyIn;
				// A body-less reply returns without touching errorMsg or _result. A caller that
				// checks only errorMsg therefore sees no error, even though nothing was parsed.
				if (bodyIn == null) return res;
				// The raw body is stored before any field is read. A caller can then still inspect
				// the full reply when the typed fields below stay unset.
				res._result = bodyIn;
			}
			catch (Exception e) {
	            // The cause is concatenated as is. For example, an exception with no cause and
	            // message "timeout" produces "Cause : null - Message : timeout".
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " AddTVFeed "+res.errorMsg);
	            // Returning here skips all field parsing, so after a failed call _result and every
	            // typed field keep their initial values and only errorMsg is set.
	            return res;
			}


				// Each field read has its own try block, so a missing or malformed element leaves
				// only that one field unset. The empty catch means such failures are neither
				// logged nor reflected in errorMsg.
				try {
					// Index 0 takes the first child of the reply wrapper whatever its name. This
					// read therefore depends on the status being the first element, unlike the
					// name lookups used by most other methods.
					SoapPrimitive result4 = (SoapPrimitive)bodyIn.getProperty(0);
			    	if (result4 != null){
			    		// ErrorType.Convert builds the status from the primitive's text. Anything
			    		// it throws is swallowed by the catch below, and AddTVFeedResult is then
			    		// left unset.
			    		res.AddTVFeedResult = (ErrorType.Convert(result4));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends an empty request and reads back TestValue and a CheckConnectionResult status. A failed
	 * transport shows up in errorMsg, so the method can tell whether the endpoint in URL answers
	 * at all.
	 */
	public static CheckConnectionResult CheckConnection(){
		CheckConnectionResult res = new CheckConnectionResult();
		
	    // No addProperty calls follow, so the wrapper element goes out with no children.
	    SoapObject request = new SoapObject(NAMESPACE, "CheckConnection");
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			// Only ErrorType needs a mapping here, because TestValue comes back as a plain
			// primitive that ksoap2 parses without one.
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				// Same blocking call and the same failure handling as AddTVFeed; only the action
				// name differs.
				androidHttpTransport.call("http://tempuri.org/WatchDogService/CheckConnection", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " CheckConnection "+res.errorMsg);
	            return res;
			}

							
				try {
					// Found by element name rather than by index 0, so the order of elements in
					// the reply does not affect this read.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("TestValue");
					if (result1 != null) {
						// Integer.parseInt turns "42" into 42. Empty text, a decimal such as
						// "4.2", or a value beyond the int range throws NumberFormatException,
						// which the catch swallows, leaving TestValue unset.
						res.TestValue = Integer.parseInt( result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					// The status is looked up under the name CheckConnectionResult. If the server
					// leaves it out, the lookup fails and only this field stays unset; TestValue
					// is unaffected.
					SoapPrimitive result4 = (SoapPrimitive)bodyIn.getProperty("CheckConnectionResult");
			    	if (result4 != null){
			    		res.CheckConnectionResult = (ErrorType.Convert(result4));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends the serial number and the current firmware string, and reads back doUpdate,
	 * newFirmware, path and length along with an ErrorType status. Each of the five values is
	 * parsed on its own, so any subset may arrive set.
	 */
	public static CheckPlayerFirmwareResult CheckPlayerFirmware(String SerialNumber, String oldFirmware){
		CheckPlayerFirmwareResult res = new CheckPlayerFirmwareResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "CheckPlayerFirmware");
		request.addProperty("SerialNumber", SerialNumber);
		// addProperty appends, so the request's element order follows the order of these calls.
		// Keep SerialNumber before oldFirmware when adding or moving parameters.
		request.addProperty("oldFirmware", oldFirmware);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/CheckPlayerFirmware", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " CheckPlayerFirmware "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("doUpdate");
					if (result1 != null) {
						// Boolean.parseBoolean never throws. "true" in any case gives true, while
						// "1", "yes" or empty text all give false, so an unexpected encoding
						// silently reads as no update.
						res.doUpdate = Boolean.parseBoolean(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("newFirmware");
					if (result2 != null) {
						// String.valueOf over toString() yields the same text. The field is set
						// only when the element exists and arrives as a primitive.
						res.newFirmware =  String.valueOf(result2.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result3 = (SoapPrimitive)bodyIn.getProperty("path");
					if (result3 != null) {
						// path is stored exactly as the server wrote it; nothing here checks its
						// form or whether it exists.
						res.path =  String.valueOf(result3.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result4 = (SoapPrimitive)bodyIn.getProperty("length");
					if (result4 != null) {
						// Long.parseLong accepts values past the int range, such as "3000000000".
						// A decimal like "12.5" throws and leaves length unset while the other
						// fields are unaffected.
						res.length = Long.parseLong( result4.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result5 = (SoapPrimitive)bodyIn.getProperty("CheckPlayerFirmwareResult");
			    	if (result5 != null){
			    		// Read last, yet independent of the four values above, because each sits
			    		// in its own try. A status that fails to convert does not clear doUpdate,
			    		// newFirmware, path or length.
			    		res.CheckPlayerFirmwareResult = (ErrorType.Convert(result5));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends serial number and version and takes the first reply element as plain text. No
	 * addMapping call is made because nothing is converted to a mapped type.
	 */
	public static CheckPlayerVersionResult CheckPlayerVersion(String SerialNumber, String Version){
		CheckPlayerVersionResult res = new CheckPlayerVersionResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "CheckPlayerVersion");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Version", Version);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			// With no mappings registered, every reply element is parsed into ksoap2's generic
			// SoapObject or SoapPrimitive. That is all the string read below needs.
			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/CheckPlayerVersion", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " CheckPlayerVersion "+res.errorMsg);
	            return res;
			}

							
				try {
					// Index 0 is the first element of the reply, whatever its name. A complex
					// first element fails the SoapPrimitive cast, and the catch leaves
					// CheckPlayerVersionResult unset.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
					if (result1 != null) {
						res.CheckPlayerVersionResult = String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends identity (serial number, MAC address, name), performance and codec lists, version and
	 * isShort, and reads back serverURL, npk and an ErrorType status. None of the sent lists are
	 * read back.
	 */
	public static CheckSerialResult CheckSerial(String SerialNumber, String MacAddress, ArrayList<PlayerPerformance> Performance, ArrayList<PlayerCodecGraphics> Codec, String Version, Boolean isShort, String PlayerName){
		CheckSerialResult res = new CheckSerialResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "CheckSerial");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("MacAddress", MacAddress);
		// Both list parameters are wrapped in their ArrayList types. The array and element
		// mappings registered below have to cover every type these wrappers write.
		request.addProperty("Performance", new ArrayListPlayerPerformance(Performance));
		request.addProperty("Codec", new ArrayListPlayerCodecGraphics(Codec));
		request.addProperty("Version", Version);
		// isShort is a boxed Boolean added as is, and the envelope writes it as a boolean element.
		request.addProperty("isShort", isShort);
		request.addProperty("PlayerName", PlayerName);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ArrayListPlayerPerformance();
			// Each list type needs two mappings: the ArrayOf array type for the wrapper and the
			// element type for its entries. Leaving either out leaves that part of the list
			// without a binding.
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerPerformance", ArrayListPlayerPerformance.class);
			new PlayerPerformance();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerPerformance", PlayerPerformance.class);

			new ArrayListPlayerCodecGraphics();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerCodecGraphics", ArrayListPlayerCodecGraphics.class);
			new PlayerCodecGraphics();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerCodecGraphics", PlayerCodecGraphics.class);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/CheckSerial", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " CheckSerial "+res.errorMsg);
	            return res;
			}


				try {
					// The result fields are filled only from the reply; the request parameters are
					// never copied into the result.
					SoapPrimitive result3 = (SoapPrimitive)bodyIn.getProperty("serverURL");
					if (result3 != null) {
						res.serverURL =  String.valueOf(result3.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					// npk is kept as the server's text, and no parsing or length check happens
					// here.
					SoapPrimitive result4 = (SoapPrimitive)bodyIn.getProperty("npk");
					if (result4 != null) {
						res.npk =  String.valueOf(result4.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result5 = (SoapPrimitive)bodyIn.getProperty("CheckSerialResult");
			    	if (result5 != null){
			    		// The status comes from the element named CheckSerialResult, converted the
			    		// same way as in the other methods.
			    		res.CheckSerialResult = (ErrorType.Convert(result5));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends a password and returns the first reply element as the CreateSessionResult text. No
	 * mappings are registered because that element arrives as a primitive.
	 */
	public static CreateSessionResult CreateSession(String Password){
		CreateSessionResult res = new CreateSessionResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "CreateSession");
		// Password is the only parameter, so the request body carries just this one element.
		request.addProperty("Password", Password);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				// Same call and failure path as the other methods; a rejected session shows up
				// only through what the reply contains, since nothing here checks it.
				androidHttpTransport.call("http://tempuri.org/WatchDogService/CreateSession", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " CreateSession "+res.errorMsg);
	            return res;
			}

							
				try {
					// Read by index, so this depends on the session value being the first element
					// of the reply.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
					if (result1 != null) {
						res.CreateSessionResult = String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends one packet request identified by serial number, MediaPath, PaquetSize, IndexPaquet and
	 * IsLast. It returns PaquetOut, converted by Utils.parseByte, together with the server's
	 * IsLast and CanDownload flags, and parses no ErrorType status.
	 */
	public static DownloadMediaPaquetResult DownloadMediaPaquet(String SerialNumber, String MediaPath, Long PaquetSize, Integer IndexPaquet, Boolean IsLast){
		DownloadMediaPaquetResult res = new DownloadMediaPaquetResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "DownloadMediaPaquet");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("MediaPath", MediaPath);
		// PaquetSize is a Long and IndexPaquet an Integer. Both are passed through unchanged, and
		// this method does no arithmetic on them.
		request.addProperty("PaquetSize", PaquetSize);
		request.addProperty("IndexPaquet", IndexPaquet);
		// The IsLast sent here and the IsLast read back are separate values. The result holds only
		// what the server returned.
		request.addProperty("IsLast", IsLast);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/DownloadMediaPaquet", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " DownloadMediaPaquet "+res.errorMsg);
	            return res;
			}


				try {
					// If IsLast parses but PaquetOut fails, the result still reports IsLast. A
					// caller should check PaquetOut on its own before using the data.
					SoapPrimitive result3 = (SoapPrimitive)bodyIn.getProperty("IsLast");
					if (result3 != null) {
						res.IsLast = Boolean.parseBoolean(result3.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result4 = (SoapPrimitive)bodyIn.getProperty("PaquetOut");
					if (result4 != null) {
						// Utils.parseByte receives the element's text. Anything it throws is
						// swallowed, leaving PaquetOut unset without any entry in errorMsg.
						res.PaquetOut = Utils.parseByte(result4.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result5 = (SoapPrimitive)bodyIn.getProperty("CanDownload");
					if (result5 != null) {
						// A missing CanDownload element produces no error for the caller, only an
						// unset field, which reads as whatever CanDownloadResult initialises it
						// to.
						res.CanDownload = Boolean.parseBoolean(result5.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends serial number, a date range, version and thirteen lists, then reads twelve lists and
	 * an ErrorType status back. ListPlaylistBanner is sent but never read from the reply.
	 */
	public static GetBannerDataResult GetBannerData(String SerialNumber, Long DateBegin, Long DateEnd, ArrayList<PlaylistBanner> ListPlaylistBanner, String version, ArrayList<Banner> ListBanner, ArrayList<View_ZoneShape> ListZoneShapes, ArrayList<View_ZoneText> ListZoneText, ArrayList<View_ZoneTemplateMedia> ListZoneTemplateMedia, ArrayList<TemplateMedia> ListTemplateMedia, ArrayList<XMLMedia> ListXmlMedia, ArrayList<XMLFeed> ListXmlFeed, ArrayList<XMLMediaData> ListxmlMediaData, ArrayList<View_ZonePlaylist> ListZonePlayList, ArrayList<Media> ListMedia, ArrayList<Playlist> ListPlaylist, ArrayList<PlaylistComponent> ListPlayListComponent){
		GetBannerDataResult res = new GetBannerDataResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetBannerData");
		request.addProperty("SerialNumber", SerialNumber);
		// DateBegin and DateEnd go out as Long numbers rather than Date objects, so the
		// MarshalDate registered below plays no part in them.
		request.addProperty("DateBegin", DateBegin);
		request.addProperty("DateEnd", DateEnd);
		// Every list is wrapped before sending. Each wrapper type and its element type must be
		// among the mapping pairs registered below for the envelope to bind them.
		request.addProperty("ListPlaylistBanner", new ArrayListPlaylistBanner(ListPlaylistBanner));
		request.addProperty("version", version);
		request.addProperty("ListBanner", new ArrayListBanner(ListBanner));
		request.addProperty("ListZoneShapes", new ArrayListView_ZoneShape(ListZoneShapes));
		request.addProperty("ListZoneText", new ArrayListView_ZoneText(ListZoneText));
		request.addProperty("ListZoneTemplateMedia", new ArrayListView_ZoneTemplateMedia(ListZoneTemplateMedia));
		request.addProperty("ListTemplateMedia", new ArrayListTemplateMedia(ListTemplateMedia));
		request.addProperty("ListXmlMedia", new ArrayListXMLMedia(ListXmlMedia));
		request.addProperty("ListXmlFeed", new ArrayListXMLFeed(ListXmlFeed));
		request.addProperty("ListxmlMediaData", new ArrayListXMLMediaData(ListxmlMediaData));
		request.addProperty("ListZonePlayList", new ArrayListView_ZonePlaylist(ListZonePlayList));
		request.addProperty("ListMedia", new ArrayListMedia(ListMedia));
		request.addProperty("ListPlaylist", new ArrayListPlaylist(ListPlaylist));
		request.addProperty("ListPlayListComponent", new ArrayListPlaylistComponent(ListPlayListComponent));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			// Mappings come in pairs, array type then element type, all in the service's
			// data-contract namespace. This differs from the string, long and bool arrays, which
			// use the .NET arrays namespace.
			new ArrayListPlaylistBanner();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistBanner", ArrayListPlaylistBanner.class);
			new PlaylistBanner();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistBanner", PlaylistBanner.class);

			new ArrayListBanner();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfBanner", ArrayListBanner.class);
			new Banner();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Banner", Banner.class);

			new ArrayListView_ZoneShape();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneShape", ArrayListView_ZoneShape.class);
			new View_ZoneShape();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneShape", View_ZoneShape.class);

			new ArrayListView_ZoneText();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneText", ArrayListView_ZoneText.class);
			new View_ZoneText();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneText", View_ZoneText.class);

			new ArrayListView_ZoneTemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneTemplateMedia", ArrayListView_ZoneTemplateMedia.class);
			new View_ZoneTemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneTemplateMedia", View_ZoneTemplateMedia.class);

			new ArrayListTemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfTemplateMedia", ArrayListTemplateMedia.class);
			new TemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "TemplateMedia", TemplateMedia.class);

			new ArrayListXMLMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMedia", ArrayListXMLMedia.class);
			new XMLMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMedia", XMLMedia.class);

			new ArrayListXMLFeed();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLFeed", ArrayListXMLFeed.class);
			new XMLFeed();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLFeed", XMLFeed.class);

			new ArrayListXMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", ArrayListXMLMediaData.class);
			new XMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", XMLMediaData.class);

			new ArrayListView_ZonePlaylist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZonePlaylist", ArrayListView_ZonePlaylist.class);
			new View_ZonePlaylist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZonePlaylist", View_ZonePlaylist.class);

			new ArrayListMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfMedia", ArrayListMedia.class);
			new Media();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Media", Media.class);

			new ArrayListPlaylist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylist", ArrayListPlaylist.class);
			new Playlist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Playlist", Playlist.class);

			new ArrayListPlaylistComponent();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistComponent", ArrayListPlaylistComponent.class);
			new PlaylistComponent();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistComponent", PlaylistComponent.class);

			// ErrorType is registered last. Order among addMapping calls does not matter as long
			// as all of them precede call().
			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetBannerData", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetBannerData "+res.errorMsg);
	            return res;
			}


				try {
					// An array element arrives as a complex object, so it is cast to SoapObject
					// and then handed to the wrapper's static Convert to build the list.
					SoapObject result1 = (SoapObject)bodyIn.getProperty("ListBanner");
					if (result1 != null) {
						// If ListBanner's Convert throws, only ListBanner stays unset, and the
						// eleven other lists are still attempted.
						res.ListBanner = (ArrayListBanner.Convert(result1));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result2 = (SoapObject)bodyIn.getProperty("ListZoneShapes");
					if (result2 != null) {
						res.ListZoneShapes = (ArrayListView_ZoneShape.Convert(result2));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result3 = (SoapObject)bodyIn.getProperty("ListZoneText");
					if (result3 != null) {
						res.ListZoneText = (ArrayListView_ZoneText.Convert(result3));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result4 = (SoapObject)bodyIn.getProperty("ListZoneTemplateMedia");
					if (result4 != null) {
						res.ListZoneTemplateMedia = (ArrayListView_ZoneTemplateMedia.Convert(result4));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result5 = (SoapObject)bodyIn.getProperty("ListTemplateMedia");
					if (result5 != null) {
						res.ListTemplateMedia = (ArrayListTemplateMedia.Convert(result5));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result6 = (SoapObject)bodyIn.getProperty("ListXmlMedia");
					if (result6 != null) {
						res.ListXmlMedia = (ArrayListXMLMedia.Convert(result6));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result7 = (SoapObject)bodyIn.getProperty("ListXmlFeed");
					if (result7 != null) {
						res.ListXmlFeed = (ArrayListXMLFeed.Convert(result7));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result8 = (SoapObject)bodyIn.getProperty("ListxmlMediaData");
					if (result8 != null) {
						// The lookup compares names exactly, so "ListxmlMediaData" with its
						// lowercase "xml" must match the reply element as written.
						res.ListxmlMediaData = (ArrayListXMLMediaData.Convert(result8));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result9 = (SoapObject)bodyIn.getProperty("ListZonePlayList");
					if (result9 != null) {
						res.ListZonePlayList = (ArrayListView_ZonePlaylist.Convert(result9));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result10 = (SoapObject)bodyIn.getProperty("ListMedia");
					if (result10 != null) {
						res.ListMedia = (ArrayListMedia.Convert(result10));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result11 = (SoapObject)bodyIn.getProperty("ListPlaylist");
					if (result11 != null) {
						res.ListPlaylist = (ArrayListPlaylist.Convert(result11));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result12 = (SoapObject)bodyIn.getProperty("ListPlayListComponent");
					if (result12 != null) {
						res.ListPlayListComponent = (ArrayListPlaylistComponent.Convert(result12));
					}
				}
				catch (Exception e) {
				}

				try {
					// The status is cast to SoapPrimitive, unlike the list fields above, because
					// it arrives as a simple value.
					SoapPrimitive result13 = (SoapPrimitive)bodyIn.getProperty("GetBannerDataResult");
			    	if (result13 != null){
			    		res.GetBannerDataResult = (ErrorType.Convert(result13));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends a list of feed ids and reads back ListFeedText, built with the same XMLMediaData types
	 * used by the schedule and banner calls, plus an ErrorType status.
	 */
	public static GetFeedTextResult GetFeedText(String SerialNumber, ArrayList<Long> FeedId){
		GetFeedTextResult res = new GetFeedTextResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetFeedText");
		request.addProperty("SerialNumber", SerialNumber);
		// ArrayListLong writes the ids as a .NET long array. Its binding is the ArrayOflong type
		// in the arrays namespace, registered below.
		request.addProperty("FeedId", new ArrayListLong(FeedId));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			// The XMLMediaData pair is mapped even though nothing of that type is sent, because
			// the reply's ListFeedText is built from it.
			new ArrayListXMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", ArrayListXMLMediaData.class);
			new XMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", XMLMediaData.class);

			new ArrayListLong();
			envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOflong", ArrayListLong.class);
			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetFeedText", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetFeedText "+res.errorMsg);
	            return res;
			}


				try {
					// The reply list is named ListFeedText, not FeedId; request and reply name
					// their lists differently.
					SoapObject result1 = (SoapObject)bodyIn.getProperty("ListFeedText");
					if (result1 != null) {
						res.ListFeedText = (ArrayListXMLMediaData.Convert(result1));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetFeedTextResult");
			    	if (result2 != null){
			    		res.GetFeedTextResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends date, time, an update flag and a status type, and reads isUpdated and statusType back.
	 * No mapping is registered and no ErrorType status is parsed.
	 */
	public static GetIsUpdatedResult GetIsUpdated(String SerialNumber, Long Date, Long Time, Boolean isUpdated, Integer statusType){
		GetIsUpdatedResult res = new GetIsUpdatedResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetIsUpdated");
		request.addProperty("SerialNumber", SerialNumber);
		// Date and Time are separate Long values. Their encoding is whatever the caller passes,
		// and nothing here converts or checks them.
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		request.addProperty("isUpdated", isUpdated);
		request.addProperty("statusType", statusType);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetIsUpdated", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetIsUpdated "+res.errorMsg);
	            return res;
			}


				try {
					// The server's isUpdated may differ from the one sent, and only the reply's
					// value lands in the result.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("isUpdated");
					if (result1 != null) {
						res.isUpdated = Boolean.parseBoolean(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("statusType");
					if (result2 != null) {
						// For example "2" gives 2, while "" or "two" throws, leaving statusType
						// unset and isUpdated unaffected.
						res.statusType = Integer.parseInt( result2.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends serial number, MAC address and isShort, and reads npk as text plus an ErrorType
	 * status. It is the narrower counterpart of CheckSerial, which also returns npk.
	 */
	public static GetNPKResult GetNPK(String SerialNumber, String MacAddress, Boolean isShort){
		GetNPKResult res = new GetNPKResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetNPK");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("MacAddress", MacAddress);
		request.addProperty("isShort", isShort);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetNPK", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetNPK "+res.errorMsg);
	            return res;
			}


				try {
					// npk stays unset if the element is missing or complex; the catch hides which
					// of the two happened.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("npk");
					if (result1 != null) {
						res.npk =  String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetNPKResult");
			    	if (result2 != null){
			    		res.GetNPKResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Asks for the player database by serial number. db comes back as a single string and is
	 * stored without any decoding here.
	 */
	public static GetPlayerDBResult GetPlayerDB(String SerialNumber){
		GetPlayerDBResult res = new GetPlayerDBResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetPlayerDB");
		request.addProperty("SerialNumber", SerialNumber);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetPlayerDB", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetPlayerDB "+res.errorMsg);
	            return res;
			}


				try {
					// A large reply is held whole in memory, first in bodyIn and then as this
					// string, since nothing here streams it.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("db");
					if (result1 != null) {
						res.db =  String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetPlayerDBResult");
			    	if (result2 != null){
			    		res.GetPlayerDBResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends the player's profile, status and seven lists, and reads the same nine values back
	 * under the same names, plus an ErrorType status.
	 */
	public static GetPlayerDataResult GetPlayerData(String SerialNumber, PlayerProfil playerProfil, ArrayList<PlayerScreen> playerScreenList, ArrayList<PlayerProfilScreen> playerProfilScreenList, View_PlayerStatus playerStatus, ArrayList<TwitterApp> twitterAppList, ArrayList<View_TagwordPlayer> tagPlayerList, ArrayList<FacebookApp> facebookAppList, ArrayList<PlayerParam> playerParamList){
		GetPlayerDataResult res = new GetPlayerDataResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetPlayerData");
		request.addProperty("SerialNumber", SerialNumber);
		// playerProfil and playerStatus are added as objects, not wrapped. Their mappings below
		// are what let the envelope write them under their data-contract type names.
		request.addProperty("playerProfil", playerProfil);
		request.addProperty("playerScreenList", new ArrayListPlayerScreen(playerScreenList));
		request.addProperty("playerProfilScreenList", new ArrayListPlayerProfilScreen(playerProfilScreenList));
		request.addProperty("playerStatus", playerStatus);
		request.addProperty("twitterAppList", new ArrayListTwitterApp(twitterAppList));
		request.addProperty("tagPlayerList", new ArrayListView_TagwordPlayer(tagPlayerList));
		request.addProperty("facebookAppList", new ArrayListFacebookApp(facebookAppList));
		request.addProperty("playerParamList", new ArrayListPlayerParam(playerParamList));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			// A single-object type like PlayerProfil needs one mapping, while each list type needs
			// two: the array and its element.
			new PlayerProfil();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerProfil", PlayerProfil.class);

			new ArrayListPlayerScreen();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerScreen", ArrayListPlayerScreen.class);
			new PlayerScreen();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerScreen", PlayerScreen.class);

			new ArrayListPlayerProfilScreen();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerProfilScreen", ArrayListPlayerProfilScreen.class);
			new PlayerProfilScreen();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerProfilScreen", PlayerProfilScreen.class);

			new View_PlayerStatus();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_PlayerStatus", View_PlayerStatus.class);

			new ArrayListTwitterApp();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfTwitterApp", ArrayListTwitterApp.class);
			new TwitterApp();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "TwitterApp", TwitterApp.class);

			new ArrayListView_TagwordPlayer();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_TagwordPlayer", ArrayListView_TagwordPlayer.class);
			new View_TagwordPlayer();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_TagwordPlayer", View_TagwordPlayer.class);

			new ArrayListFacebookApp();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfFacebookApp", ArrayListFacebookApp.class);
			new FacebookApp();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "FacebookApp", FacebookApp.class);

			new ArrayListPlayerParam();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerParam", ArrayListPlayerParam.class);
			new PlayerParam();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerParam", PlayerParam.class);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetPlayerData", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetPlayerData "+res.errorMsg);
	            return res;
			}


				try {
					// Reply objects are looked up under the same names used in the request, and
					// each is built with its class's own Convert.
					SoapObject result1 = (SoapObject)bodyIn.getProperty("playerProfil");
					if (result1 != null) {
						res.playerProfil = (PlayerProfil.Convert(result1));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result2 = (SoapObject)bodyIn.getProperty("playerScreenList");
					if (result2 != null) {
						res.playerScreenList = (ArrayListPlayerScreen.Convert(result2));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result3 = (SoapObject)bodyIn.getProperty("playerProfilScreenList");
					if (result3 != null) {
						res.playerProfilScreenList = (ArrayListPlayerProfilScreen.Convert(result3));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result4 = (SoapObject)bodyIn.getProperty("playerStatus");
					if (result4 != null) {
						// This status uses View_PlayerStatus. It is not the PlayerStatus type used
						// by GetStatusSettings, and the two are not interchangeable.
						res.playerStatus = (View_PlayerStatus.Convert(result4));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result5 = (SoapObject)bodyIn.getProperty("twitterAppList");
					if (result5 != null) {
						res.twitterAppList = (ArrayListTwitterApp.Convert(result5));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result6 = (SoapObject)bodyIn.getProperty("tagPlayerList");
					if (result6 != null) {
						res.tagPlayerList = (ArrayListView_TagwordPlayer.Convert(result6));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result7 = (SoapObject)bodyIn.getProperty("facebookAppList");
					if (result7 != null) {
						res.facebookAppList = (ArrayListFacebookApp.Convert(result7));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result8 = (SoapObject)bodyIn.getProperty("playerParamList");
					if (result8 != null) {
						res.playerParamList = (ArrayListPlayerParam.Convert(result8));
					}
				}
				catch (Exception e) {
				}

				try {
					// A status that fails to convert does not undo the nine fields already set
					// above.
					SoapPrimitive result9 = (SoapPrimitive)bodyIn.getProperty("GetPlayerDataResult");
			    	if (result9 != null){
			    		res.GetPlayerDataResult = (ErrorType.Convert(result9));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends login and password and returns serverURL, three lists named SerialNumber, Name and
	 * IsExpress, and an ErrorType status.
	 */
	public static GetPlayerForInstallResult GetPlayerForInstall(String Login, String Password){
		GetPlayerForInstallResult res = new GetPlayerForInstallResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetPlayerForInstall");
		request.addProperty("Login", Login);
		request.addProperty("Password", Password);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			// String and boolean arrays use the .NET arrays namespace, hence the names
			// ArrayOfstring and ArrayOfbool rather than data-contract names.
			new ArrayListString();
			envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOfstring", ArrayListString.class);
			new ArrayListBoolean();
			envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOfbool", ArrayListBoolean.class);
			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetPlayerForInstall", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetPlayerForInstall "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("serverURL");
					if (result2 != null) {
						res.serverURL =  String.valueOf(result2.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					// SerialNumber in this reply is a list, unlike the single SerialNumber
					// parameters elsewhere, so it is cast to SoapObject and converted with
					// ArrayListString.
					SoapObject result3 = (SoapObject)bodyIn.getProperty("SerialNumber");
					if (result3 != null) {
						res.SerialNumber = (ArrayListString.Convert(result3));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result4 = (SoapObject)bodyIn.getProperty("Name");
					if (result4 != null) {
						res.Name = (ArrayListString.Convert(result4));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result5 = (SoapObject)bodyIn.getProperty("IsExpress");
					if (result5 != null) {
						// ArrayListBoolean.Convert builds IsExpress. Its length is not checked
						// against SerialNumber or Name here.
						res.IsExpress = (ArrayListBoolean.Convert(result5));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result6 = (SoapPrimitive)bodyIn.getProperty("GetPlayerForInstallResult");
			    	if (result6 != null){
			    		res.GetPlayerForInstallResult = (ErrorType.Convert(result6));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Takes no parameters and returns the first reply element as the key text, unparsed. Any
	 * format check is left to the caller.
	 */
	public static GetPublicKeyResult GetPublicKey(){
		GetPublicKeyResult res = new GetPublicKeyResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetPublicKey");
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetPublicKey", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetPublicKey "+res.errorMsg);
	            return res;
			}

							
				try {
					// Index 0 again, so the key must be the reply's first element for this read to
					// succeed.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
					if (result1 != null) {
						res.GetPublicKeyResult = String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * The largest exchange in the class. Serial number, a date range, version and twenty-one lists
	 * go out, and the same twenty-one lists plus an ErrorType status are read back under the names
	 * they were sent under.
	 */
	public static GetScheduleDataResult GetScheduleData(String SerialNumber, Long DateBegin, Long DateEnd, String version, ArrayList<View_ScheduleList> ListSchedule, ArrayList<Playlist> ListPlaylist, ArrayList<PlaylistComponent> ListPlayListComponent, ArrayList<PlaylistBanner> ListPlaylistBanner, ArrayList<Media> ListMedia, ArrayList<View_Template> ListTemplate, ArrayList<View_ZoneMedia> ListZoneMedia, ArrayList<View_ZonePlaylist> ListZonePlayList, ArrayList<View_ZoneText> ListZoneText, ArrayList<View_MediaPeriod> ListMediaPeriod, ArrayList<TemplateMedia> ListTemplateMedia, ArrayList<PlayerSpecificContent> ListPlayerSpecificContent, ArrayList<XMLMedia> ListXmlMedia, ArrayList<XMLFeed> ListXmlFeed, ArrayList<XMLMediaData> ListxmlMediaData, ArrayList<AttachedFile> ListAttachedFile, ArrayList<View_ZoneShape> ListZoneShape, ArrayList<View_ZoneTemplateMedia> ListZoneTemplateMedia, ArrayList<View_TagwordMedia> ListTagMedia, ArrayList<MediaConditionRow> ListMediaConditionRow, ArrayList<Font> ListFont){
		GetScheduleDataResult res = new GetScheduleDataResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetScheduleData");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("DateBegin", DateBegin);
		request.addProperty("DateEnd", DateEnd);
		request.addProperty("version", version);
		// Adding a list means changing three places: a property here, a mapping pair below, and a
		// read block after the call. A missing pair leaves that list's types without a binding.
		request.addProperty("ListSchedule", new ArrayListView_ScheduleList(ListSchedule));
		request.addProperty("ListPlaylist", new ArrayListPlaylist(ListPlaylist));
		request.addProperty("ListPlayListComponent", new ArrayListPlaylistComponent(ListPlayListComponent));
		request.addProperty("ListPlaylistBanner", new ArrayListPlaylistBanner(ListPlaylistBanner));
		request.addProperty("ListMedia", new ArrayListMedia(ListMedia));
		request.addProperty("ListTemplate", new ArrayListView_Template(ListTemplate));
		request.addProperty("ListZoneMedia", new ArrayListView_ZoneMedia(ListZoneMedia));
		request.addProperty("ListZonePlayList", new ArrayListView_ZonePlaylist(ListZonePlayList));
		request.addProperty("ListZoneText", new ArrayListView_ZoneText(ListZoneText));
		request.addProperty("ListMediaPeriod", new ArrayListView_MediaPeriod(ListMediaPeriod));
		request.addProperty("ListTemplateMedia", new ArrayListTemplateMedia(ListTemplateMedia));
		request.addProperty("ListPlayerSpecificContent", new ArrayListPlayerSpecificContent(ListPlayerSpecificContent));
		request.addProperty("ListXmlMedia", new ArrayListXMLMedia(ListXmlMedia));
		request.addProperty("ListXmlFeed", new ArrayListXMLFeed(ListXmlFeed));
		request.addProperty("ListxmlMediaData", new ArrayListXMLMediaData(ListxmlMediaData));
		request.addProperty("ListAttachedFile", new ArrayListAttachedFile(ListAttachedFile));
		// This operation names the list ListZoneShape, while GetBannerData uses ListZoneShapes.
		// Each name has to match its own operation.
		request.addProperty("ListZoneShape", new ArrayListView_ZoneShape(ListZoneShape));
		request.addProperty("ListZoneTemplateMedia", new ArrayListView_ZoneTemplateMedia(ListZoneTemplateMedia));
		request.addProperty("ListTagMedia", new ArrayListView_TagwordMedia(ListTagMedia));
		request.addProperty("ListMediaConditionRow", new ArrayListMediaConditionRow(ListMediaConditionRow));
		request.addProperty("ListFont", new ArrayListFont(ListFont));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			// Twenty-one mapping pairs follow, one per list, then ErrorType. Each pair repeats one
			// already written in GetBannerData or GetXMLMediaForPLayer, because envelopes are
			// never shared.
			new ArrayListView_ScheduleList();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ScheduleList", ArrayListView_ScheduleList.class);
			new View_ScheduleList();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ScheduleList", View_ScheduleList.class);

			new ArrayListPlaylist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylist", ArrayListPlaylist.class);
			new Playlist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Playlist", Playlist.class);

			new ArrayListPlaylistComponent();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistComponent", ArrayListPlaylistComponent.class);
			new PlaylistComponent();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistComponent", PlaylistComponent.class);

			new ArrayListPlaylistBanner();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistBanner", ArrayListPlaylistBanner.class);
			new PlaylistBanner();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistBanner", PlaylistBanner.class);

			new ArrayListMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfMedia", ArrayListMedia.class);
			new Media();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Media", Media.class);

			new ArrayListView_Template();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_Template", ArrayListView_Template.class);
			new View_Template();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_Template", View_Template.class);

			new ArrayListView_ZoneMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneMedia", ArrayListView_ZoneMedia.class);
			new View_ZoneMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneMedia", View_ZoneMedia.class);

			new ArrayListView_ZonePlaylist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZonePlaylist", ArrayListView_ZonePlaylist.class);
			new View_ZonePlaylist();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZonePlaylist", View_ZonePlaylist.class);

			new ArrayListView_ZoneText();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneText", ArrayListView_ZoneText.class);
			new View_ZoneText();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneText", View_ZoneText.class);

			new ArrayListView_MediaPeriod();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_MediaPeriod", ArrayListView_MediaPeriod.class);
			new View_MediaPeriod();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_MediaPeriod", View_MediaPeriod.class);

			new ArrayListTemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfTemplateMedia", ArrayListTemplateMedia.class);
			new TemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "TemplateMedia", TemplateMedia.class);

			new ArrayListPlayerSpecificContent();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerSpecificContent", ArrayListPlayerSpecificContent.class);
			new PlayerSpecificContent();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerSpecificContent", PlayerSpecificContent.class);

			new ArrayListXMLMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMedia", ArrayListXMLMedia.class);
			new XMLMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMedia", XMLMedia.class);

			new ArrayListXMLFeed();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLFeed", ArrayListXMLFeed.class);
			new XMLFeed();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLFeed", XMLFeed.class);

			new ArrayListXMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", ArrayListXMLMediaData.class);
			new XMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", XMLMediaData.class);

			new ArrayListAttachedFile();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfAttachedFile", ArrayListAttachedFile.class);
			new AttachedFile();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "AttachedFile", AttachedFile.class);

			new ArrayListView_ZoneShape();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneShape", ArrayListView_ZoneShape.class);
			new View_ZoneShape();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneShape", View_ZoneShape.class);

			new ArrayListView_ZoneTemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneTemplateMedia", ArrayListView_ZoneTemplateMedia.class);
			new View_ZoneTemplateMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneTemplateMedia", View_ZoneTemplateMedia.class);

			new ArrayListView_TagwordMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_TagwordMedia", ArrayListView_TagwordMedia.class);
			new View_TagwordMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_TagwordMedia", View_TagwordMedia.class);

			new ArrayListMediaConditionRow();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfMediaConditionRow", ArrayListMediaConditionRow.class);
			new MediaConditionRow();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "MediaConditionRow", MediaConditionRow.class);

			new ArrayListFont();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfFont", ArrayListFont.class);
			new Font();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Font", Font.class);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetScheduleData", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetScheduleData "+res.errorMsg);
	            return res;
			}


				try {
					// Reads run in the request's order, but since lookups go by name that order is
					// not required.
					SoapObject result1 = (SoapObject)bodyIn.getProperty("ListSchedule");
					if (result1 != null) {
						res.ListSchedule = (ArrayListView_ScheduleList.Convert(result1));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result2 = (SoapObject)bodyIn.getProperty("ListPlaylist");
					if (result2 != null) {
						res.ListPlaylist = (ArrayListPlaylist.Convert(result2));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result3 = (SoapObject)bodyIn.getProperty("ListPlayListComponent");
					if (result3 != null) {
						res.ListPlayListComponent = (ArrayListPlaylistComponent.Convert(result3));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result4 = (SoapObject)bodyIn.getProperty("ListPlaylistBanner");
					if (result4 != null) {
						res.ListPlaylistBanner = (ArrayListPlaylistBanner.Convert(result4));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result5 = (SoapObject)bodyIn.getProperty("ListMedia");
					if (result5 != null) {
						res.ListMedia = (ArrayListMedia.Convert(result5));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result6 = (SoapObject)bodyIn.getProperty("ListTemplate");
					if (result6 != null) {
						res.ListTemplate = (ArrayListView_Template.Convert(result6));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result7 = (SoapObject)bodyIn.getProperty("ListZoneMedia");
					if (result7 != null) {
						res.ListZoneMedia = (ArrayListView_ZoneMedia.Convert(result7));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result8 = (SoapObject)bodyIn.getProperty("ListZonePlayList");
					if (result8 != null) {
						res.ListZonePlayList = (ArrayListView_ZonePlaylist.Convert(result8));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result9 = (SoapObject)bodyIn.getProperty("ListZoneText");
					if (result9 != null) {
						res.ListZoneText = (ArrayListView_ZoneText.Convert(result9));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result10 = (SoapObject)bodyIn.getProperty("ListMediaPeriod");
					if (result10 != null) {
						res.ListMediaPeriod = (ArrayListView_MediaPeriod.Convert(result10));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result11 = (SoapObject)bodyIn.getProperty("ListTemplateMedia");
					if (result11 != null) {
						res.ListTemplateMedia = (ArrayListTemplateMedia.Convert(result11));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result12 = (SoapObject)bodyIn.getProperty("ListPlayerSpecificContent");
					if (result12 != null) {
						res.ListPlayerSpecificContent = (ArrayListPlayerSpecificContent.Convert(result12));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result13 = (SoapObject)bodyIn.getProperty("ListXmlMedia");
					if (result13 != null) {
						res.ListXmlMedia = (ArrayListXMLMedia.Convert(result13));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result14 = (SoapObject)bodyIn.getProperty("ListXmlFeed");
					if (result14 != null) {
						res.ListXmlFeed = (ArrayListXMLFeed.Convert(result14));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result15 = (SoapObject)bodyIn.getProperty("ListxmlMediaData");
					if (result15 != null) {
						res.ListxmlMediaData = (ArrayListXMLMediaData.Convert(result15));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result16 = (SoapObject)bodyIn.getProperty("ListAttachedFile");
					if (result16 != null) {
						res.ListAttachedFile = (ArrayListAttachedFile.Convert(result16));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result17 = (SoapObject)bodyIn.getProperty("ListZoneShape");
					if (result17 != null) {
						res.ListZoneShape = (ArrayListView_ZoneShape.Convert(result17));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result18 = (SoapObject)bodyIn.getProperty("ListZoneTemplateMedia");
					if (result18 != null) {
						res.ListZoneTemplateMedia = (ArrayListView_ZoneTemplateMedia.Convert(result18));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result19 = (SoapObject)bodyIn.getProperty("ListTagMedia");
					if (result19 != null) {
						res.ListTagMedia = (ArrayListView_TagwordMedia.Convert(result19));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result20 = (SoapObject)bodyIn.getProperty("ListMediaConditionRow");
					if (result20 != null) {
						res.ListMediaConditionRow = (ArrayListMediaConditionRow.Convert(result20));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result21 = (SoapObject)bodyIn.getProperty("ListFont");
					if (result21 != null) {
						// ListFont is the last list. If its conversion fails, the status below is
						// still read.
						res.ListFont = (ArrayListFont.Convert(result21));
					}
				}
				catch (Exception e) {
				}

				try {
					// The status read is independent of the twenty-one list reads, so a good
					// status does not mean every list was parsed.
					SoapPrimitive result22 = (SoapPrimitive)bodyIn.getProperty("GetScheduleDataResult");
			    	if (result22 != null){
			    		res.GetScheduleDataResult = (ErrorType.Convert(result22));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Looks up the serial number for a hardware serial and returns it as text with an ErrorType
	 * status.
	 */
	public static GetSerialByHardwareResult GetSerialByHardware(String HardwareSerial){
		GetSerialByHardwareResult res = new GetSerialByHardwareResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetSerialByHardware");
		request.addProperty("HardwareSerial", HardwareSerial);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetSerialByHardware", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetSerialByHardware "+res.errorMsg);
	            return res;
			}


				try {
					// Here SerialNumber is a single primitive, unlike the list of the same name in
					// GetPlayerForInstall.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("SerialNumber");
					if (result1 != null) {
						res.SerialNumber =  String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetSerialByHardwareResult");
			    	if (result2 != null){
			    		res.GetSerialByHardwareResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Reads the server's Time as a long plus an ErrorType status.
	 */
	public static GetServerTimeResult GetServerTime(String SerialNumber){
		GetServerTimeResult res = new GetServerTimeResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetServerTime");
		request.addProperty("SerialNumber", SerialNumber);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetServerTime", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetServerTime "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("Time");
					if (result1 != null) {
						// Long.parseLong needs plain digits. A date-formatted string such as
						// "12:30" throws and leaves Time unset, while the status read below still
						// runs.
						res.Time = Long.parseLong( result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetServerTimeResult");
			    	if (result2 != null){
			    		res.GetServerTimeResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Like CheckPlayerVersion, it returns the first reply element as text, with no mappings and no
	 * ErrorType status.
	 */
	public static GetServerVersionResult GetServerVersion(String SerialNumber){
		GetServerVersionResult res = new GetServerVersionResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetServerVersion");
		request.addProperty("SerialNumber", SerialNumber);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetServerVersion", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetServerVersion "+res.errorMsg);
	            return res;
			}

							
				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
					// The value is stored as text, and nothing here compares it with any local
					// version.
					if (result1 != null) {
						res.GetServerVersionResult = String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Returns the player's settings as a PlayerStatus object plus an ErrorType status.
	 */
	public static GetStatusSettingsResult GetStatusSettings(String SerialNumber){
		GetStatusSettingsResult res = new GetStatusSettingsResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetStatusSettings");
		request.addProperty("SerialNumber", SerialNumber);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			// PlayerStatus is mapped even though it is only received, so the reply's status
			// element is tied to that class while parsing.
			new PlayerStatus();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerStatus", PlayerStatus.class);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetStatusSettings", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetStatusSettings "+res.errorMsg);
	            return res;
			}


				try {
					SoapObject result1 = (SoapObject)bodyIn.getProperty("status");
					if (result1 != null) {
						// PlayerStatus.Convert builds the settings object from the complex
						// element. If it throws, status stays unset.
						res.status = (PlayerStatus.Convert(result1));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetStatusSettingsResult");
			    	if (result2 != null){
			    		res.GetStatusSettingsResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Same shape as GetPlayerDB for a different operation: db as one string plus an ErrorType
	 * status.
	 */
	public static GetTriggerDBResult GetTriggerDB(String SerialNumber){
		GetTriggerDBResult res = new GetTriggerDBResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetTriggerDB");
		request.addProperty("SerialNumber", SerialNumber);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetTriggerDB", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetTriggerDB "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("db");
					if (result1 != null) {
						res.db =  String.valueOf(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("GetTriggerDBResult");
			    	if (result2 != null){
			    		res.GetTriggerDBResult = (ErrorType.Convert(result2));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends serial number, a date range and three XML-related lists, and reads those three lists
	 * back with an ErrorType status. The capital "PL" in the operation name is repeated exactly in
	 * the request, the action and the log label.
	 */
	public static GetXMLMediaForPLayerResult GetXMLMediaForPLayer(String SerialNumber, Long DateBegin, Long DateEnd, ArrayList<XMLMedia> ListXmlMedia, ArrayList<XMLFeed> ListXmlFeed, ArrayList<XMLMediaData> ListxmlMediaData){
		GetXMLMediaForPLayerResult res = new GetXMLMediaForPLayerResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "GetXMLMediaForPLayer");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("DateBegin", DateBegin);
		request.addProperty("DateEnd", DateEnd);
		request.addProperty("ListXmlMedia", new ArrayListXMLMedia(ListXmlMedia));
		request.addProperty("ListXmlFeed", new ArrayListXMLFeed(ListXmlFeed));
		request.addProperty("ListxmlMediaData", new ArrayListXMLMediaData(ListxmlMediaData));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ArrayListXMLMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMedia", ArrayListXMLMedia.class);
			new XMLMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMedia", XMLMedia.class);

			new ArrayListXMLFeed();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLFeed", ArrayListXMLFeed.class);
			new XMLFeed();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLFeed", XMLFeed.class);

			new ArrayListXMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", ArrayListXMLMediaData.class);
			new XMLMediaData();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", XMLMediaData.class);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				// The action string must carry the same "PLayer" spelling as the request element
				// name.
				androidHttpTransport.call("http://tempuri.org/WatchDogService/GetXMLMediaForPLayer", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " GetXMLMediaForPLayer "+res.errorMsg);
	            return res;
			}


				try {
					SoapObject result1 = (SoapObject)bodyIn.getProperty("ListXmlMedia");
					if (result1 != null) {
						res.ListXmlMedia = (ArrayListXMLMedia.Convert(result1));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result2 = (SoapObject)bodyIn.getProperty("ListXmlFeed");
					if (result2 != null) {
						res.ListXmlFeed = (ArrayListXMLFeed.Convert(result2));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapObject result3 = (SoapObject)bodyIn.getProperty("ListxmlMediaData");
					if (result3 != null) {
						res.ListxmlMediaData = (ArrayListXMLMediaData.Convert(result3));
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result4 = (SoapPrimitive)bodyIn.getProperty("GetXMLMediaForPLayerResult");
			    	if (result4 != null){
			    		res.GetXMLMediaForPLayerResult = (ErrorType.Convert(result4));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Reports download progress. The reply is kept only as _result and no field is parsed, so the
	 * outcome can be judged only from errorMsg and _result.
	 */
	public static NotifyDownloadResult NotifyDownload(String SerialNumber, Long Date, Long Time, Integer DownloadPercent){
		NotifyDownloadResult res = new NotifyDownloadResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "NotifyDownload");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		// DownloadPercent is sent as given, and no range check such as 0 to 100 happens here.
		request.addProperty("DownloadPercent", DownloadPercent);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/NotifyDownload", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " NotifyDownload "+res.errorMsg);
	            return res;
			}

		// Reached after _result is stored; nothing else is read from the reply.
		return res;
	}

	/**
	 * Same parameters and reply fields as GetIsUpdated, sent under a different operation name.
	 */
	public static NotifyIsAliveResult NotifyIsAlive(String SerialNumber, Long Date, Long Time, Boolean isUpdated, Integer statusType){
		NotifyIsAliveResult res = new NotifyIsAliveResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "NotifyIsAlive");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		request.addProperty("isUpdated", isUpdated);
		request.addProperty("statusType", statusType);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/NotifyIsAlive", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " NotifyIsAlive "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty("isUpdated");
					if (result1 != null) {
						// Same parsing as in GetIsUpdated: "True" reads as true, and anything
						// other than "true" in some case reads as false.
						res.isUpdated = Boolean.parseBoolean(result1.toString());
					}
				}
				catch (Exception e) {
				}

				try {
					SoapPrimitive result2 = (SoapPrimitive)bodyIn.getProperty("statusType");
					if (result2 != null) {
						res.statusType = Integer.parseInt( result2.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Reports the current playlist id and name. As with NotifyDownload, only _result and errorMsg
	 * carry the outcome.
	 */
	public static NotifyPlaylistResult NotifyPlaylist(String SerialNumber, Long Date, Long Time, Long CurentPlaylistId, String PlaylistName){
		NotifyPlaylistResult res = new NotifyPlaylistResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "NotifyPlaylist");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		// The element name "CurentPlaylistId" keeps this spelling because it must match the
		// service exactly.
		request.addProperty("CurentPlaylistId", CurentPlaylistId);
		request.addProperty("PlaylistName", PlaylistName);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/NotifyPlaylist", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " NotifyPlaylist "+res.errorMsg);
	            return res;
			}

		return res;
	}

	/**
	 * Reports update state and status. The first reply element is parsed into the result's status,
	 * which is separate from the status argument.
	 */
	public static NotifyUpdateResult NotifyUpdate(String SerialNumber, Long Date, Long Time, Boolean IsUpdated, Integer status){
		NotifyUpdateResult res = new NotifyUpdateResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "NotifyUpdate");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		request.addProperty("IsUpdated", IsUpdated);
		request.addProperty("status", status);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/NotifyUpdate", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " NotifyUpdate "+res.errorMsg);
	            return res;
			}

							
				try {
					// Read by index, so whatever element comes first is parsed as an int. Text
					// such as "true" throws and leaves status unset.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
					if (result1 != null) {
						res.status = Integer.parseInt( result1.toString());
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends an alert with id, day, hour, message and source. No reply field is read.
	 */
	public static SendAlertResult SendAlert(String SerialNumber, Long errorId, Integer day, Long hour, String message, String Source){
		SendAlertResult res = new SendAlertResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendAlert");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("errorId", errorId);
		// day is an Integer and hour a Long. Their meaning comes from the caller and they pass
		// through unchanged.
		request.addProperty("day", day);
		request.addProperty("hour", hour);
		request.addProperty("message", message);
		request.addProperty("Source", Source);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendAlert", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendAlert "+res.errorMsg);
	            return res;
			}

		return res;
	}

	/**
	 * Uploads a diagnostic string and reads the first reply element as an ErrorType status.
	 */
	public static SendDiagnosticResult SendDiagnostic(String SerialNumber, String Diagnostic){
		SendDiagnosticResult res = new SendDiagnosticResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendDiagnostic");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Diagnostic", Diagnostic);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendDiagnostic", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendDiagnostic "+res.errorMsg);
	            return res;
			}


				try {
					// By index, so the status has to be the first element of the reply.
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
			    	if (result1 != null){
			    		res.SendDiagnosticResult = (ErrorType.Convert(result1));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends OS space and content space as Doubles. No reply field is read.
	 */
	public static SendDiskSpaceResult SendDiskSpace(String SerialNumber, Integer day, Long hour, Double OsSpace, Double ContentSpace){
		SendDiskSpaceResult res = new SendDiskSpaceResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendDiskSpace");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("day", day);
		request.addProperty("hour", hour);
		// The Double values are written through the MarshalFloat registered below, which gives the
		// envelope its marshal for Double.
		request.addProperty("OsSpace", OsSpace);
		request.addProperty("ContentSpace", ContentSpace);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendDiskSpace", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendDiskSpace "+res.errorMsg);
	            return res;
			}

		return res;
	}

	/**
	 * Same shape as SendAlert without the Source parameter; only _result and errorMsg report the
	 * outcome.
	 */
	public static SendEventResult SendEvent(String SerialNumber, Long errorId, Integer day, Long hour, String message){
		SendEventResult res = new SendEventResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendEvent");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("errorId", errorId);
		request.addProperty("day", day);
		request.addProperty("hour", hour);
		request.addProperty("message", message);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendEvent", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendEvent "+res.errorMsg);
	            return res;
			}

		return res;
	}

	/**
	 * Sends one media play record: day, name, detail flag, position and size as X, Y, W, H, and
	 * begin and end hours. Nothing is parsed from the reply.
	 */
	public static SendLogMediaResult SendLogMedia(String SerialNumber, Integer day, String mediaName, Boolean bDetail, Integer X, Integer Y, Integer W, Integer H, Long hourBegin, Long hourEnd){
		SendLogMediaResult res = new SendLogMediaResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendLogMedia");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("day", day);
		request.addProperty("mediaName", mediaName);
		request.addProperty("bDetail", bDetail);
		// X, Y, W and H are boxed Integers sent as they are, with no check that they are
		// non-negative.
		request.addProperty("X", X);
		request.addProperty("Y", Y);
		request.addProperty("W", W);
		request.addProperty("H", H);
		request.addProperty("hourBegin", hourBegin);
		request.addProperty("hourEnd", hourEnd);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendLogMedia", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendLogMedia "+res.errorMsg);
	            return res;
			}

		return res;
	}

	/**
	 * Sends detail entries as a single JSON string rather than a mapped list, so no list mapping
	 * is needed. The first reply element is read as an ErrorType status.
	 */
	public static SendLogMediaDetailListResult SendLogMediaDetailList(String SerialNumber, String LogMediaDetailJSON){
		SendLogMediaDetailListResult res = new SendLogMediaDetailListResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendLogMediaDetailList");
		request.addProperty("SerialNumber", SerialNumber);
		// The JSON text is built by the caller and is not parsed or checked here.
		request.addProperty("LogMediaDetailJSON", LogMediaDetailJSON);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendLogMediaDetailList", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendLogMediaDetailList "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
			    	if (result1 != null){
			    		res.SendLogMediaDetailListResult = (ErrorType.Convert(result1));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends a list of LogMedia and reads the first reply element back as a LogMedia list. No
	 * ErrorType is mapped or parsed.
	 */
	public static SendLogMediaListResult SendLogMediaList(String SerialNumber, ArrayList<LogMedia> ListLogMedia){
		SendLogMediaListResult res = new SendLogMediaListResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SendLogMediaList");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("ListLogMedia", new ArrayListLogMedia(ListLogMedia));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ArrayListLogMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfLogMedia", ArrayListLogMedia.class);
			new LogMedia();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "LogMedia", LogMedia.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SendLogMediaList", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SendLogMediaList "+res.errorMsg);
	            return res;
			}


				try {
					// Cast to SoapObject, so a primitive first element fails the cast and leaves
					// ListLogMedia unset.
					SoapObject result1 = (SoapObject)bodyIn.getProperty(0);
			    	if (result1 != null){
			    		res.ListLogMedia = (ArrayListLogMedia.Convert(result1));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends the IP with performance and codec lists, using the same list types and mappings as
	 * CheckSerial. The first reply element is read as an ErrorType status.
	 */
	public static SetPlayerIpResult SetPlayerIp(String SerialNumber, String Ip, ArrayList<PlayerPerformance> Performance, ArrayList<PlayerCodecGraphics> Codec){
		SetPlayerIpResult res = new SetPlayerIpResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SetPlayerIp");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Ip", Ip);
		// The same wrappers as CheckSerial, so changes to those list types affect both operations.
		request.addProperty("Performance", new ArrayListPlayerPerformance(Performance));
		request.addProperty("Codec", new ArrayListPlayerCodecGraphics(Codec));
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ArrayListPlayerPerformance();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerPerformance", ArrayListPlayerPerformance.class);
			new PlayerPerformance();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerPerformance", PlayerPerformance.class);

			new ArrayListPlayerCodecGraphics();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerCodecGraphics", ArrayListPlayerCodecGraphics.class);
			new PlayerCodecGraphics();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerCodecGraphics", PlayerCodecGraphics.class);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SetPlayerIp", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SetPlayerIp "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
			    	if (result1 != null){
			    		res.SetPlayerIpResult = (ErrorType.Convert(result1));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * Sends version and screen resolution and reads the first reply element as an ErrorType
	 * status.
	 */
	public static SetPlayerVersionResult SetPlayerVersion(String SerialNumber, String Version, Integer ResolutionWidth, Integer ResolutionHeight){
		SetPlayerVersionResult res = new SetPlayerVersionResult();
		
	    SoapObject request = new SoapObject(NAMESPACE, "SetPlayerVersion");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Version", Version);
		// Width and height are boxed Integers sent unchanged, and nothing here checks them against
		// the actual display.
		request.addProperty("ResolutionWidth", ResolutionWidth);
		request.addProperty("ResolutionHeight", ResolutionHeight);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);

			new ErrorType();
			envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", ErrorType.class);

			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/SetPlayerVersion", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " SetPlayerVersion "+res.errorMsg);
	            return res;
			}


				try {
					SoapPrimitive result1 = (SoapPrimitive)bodyIn.getProperty(0);
			    	if (result1 != null){
			    		res.SetPlayerVersionResult = (ErrorType.Convert(result1));
					}
				}
				catch (Exception e) {
				}
		return res;
	}

	/**
	 * The lowercase method name matches the operation and action strings exactly. It sends RS232
	 * status text and colorId, and reads no reply field.
	 */
	public static NotifyRS232Result notifyRS232(String SerialNumber, String RSstatus, Integer colorId){
		NotifyRS232Result res = new NotifyRS232Result();
		
	    SoapObject request = new SoapObject(NAMESPACE, "notifyRS232");
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("RSstatus", RSstatus);
		request.addProperty("colorId", colorId);
		
	      SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	        new MarshalDate().register(envelope);
	        new MarshalFloat().register(envelope);


			HttpTransportSE androidHttpTransport = ProxySettings.createTransport(URL, timeout);
			SoapObject bodyIn = null;
			try
			{

				androidHttpTransport.call("http://tempuri.org/WatchDogService/notifyRS232", envelope, ProxySettings.getHeaderProperties());
				bodyIn = (SoapObject) envelope.bodyIn;
				if (bodyIn == null) return res;
				res._result = bodyIn;
			}
			catch (Exception e) {
	            res.errorMsg = "Cause : " + e.getCause() + " - Message : " + e.getMessage();
                LogConfigurator.logger.error(TAG + " notifyRS232 "+res.errorMsg);
	            return res;
			}

		// Only _result or errorMsg reports the outcome, as with the other notify calls.
		return res;
	}

}
