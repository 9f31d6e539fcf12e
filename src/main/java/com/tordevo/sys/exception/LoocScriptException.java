/*
 * Builds a localized error whose text is the bundle entry for the code, used as a String.format
 * pattern for args. When the key is absent, or StringUtil.isNull reports the text as null, the
 * pattern becomes "%s" so only the first argument shows. Called with no args, that pattern makes
 * String.format throw MissingFormatArgumentException.
 */
package com.tordevo.sys.exception;

import com.tordevo.sys.util.StringUtil;

import java.util.Locale;
import java.util.ResourceBundle;

public class LoocScriptException extends Exception{

	private static final long serialVersionUID = 1L;

	private String code;
	private String desc;

	public LoocScriptException(String code, Object ... args){
		this.code = code;
		String desc = "";
		Locale locale = Locale.getDefault();
		// The bundle name follows this package, e.g.
		// com/tordevo/sys/exception/i18n/LScriptException, resolved with the default locale. A
		// missing bundle throws MissingResourceException.
		String I18N_FILE = this.getClass().getPackage().getName().replaceAll("\\.", "/") + "/i18n/LScriptException";
		ResourceBundle resource = ResourceBundle.getBundle(I18N_FILE, locale);
		if(resource.containsKey(this.code)){
			desc = resource.getString(this.code);
		}
		desc = StringUtil.isNull(desc) ? "%s" : desc;
		this.desc = String.format(desc, args);
	}

	public LoocScriptException(Throwable cause){
		super(cause);
		// Wrapping a cause fixes the code to "99" and copies the cause's message, which may be
		// null.
		this.code = "99";
		this.desc = cause.getMessage();
	}

	public String getCode() {
		return this.code;
	}

	@Override
	public String getMessage(){
		return this.desc;
	}

}
