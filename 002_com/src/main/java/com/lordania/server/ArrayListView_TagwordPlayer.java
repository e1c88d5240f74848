/*
 * Lets ksoap2 serialize a Vector of View_TagwordPlayer as a SOAP array and turns a returned SOAP
 * array into an ArrayList. Serialization goes through the property count, getter and info methods,
 * and setProperty appends elements one at a time.
 */
package com.lordania.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public class ArrayListView_TagwordPlayer extends Vector<View_TagwordPlayer> implements Serializable, KvmSerializable
{
	private static final long serialVersionUID = -1166006770093411055L;
		
	public ArrayListView_TagwordPlayer() { }		

	public ArrayListView_TagwordPlayer(ArrayList<View_TagwordPlayer> obju) 
	{
		for(View_TagwordPlayer a : obju)
			add(a);	
	}

	/**
	 * Each child is handed to View_TagwordPlayer.Convert, which builds one element per child.
	 */
	public static ArrayList<View_TagwordPlayer> Convert(SoapObject obju) 
	{
		ArrayList<View_TagwordPlayer> obj = new ArrayList<View_TagwordPlayer>();
		for(int a = 0;a<obju.getPropertyCount();a++)
			obj.add(View_TagwordPlayer.Convert((SoapObject)obju.getProperty(a)));	
		return obj;
	}        

    public Object getProperty(int index) 
    {
        return this.get(index);
    }
    
    public int getPropertyCount() 
    {
        return size();
    }
    
    @SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) 
    {
        info.name = "View_TagwordPlayer";
        info.type = (new View_TagwordPlayer().getClass());
        info.setNamespace("http://schemas.datacontract.org/2004/07/LordaniaWebService");
    }
    
    /**
     * Appends regardless of index, so calling it twice with index 0 leaves two elements rather
     * than replacing the first.
     */
    public void setProperty(int index, Object value) 
    {
    	this.add((View_TagwordPlayer)value);
    }
}
