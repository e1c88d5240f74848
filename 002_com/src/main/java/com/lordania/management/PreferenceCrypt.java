/*
 * Text preference that stores a serial number in encrypted form. setText saves the text through
 * the normal preference path. When the text matches seven five-character alphanumeric groups
 * joined by " - ", it also writes DecryptUtils.cryptSessionKey of that text under "serialNumber".
 * getText runs the stored value through DecryptUtils.uncryptSerialNumber, so readers get the
 * decoded form.
 */
package com.lordania.management;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.lordania.common.DecryptUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferenceCrypt extends EditTextPreference {

	Context context;
	
	public PreferenceCrypt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);  
        this.context = context;
	}

	public PreferenceCrypt(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PreferenceCrypt(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setText(String text) {
		super.setText(text);		
		// Uses find() rather than matches(), so the pattern may sit anywhere inside longer text,
		// for example after a prefix.
		Pattern pattern = Pattern.compile("([A-Za-z0-9]{5} - ){6}([A-Za-z0-9]{5}){1}");
		Matcher matcher = pattern.matcher(text);
		if (matcher.find()) {
			String sessionKey = DecryptUtils.cryptSessionKey(text);
			SharedPreferences.Editor settings = getEditor(); 
			settings.putString("serialNumber", sessionKey);
			// commit() writes synchronously, so the encrypted value is in place when setText
			// returns.
			settings.commit(); 			
		}

    }
	
	@Override
	public String getText() {
		return DecryptUtils.uncryptSerialNumber(super.getText());
    } 
}
