/*
 * Wraps each operation of a remote SOAP service in one static method that callers invoke
 * synchronously. Every method follows the same path. It builds a ksoap2 SoapObject request from
 * its arguments, wrapping list arguments in their ArrayList wrapper types. It registers the date
 * and float marshals and the XML-type-to-class mappings that operation needs. It then posts the
 * envelope through the transport and authentication header supplied by ProxyManager, and copies
 * the reply into a fresh result object. The class-level URL, NAMESPACE and timeout are the only
 * shared state, and each call reads them again. Failures never propagate: exceptions become an
 * errorMsg plus a log line, and fields that cannot be extracted keep their initial values.
 */
package com.lordania.server;

import com.lordania.common.LogUtils;
import com.lordania.common.ProxyManager;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalDate;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds no instance state; every member is static, so callers use the methods directly and all
 * threads share the same URL, timeout and NAMESPACE. No method depends on another having been
 * called first; each one builds its own request and envelope and asks ProxyManager for a
 * transport.
 */
public class Server 
{
	/**
	 * Prefix for every error log line. Each log call adds another space after it, so a logged line
	 * reads like "Server  GetPublicKey Cause : null - Message : ..." with two spaces after the
	 * word Server.
	 */
	private static final String TAG = "Server ";
	/**
	 * Namespace given to every request SoapObject, so the outgoing operation element is qualified
	 * with it. It is neither final nor private to the class, and a change affects every request
	 * built afterwards.
	 */
	static String NAMESPACE = "http://tempuri.org/";
	/**
	 * Endpoint that every method hands to ProxyManager.getHttpTransportSE. It is public and
	 * mutable and is read at the moment each call builds its transport. Reassigning it therefore
	 * redirects all calls made afterwards, while a call already past that point keeps the
	 * transport it obtained.
	 */
	public static String URL = "http://192.168.1.181/LordaniaService/navoriservice.svc/Player2";
	/**
	 * Passed to ProxyManager.getHttpTransportSE together with URL on every call. Like URL it is
	 * read per call, so a new value applies from the next request onward.
	 */
	public static int timeout = 60000;
	
	/**
	 * Calls GetPublicKey with a request that carries no parameters and returns the reply's single
	 * return value as text. The first child of the reply element is taken as the key, so the
	 * method does not depend on that child's name. On an exception, errorMsg is set and the key
	 * field stays at its initial value. On an empty body, neither _result nor the key is assigned.
	 */
	public static GetPublicKeyResult GetPublicKey()
	{
		// METHOD_NAME is both the request element name and the label used in log lines. Throughout
		// the class, SOAP_ACTION ends with the same operation name, and the two strings are kept
		// in step by hand in every method.
		String METHOD_NAME = "GetPublicKey";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetPublicKey";
		
		// The result object is created before any network work, so every exit path, including
		// failures, returns a non-null instance that the caller can inspect.
		GetPublicKeyResult output = new GetPublicKeyResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);

	    // VER11 builds a SOAP 1.1 envelope, for which the action string travels in the SOAPAction
	    // HTTP header.
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    // dotNet switches ksoap2 to the encoding style used by .NET services. It has to be set
	    // before call() serializes the body, which is why it comes right after the envelope is
	    // created.
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    // Registering these marshals lets the envelope write and read java.util.Date values and
	    // floating-point values such as Float, Double and BigDecimal. Every method registers them,
	    // even those that pass no such value, so any method can take such arguments without
	    // further setup.
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    
	    // Both the transport here and the authentication header passed to call() come from
	    // ProxyManager. Proxy handling therefore lives in one place, and every method in this
	    // class uses it the same way.
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	// Blocking round trip: the calling thread waits until the reply has been parsed into
	    	// the envelope or the call throws. Serialization of the request also happens inside
	    	// this call, so a value that cannot be written ends up in the same catch as a network
	    	// failure.
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        // bodyIn holds the parsed reply body. If it holds anything other than a SoapObject,
	        // the cast throws ClassCastException, which the catch below handles exactly like a
	        // transport failure.
	        response = (SoapObject)envelope.bodyIn;
	        
	        // An empty body is not treated as an error. The method returns with _result unset and
	        // errorMsg untouched, which is how a caller can tell this case apart from a failed
	        // call.
	        if(response == null)
	        {
	        	return output;
	        }
	        else{
	        	// _result keeps the raw reply node, so a caller can still reach child elements
	        	// that this method does not extract itself.
	        	output._result = response;
	        }
	    }catch (Exception e) {
	        // Joins the exception's cause and message. For an exception with no cause and the
	        // message "timeout", this gives "Cause : null - Message : timeout", because string
	        // concatenation prints a null cause as the text null.
	        output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	   
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	        return output;
	    }
	    
	    // Extraction sits in its own try, apart from the network call. A reply that arrives but
	    // has an unexpected shape therefore still returns with _result set and errorMsg unset.
	    try{
	    	// Index 0 is the first child of the response element, which holds the return value. A
	    	// reply with no children makes getProperty throw, and the empty catch leaves the key
	    	// unset rather than failing the call.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    	{
	    	 // item is known to be non-null here, so String.valueOf simply yields the primitive's
	    	 // text as received.
	    	 output.GetPublicKeyResult = String.valueOf(item.toString());	 
	    	}	    	
	    }catch(Exception e){}
	   	
		return output;
	}
	
	/**
	 * Sends the password as the only parameter and returns the reply's first child as text in
	 * CreateSessionResult. Failures follow the GetPublicKey pattern: errorMsg is set on an
	 * exception, and nothing is assigned when the body is empty.
	 */
	public static CreateSessionResult CreateSession(String Password)
	{
		String METHOD_NAME = "CreateSession";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/CreateSession";

		CreateSessionResult output = new CreateSessionResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// The password is added as given, as a plain string element named Password; this method
		// applies no transformation to it before serialization.
		request.addProperty("Password", Password);
		

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	        output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	  
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	        return output;
	    }
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.CreateSessionResult = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Posts one alert record and keeps only the raw reply; no field is extracted from the body.
	 * The empty-body branch does not return early but falls through to the final return, which
	 * gives the same outcome because nothing else follows it.
	 */
	public static SendAlertResult SendAlert(String SerialNumber, Long errorId, Integer day, Long hour, String message, String Source)
	{
		String METHOD_NAME = "SendAlert";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendAlert";
		
		SendAlertResult output = new SendAlertResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		// ksoap2 writes properties in the order they are added, so the six lines from here to
		// Source set the element order of the request. Reordering them changes what the service
		// receives.
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("errorId", errorId);
		request.addProperty("day", day );
		request.addProperty("hour", hour);
		request.addProperty("message", message);
		request.addProperty("Source", Source);		
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        // This branch is intentionally empty. _result stays unset, and control reaches the
	        // final return with errorMsg untouched.
	        if(response == null)
	        {}
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	        // No return is needed after logging, because no extraction step follows. The catch
	        // records the message and control falls through to the same return as the success
	        // path.
	        output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    }
	    
		return output;
	}
	/**
	 * Same request shape as SendAlert but without the Source element. The reply is kept only as
	 * _result, so callers judge the outcome by whether errorMsg is set and _result is non-null.
	 */
	public static SendEventResult SendEvent(String SerialNumber, Long errorId, Integer day, Long hour, String message)
	{
		String METHOD_NAME = "SendEvent";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendEvent";

		SendEventResult output = new SendEventResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("errorId", errorId);
		request.addProperty("day", day );
		request.addProperty("hour", hour);
		request.addProperty("message", message);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	      
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {	        	
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);	    	
	    }
		return output;
	}
	/**
	 * Reports the OsSpace and ContentSpace figures for a serial number at a given day and hour.
	 * The reply is stored as _result without extraction, and a failure shows only in errorMsg.
	 */
	public static SendDiskSpaceResult SendDiskSpace(String SerialNumber, Integer day, Long hour, Double OsSpace, Double ContentSpace)
	{
		String METHOD_NAME = "SendDiskSpace";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendDiskSpace";

		SendDiskSpaceResult output = new SendDiskSpaceResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("day", day);
		request.addProperty("hour", hour);
		// Double values can be written only because MarshalFloat is registered below. Without that
		// registration, serializing the request inside call() would throw, and the failure would
		// surface as errorMsg.
		request.addProperty("OsSpace", OsSpace);
		request.addProperty("ContentSpace", ContentSpace);
		

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {	        	
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);	    	
	    }
		
		return output;
	}
	/**
	 * Sends one log record for mediaName: a day, a bDetail flag, an X, Y, W, H box and begin and
	 * end hours. The reply is kept only as _result, and no field is parsed from it.
	 */
	public static SendLogMediaResult SendLogMedia(String SerialNumber, Integer day, String mediaName, Boolean bDetail, Integer X, Integer Y, Integer W, Integer H, Long hourBegin, Long hourEnd)
	{
		String METHOD_NAME = "SendLogMedia";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendLogMedia";

		SendLogMediaResult output = new SendLogMediaResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("day", day);
		request.addProperty("mediaName", mediaName);
		request.addProperty("bDetail", bDetail);
		// The four box values go out under the single-letter element names X, Y, W and H. These
		// names, not the Java parameter names, are what appear in the request.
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
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {	        	
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);	    	
	    }
		
		return output;
	}
	
	/**
	 * Uploads a batch of LogMedia entries and reads the list returned in the reply's first child
	 * back into ListLogMedia. Both directions go through ArrayListLogMedia: its constructor wraps
	 * the outgoing list, and its static Convert rebuilds a list from the reply node.
	 */
	public static SendLogMediaListResult SendLogMediaList(String SerialNumber, ArrayList<LogMedia> ListLogMedia)
	{
		String METHOD_NAME = "SendLogMediaList";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendLogMediaList";

		SendLogMediaListResult output = new SendLogMediaListResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The list is wrapped in ArrayListLogMedia before being added. The mappings registered
		// below then tie that wrapper and LogMedia to their XML type names.
		request.addProperty("ListLogMedia", new ArrayListLogMedia(ListLogMedia));
		

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    // Each mapping pairs an XML type name in the data-contract namespace with a Java class,
	    // used when typed elements are written and when the parser meets that type in the reply.
	    // The instance exists only to supply its class, so each mapped class needs an accessible
	    // no-argument constructor.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfLogMedia", new ArrayListLogMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "LogMedia", new LogMedia().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// Here the first child is expected to be a complex node, hence SoapObject rather than
	    	// SoapPrimitive. If it arrives as a primitive, the cast throws and ListLogMedia keeps
	    	// its initial value.
	    	SoapObject item = (SoapObject)response.getProperty(0);
	    	if(item!=null)
	    		output.ListLogMedia = ArrayListLogMedia.Convert(item);	    	
	    }catch(Exception e){}
		
		return output;
	}
	
	/**
	 * Sends the detail records as one JSON string rather than as typed objects, so no list
	 * mappings are needed. The reply's first child is converted with ErrorType.Convert into
	 * SendLogMediaDetailListResult.
	 */
	public static SendLogMediaDetailListResult SendLogMediaDetailList(String SerialNumber, String LogMediaDetailJSON )
	{
		String METHOD_NAME = "SendLogMediaDetailList";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendLogMediaDetailList";

		SendLogMediaDetailListResult output = new SendLogMediaDetailListResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The JSON text is added as an ordinary string element. Any escaping needed to embed it in
		// XML is done by the serializer, not here.
		request.addProperty("LogMediaDetailJSON", LogMediaDetailJSON);
		

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    // Only ErrorType is mapped because the only typed value read back is the status in the
	    // first child.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// The status arrives as a primitive whose text ErrorType.Convert turns into the
	    	// result. If Convert throws on text it does not accept, the empty catch leaves the
	    	// field at its initial value.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.SendLogMediaDetailListResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
		
		return output;
	}
	
	/**
	 * Sends one diagnostic string for a serial number and converts the reply's first child with
	 * ErrorType.Convert, the same request and reply shape as SendLogMediaDetailList.
	 */
	public static SendDiagnosticResult SendDiagnostic(String SerialNumber, String Diagnostic )
	{
		String METHOD_NAME = "SendDiagnostic";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SendDiagnostic";
		SendDiagnosticResult output = new SendDiagnosticResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The diagnostic text is added unchanged. Its size and content are limited only by what
		// the transport and the service accept.
		request.addProperty("Diagnostic", Diagnostic);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL, timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.SendDiagnosticResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Largest exchange in the class. It sends a date range, a version string and twenty-one lists,
	 * each wrapped in its ArrayList wrapper type. It then reads each list back from the reply
	 * element of the same name, plus a GetScheduleDataResult status. Each list is converted in its
	 * own try, so a missing or malformed list leaves only its own field unset while the others are
	 * still filled in.
	 */
	public static GetScheduleDataResult GetScheduleData(String SerialNumber, Long DateBegin, Long DateEnd, String version, ArrayList<View_ScheduleList> ListSchedule, ArrayList<Playlist> ListPlaylist, ArrayList<PlaylistComponent> ListPlayListComponent, ArrayList<PlaylistBanner> ListPlaylistBanner, ArrayList<Media> ListMedia, ArrayList<View_Template> ListTemplate, ArrayList<View_ZoneMedia> ListZoneMedia, ArrayList<View_ZonePlaylist> ListZonePlayList, ArrayList<View_ZoneText> ListZoneText, ArrayList<View_MediaPeriod> ListMediaPeriod, ArrayList<TemplateMedia> ListTemplateMedia, ArrayList<PlayerSpecificContent> ListPlayerSpecificContent, ArrayList<XMLMedia> ListXmlMedia, ArrayList<XMLFeed> ListXmlFeed, ArrayList<XMLMediaData> ListxmlMediaData, ArrayList<AttachedFile> ListAttachedFile, ArrayList<View_ZoneShape> ListZoneShape, ArrayList<View_ZoneTemplateMedia> ListZoneTemplateMedia, ArrayList<View_TagwordMedia> ListTagMedia, ArrayList<MediaConditionRow> ListMediaConditionRow, ArrayList<Font> ListFont)
	{
		String METHOD_NAME = "GetScheduleData";		
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetScheduleData";

		GetScheduleDataResult output = new GetScheduleDataResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// DateBegin and DateEnd go out as boxed Long values. This method does not check their
		// range or order; the two bounds are passed exactly as received.
		request.addProperty("DateBegin", DateBegin);
		request.addProperty("DateEnd", DateEnd);
		request.addProperty("version", version);
		// The element names used here are reused verbatim in the getProperty lookups further down.
		// Renaming one side alone would make that list's lookup throw, and the failure would be
		// swallowed silently.
		request.addProperty("ListSchedule", new ArrayListView_ScheduleList(ListSchedule));
		request.addProperty("ListPlaylist", new ArrayListPlaylist(ListPlaylist));
		request.addProperty("ListPlayListComponent", new ArrayListPlaylistComponent(ListPlayListComponent));
		request.addProperty("ListPlaylistBanner", new ArrayListPlaylistBanner(ListPlaylistBanner));
		request.addProperty("ListMedia", new ArrayListMedia(ListMedia));
		request.addProperty("ListTemplate", new ArrayListView_Template(ListTemplate));
		request.addProperty("ListZoneMedia", new ArrayListView_ZoneMedia(ListZoneMedia));
		request.addProperty("ListZonePlayList",new ArrayListView_ZonePlaylist(ListZonePlayList));
		request.addProperty("ListZoneText", new ArrayListView_ZoneText(ListZoneText));
		request.addProperty("ListMediaPeriod",new ArrayListView_MediaPeriod(ListMediaPeriod));
		request.addProperty("ListTemplateMedia",new ArrayListTemplateMedia(ListTemplateMedia));
		request.addProperty("ListPlayerSpecificContent",new ArrayListPlayerSpecificContent(ListPlayerSpecificContent));
	    request.addProperty("ListXmlMedia",new ArrayListXMLMedia(ListXmlMedia));
	    request.addProperty("ListXmlFeed",new ArrayListXMLFeed(ListXmlFeed));
	    request.addProperty("ListxmlMediaData",new ArrayListXMLMediaData(ListxmlMediaData));
	    request.addProperty("ListAttachedFile",new ArrayListAttachedFile(ListAttachedFile));
	    request.addProperty("ListZoneShape",new ArrayListView_ZoneShape(ListZoneShape));
	    request.addProperty("ListZoneTemplateMedia",new ArrayListView_ZoneTemplateMedia(ListZoneTemplateMedia));
	    request.addProperty("ListTagMedia",new ArrayListView_TagwordMedia(ListTagMedia));
	    request.addProperty("ListMediaConditionRow",new ArrayListMediaConditionRow(ListMediaConditionRow));
	    request.addProperty("ListFont",new ArrayListFont(ListFont));
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    // Every wrapper type needs two mappings: one for its ArrayOf list type and one for its
	    // element type, so the parser can build both levels of the reply. Adding a new list
	    // argument means adding both lines as well as the request property and the extraction
	    // block.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ScheduleList", new ArrayListView_ScheduleList().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ScheduleList", new View_ScheduleList().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylist", new ArrayListPlaylist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Playlist", new Playlist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistComponent", new ArrayListPlaylistComponent().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistComponent", new PlaylistComponent().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistBanner", new ArrayListPlaylistBanner().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistBanner", new PlaylistBanner().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfMedia", new ArrayListMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Media", new Media().getClass());	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_Template", new ArrayListView_Template().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_Template", new View_Template().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneMedia", new ArrayListView_ZoneMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneMedia", new View_ZoneMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZonePlaylist", new ArrayListView_ZonePlaylist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZonePlaylist", new View_ZonePlaylist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneText", new ArrayListView_ZoneText().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneText", new View_ZoneText().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_MediaPeriod", new ArrayListView_MediaPeriod().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_MediaPeriod", new View_MediaPeriod().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfTemplateMedia", new ArrayListTemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "TemplateMedia", new TemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerSpecificContent", new ArrayListPlayerSpecificContent().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerSpecificContent", new PlayerSpecificContent().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMedia", new ArrayListXMLMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMedia", new XMLMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLFeed", new ArrayListXMLFeed().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLFeed", new XMLFeed().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", new ArrayListXMLMediaData().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", new XMLMediaData().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfAttachedFile", new ArrayListAttachedFile().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "AttachedFile", new AttachedFile().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneShape", new ArrayListView_ZoneShape().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneShape", new View_ZoneShape().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneTemplateMedia", new ArrayListView_ZoneTemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneTemplateMedia", new View_ZoneTemplateMedia().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_TagwordMedia", new ArrayListView_TagwordMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_TagwordMedia", new View_TagwordMedia().getClass());
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfMediaConditionRow", new ArrayListMediaConditionRow().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "MediaConditionRow", new MediaConditionRow().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfFont", new ArrayListFont().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Font", new Font().getClass());
	    // ErrorType is mapped so the trailing status element can be read alongside the lists.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    // The transport is requested only after all mappings are registered. Mappings live on the
	    // envelope, not on the transport, and are consulted during the call.
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {	        	
	       		return output;
	        }	        
	        else
	        {
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    
	    // From here each list is looked up by element name rather than by index, because the reply
	    // carries many children. An absent name makes getProperty throw, and the empty catch skips
	    // just that list.
	    try{
		    // A list that comes back as a primitive, for example an empty or nil element, fails
		    // this cast. ListSchedule then keeps its initial value instead of becoming an empty
		    // list.
		    SoapObject item = (SoapObject)response.getProperty("ListSchedule");
		    if(item!=null)
		    	output.ListSchedule= ArrayListView_ScheduleList.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListPlaylist");
	    	if(item!=null)
	    		output.ListPlaylist = ArrayListPlaylist.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListPlayListComponent");
	    	if(item!=null)
	    		output.ListPlayListComponent = ArrayListPlaylistComponent.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListPlaylistBanner");
	    	if(item!=null)
	    		output.ListPlaylistBanner = ArrayListPlaylistBanner.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListMedia");
	    	if(item!=null)
	    		output.ListMedia = ArrayListMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListTemplate");
	    	if(item!=null)
	    		output.ListTemplate = ArrayListView_Template.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneMedia");
	    	if(item!=null)
	    		output.ListZoneMedia = ArrayListView_ZoneMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZonePlayList");
	    	if(item!=null)
	    		output.ListZonePlayList = ArrayListView_ZonePlaylist.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneText");
	    	if(item!=null)
	    		output.ListZoneText = ArrayListView_ZoneText.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListMediaPeriod");
	    	if(item!=null)
	    		output.ListMediaPeriod = ArrayListView_MediaPeriod.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListTemplateMedia");
	    	if(item!=null)
	    		output.ListTemplateMedia = ArrayListTemplateMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListPlayerSpecificContent");
	    	if(item!=null)
	    		output.ListPlayerSpecificContent = ArrayListPlayerSpecificContent.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListXmlMedia");
	    	if(item!=null)
	    		output.ListXmlMedia = ArrayListXMLMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListXmlFeed");
	    	if(item!=null)
	    		output.ListXmlFeed = ArrayListXMLFeed.Convert(item);
	    }catch(Exception e){}	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListxmlMediaData");
	    	if(item!=null)
	    		output.ListxmlMediaData = ArrayListXMLMediaData.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListAttachedFile");
	    	if(item!=null)
	    		output.ListAttachedFile = ArrayListAttachedFile.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneShape");
	    	if(item!=null)
	    		output.ListZoneShape = ArrayListView_ZoneShape.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneTemplateMedia");
	    	if(item!=null)
	    		output.ListZoneTemplateMedia = ArrayListView_ZoneTemplateMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListTagMedia");
	    	if(item!=null)
	    		output.ListTagMedia = ArrayListView_TagwordMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListMediaConditionRow");
	    	if(item!=null)
	    		output.ListMediaConditionRow = ArrayListMediaConditionRow.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListFont");
	    	if(item!=null)
	    		output.ListFont = ArrayListFont.Convert(item);
	    }catch(Exception e){}	    
	    try{
	    	// The operation's status is read last but by name, so its position among the reply
	    	// children does not matter.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("GetScheduleDataResult");
	    	if(item!=null)
	    		output.GetScheduleDataResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
	}
	
	/**
	 * Sends banner-related lists for a date range and reads twelve of them back by element name,
	 * plus a GetBannerDataResult status, each in its own try. ListPlaylistBanner travels only in
	 * the request; the result has no block that reads it back.
	 */
	public static GetBannerDataResult GetBannerData(String SerialNumber, Long DateBegin, Long DateEnd, ArrayList<PlaylistBanner>ListPlaylistBanner, String version, ArrayList<Banner>ListBanner, ArrayList<View_ZoneShape> ListZoneShapes, ArrayList<View_ZoneText>ListZoneText, ArrayList<View_ZoneTemplateMedia>ListZoneTemplateMedia, ArrayList<TemplateMedia>ListTemplateMedia, ArrayList<XMLMedia>ListXmlMedia, ArrayList<XMLFeed>ListXmlFeed, ArrayList<XMLMediaData>ListxmlMediaData, ArrayList<View_ZonePlaylist>ListZonePlayList, ArrayList<Media> ListMedia, ArrayList<Playlist> ListPlaylist, ArrayList<PlaylistComponent> ListPlayListComponent)
	{
		String METHOD_NAME = "GetBannerData";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetBannerData";

		GetBannerDataResult output = new GetBannerDataResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("DateBegin", DateBegin);
		request.addProperty("DateEnd", DateEnd);
		request.addProperty("ListPlaylistBanner", new ArrayListPlaylistBanner(ListPlaylistBanner));
		// version sits among the list arguments here, whereas in GetScheduleData it precedes them.
		// Since properties are written in insertion order, this position is part of the request
		// layout.
		request.addProperty("version", version);
		request.addProperty("ListBanner", new ArrayListBanner(ListBanner));
		// The element is named ListZoneShapes, in the plural, and the same name is used when the
		// reply is read below. GetScheduleData uses ListZoneShape for the same wrapper type.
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
	    // The mappings mirror the thirteen list arguments, each as a list and element pair, plus
	    // ErrorType for the status. Mappings belong to this envelope only, which is why every
	    // method registers its own set.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistBanner", new ArrayListPlaylistBanner().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistBanner", new PlaylistBanner().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfBanner", new ArrayListBanner().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Banner", new Banner().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneShape", new ArrayListView_ZoneShape().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneShape", new View_ZoneShape().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneText", new ArrayListView_ZoneText().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneText", new View_ZoneText().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZoneTemplateMedia", new ArrayListView_ZoneTemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZoneTemplateMedia", new View_ZoneTemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfTemplateMedia", new ArrayListTemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "TemplateMedia", new TemplateMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMedia", new ArrayListXMLMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMedia", new XMLMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLFeed", new ArrayListXMLFeed().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLFeed", new XMLFeed().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", new ArrayListXMLMediaData().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", new XMLMediaData().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_ZonePlaylist", new ArrayListView_ZonePlaylist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_ZonePlaylist", new View_ZonePlaylist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfMedia", new ArrayListMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Media", new Media().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylist", new ArrayListPlaylist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "Playlist", new Playlist().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlaylistComponent", new ArrayListPlaylistComponent().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlaylistComponent", new PlaylistComponent().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    try{
	    	// Each reply list is converted by the static Convert of the same wrapper class that
	    	// wrapped it on the way out, so one class governs both directions for that list.
	    	SoapObject item = (SoapObject)response.getProperty("ListBanner");
	    	if(item!=null)
	    		output.ListBanner= ArrayListBanner.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneShapes");
	    	if(item!=null)
	    		output.ListZoneShapes = ArrayListView_ZoneShape.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneText");
	    	if(item!=null)
	    		output.ListZoneText = ArrayListView_ZoneText.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZoneTemplateMedia");
	    	if(item!=null)
	    		output.ListZoneTemplateMedia = ArrayListView_ZoneTemplateMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListTemplateMedia");
	    	if(item!=null)
	    		output.ListTemplateMedia = ArrayListTemplateMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListXmlMedia");
	    	if(item!=null)
	    		output.ListXmlMedia = ArrayListXMLMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListXmlFeed");
	    	if(item!=null)
	    		output.ListXmlFeed = ArrayListXMLFeed.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListxmlMediaData");
	    	if(item!=null)
	    		output.ListxmlMediaData = ArrayListXMLMediaData.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListZonePlayList");
	    	if(item!=null)
	    		output.ListZonePlayList = ArrayListView_ZonePlaylist.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListMedia");
	    	if(item!=null)
	    		output.ListMedia = ArrayListMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListPlaylist");
	    	if(item!=null)
	    		output.ListPlaylist = ArrayListPlaylist.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListPlayListComponent");
	    	if(item!=null)
	    		output.ListPlayListComponent = ArrayListPlaylistComponent.Convert(item);
	    }catch(Exception e){}
	   
	    try{
	    	// The status is read by name after the lists. Its conversion failing does not undo the
	    	// lists already assigned above.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("GetBannerDataResult");
	    	if(item!=null)
	    		output.GetBannerDataResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
	}

	/**
	 * Exchanges player configuration. Two single objects, playerProfil and playerStatus, and six
	 * lists are sent; each is read back by the same name and rebuilt with its class's Convert. The
	 * GetPlayerDataResult status is converted with ErrorType.Convert.
	 */
	public static GetPlayerDataResult GetPlayerData(String SerialNumber, PlayerProfil playerProfil, ArrayList<PlayerScreen> playerScreenList, ArrayList<PlayerProfilScreen> playerProfilScreenList, View_PlayerStatus playerStatus, ArrayList<TwitterApp> twitterAppList, ArrayList<View_TagwordPlayer> tagPlayerList, ArrayList<FacebookApp> facebookAppList, ArrayList<PlayerParam> playerParamList)
	{
		String METHOD_NAME = "GetPlayerData";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetPlayerData";
		

		GetPlayerDataResult output = new GetPlayerDataResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// playerProfil and playerStatus are added as the objects themselves rather than wrapped.
		// They are serialized directly through the PlayerProfil and View_PlayerStatus mappings
		// registered below.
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
	    // Only the single-object types have one mapping each; every list type still needs both its
	    // ArrayOf mapping and its element mapping.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerProfil", new PlayerProfil().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerScreen", new ArrayListPlayerScreen().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerScreen", new PlayerScreen().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerProfilScreen", new ArrayListPlayerProfilScreen().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerProfilScreen", new PlayerProfilScreen().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_PlayerStatus", new View_PlayerStatus().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfTwitterApp", new ArrayListTwitterApp().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "TwitterApp", new TwitterApp().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfView_TagwordPlayer", new ArrayListView_TagwordPlayer().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "View_TagwordPlayer", new View_TagwordPlayer().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfFacebookApp", new ArrayListFacebookApp().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "FacebookApp", new FacebookApp().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerParam", new ArrayListPlayerParam().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerParam", new PlayerParam().getClass());	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else
	        {
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	  
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    try{
	    	// Single objects are read back the same way as lists. The node must be a SoapObject,
	    	// and the class's own Convert builds the Java object from it.
	    	SoapObject item = (SoapObject)response.getProperty("playerProfil");
	    	if(item!=null)
	    		output.playerProfil = PlayerProfil.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("playerScreenList");
	    	if(item!=null)
	    		output.playerScreenList = ArrayListPlayerScreen.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("playerProfilScreenList");
	    	if(item!=null)
	    		output.playerProfilScreenList = ArrayListPlayerProfilScreen.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	// playerStatus is rebuilt with View_PlayerStatus.Convert, matching the type sent in
	    	// the request. A failure here leaves the field unset without affecting the list blocks
	    	// that follow.
	    	SoapObject item = (SoapObject)response.getProperty("playerStatus");
	    	if(item!=null)
	    		output.playerStatus = View_PlayerStatus.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("twitterAppList");
	    	if(item!=null)
	    		output.twitterAppList = ArrayListTwitterApp.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("tagPlayerList");
	    	if(item!=null)
	    		output.tagPlayerList = ArrayListView_TagwordPlayer.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("facebookAppList");
	    	if(item!=null)
	    		output.facebookAppList= ArrayListFacebookApp.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("playerParamList");
	    	if(item!=null)
	    		output.playerParamList= ArrayListPlayerParam.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("GetPlayerDataResult");
	    	if(item!=null)
	    		output.GetPlayerDataResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Sends a date range and the three XML-related lists and reads the same three back by name,
	 * plus a GetXMLMediaForPLayerResult status. It covers a subset of what GetScheduleData and
	 * GetBannerData exchange, with the same wrapper classes and mappings.
	 */
	public static GetXMLMediaForPLayerResult GetXMLMediaForPLayer(String SerialNumber, Long DateBegin, Long DateEnd, ArrayList<XMLMedia> ListXmlMedia, ArrayList<XMLFeed> ListXmlFeed, ArrayList<XMLMediaData> ListxmlMediaData)
	{
		String METHOD_NAME = "GetXMLMediaForPLayer";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetXMLMediaForPLayer";
		

		GetXMLMediaForPLayerResult output = new GetXMLMediaForPLayerResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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
	    // Three list and element pairs plus ErrorType. These cover every typed value that appears
	    // in the request or the reply of this operation.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMedia", new ArrayListXMLMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMedia", new XMLMedia().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLFeed", new ArrayListXMLFeed().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLFeed", new XMLFeed().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", new ArrayListXMLMediaData().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", new XMLMediaData().getClass());
	    

	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListXmlMedia");
	    	if(item!=null)
	    		output.ListXmlMedia = ArrayListXMLMedia.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListXmlFeed");
	    	if(item!=null)
	    		output.ListXmlFeed = ArrayListXMLFeed.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("ListxmlMediaData");
	    	if(item!=null)
	    		output.ListxmlMediaData= ArrayListXMLMediaData.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	// The status element name repeats the operation name with its exact capitalization,
	    	// PLayer, so it must be kept identical to METHOD_NAME's spelling for the lookup to
	    	// succeed.
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetXMLMediaForPLayerResult");
	    	if(item!=null)
	    		output.GetXMLMediaForPLayerResult= ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
	}
	
	/**
	 * Requests a db payload for a serial number. The reply's db element is kept as text, and the
	 * status is converted with ErrorType.Convert. The text is not decoded or stored anywhere by
	 * this method.
	 */
	public static GetPlayerDBResult GetPlayerDB(String SerialNumber)
	{
		String METHOD_NAME = "GetPlayerDB";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetPlayerDB";
		
		GetPlayerDBResult output = new GetPlayerDBResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);	    

	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    try{
	    	// db is copied as the primitive's full text and passed on unparsed. An absent element
	    	// leaves it at its initial value while the status block below still runs.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("db");
	    	if(item!=null)
	    		output.db = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetPlayerDBResult");
	    	if(item!=null)
	    		output.GetPlayerDBResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
	}
	/**
	 * Sends a list of feed ids and reads the ListFeedText reply element as XMLMediaData entries,
	 * plus a GetFeedTextResult status.
	 */
	public static GetFeedTextResult GetFeedText(String SerialNumber, ArrayList<Long> FeedId)
	{
		String METHOD_NAME = "GetFeedText";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetFeedText";

		GetFeedTextResult output = new GetFeedTextResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The Long ids are wrapped in ArrayListLong before being added. That wrapper is the type
		// the ArrayOflong mapping below refers to.
		request.addProperty("FeedId", new ArrayListLong(FeedId));

	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfXMLMediaData", new ArrayListXMLMediaData().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "XMLMediaData", new XMLMediaData().getClass());
	    // ArrayOflong lives in the serialization arrays namespace rather than the data-contract
	    // namespace used for the service's own types. Both the namespace and the lower-case type
	    // name must match for the mapping to apply.
	    envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOflong", new ArrayListLong().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    try{
	    	// The reply list is named ListFeedText but holds XMLMediaData entries. The
	    	// XMLMediaData mappings registered above are what the parser uses for it.
	    	SoapObject item = (SoapObject)response.getProperty("ListFeedText");
	    	if(item!=null)
	    		output.ListFeedText= ArrayListXMLMediaData.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetFeedTextResult");
	    	if(item!=null)
	    		output.GetFeedTextResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
		
	}
	
	/**
	 * Same exchange as GetPlayerDB under a different operation name. It sends a serial number and
	 * keeps the db text and the GetTriggerDBResult status.
	 */
	public static GetTriggerDBResult GetTriggerDB(String SerialNumber)
	{
		String METHOD_NAME = "GetTriggerDB";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetTriggerDB";

		GetTriggerDBResult output = new GetTriggerDBResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else
	        {
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// Read by name, not by index. The db element may appear before or after the status
	    	// without changing the result.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("db");
	    	if(item!=null)
	    		output.db = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetTriggerDBResult");
	    	if(item!=null)
	    		output.GetTriggerDBResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
	}
	
	/**
	 * Fetches status settings for a serial number. The status element is rebuilt with
	 * PlayerStatus.Convert, and the GetStatusSettingsResult status is converted with
	 * ErrorType.Convert.
	 */
	public static GetStatusSettingsResult GetStatusSettings(String SerialNumber)
	{
		String METHOD_NAME = "GetStatusSettings";		
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetStatusSettings";

		GetStatusSettingsResult output = new GetStatusSettingsResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);

	    // PlayerStatus is mapped so the status element can be parsed into that class. It is a
	    // different type from the View_PlayerStatus used by GetPlayerData.
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerStatus", new PlayerStatus().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else
	        {
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    

	    try{
	    	// status must arrive as a complex node for the cast to succeed. A primitive or absent
	    	// element leaves the field unset.
	    	SoapObject item = (SoapObject)response.getProperty("status");
	    	if(item!=null)
	    		output.status = PlayerStatus.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetStatusSettingsResult");
	    	if(item!=null)
	    		output.GetStatusSettingsResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    	    
		return output;
	}
	
	/**
	 * Fetches one chunk of a media file. The caller names the file, the chunk size and the chunk
	 * index; the reply supplies the chunk in PaquetOut, the IsLast flag and CanDownload. Any
	 * sequence of chunks is driven by the caller, since this method keeps no position between
	 * calls.
	 */
	public static DownloadMediaPaquetResult DownloadMediaPaquet(String SerialNumber, String MediaPath, Long PaquetSize, Integer IndexPaquet, Boolean IsLast)
	{
		String METHOD_NAME = "DownloadMediaPaquet";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/DownloadMediaPaquet";

		DownloadMediaPaquetResult output = new DownloadMediaPaquetResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("MediaPath", MediaPath);
		request.addProperty("PaquetSize", PaquetSize);
		request.addProperty("IndexPaquet", IndexPaquet);
		// The IsLast value sent here is only an input. The IsLast in the result is the one parsed
		// from the reply, not a copy of this argument.
		request.addProperty("IsLast", IsLast);
		
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// Boolean.parseBoolean returns true only for the text true in any letter case. For
	    	// example "True" gives true, while "1", "yes" or an empty string give false without
	    	// throwing.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("IsLast");
	    	if(item!=null)
	    		output.IsLast = Boolean.parseBoolean(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("PaquetOut");
	    	// The chunk text is handed to Utils.parseByte. If that throws, PaquetOut keeps its
	    	// initial value, while IsLast and CanDownload are still read by their own blocks.
	    	if(item!=null)
	    		output.PaquetOut = Utils.parseByte(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("CanDownload");
	    	// CanDownload is parsed last and independently. A false or unreadable value does not
	    	// clear PaquetOut or IsLast when those were parsed above.
	    	if(item!=null)
	    		output.CanDownload = Boolean.parseBoolean(item.toString());
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Reports liveness with date, time, an isUpdated flag and a statusType code. It then reads
	 * isUpdated and statusType back from the reply, so the returned values are the service's
	 * rather than the arguments, or initial values if reading fails.
	 */
	public static NotifyIsAliveResult NotifyIsAlive(String SerialNumber, Long Date, Long Time, Boolean isUpdated, Integer statusType)
	{
		String METHOD_NAME = "NotifyIsAlive";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/NotifyIsAlive";

		NotifyIsAliveResult output = new NotifyIsAliveResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("isUpdated");
	    	if(item!=null)
	    		output.isUpdated = Boolean.parseBoolean(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("statusType");
	    	// Integer.parseInt accepts only a plain decimal integer. "3" gives 3, but "3.0" or
	    	// empty text throws NumberFormatException, which the empty catch absorbs, leaving
	    	// statusType unchanged.
	    	if(item!=null)
	    		output.statusType = Integer.parseInt(item.toString());
	    }catch(Exception e){}
	    
		return output;
		
	}
	
	/**
	 * Identical request and reply handling to NotifyIsAlive; only the operation name and the
	 * result type differ.
	 */
	public static GetIsUpdatedResult GetIsUpdated(String SerialNumber, Long Date, Long Time, Boolean isUpdated, Integer statusType)
	{
		String METHOD_NAME = "GetIsUpdated";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetIsUpdated";

		GetIsUpdatedResult output = new GetIsUpdatedResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("isUpdated");
	    	if(item!=null)
	    		output.isUpdated = Boolean.parseBoolean(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("statusType");
	    	if(item!=null)
	    		output.statusType = Integer.parseInt(item.toString());
	    }catch(Exception e){}
	    
		return output;
		
	}
	
	/**
	 * Sends a status string and a colorId for a serial number. The reply is kept only as _result,
	 * and the empty-body branch falls through to the final return.
	 */
	public static NotifyRS232Result notifyRS232(String SerialNumber, String RSStatus, Integer colorId)
	{
		String METHOD_NAME = "notifyRS232";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/notifyRS232";

		NotifyRS232Result output = new NotifyRS232Result();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The element is sent as RSstatus, with a lower-case s. That spelling, not the Java
		// parameter name, is what the request carries.
		request.addProperty("RSstatus", RSStatus);				
		request.addProperty("colorId", colorId);		
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {}	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    }
	    
		return output;
		
	}
	
	/**
	 * Reports a DownloadPercent figure with date and time. The value is passed exactly as given,
	 * with no range check, and the reply is stored without extraction.
	 */
	public static NotifyDownloadResult NotifyDownload(String SerialNumber, Long Date, Long Time, Integer DownloadPercent)
	{
		String METHOD_NAME = "NotifyDownload";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/NotifyDownload";


		NotifyDownloadResult output = new NotifyDownloadResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		request.addProperty("DownloadPercent", DownloadPercent);
		
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {}	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    }
	    
		
		return output;
		
	}
	
	/**
	 * Reports the current playlist id and name with date and time. As with the other notify
	 * methods that parse nothing, an empty body and a populated body differ only in whether
	 * _result is set.
	 */
	public static NotifyPlaylistResult NotifyPlaylist(String SerialNumber, Long Date, Long Time, Long CurentPlaylistId, String PlaylistName)
	{
		String METHOD_NAME = "NotifyPlaylist";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/NotifyPlaylist";

    	
		NotifyPlaylistResult output = new NotifyPlaylistResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Date", Date);
		request.addProperty("Time", Time);
		request.addProperty("CurentPlaylistId", CurentPlaylistId);
		request.addProperty("PlaylistName", PlaylistName);
		
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {}	        
	        else
	        {
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    }

		return output;
		
	}
	
	/**
	 * Reports an update flag and status, then reads a single integer back from the reply's first
	 * child into status. It returns early on an empty body or an exception, so status is parsed
	 * only from a real reply.
	 */
	public static NotifyUpdateResult NotifyUpdate(String SerialNumber, Long Date, Long Time, Boolean IsUpdated, Integer status)
	{
		String METHOD_NAME = "NotifyUpdate";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/NotifyUpdate";

		NotifyUpdateResult output = new NotifyUpdateResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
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
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// The first child is read as an integer whatever its element name. Text that is not a
	    	// plain integer leaves status at its initial value.
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.status = Integer.parseInt(item.toString());
	    }catch(Exception e){}
	  
		return output;
		
	}
	/**
	 * Sends a serial number and version string and returns the reply's first child as text in
	 * CheckPlayerVersionResult, with no further interpretation here.
	 */
	public static CheckPlayerVersionResult CheckPlayerVersion(String SerialNumber, String version)
	{
		String METHOD_NAME = "CheckPlayerVersion";		
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/CheckPlayerVersion";

		CheckPlayerVersionResult output = new CheckPlayerVersionResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The element is named Version with a capital V, while the Java parameter is lower-case.
		// SetPlayerVersion and CheckSerial use the same capitalized element name.
		request.addProperty("Version", version);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		    
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.CheckPlayerVersionResult = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
		return output;
		
	}
	
	/**
	 * Registers the player's version and screen resolution. The reply's first child is converted
	 * with ErrorType.Convert into SetPlayerVersionResult.
	 */
	public static SetPlayerVersionResult SetPlayerVersion(String SerialNumber, String version, Integer ResolutionWidth, Integer ResolutionHeight)
	{
		String METHOD_NAME = "SetPlayerVersion";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SetPlayerVersion";

		SetPlayerVersionResult output = new SetPlayerVersionResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Version", version);
		request.addProperty("ResolutionWidth", ResolutionWidth);
		// Width and height are added as two separate boxed Integer elements. This method does not
		// validate them, so a null value is handed to the serializer as is.
		request.addProperty("ResolutionHeight", ResolutionHeight);	
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);	
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.SetPlayerVersionResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Sends serial number, MacAddress and an isShort flag. The npk element comes back as text and
	 * the GetNPKResult status through ErrorType.Convert, each read by name.
	 */
	public static GetNPKResult GetNPK(String SerialNumber, String MacAddress, Boolean isShort)
	{
		String METHOD_NAME = "GetNPK";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetNPK";

		GetNPKResult output = new GetNPKResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("MacAddress", MacAddress);
		request.addProperty("isShort", isShort);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	        
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// npk is kept as the raw text of the element; an absent element leaves it unset while
	    	// the status is still read.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("npk");
	    	if(item!=null)
	    		output.npk = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetNPKResult");
	    	if(item!=null)
	    		output.GetNPKResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Asks for the server version and returns the reply's first child as text, the same extraction
	 * as CheckPlayerVersion.
	 */
	public static GetServerVersionResult GetServerVersion(String SerialNumber)
	{
		String METHOD_NAME = "GetServerVersion";		
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetServerVersion";

		GetServerVersionResult output = new GetServerVersionResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);

		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.GetServerVersionResult= String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Sends the player's Ip with its Performance and Codec lists. The reply's first child is
	 * converted with ErrorType.Convert. The lists travel only in the request, so no list Convert
	 * is called.
	 */
	public static SetPlayerIpResult SetPlayerIp(String SerialNumber, String Ip, ArrayList<PlayerPerformance> Performance, ArrayList<PlayerCodecGraphics> Codec)
	{
		String METHOD_NAME = "SetPlayerIp";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/SetPlayerIp";


		SetPlayerIpResult output = new SetPlayerIpResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("Ip", Ip);
		// The two lists are wrapped before being added. The PlayerPerformance and
		// PlayerCodecGraphics mappings below are what let the serializer name their XML types.
		request.addProperty("Performance", new ArrayListPlayerPerformance(Performance));
		request.addProperty("Codec", new ArrayListPlayerCodecGraphics(Codec));
		
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		   
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerPerformance", new ArrayListPlayerPerformance().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerPerformance", new PlayerPerformance().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerCodecGraphics", new ArrayListPlayerCodecGraphics().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerCodecGraphics", new PlayerCodecGraphics().getClass());	    
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
		    	return output;
	    }
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.SetPlayerIpResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
		
	}
	
	/**
	 * Asks for the server's time. The Time element is parsed as a long, and the
	 * GetServerTimeResult status is converted with ErrorType.Convert.
	 */
	public static GetServerTimeResult GetServerTime(String SerialNumber)
	{
		String METHOD_NAME = "GetServerTime";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetServerTime";

		GetServerTimeResult output = new GetServerTimeResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		   
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    		// Long.parseLong needs plain integer text. "42" gives 42, while a value with a
	    		// fraction or date formatting throws, and the empty catch leaves Time at its
	    		// initial value.
	    		SoapPrimitive item = (SoapPrimitive)response.getProperty("Time");
			    if(item!=null)
			    	output.Time = Long.parseLong(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetServerTimeResult");
	    	if(item!=null)
	    		output.GetServerTimeResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
		
	}
	
	/**
	 * Sends the current firmware string and reads four values back: doUpdate, newFirmware, path
	 * and length, plus the CheckPlayerFirmwareResult status. Each value is read in its own try, so
	 * a partly populated reply still fills what it can.
	 */
	public static CheckPlayerFirmwareResult CheckPlayerFirmware(String SerialNumber, String oldFirmware)
	{
		String METHOD_NAME = "CheckPlayerFirmware";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/CheckPlayerFirmware";

		
		CheckPlayerFirmwareResult output = new CheckPlayerFirmwareResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("oldFirmware", oldFirmware);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		   
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());

	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    		// doUpdate goes through Boolean.parseBoolean, so any text other than true in some
	    		// letter case yields false rather than an error.
	    		SoapPrimitive item = (SoapPrimitive)response.getProperty("doUpdate");
			    if(item!=null)
			    	output.doUpdate = Boolean.parseBoolean(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("newFirmware");
		    if(item!=null)
		    	output.newFirmware = String.valueOf(item.toString());
		}catch(Exception e){}

	    try{
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("path");
		    if(item!=null)
		    	output.path = String.valueOf(item.toString());
		}catch(Exception e){}    
	    try{
	    	// length is parsed as a long. A missing or non-integer element leaves it unset while
	    	// newFirmware and path, parsed above, keep their values.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("length");
		    if(item!=null)
		    	output.length = Long.parseLong(item.toString());
		}catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("CheckPlayerFirmwareResult");
	    	if(item!=null)
	    		output.CheckPlayerFirmwareResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
		
	}
	
	
	/**
	 * Sends serial, MacAddress, Performance and Codec lists, Version, isShort and PlayerName. It
	 * reads back serverURL and npk as text plus the CheckSerialResult status. The two lists are
	 * sent only and are never read back.
	 */
	public static CheckSerialResult CheckSerial(String SerialNumber, String MacAddress, ArrayList<PlayerPerformance> Performance, ArrayList<PlayerCodecGraphics> Codec, String Version, Boolean isShort, String PlayerName)
	{
		String METHOD_NAME = "CheckSerial";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/CheckSerial";


		CheckSerialResult output = new CheckSerialResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		request.addProperty("MacAddress", MacAddress);
		request.addProperty("Performance", new ArrayListPlayerPerformance(Performance));
		request.addProperty("Codec", new ArrayListPlayerCodecGraphics(Codec));
		request.addProperty("Version", Version);
		request.addProperty("isShort", isShort);
		// PlayerName is the last element of the request. Since properties are written in insertion
		// order, appending new parameters after it keeps the existing element order unchanged.
		request.addProperty("PlayerName", PlayerName);
		
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);		   
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerPerformance", new ArrayListPlayerPerformance().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerPerformance", new PlayerPerformance().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ArrayOfPlayerCodecGraphics", new ArrayListPlayerCodecGraphics().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "PlayerCodecGraphics", new PlayerCodecGraphics().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    
	    try{
	    	// serverURL is copied as text. Nothing here applies it to the class's URL field, so
	    	// any change of endpoint is up to the caller.
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("serverURL");
	    	if(item!=null)
	    		output.serverURL = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("npk");
	    	if(item!=null)
	    		output.npk = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("CheckSerialResult");
	    	if(item!=null)
	    		output.CheckSerialResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Sends Login and Password and reads back serverURL as text, three lists (SerialNumber, Name,
	 * IsExpress) and the GetPlayerForInstallResult status. Each list is converted independently,
	 * so one failing does not prevent the others.
	 */
	public static GetPlayerForInstallResult GetPlayerForInstall(String Login, String Password)
	{
		String METHOD_NAME = "GetPlayerForInstall";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetPlayerForInstall";

		GetPlayerForInstallResult output = new GetPlayerForInstallResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("Login", Login);
		request.addProperty("Password", Password);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);
	    
	    // These two types live in the serialization arrays namespace with lower-case type names,
	    // ArrayOfstring and ArrayOfbool. They let the string and boolean lists in the reply be
	    // parsed into the ArrayListString and ArrayListBoolean wrappers.
	    envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOfstring", new ArrayListString().getClass());
	    envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOfbool", new ArrayListBoolean().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("serverURL");
	    	if(item!=null)
	    		output.serverURL = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	// SerialNumber here is a list node converted by ArrayListString.Convert. In
	    	// GetSerialByHardware the same element name holds a single primitive.
	    	SoapObject item = (SoapObject)response.getProperty("SerialNumber");
	    	if(item!=null)
	    		output.SerialNumber= ArrayListString.Convert(item);
	    }catch(Exception e){}
	    
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("Name");
	    	if(item!=null)
	    		output.Name= ArrayListString.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapObject item = (SoapObject)response.getProperty("IsExpress");
	    	if(item!=null)
	    		output.IsExpress= ArrayListBoolean.Convert(item);
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetPlayerForInstallResult");
	    	if(item!=null)
	    		output.GetPlayerForInstallResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Sends a request with no parameters. It reads the integer TestValue and the
	 * CheckConnectionResult status, which lets a caller check the round trip without identifying a
	 * player.
	 */
	public static CheckConnectionResult CheckConnection()
	{
		String METHOD_NAME = "CheckConnection";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/CheckConnection";

		// The request carries no properties, so the body is just the empty operation element in
		// NAMESPACE.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		
		CheckConnectionResult output = new CheckConnectionResult();
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);	
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());
	    
	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// TestValue goes through Integer.parseInt. Non-integer text or an absent element
	    	// leaves it unset, while the status below is still read.
	    	SoapPrimitive item = (SoapPrimitive)response.getProperty("TestValue");
	    	if(item!=null)
	    		output.TestValue = Integer.parseInt(item.toString());
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("CheckConnectionResult");
	    	if(item!=null)
	    		output.CheckConnectionResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Looks up a serial number from a HardwareSerial string. The SerialNumber element comes back
	 * as text, and the GetSerialByHardwareResult status through ErrorType.Convert.
	 */
	public static GetSerialByHardwareResult GetSerialByHardware(String HardwareSerial)
	{
		String METHOD_NAME = "GetSerialByHardware";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/GetSerialByHardware";

		GetSerialByHardwareResult output = new GetSerialByHardwareResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("HardwareSerial", HardwareSerial);
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);	
	    
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());

	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// Read as a primitive here. If the element arrives as a complex node, the cast throws
	    	// and SerialNumber keeps its initial value.
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("SerialNumber");
	    	if(item!=null)
	    		output.SerialNumber = String.valueOf(item.toString());	    	
	    }catch(Exception e){}
	    
	    try{
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty("GetSerialByHardwareResult");
	    	if(item!=null)
	    		output.GetSerialByHardwareResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
	}
	
	/**
	 * Sends a list of TVFeedName strings for a serial number and converts the reply's first child
	 * with ErrorType.Convert into AddTVFeedResult.
	 */
	public static AddTVFeedResult AddTVFeed(String SerialNumber, ArrayList<String> TVFeedName)
	{
		String METHOD_NAME = "AddTVFeed";
		String SOAP_ACTION = "http://tempuri.org/WatchDogService/AddTVFeed";

		AddTVFeedResult output = new AddTVFeedResult();
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("SerialNumber", SerialNumber);
		// The strings are wrapped in ArrayListString, which the ArrayOfstring mapping below ties
		// to the arrays namespace so the list is written with that XML type.
		request.addProperty("TVFeedName", new ArrayListString(TVFeedName));
		
	    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	    envelope.dotNet = true;
	    envelope.setOutputSoapObject(request);
	    
	    new MarshalDate().register(envelope);
	    new MarshalFloat().register(envelope);	
	    
	    envelope.addMapping("http://schemas.microsoft.com/2003/10/Serialization/Arrays", "ArrayOfstring", new ArrayListString().getClass());
	    envelope.addMapping("http://schemas.datacontract.org/2004/07/LordaniaWebService", "ErrorType", new ErrorType().getClass());

	    HttpTransportSE androidHttpTransport = ProxyManager.getHttpTransportSE(URL,timeout);
	        
	    SoapObject response = null;
	    try {
	    	androidHttpTransport.call(SOAP_ACTION, envelope, ProxyManager.getProxyAuthenticationHeader());
	        response = (SoapObject)envelope.bodyIn;
	        
	        if(response == null)
	        {
	        	return output;
	        }	        
	        else{
	        	output._result = response;
	        }
	    }catch (Exception e) {
	    	output.errorMsg = "Cause : "+ e.getCause() + " - Message : " + e.getMessage();	
	        LogUtils.log.error(TAG + " " + METHOD_NAME + " " + output.errorMsg);
	    	return output;
	    }
	    
	    try{
	    	// The status is taken from the first child by index rather than by name, so it relies
	    	// on the status being the reply's first element.
	    	SoapPrimitive item= (SoapPrimitive)response.getProperty(0);
	    	if(item!=null)
	    		output.AddTVFeedResult = ErrorType.Convert(item);	    	
	    }catch(Exception e){}
	    
		return output;
		
	}
		
}
